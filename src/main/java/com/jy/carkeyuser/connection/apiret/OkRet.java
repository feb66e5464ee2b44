/*
 * Response wrapper whose data payload is typed as an OK entity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.OK;


public class OkRet extends BaseApiRet<OK> {
}
