/*
 * One priced option inside ServiceSale's monthlyServices list: an id, a price as a double and an
 * int month value, with unknown JSON properties skipped and no checks on any of them.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceSaleDetail extends CKEntity {

    private String guid;

    private double price;

    private int month;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
