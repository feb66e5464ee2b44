/*
 * Request for "user.selfpark.getGaragesByServiceArea" carrying a service area guid and a token,
 * both null until set; true is passed as the base flag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SelfParkEntryByServiceAreaRequest extends BaseApiRequest {

    private String serviceAreaGuid;
    private String token;

    public SelfParkEntryByServiceAreaRequest() {
        super("user.selfpark.getGaragesByServiceArea", true);
    }

    public String getServiceAreaGuid() {
        return serviceAreaGuid;
    }

    public String getToken() {
        return token;
    }

    public SelfParkEntryByServiceAreaRequest setServiceAreaGuid(String serviceAreaGuid) {
        this.serviceAreaGuid = serviceAreaGuid;
        return this;
    }

    public SelfParkEntryByServiceAreaRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
