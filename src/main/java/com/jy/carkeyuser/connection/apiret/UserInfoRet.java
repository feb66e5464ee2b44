/*
 * Response wrapper whose data payload is typed as UserInfo, the same payload LoginRet uses.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.UserInfo;


public class UserInfoRet extends BaseApiRet<UserInfo> {
}
