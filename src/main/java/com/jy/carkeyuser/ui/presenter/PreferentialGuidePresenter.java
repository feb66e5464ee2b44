/*
 * Declares the presenter operations for the preferential guide screen: barrier opening, billing
 * page, user guide and navigation.
 */
package com.jy.carkeyuser.ui.presenter;

public interface PreferentialGuidePresenter {
    /**
     * 道闸打开，初始化订单数据，同步到服务器
     */
    void openDaoZhaOK();

    /**
     * 道闸已打开,计费中 页面
     */
    void openDaozhaEnd();

    void turn2UserGuide();

    void turu2Navigation();
}
