/*
 * Tracking event with an id and a description that converts itself to a string map for reporting;
 * only the description enters the map, never the id.
 */
package com.jy.carkeyuser.common.ubt.events;

import android.text.TextUtils;

import com.jy.carkeyuser.common.ubt.UBTEventConvert;

import java.util.HashMap;
import java.util.Map;

public class UBTEvent implements UBTEventConvert {
    private String eventID;
    private String description;

    public UBTEvent(String eventID, String description) {
        this.eventID = eventID;
        this.description = description;
    }

    @Override
    public Map<String, String> convertToMap() {
        Map<String,String> map = new HashMap<>();
        // An empty or null description leaves the map empty.
        if(!TextUtils.isEmpty(description)) map.put("description",description);
        return map;
    }

    public Map<String, String> convertToMap(Map<String, String> map) {
        Map<String, String> convertToMap;
        if(map == null) {
            convertToMap = convertToMap();
        }else {
            convertToMap = convertToMap();
            // Caller entries are added last, so a caller "description" key replaces the event's;
            // for example, description "a" with {"description":"b"} yields "b".
            convertToMap.putAll(map);
        }
        return convertToMap;
    }

    public String getEventID() {
        return eventID;
    }
}
