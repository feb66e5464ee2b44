/*
 * Response wrapper whose data payload is typed as an OrderHisRoot.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.OrderHisRoot;


public class OrderListRet extends BaseApiRet<OrderHisRoot> {
}
