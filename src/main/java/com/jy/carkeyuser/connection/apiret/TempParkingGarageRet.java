/*
 * Response wrapper whose data payload is typed as a TempALlGarageModel.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.ui.module.TempALlGarageModel;


public class TempParkingGarageRet extends BaseApiRet<TempALlGarageModel> {
}
