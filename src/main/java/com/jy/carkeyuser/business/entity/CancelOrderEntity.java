/*
 * Jackson binding of a cancel reply; only orderId is read and every other key is skipped.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 取消订单结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelOrderEntity extends CKEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
