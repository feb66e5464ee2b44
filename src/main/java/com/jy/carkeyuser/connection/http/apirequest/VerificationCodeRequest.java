package com.jy.carkeyuser.connection.http.apirequest;

/**
 * Asks the auth server to send a login code by SMS to mobile. Sent before login, so it has no
 * token.
 */
public class VerificationCodeRequest extends BaseApiRequest {
    private String mobile;

    public VerificationCodeRequest() {
        super("user.account.sendCode", false);
    }

    public String getMobile() {
        return mobile;
    }

    public VerificationCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
