/*
 * Describes one monthly-service area: an identifier, a name, coverage text, a price and three
 * flags, read from JSON with unknown properties ignored.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyArea extends CKEntity {
    private String coverageRange;
    private String guid;
    private boolean isAvailable;
    private boolean isGroup;
    private boolean isMyMonthly;
    private String name;
    /**
     * A primitive double, so a missing price reads as 0.0 and cannot be told apart from an
     * explicit 0.
     */
    private double price;

    public String getCoverageRange() {
        return this.coverageRange;
    }

    public String getGuid() {
        return this.guid;
    }

    /**
     * The getIsX and setIsX naming makes the bean property names isAvailable, isGroup and
     * isMyMonthly, matching the fields, so the JSON keys carry the is prefix.
     */
    public boolean getIsAvailable() {
        return this.isAvailable;
    }

    public boolean getIsGroup() {
        return this.isGroup;
    }

    public boolean getIsMyMonthly() {
        return this.isMyMonthly;
    }

    public String getName() {
        return this.name;
    }

    public double getPrice() {
        return this.price;
    }

    public void setCoverageRange(String coverageRange) {
        this.coverageRange = coverageRange;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsMyMonthly(boolean isMyMonthly) {
        this.isMyMonthly = isMyMonthly;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
