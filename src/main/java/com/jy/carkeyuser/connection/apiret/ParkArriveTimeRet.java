/*
 * Response wrapper whose data payload is typed as a ParkArriveTime.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.ParkArriveTime;


public class ParkArriveTimeRet extends BaseApiRet<ParkArriveTime> {
}
