/*
 * Base class for the pre-order requests in this package; it adds a token and a version to
 * BaseApiRequest.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class PreOrderRequest extends BaseApiRequest {
    private String token;
    private String version;

    protected PreOrderRequest(String apiName, boolean validate) {
        super(apiName, true);
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the token and passes keyInfo to setKeyInfo in one step. It returns PreOrderRequest,
     * so any subclass setters must come earlier in a chain.
     */
    public PreOrderRequest setToken(String token, RequestKeyInfo keyInfo) {
        this.token = token;
        setKeyInfo(keyInfo);
        return this;
    }

    public PreOrderRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
