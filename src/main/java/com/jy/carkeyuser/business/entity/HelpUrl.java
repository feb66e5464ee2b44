/*
 * Jackson binding holding a single url; any other key in the reply is skipped.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 帮助页地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpUrl extends CKEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
