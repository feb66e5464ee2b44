package com.jy.carkeyuser.common.utils;

import com.dalbelio.module.pay.data.AliPayResult;

/**
 * The Alipay result string as ui.preorder.AliPreOrder reads it; parsed by the pay module's
 * AliPayResult.
 */
public class PayResult extends AliPayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
