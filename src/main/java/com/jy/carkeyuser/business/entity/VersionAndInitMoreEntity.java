/*
 * Groups the version info, the splash-ad list and an order value from one JSON reply.
 */
package com.jy.carkeyuser.business.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionAndInitMoreEntity extends CKEntity {
    private List<AdUrlEntity> listSplashAd;
    /**
     * Typed as Object, so Jackson fills it with whatever the JSON holds there: a map, list,
     * string, number, boolean or null.
     */
    private Object order;
    private VersionE version;

    public List<AdUrlEntity> getListSplashAd() {
        return listSplashAd;
    }

    public Object getOrder() {
        return order;
    }

    public VersionE getVersion() {
        return version;
    }

    public void setListSplashAd(List<AdUrlEntity> listSplashAd) {
        this.listSplashAd = listSplashAd;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setVersion(VersionE version) {
        this.version = version;
    }

}
