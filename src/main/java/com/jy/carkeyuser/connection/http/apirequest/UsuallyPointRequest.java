/*
 * Names one entry by guid for a "user.freqAddr.delete" call, and its token setter also forwards
 * key info to the inherited setKeyInfo.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class UsuallyPointRequest extends BaseApiRequest {
    private String guid;
    private String token;

    public UsuallyPointRequest() {
        super("user.freqAddr.delete", true);
    }

    public String getGuid() {
        return guid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Both setters return this, so guid and token can be set in either order in one chain.
     */
    public UsuallyPointRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public UsuallyPointRequest setToken(String token, RequestKeyInfo info) {
        this.token = token;
        setKeyInfo(info);
        return this;
    }
}
