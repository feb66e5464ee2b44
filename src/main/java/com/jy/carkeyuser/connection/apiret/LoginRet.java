/*
 * Response wrapper whose data payload is typed as UserInfo, the same payload UserInfoRet uses.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.UserInfo;


public class LoginRet extends BaseApiRet<UserInfo> {
}
