/*
 * Extends the web-bridge MapUtils base with getCurrentLocation, which returns the app's last known
 * position as JSON for the web page. It combines the application's last AMapLocation, the address
 * text from the hosting XLWebView's application, the stored city, and the mobile number of the
 * saved user.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.dalbelio.hybrid.modules.moduleutils.MapUtils;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;

import org.json.JSONObject;

public class CKUserMapUtils extends MapUtils{

    public CKUserMapUtils(Activity mActivity, WebView mwebView) {
        super(mActivity, mwebView);
    }

    public String getCurrentLocation(){
        JSONObject jsonObject = new JSONObject();
        try {
            AMapLocation mAMapLocation = CarKeyApplication.getInstance().getaMapLocation();
            // Without a location, the result holds only phone, or is {} if no user is stored
            // either.
            if(mAMapLocation != null){
                jsonObject.put("lng", mAMapLocation.getLongitude());
                jsonObject.put("lat", mAMapLocation.getLatitude());
                jsonObject.put("address", ((XLWebView) activity).getApp().getUserLocAddressAndName());
                jsonObject.put("city", CarKeyApplication.getUserloc_city());
            }
            // init is called before readOAuth reads user_info, and its return value is not used.
            SPFUtils.init(activity);
            UserInfo userInfo = (UserInfo)SPFUtils.readOAuth("user_info",activity);
            if(userInfo!=null){
                jsonObject.put("phone", userInfo.getMobile());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
