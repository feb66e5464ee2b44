/*
 * Response wrapper whose data payload is typed as PayData.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.PayData;


public class PreOrderRet extends BaseApiRet<PayData> {
}
