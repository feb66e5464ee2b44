/*
 * Response wrapper whose data payload is typed as a ShareEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.ShareEntity;


public class ShareRet extends BaseApiRet<ShareEntity> {
}
