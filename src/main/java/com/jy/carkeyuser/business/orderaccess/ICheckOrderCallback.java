/*
 * The result of one order check: either failure, or the parsed reply together with its data JSON.
 */
package com.jy.carkeyuser.business.orderaccess;

import com.jy.carkeyuser.connection.apiret.OrderBaseRet;

public interface ICheckOrderCallback {
    void failed();
    void success(OrderBaseRet baseRet, String data);
}
