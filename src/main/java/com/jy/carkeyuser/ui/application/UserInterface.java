/*
 * Callback that receives a UserInfo, called by CarKeyApplication.setUserInfo.
 */
package com.jy.carkeyuser.ui.application;

import com.jy.carkeyuser.business.entity.UserInfo;

interface UserInterface {

  void getUserInfo(UserInfo userInfo);
}
