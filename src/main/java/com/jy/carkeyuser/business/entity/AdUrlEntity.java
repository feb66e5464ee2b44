/*
 * Jackson binding of one ad, with the image to show and the address it leads to, set through the
 * setters from keys of the same name.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 广告图片与跳转地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdUrlEntity extends CKEntity {
    private String imgUrl;
    private String redirectUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
