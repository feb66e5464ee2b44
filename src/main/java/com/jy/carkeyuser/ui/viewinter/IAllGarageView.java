/*
 * Operations the monthly-rental garage screen exposes so other code can update its location,
 * search results, empty state, error toasts and garage detail panel.
 */
package com.jy.carkeyuser.ui.viewinter;

import com.jy.carkeyuser.ui.module.GarageModel;

/**
 * 月租车场页面的view接口
 */
public interface IAllGarageView {

    void curLocationChange();

    void searchGarageResult();

    void setSearchAndButtomVisiablity(boolean toVisibel);

    void showEmptyGarage(boolean isEmptyGarage);

    void showErrorToast(String string);

    void showGarageDetail(GarageModel mGarageModel);

    void showGarageDetailBottomView(boolean toShow, boolean isAnimation);

    void showSearchAddressName(String add_name);
}
