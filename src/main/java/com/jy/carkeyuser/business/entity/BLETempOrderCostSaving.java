/*
 * Jackson binding of the saving reply for one order; unknown keys are skipped.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 蓝牙临停订单节省金额
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BLETempOrderCostSaving extends CKEntity {
    private String orderId;
    /**
     * Kept as the text the server sent, so no number parsing or rounding happens here.
     */
    private String money;

    public String getOrderId() {
        return orderId;
    }

    public String getMoney() {
        return money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
