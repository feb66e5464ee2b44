/*
 * Response wrapper whose data payload is typed as a PriceEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.PriceEntity;


public class TimePriceRet extends BaseApiRet<PriceEntity> {
}
