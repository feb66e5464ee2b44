/*
 * Response wrapper whose data payload is typed as AllFrequentAddress.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.AllFrequentAddress;


public class UsuallyPointRet extends BaseApiRet<AllFrequentAddress> {
}
