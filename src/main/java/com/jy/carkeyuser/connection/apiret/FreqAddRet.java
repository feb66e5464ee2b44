/*
 * Response wrapper whose data payload is typed as a FrequentAddress.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.FrequentAddress;


public class FreqAddRet extends BaseApiRet<FrequentAddress> {
}
