/*
 * Callback for order updates: a text status, or an integer status change.
 */
package com.jy.carkeyuser.business.orderaccess;

public interface OrderUpdateListenerNew {

    void onOrderUpdate(String Status);

    void onOrderCheckOtherStatChange(int Status);

}
