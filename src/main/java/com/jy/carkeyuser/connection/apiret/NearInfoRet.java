/*
 * Response wrapper whose data payload is typed as a NearInfo.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.NearInfo;


public class NearInfoRet extends BaseApiRet<NearInfo> {
}
