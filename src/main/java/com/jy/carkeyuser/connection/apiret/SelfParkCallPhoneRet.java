/*
 * Response wrapper whose data payload is typed as a WorkPhone.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.WorkPhone;


public class SelfParkCallPhoneRet extends BaseApiRet<WorkPhone> {
}
