/*
 * Operations the temporary-parking garage screen exposes so other code can move to the current
 * position and show search results, an empty state, errors and a garage's details.
 */
package com.jy.carkeyuser.ui.viewinter;

import com.jy.carkeyuser.ui.module.TempParkingGarageModule;

/**
 * 临停车场页面的view接口
 */
public interface ITempParkingInter {

    void loc2CurrentPos();

    void searchGarageResult();

    void showEmptyGarage(boolean isEmpty);

    void showErrorToast(String errorcontent);

    void showGarageDetail(TempParkingGarageModule tempParkGarage);

    void showGarageDetailBottomView(boolean show);

    void showSearchAddressName(String addName);
}
