/*
 * Response wrapper whose data payload is typed as a BLETempOrderCostSaving.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BLETempOrderCostSaving;


public class BLETempOrderCostSavingRet extends BaseApiRet<BLETempOrderCostSaving> {
}
