/*
 * Response wrapper whose data payload is typed as a PreferenGudieEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.PreferenGudieEntity;


public class TempParkingGarageGuideRet extends BaseApiRet<PreferenGudieEntity> {
}
