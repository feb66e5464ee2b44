/*
 * Response wrapper whose data payload is typed as a VersionE.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.VersionE;


public class VersionCheckRet extends BaseApiRet<VersionE> {
}
