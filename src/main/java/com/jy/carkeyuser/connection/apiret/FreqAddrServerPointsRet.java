/*
 * Response wrapper whose data payload is typed as FreqAddrServerPoints.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.FreqAddrServerPoints;


public class FreqAddrServerPointsRet extends BaseApiRet<FreqAddrServerPoints> {
}
