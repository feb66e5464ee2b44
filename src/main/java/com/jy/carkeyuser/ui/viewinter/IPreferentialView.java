/*
 * Operations the discount guide screen exposes for barrier and order results, toast messages and
 * the garage entrance picture and address.
 */
package com.jy.carkeyuser.ui.viewinter;

import java.util.Map;

/**
 * 优惠引导页面的view接口
 */
public interface IPreferentialView {

    void getBarrierSuccess(Map<String, String> barrierInfo);

    void getOrderDateSuccess();

    void showToastMessage(String message);

    void setGarageEntryPic(String imgUrl);

    void setGarageEntryAddress(String address);
}
