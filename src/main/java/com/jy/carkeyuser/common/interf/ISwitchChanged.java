package com.jy.carkeyuser.common.interf;

/**
 * @Description 切换
 */
public interface ISwitchChanged {
    /**
     * 切换樣式的時候如果不終止當前頁面或者無法終止僅僅改變內部代碼，沒辦法爲每一頁面增加選中狀態。
     * 該接口是爲了解決該問題而抽象
     *
     * @param ISwitchChanged
     */
    void change(ISwitchChanged ISwitchChanged);

    /**
     * 爲避免其中一個主動選中，其他選中控件無法清楚選中狀態
     */
    void clearAll();
}
