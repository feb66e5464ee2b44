/*
 * Response wrapper whose data payload is typed as a HelpUrl.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.HelpUrl;


public class HelpRet extends BaseApiRet<HelpUrl> {
}
