/*
 * Plain holder that pairs a title with an array of positions, with no validation; the getter
 * returns the stored array itself.
 */
package com.jy.carkeyuser.ui.cover.data;

public class MarkerData {
    private String title;
    private PositionData[] positionDatas;

    public PositionData[] getPositionDatas() {
        return positionDatas;
    }

    public String getTitle() {
        return title;
    }

    public void setPositionDatas(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
