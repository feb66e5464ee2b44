/*
 * Carries three strings, an action, a token and a version, with Lombok generating their accessors.
 */
package com.jy.carkeyuser.business.entity;

import lombok.Data;

@Data
public class CheckOrder {
    private String action;
    private String token;
    private String version;
}
