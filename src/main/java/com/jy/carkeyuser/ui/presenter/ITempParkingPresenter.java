/*
 * Declares the presenter operations for the temporary-parking screen: garage search, detail,
 * navigation and location.
 */
package com.jy.carkeyuser.ui.presenter;

/**
 * 临时停车presenter
 */
public interface ITempParkingPresenter {
    void searchGarage(boolean isShowDialog);
    void turn2PrefrenGuideActivity();
    void turn2Navigation();
    void loc2CurrentPos();

    void showGarageDetail();
}
