/*
 * Response wrapper whose data payload is an ArrayList of NearGarageInfo.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.NearGarageInfo;

import java.util.ArrayList;


public class GetNearGarageRet extends BaseApiRet<ArrayList<NearGarageInfo>> {
}
