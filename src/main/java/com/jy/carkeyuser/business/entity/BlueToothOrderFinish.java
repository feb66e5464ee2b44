/*
 * Reply to the order-finished query: a boolean data flag and a string code. An absent data key
 * reads false, and an absent code reads null.
 */
package com.jy.carkeyuser.business.entity;

/**
 * 查询订单是否完结
 * 
 */
public class BlueToothOrderFinish  extends CKEntity {



	private boolean data;
	
	private String code;


	public String getCode() {
		return code;
	}


	public boolean isData() {
		return data;
	}

	public void setCode(String code) {
		this.code = code;
	}


	public void setData(boolean data) {
		this.data = data;
	}
	
	


}
