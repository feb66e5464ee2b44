/*
 * Plain holder for an array of positions plus billing-related data: a monthly flag, a scale-type
 * string and an old-version flag, together with a show listener. Every value is set and read
 * through plain accessors, with no checks.
 */
package com.jy.carkeyuser.ui.cover.data;

import com.jy.carkeyuser.ui.cover.IShowListener;

public class ServiceAreaData {
    /**
     * Java stores the caller's array reference here, so later changes to that array show through
     * this getter.
     */
    private PositionData[] positionDatas;
    /**
     * 包月的标识
     */
    private boolean isMonthly;

    /**
     * 计费标识
     */
    private String scaleType;
    /**
     * 是否是旧版本
     */
    private boolean isOldVersion;

    /**
     * Only stored here and handed back through getiShowListener; this class never calls it.
     */
    private IShowListener iShowListener;

    public PositionData[] getPositionDatas() {
        return positionDatas;
    }

    public String getScaleType() {
        return scaleType;
    }

    public IShowListener getiShowListener() {
        return iShowListener;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public boolean isOldVersion() {
        return isOldVersion;
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public void setOldVersion(boolean oldVersion) {
        isOldVersion = oldVersion;
    }

    public void setPositionDatas(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setiShowListener(IShowListener iShowListener) {
        this.iShowListener = iShowListener;
    }
}
