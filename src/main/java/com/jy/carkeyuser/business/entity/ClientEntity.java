/*
 * Holds a client id along with its Configs and ServerInfo objects, and skips unknown JSON
 * properties when deserialized.
 */
package com.jy.carkeyuser.business.entity;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
@Getter
public class ClientEntity extends CKEntity {

    /**
     * This stays null until it is set, as do the two object fields below.
     */
    private String clientId;
    private Configs configs;
    private ServerInfo serverInfo;

}
