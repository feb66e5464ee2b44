package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 服务器信息 (serverInfo of the client registration reply); nothing in the app reads its keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerInfo extends CKEntity {
}
