/*
 * Describes a service sale offer bound from JSON: a name, the service area id, a coordinate list
 * kept as one raw string, a type code, a status array, a list of ServiceSaleDetail entries, a
 * renewal flag and a begin time. The renewal flag is derived from the type code inside setType, so
 * the two setters interact.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceSale extends CKEntity {

    private String name;

    private String serviceAreaGuid;

    private String listLatLng;

    private int type;

    /**
     * The array is stored and returned by reference, so writes to the returned array change this
     * object.
     */
    private int[] status;

    /**
     * Each element carries its own guid, price and month, and can be read without the others.
     */
    private ArrayList<ServiceSaleDetail> monthlyServices;//月份集合;

    private boolean xufei;//true 续费

    private long beginTime;//开始时间

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceAreaGuid() {
        return serviceAreaGuid;
    }

    public void setServiceAreaGuid(String serviceAreaGuid) {
        this.serviceAreaGuid = serviceAreaGuid;
    }

    public String getListLatLng() {
        return listLatLng;
    }

    public void setListLatLng(String listLatLng) {
        this.listLatLng = listLatLng;
    }

    public int[] getStatus() {
        return status;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }

    public ArrayList<ServiceSaleDetail> getMonthlyServices() {
        return monthlyServices;
    }

    public void setMonthlyServices(ArrayList<ServiceSaleDetail> monthlyServices) {
        this.monthlyServices = monthlyServices;
    }

    public int getType() {
        return type;
    }

    /**
     * Type 0 clears xufei and type 1 sets it; any other value leaves xufei unchanged. For example,
     * setType(1) followed by getXufei() gives true.
     */
    public void setType(int type) {
        this.type = type;
        // Jackson calls setters in the order the keys appear in the JSON. If "xufei" appears after
        // "type", its value overrides the one derived here, and if it appears before, setType
        // overrides it.
        if(type ==0){
            this.xufei = false;
        }else if(type == 1){
            this.xufei = true;
        }
    }

    public boolean getXufei() {
        return xufei;
    }

    /**
     * Sets the flag directly without touching type, so after this call xufei can disagree with
     * type.
     */
    public void setXufei(boolean xufei) {
        this.xufei = xufei;
    }
}
