/*
 * Response wrapper whose data payload is typed as a ParkResult.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.ParkResult;


public class ParkResultRet extends BaseApiRet<ParkResult> {
}
