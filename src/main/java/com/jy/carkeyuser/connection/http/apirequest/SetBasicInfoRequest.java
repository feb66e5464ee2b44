/*
 * Request body for user.account.setBasicInfo. Each setter returns this, so calls chain, as in new
 * SetBasicInfoRequest().setToken(t).setName(n).setSex(s).
 */
package com.jy.carkeyuser.connection.http.apirequest;

/**
 * Name and sex only, without the car fields of SetInfoRequest.
 */
public class SetBasicInfoRequest extends BaseApiRequest {
    private String token;
    private String name;
    /**
     * sex is a primitive int, so a request that never calls setSex holds 0 rather than null.
     */
    private int sex;

    public SetBasicInfoRequest() {
        super("user.account.setBasicInfo", true);
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public SetBasicInfoRequest setName(String name) {
        this.name = name;
        return this;
    }

    public SetBasicInfoRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public SetBasicInfoRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
