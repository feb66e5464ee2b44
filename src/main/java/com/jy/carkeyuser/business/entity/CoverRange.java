/*
 * Pairs a ConectPoint with a coverage range string, and skips unknown JSON properties when
 * deserialized.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoverRange extends CKEntity {


    private ConectPoint connectPoint;  //连接点
    /**
     * This is kept as an opaque string and is never parsed here.
     */
    private String coverRange;  //覆盖范围

    public ConectPoint getConnectPoint() {
        return connectPoint;
    }

    public String getCoverRange() {
        return coverRange;
    }

    public void setConnectPoint(ConectPoint connectPoint) {
        this.connectPoint = connectPoint;
    }

    public void setCoverRange(String coverRange) {
        this.coverRange = coverRange;
    }
}
