/*
 * Describes a service area bound from JSON: an id, a coverage range, and start and end times, all
 * stored as unparsed strings, plus an all-day flag. Unknown JSON properties are skipped, and
 * nothing checks that the times are consistent with allDay.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceArea extends CKEntity {
    private String guid;

    private String coverRange;

    private String startTime;

    private String endTime;

    private boolean allDay;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCoverRange() {
        return coverRange;
    }

    public void setCoverRange(String coverRange) {
        this.coverRange = coverRange;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Jackson maps this "get"-prefixed boolean to the property "allDay".
     */
    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
