/*
 * Response wrapper whose data payload is typed as a MyMonthlyCard.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.MyMonthlyCard;


public class MonthlyCardRet extends BaseApiRet<MyMonthlyCard> {
}
