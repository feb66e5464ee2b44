/*
 * Common base for every API request. It holds the action name, whether key info is required, and
 * the key info itself. It hands itself to RequestParamsBuilder to produce the HTTP body.
 */
package com.jy.carkeyuser.connection.http.apirequest;

import com.jy.carkeyuser.connection.http.http.RequestParams;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Jackson annotations keep keyInfo and requireToken out of the JSON, so only the action and
 * subclass fields form the body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseApiRequest {

    @JsonIgnore
    RequestKeyInfo keyInfo;

    @JsonIgnore
    boolean requireToken = false;

    String action;

    protected BaseApiRequest(String action, boolean requireToken) {
        this.action = action;
        this.requireToken = requireToken;
    }

    public RequestParams buildRequestParams() {
        return new RequestParamsBuilder(this).build();
    }

    public String getAction() {
        return action;
    }

    /**
     * Lets code resetting a request replace the action and the requirement after construction.
     */
    protected void initApiRequest(String action, boolean requireToken) {
        this.action = action;
        this.requireToken = requireToken;
    }

    /**
     * Attaching key info always switches requireToken on, even for requests built with false.
     * Those requests then take the encrypted path.
     */
    public BaseApiRequest setKeyInfo(RequestKeyInfo keyInfo) {
        this.keyInfo = keyInfo;
        this.requireToken = true;
        return this;
    }
}
