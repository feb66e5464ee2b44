/*
 * Response wrapper whose data payload is typed as a BLEOrderInfo.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BLEOrderInfo;


public class BLESubscriberRet extends BaseApiRet<BLEOrderInfo> {
}
