/*
 * Response wrapper whose data payload is typed as a BlueToothOrderFinish.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.BlueToothOrderFinish;


public class BlueToothOrderFinishRet extends BaseApiRet<BlueToothOrderFinish> {
}
