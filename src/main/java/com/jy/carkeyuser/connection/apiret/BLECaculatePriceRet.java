/*
 * Response wrapper whose data payload is typed as a BLECaculatePrice.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BLECaculatePrice;


public class BLECaculatePriceRet extends BaseApiRet<BLECaculatePrice> {
}
