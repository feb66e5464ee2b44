/*
 * Handles the reply to a request made through ParkingServicePage, the same way as
 * ParkingServicePage$17 but with a different success status. Success sets status_Code to 4, shows
 * the top bar's right button, starts polling and shows the share bag for the order id. Failure
 * restores top bar mode "2", cancels status 0, stops polling and shows the recommended points
 * again, with separate handling for codes 103 and 415.
 */
package com.jy.carkeyuser.ui.fragment;

import com.jy.carkeyuser.R;
import android.view.View;

import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.ParkResultRet;
import com.jy.carkeyuser.connection.http.http.RequestCallBack;
import com.jy.carkeyuser.connection.http.http.ResponseInfo;
import com.jy.carkeyuser.ui.view.CarKeyDialog$Builder;
import com.lidroid.xutils.exception.HttpException;

class ParkingServicePage$18 extends RequestCallBack<String> {
  final ParkingServicePage page;

  ParkingServicePage$18(ParkingServicePage page) {
   this.page = page;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
   // All failure handling is skipped if the page is no longer added.
   if (!page.isAdded()) {
    return;
   }
   page.getParent().getTopBarView().changeMultiModel("2");
   page.changeRecommendPointVisible(true);
   page.toast(R.string.network_request_failed);
   ParkingServiceImpl.cancelStatu_0(page);
   page.stopOrderCheck();
  }

  @Override
  public void onSuccess(ResponseInfo<String> arg0) {
   if (!page.isAdded()) {
    return;
   }
   ParkResultRet result = JsonUtil.fromJson(arg0.result, ParkResultRet.class);
   if (ApiChecker.checkIsOk(result)) {
    // status_Code 4 is set before startOrderCheck so polling and map drawing see the new state.
    page.status_Code = 4;
    page.getParent().getTopBarView().setRightVisibility(View.VISIBLE);
    page.startOrderCheck();
    page.showShareParkbag(result.getData().getOrderId());
   } else {
    // These two steps run for every non-ok reply, including codes 103 and 415.
    page.getParent().getTopBarView().changeMultiModel("2");
    ParkingServiceImpl.cancelStatu_0(page);
    // Code 103 logs the user out and resets page status.
    if (result != null && result.getCode() == 103) {
     page.exitUser();
     page.initStatus();
    } else if (result != null && result.getCode() == 415) {

     String msg = result.getMsg();
     // Code 415 shows the server message in a dialog whose only button dismisses it.
     CarKeyDialog$Builder builder = new CarKeyDialog$Builder(page.getActivity());
     builder.setTitle(page.getResources().getString(R.string.dialog_tip_title)).setMessage(msg)
       .setPositiveButton(page.getResources().getString(R.string.dialog_known),
         new ParkingServicePage$18$1(this));
     builder.create().show();
     page.stopOrderCheck();
     ParkingServiceImpl.cancelStatu_0(page);
     page.changeRecommendPointVisible(true);

    } else {
     page.stopOrderCheck();
     ParkingServiceImpl.cancelStatu_0(page);
     page.changeRecommendPointVisible(true);
     // A null result means the body did not parse, so the generic network-failure string is shown.
     if (result != null) {
      page.toast(result.getMsg());
     } else {
      page.toast(R.string.network_request_failed);
     }
    }
   }

  }

 }
