/*
 * List wrapper bound by Jackson; when the reply has no orders key the list stays null, not empty.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 历史订单列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderHisRoot extends CKEntity {
    private List<OrderHistory> orders;

    public List<OrderHistory> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderHistory> orders) {
        this.orders = orders;
    }
}
