/*
 * Custom push payload bound by Jackson, with a code and its content.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 自定义推送消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMessage extends CKEntity {
    /**
     * Held as text, so compare it with equals rather than ==.
     */
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
