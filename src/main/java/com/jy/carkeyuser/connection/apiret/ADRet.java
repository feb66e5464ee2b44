/*
 * Response wrapper whose data payload is typed as an AdEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.AdEntity;


public class ADRet extends BaseApiRet<AdEntity> {
}
