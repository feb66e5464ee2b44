/*
 * Declares the presenter operations for the nearby-garages screen: listing, searching, detail
 * display and locating the current position.
 */
package com.jy.carkeyuser.ui.presenter;

/**
 * 查看周边停车场presenter类
 */

public interface IAllgaragePresenter {
    /**
     * 显示周边车场信息
     */
    void showAllGarageInList();

    /**
     * 获取车场列表数据
     */
    void searchGarage(boolean isShowDialog);

    /**
     * 获取车场详情数据
     */
    void showGarageDetail();

    void locatingCurPos();

}
