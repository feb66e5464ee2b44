/*
 * Jackson-bound parking-lot record. Unknown JSON keys are ignored, and each property is read and
 * written through its getter and setter pair, so the accessor names fix the JSON keys. It extends
 * CKEntity and holds an identifier, name, address, location, prices, distance, sales count,
 * walking time and several coded type fields as plain values with no checks.
 */
package com.jy.carkeyuser.ui.module;

import com.jy.carkeyuser.business.entity.CKEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 车场model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GarageModel extends CKEntity {
    //garageGuid车库id address地址  distance距离 lat纬度 lng经度   marketPrice 市场价 name : 车场名称   price价格
    private String  garageGuid;
    private String  name;
    /**
     * Price is kept as a String while marketPrice is a double, so only marketPrice arrives as a
     * number.
     */
    private String  price;
    private String  address;
    /**
     * Primitive coordinates, so they stay 0.0 when the JSON lacks them.
     */
    private double  lng;
    private double  lat;
    /**
     * Primitive long here, while TempParkingGarageModule keeps distance as a double.
     */
    private long    distance;
    private boolean hot;
    private int bizType;//1：代入 2：代客 
    /**
     * The form, gate and block codes are Strings, so compare them as text such as "1", not as
     * ints.
     */
    private String form;//'1->地库 2->地面 3->立体',
    private String gate_type;//'1:地磁 2:手动开闭杆 3:道闸'
	private String block_type;//'1:路障 2:阻开杆'
    private double marketPrice;
    private int selledTotal;
    private int timeSpentOnFoot;//步行时长

    public String getAddress() {
        return this.address;
    }

    public int getBizType() {
        return this.bizType;
    }

    /**
     * Underscore accessor names bind the JSON keys block_type and gate_type exactly as written.
     */
    public String getBlock_type() {
		return block_type;
	}

    public long getDistance() {
        return this.distance;
    }

    public String getForm() {
		return form;
	}
    
    public String getGarageGuid() {
        return this.garageGuid;
    }

    public String getGate_type() {
		return gate_type;
	}

	public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public double getMarketPrice() {
        return this.marketPrice;
    }

    public String getName() {
        return this.name;
    }
    public String getPrice() {
        return price;
    }

    public int getSelledTotal() {
        return this.selledTotal;
    }
    public int getTimeSpentOnFoot() {
        return timeSpentOnFoot;
    }

    /**
     * Boolean getter in is-form; together with setHot, Jackson maps it to the key hot.
     */
    public boolean isHot() {
        return this.hot;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
    
    public void setBlock_type(String block_type) {
		this.block_type = block_type;
	}

    public void setDistance(long distance) {
        this.distance = distance;
    }
    
    public void setForm(String form) {
		this.form = form;
	}

    public void setGarageGuid(String garageGuid) {
        this.garageGuid = garageGuid;
    }

    public void setGate_type(String gate_type) {
		this.gate_type = gate_type;
	}

	public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelledTotal(int selledTotal) {
        this.selledTotal = selledTotal;
    }

    public void setTimeSpentOnFoot(int timeSpentOnFoot) {
        this.timeSpentOnFoot = timeSpentOnFoot;
    }

}
