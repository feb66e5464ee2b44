/*
 * Holds start and end latitude and longitude as doubles for the map navigation jump, page ID 3;
 * all four default to 0.0.
 */
package com.jy.carkeyuser.ui.jump.params;

/**
 * 地图界面跳转参数，用于打开地图导航
 */
public class MapNaviParam extends JumpParam {
    /**
     * 起点纬度
     */
    public double startLat;
    /**
     * 起点经度
     */
    public double startLng;
    /**
     * 终点纬度
     */
    public double endLat;
    /**
     * 终点经度
     */
    public double endLng;
    
    public MapNaviParam() {
        super(3);
    }
}
