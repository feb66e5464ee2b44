/*
 * Identifies an order by an id, a type code and a noOrder flag, with equals and hashCode built on
 * exactly those three fields.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderBase extends CKEntity {
    /**
     * Type codes 1 to 4; setType does not check values against them.
     */
    public static final int TYPE_PARKING_SERVICE = 0x1;
    public static final int TYPE_SELFPARK_BLE = 0x3;
    public static final int TYPE_SELFPARK_CARKEY = 0x2;
    public static final int TYPE_SELFPARK_CLOUD = 0x4;
    private boolean noOrder;
    private String orderId;
    private int type;

    @Override
    public boolean equals(Object o) {
        boolean temp = true;
        boolean check = false;

        // The same reference matches at once; otherwise the getClass comparison means a subclass
        // instance never equals a plain OrderBase.
        if (this == o) check = true;
        else if (o == null || this.getClass() != o.getClass()) check = false;
        else {
            OrderBase orderBase = (OrderBase) o;

            if (this.type == orderBase.type && this.noOrder == orderBase.noOrder) {
                // Null-safe id check: two null ids match and one null does not.
                if (orderId != null) temp = orderId.equals(orderBase.orderId);
                else if (orderBase.orderId != null) temp = false;

                check = temp;
            }
        }

        return check;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        int temp = orderId != null ? orderId.hashCode() : 0;

        // For example, a null orderId, type 2 and noOrder true give 31 * (31 * 0 + 2) + 1 = 63.
        return (31 * (31 * temp + this.type) + (this.noOrder ? 0x1 : 0x0));
    }

    public boolean isNoOrder() {
        return this.noOrder;
    }

    public void setNoOrder(boolean noOrder) {
        this.noOrder = noOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
