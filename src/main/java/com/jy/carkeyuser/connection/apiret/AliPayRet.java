/*
 * Response wrapper whose data payload is typed as an AliPayEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.AliPayEntity;


public class AliPayRet extends BaseApiRet<AliPayEntity> {
}
