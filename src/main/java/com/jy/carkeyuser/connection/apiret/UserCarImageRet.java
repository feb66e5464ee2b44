/*
 * Response wrapper whose data payload is typed as a UserCarImageEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.UserCarImageEntity;


public class UserCarImageRet extends BaseApiRet<UserCarImageEntity> {
}
