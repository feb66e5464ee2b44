/*
 * Turns one stored event row into a flat record of strings for the server, which Jackson writes
 * out without any field that is null; Lombok's @Data supplies the setters that convertFromTable
 * calls.
 */
package com.jy.carkeyuser.common.ubt;

import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.utils.DateTimeUtils;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 服务器的数据模型
 */
@Data
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL )
public class UBTServerModel implements Serializable {

    /**
     * Copies a row field by field; the row's uuid is not copied, so the result has no database
     * key.
     */
    public static UBTServerModel convertFromTable(UBTEventTable item) {
        UBTServerModel model = new UBTServerModel();
        // The row keeps the level as an int, and UBTEventType maps it to its text form.
        model.setLogLevel(UBTEventType.convertTypeToString(item.getLogLevel()));
        model.setLogTime(DateTimeUtils.getFormat(item.getLogTime(), "yyyy-MM-dd HH:mm:ss"));
        model.setLogSource(item.getLogSource());
        model.setNetwork(item.getNetwork());
        model.setAppVersion(item.getAppVersion());
        model.setOSVersion(item.getOSVersion());
        model.setLogKeyword(item.getLogKeyword());
        model.setAppUser(item.getAppUserID());
        model.setLogDetail(item.getLogDetail());
        model.setUserPhone(item.getUserPhone());
        // No column holds this value; every converted record gets the fixed target ubt.
        model.setLogTarget("ubt");
        return model;
    }

    private String logLevel;
    private String logTime;
    private String logSource;
    private String network;
    private String appVersion;
    private String OSVersion;
    private String logKeyword;
    private String appUser;
    private String logDetail;
    private String userPhone;
    private String logTarget;

}
