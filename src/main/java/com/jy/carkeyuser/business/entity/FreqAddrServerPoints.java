/*
 * Describes a frequently used address's service point. It holds a name, a guid, a daily service
 * window given as start and end time strings, a group flag, an in-service-area flag, and a polygon
 * made of ServerPoints. Unknown JSON properties are skipped when it is deserialized.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreqAddrServerPoints extends CKEntity {

    /**
     * The start and end times are kept as strings and never parsed here, so the order of the two
     * times is not checked.
     */
    private String endTime;  //"endTime": "17:30:00",
    private boolean group;   //"group": false,
    private String guid;   //唯一标识
    private boolean inServiceArea;  //"inServiceArea": true,
    private String name;   //"name": "xxxxxxxxx",
    /**
     * The points are stored in list order as the polygon's vertices, and the list stays null when
     * absent.
     */
    private ArrayList<ServerPoints> serviceArea;  // 重点ServerPoint={"lat":"22.53","lng":"9"},多边形的几个点的组合
    private String startTime;   //"startTime": "09:00:00",

    public String getEndTime() {
        return endTime;
    }

    /**
     * Both boolean getters use the get prefix rather than is.
     */
    public boolean getGroup() {
        return group;
    }

    public String getGuid() {
        return guid;
    }

    public boolean getInServiceArea() {
        return inServiceArea;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ServerPoints> getServiceArea() {
        return serviceArea;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setInServiceArea(boolean inServiceArea) {
        this.inServiceArea = inServiceArea;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The caller's list is stored directly, so later changes to that list show through this
     * object.
     */
    public void setServiceArea(ArrayList<ServerPoints> serviceArea) {
        this.serviceArea = serviceArea;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
