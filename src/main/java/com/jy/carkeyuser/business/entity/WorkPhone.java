/*
 * Jackson binding of a duty phone reply; phone is kept as text and stays null when absent.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 车场值班电话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkPhone extends CKEntity {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
