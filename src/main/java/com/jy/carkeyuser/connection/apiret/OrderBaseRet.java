/*
 * Response wrapper whose data payload is typed as an OrderBase.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.OrderBase;


public class OrderBaseRet extends BaseApiRet<OrderBase> {
}
