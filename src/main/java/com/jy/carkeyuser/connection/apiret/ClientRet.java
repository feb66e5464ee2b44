/*
 * Response wrapper whose data payload is typed as a ClientEntity.
 */
package com.jy.carkeyuser.connection.apiret;

import com.jy.carkeyuser.business.entity.ClientEntity;


public class ClientRet extends BaseApiRet<ClientEntity>{
}
