/*
 * Response wrapper whose data payload is typed as a SelfParkOrderInfo.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;


public class GetSelfParkEntryRet extends BaseApiRet<SelfParkOrderInfo> {
}
