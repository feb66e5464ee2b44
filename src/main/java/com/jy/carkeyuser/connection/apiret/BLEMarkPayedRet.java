/*
 * Response wrapper whose data payload is typed as a BLEMarkPayed.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BLEMarkPayed;


public class BLEMarkPayedRet extends BaseApiRet<BLEMarkPayed> {
}
