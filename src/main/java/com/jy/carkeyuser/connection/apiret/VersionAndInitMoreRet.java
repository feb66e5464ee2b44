/*
 * Response wrapper whose data payload is typed as a VersionAndInitMoreEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.VersionAndInitMoreEntity;


public class VersionAndInitMoreRet extends BaseApiRet<VersionAndInitMoreEntity> {
}
