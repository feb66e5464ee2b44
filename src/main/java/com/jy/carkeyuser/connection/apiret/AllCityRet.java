/*
 * Response wrapper whose data payload is typed as AllServerPoints.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.AllServerPoints;


public class AllCityRet extends BaseApiRet<AllServerPoints> {
}
