/*
 * Response wrapper whose data payload is typed as a BLEBarrierInfo.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BLEBarrierInfo;


public class BLEBarrierInfoRet extends BaseApiRet<BLEBarrierInfo> {
}
