/*
 * Carries two raw strings, listLatLng and object_data, bound from JSON with unknown keys ignored.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WebViewData extends CKEntity {
    private String listLatLng;
    /**
     * This field has package access, unlike listLatLng. Its getter keeps the underscore, so the
     * JSON key is object_data.
     */
    String object_data;

    public String getListLatLng() {
        return listLatLng;
    }

    public String getObject_data() {
        return object_data;
    }

    public void setListLatLng(String listLatLng) {
        this.listLatLng = listLatLng;
    }

    public void setObject_data(String object_data) {
        this.object_data = object_data;
    }


}
