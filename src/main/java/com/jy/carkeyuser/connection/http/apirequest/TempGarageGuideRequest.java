/*
 * Wraps a single agentGarageGuid for a "user.agentGarage.tmpParkGuide" call, built with a false
 * flag in the base request and a plain void setter.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class TempGarageGuideRequest extends BaseApiRequest {
    private String agentGarageGuid;
    public TempGarageGuideRequest(){
        super("user.agentGarage.tmpParkGuide", false);
    }

    public String getAgentGarageGuid(){
        return agentGarageGuid;
    }

    public void setAgentGarageGuid(String agentGarageGuid){
        this.agentGarageGuid = agentGarageGuid;
    }

}
