/*
 * Response wrapper whose data payload is typed as an AllGarageModel.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.ui.module.AllGarageModel;


public class AllGarageRet extends BaseApiRet<AllGarageModel> {
}
