/*
 * Holds two settings for user position reporting, an on/off flag and a rate, and skips unknown
 * JSON properties when deserialized.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Configs extends CKEntity {

    private boolean enableUserUpdatePos; //是否启用用户位置上报
    private int userUpdatePosRate;  //用户位置上报频率

    /**
     * The boolean getter uses the get prefix rather than is.
     */
    public boolean getEnableUserUpdatePos() {
        return enableUserUpdatePos;
    }

    public int getUserUpdatePosRate() {
        return userUpdatePosRate;
    }

    public void setEnableUserUpdatePos(boolean enableUserUpdatePos) {
        this.enableUserUpdatePos = enableUserUpdatePos;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setUserUpdatePosRate(int userUpdatePosRate) {
        this.userUpdatePosRate = userUpdatePosRate;
    }
}
