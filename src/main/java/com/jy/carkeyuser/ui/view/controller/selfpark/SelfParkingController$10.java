package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.connection.apiret.ApiChecker;
import com.jy.carkeyuser.connection.apiret.GetSelfParkEntryRet;
import com.jy.carkeyuser.ui.view.controller.ObtainDataController.OnNetworkAccessListener;

/**
 * Handles the entry-code reply and turns it into a local order with status 1, so the entry panel
 * shows.
 */
class SelfParkingController$10
  implements OnNetworkAccessListener<GetSelfParkEntryRet>
{
  final SelfParkingController controller;
  final NearGarageInfo val$nearGarageInfo;
  final String val$garageGuid;
  final int val$category;

  SelfParkingController$10(SelfParkingController controller, NearGarageInfo nearGarageInfo, String garageGuid, int category)
  {
    this.controller = controller;
    this.val$nearGarageInfo = nearGarageInfo;
    this.val$garageGuid = garageGuid;
    this.val$category = category;
  }

  public void onFailure()
  {
    this.controller.toast(R.string.get_entry_code_failed);
  }

  public void onSuccess(GetSelfParkEntryRet ret)
  {
    if (ApiChecker.checkIsOk(ret))
    {
      SelfParkOrderInfo data = ret.getData();
      // Status 1 is set locally so changeStatus shows the entry panel. Garage fields come from the
      // selected garage.
      data.setStatus(1);
      data.setDayType(this.val$nearGarageInfo.getDayType());
      data.setGarageGuid(this.val$garageGuid);
      data.setGarageLat(this.val$nearGarageInfo.getLat());
      data.setGarageLng(this.val$nearGarageInfo.getLng());
      // Only category 1 forces type 2. Otherwise the type from the reply is kept.
      if (this.val$category == 1)
      {
        data.setType(2);
        data.setGarageType(this.val$nearGarageInfo.getType());
      }
      this.controller.changeStatus(data);
      return;
    }
    // A failed check with a null reply shows nothing.
    if (ret != null)
    {
      this.controller.toast(ret.getMsg());
      return;
    }
  }
}
