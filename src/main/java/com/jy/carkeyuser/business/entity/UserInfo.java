/*
 * Holds a user's profile and session data read from JSON: identity, mobile, name, sex, token and
 * key, server URLs, cars, service points and frequent addresses. Jackson fills it through the
 * setters and drops unknown keys. Each setter stores its argument as given, and each getter
 * returns the stored list itself. A caller that changes a returned list therefore changes this
 * object.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends CKEntity {
    private List<UserCars> cars;
    /**
     * freeChances and sex are ints, so a key missing from the JSON leaves 0.
     */
    private int freeChances;
    /**
     * Unlike the other fields, this one has package access, so classes in this package can read or
     * write it without the accessors.
     */
    AllFrequentAddress frequentAddress;
    private String guid;
    /**
     * The getIsSetted/setIsSetted pair gives the JSON property name isSetted. The same naming
     * gives isVip for the flag below.
     */
    private boolean isSetted;
    private boolean isVip;
    private String key;
    private String mobile;
    private String name;
    private String serverUrl;
    private List<ServerPoints> servicePoints;
    private int sex;
    private String token;
    private String uploadServerUrl;
    /**
     * Kept as its own list, apart from servicePoints, though both hold ServerPoints.
     */
    private List<ServerPoints> unsubscribingServicePoints;

    public List<UserCars> getCars() {
        return cars;
    }

    public int getFreeChances() {
        return freeChances;
    }

    public AllFrequentAddress getFrequentAddress() {
        return frequentAddress;
    }

    public String getGuid() {
        return guid;
    }

    public boolean getIsSetted() {
        return isSetted;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public String getKey() {
        return key;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public List<ServerPoints> getServicePoints() {
        return servicePoints;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public List<ServerPoints> getUnsubscribingServicePoints() {
        return unsubscribingServicePoints;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public void setCars(List<UserCars> cars) {
        this.cars = cars;
    }

    public void setFreeChances(int freeChances) {
        this.freeChances = freeChances;
    }

    public void setFrequentAddress(AllFrequentAddress frequentAddress) {
        this.frequentAddress = frequentAddress;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsSetted(boolean isSetted) {
        this.isSetted = isSetted;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServicePoints(List<ServerPoints> servicePoints) {
        this.servicePoints = servicePoints;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnsubscribingServicePoints(List<ServerPoints> unsubscribingServicePoints) {
        this.unsubscribingServicePoints = unsubscribingServicePoints;
    }

    public void setUploadServerUrl(String uploadServerUrl) {
        this.uploadServerUrl = uploadServerUrl;
    }

}
