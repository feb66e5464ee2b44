/*
 * Carries one image URL as a CKEntity, with a plain getter and setter.
 */
package com.jy.carkeyuser.business.entity;

public class UserCarImageEntity extends CKEntity {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
