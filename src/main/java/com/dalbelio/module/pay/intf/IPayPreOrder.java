package com.dalbelio.module.pay.intf;

/**
 * Lets the caller send the pre-order itself instead of the module's own request; the result is
 * handed back through IPayModule.sendPreOrderResult.
 */
public interface IPayPreOrder {

    /**
     * @param payParam the request body the module built ({token, data, source})
     */
    void initPreOrder(String payParam);
}
