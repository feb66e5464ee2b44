/*
 * Response wrapper whose data payload is typed as a CancelOrderEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.CancelOrderEntity;


public class CancelOrderRet extends BaseApiRet<CancelOrderEntity> {
}
