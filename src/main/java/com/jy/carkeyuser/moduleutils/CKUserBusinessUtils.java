/*
 * Business calls that a web page hosted in XLWebView makes into the app: closing pages, prompting
 * for contact setup, starting payments, navigation and image screens, and a small key-value store
 * for page data. Most methods cast the host activity to XLWebView, so they rely on that activity
 * type. UI work is posted with runOnUiThread so it runs on the main thread whatever thread calls
 * in. Results go back as JSON strings, and user data is read from and written to SPFUtils under
 * the user_info key. Most methods catch and print failures, so callers get empty JSON, null or
 * false instead of an exception.
 */
package com.jy.carkeyuser.moduleutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dalbelio.hybrid.modules.moduleutils.BusinessUtils;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.LookImage;
import com.jy.carkeyuser.business.entity.ServerPoints;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.activity.ImagePagerActivity;
import com.jy.carkeyuser.ui.activity.NaviActivity;
import com.jy.carkeyuser.ui.activity.PreferentialGuideActivity;
import com.jy.carkeyuser.ui.activity.SetInfo;
import com.jy.carkeyuser.ui.activity.SetUsually;
import com.jy.carkeyuser.ui.activity.XLWebView;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.preorder.data.ServiceAreaPreOrderData;
import com.jy.carkeyuser.ui.view.CarKeyDialog.Builder;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CKUserBusinessUtils extends BusinessUtils{
    public CKUserBusinessUtils(Activity mActivity, WebView mwebView) {
        super(mActivity, mwebView);
    }
    /**
     * 关闭回调 停车后 回调
     */
    public void callParkService(){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is set before close() is called, so it is already in place if
                    // close() finishes the activity.
                    activity.setResult(9008);
                    ((XLWebView) activity).close();
                }
            });
        }catch (Exception e){
        }
    }
    /**
     * 检查是否已设置联系人信息，未设置时提示去设置
     */
    public String configPersonInfo(){
        // Returns {"isSetted":""} when no user is stored, otherwise {"isSetted":true} or
        // {"isSetted":false}. The dialog appears only for false, and the JSON is returned at once
        // without waiting for the user's choice.
        JSONObject jsonMainObject = new JSONObject();
        try {
            UserInfo userInfo = (UserInfo) SPFUtils.readOAuth("user_info", activity);
            if(userInfo == null){
                jsonMainObject.put("isSetted", "");
                return jsonMainObject.toString();
            }
            boolean isSetted = userInfo.getIsSetted();
            // The positive button dismisses and opens SetInfo; the negative button only dismisses.
            if(!isSetted){//未设置联系人
                new Builder(activity)
                        .setMessage(activity.getResources()
                                .getString(R.string.want_set_man_name))
                        .setNegativeButton(activity.getResources()
                                        .getString(R.string.cancel_set),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .setPositiveButton(activity.getResources().getString(R.string.set_man_name),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        dialogInterface.dismiss();
                                        Intent intent = new Intent(activity, SetInfo.class);
                                        activity.startActivity(intent);
                                    }
                                }).create().show();
            }
            jsonMainObject.put("isSetted", isSetted);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonMainObject.toString();
    }
    /**
     * 月卡支付
     */
    public void confirmMonthlyPay(final String payData){
        // Parses payData into ServiceAreaPreOrderData and passes it on the UI thread to
        // doBuyVipAli for "alipay" or doBuyVipWx for "wxpay"; an empty or other paymentMethod does
        // nothing.
        try {
            LogUtils.e("payData==="+payData);
            // Final so the Runnables below can capture it.
            final ServiceAreaPreOrderData data = JsonUtil.fromJson(payData,ServiceAreaPreOrderData.class);
            final   String paymentMethod=data.getPaymentMethod();
            if(!StringUtils.isNullOrEmpty(paymentMethod)){
                if(paymentMethod.equals("alipay")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).doBuyVipAli(data);
                        }
                    });
                }else if (paymentMethod.equals("wxpay")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((XLWebView) activity).doBuyVipWx(data);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 退卡成功后
     */
    public void drawbackSuccess(String jsonData){
        // Expects JSON such as {"guids":"a,b"}. Each stored service point whose guid matches one
        // of these moves from servicePoints to unsubscribingServicePoints, marked with remainDay
        // true and canRenew false.
        try {
            JSONObject jsonObject=new JSONObject(jsonData);
            if(jsonObject!=null){
                String   guids =jsonObject.getString("guids");
                if(!StringUtils.isNullOrEmpty(guids)){
                    // Set before any matching, so it is set whenever guids is non-empty.
                    CarKeyApplication.getInstance().setIsUpdateCard(true);
                    // Example: "A1,b2" splits into [A1, b2]; stored points a1 and c3 give a1 moved
                    // and c3 kept, because matching ignores case. Parts are not trimmed, so "A1,
                    // b2" looks for " b2".
                    String[] arrayGuids= guids.split(",");
                    UserInfo  userInfo=(UserInfo)SPFUtils.readOAuth("user_info",activity);
                    List<ServerPoints> servicePoints = userInfo.getServicePoints();
                    List<ServerPoints> unsubscribingServicePoints=userInfo.getUnsubscribingServicePoints();
                    if(servicePoints!=null&&servicePoints.size()>0) {
                        // An Iterator is used so matched points can be removed with it.remove()
                        // during the loop; removing through the list itself would throw
                        // ConcurrentModificationException.
                        Iterator<ServerPoints> it = servicePoints.iterator();
                        while (it.hasNext()) {
                            ServerPoints serverPoints = it.next();
                            boolean flag=false;
                            for(String temp:arrayGuids){
                                if(temp.equalsIgnoreCase(serverPoints.getGuid())){
                                    flag=true;
                                    break;
                                }
                            }
                            if (flag){
                                // The unsubscribing list is created on the first match if the
                                // stored user had none.
                                if(unsubscribingServicePoints==null){
                                    unsubscribingServicePoints=new ArrayList<>();
                                }
                                serverPoints.setRemainDay(true);
                                serverPoints.setCanRenew(false);
                                unsubscribingServicePoints.add(serverPoints);
                                it.remove();
                            }
                        }
                        userInfo.setServicePoints(servicePoints);
                        userInfo.setUnsubscribingServicePoints(unsubscribingServicePoints);
                        // Saving back under user_info keeps both lists; the save and the 8014
                        // message happen only when servicePoints was non-empty to begin with.
                        SPFUtils.saveOAuth("user_info", userInfo, activity);
                        if (CarKeyApplication.mCarKeyAppLication != null) {
                            // Sends message 8014 to the application's main handler after the save;
                            // skipped when the static application field is null.
                            CarKeyApplication.mCarKeyAppLication.getMainHandler().sendEmptyMessage(8014);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭 订单详情 页面
     */
    public void hideOrderDetails(){
        try{
            // Closes the hosting XLWebView on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((XLWebView) activity).close();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取取消 订单详情
     */
    public String getCanceledOrderInfo(){
        String content=null;
        try{
            // Returns the page's object_data string as it is, or null if the cast or data lookup
            // throws.
            content=((XLWebView)activity).getwViewData().getObject_data();
            LogUtils.e("canceled order content ====>"+content);
        }catch (Exception e){
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 获取当前订单号
     */
    public String getCurrentOrderId(){
        JSONObject jsonObject=new JSONObject();
        try{
            // If getOrderId returns null, JSONObject.put removes the key, so the result is {}.
            jsonObject.put("orderId",((XLWebView)activity).getOrderId());
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 现在就配置地址
     */
    public void setAddressNow(){
        try{
            // Passes the current page's data to SetUsually as the "data" extra, then finishes this
            // page so going back does not return to it.
            Intent intent = new Intent(activity, SetUsually.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", ((XLWebView) activity).getwViewData());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 不设置地址，直接返回
     */
    public void notSetAddress(){
        try {
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存
     */
    public boolean setData(String jsonData){
        // Page data is kept as one JSON object string in preferences under save_h5_data; this
        // reads it, puts key to value and writes the whole string back. Example: stored {"a":"1"}
        // plus {"key":"b","value":"2"} saves {"a":"1","b":"2"}, and an existing key is
        // overwritten. Returns false if key or value is missing, since getString throws.
        SPFUtils spfUtils=SPFUtils.init(activity);
        String oldData= spfUtils.getString("save_h5_data");
        boolean flag=false;
        try{
            JSONObject jsonObjectSave=new JSONObject(jsonData);
            String key=  jsonObjectSave.getString("key");
            String value = jsonObjectSave.getString("value");
            JSONObject jsonObjectAll ;
            // A missing or empty store starts from an empty object.
            if(!StringUtils.isNullOrEmpty(oldData)){
                jsonObjectAll=new JSONObject(oldData);
            }else{
                jsonObjectAll=new JSONObject();
            }
            jsonObjectAll.put(key,value);
            spfUtils.putString("save_h5_data",jsonObjectAll.toString());
            flag=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 查看
     */
    public String getData(String jsonData){
        // Returns the stored value for jsonData's key, or null when the key is absent or either
        // JSON string fails to parse.
        SPFUtils spfUtils=SPFUtils.init(activity);
        String oldData= spfUtils.getString("save_h5_data");
        try{
            JSONObject jsonObjectAll ;
            if(!StringUtils.isNullOrEmpty(oldData)){
                jsonObjectAll=new JSONObject(oldData);
            }else{
                jsonObjectAll=new JSONObject();
            }
            JSONObject jsonObject=new JSONObject(jsonData);
            String key = jsonObject.getString("key");
            if(jsonObjectAll.has(key)){
                return jsonObjectAll.getString(key);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除
     */
    public boolean removeData(String jsonData){
        // Writes back only when the key existed; otherwise it returns false and leaves the store
        // as it was.
        SPFUtils spfUtils=SPFUtils.init(activity);
        String oldData= spfUtils.getString("save_h5_data");
        try{
            JSONObject jsonObjectAll ;
            if(!StringUtils.isNullOrEmpty(oldData)){
                jsonObjectAll=new JSONObject(oldData);
            }else{
                jsonObjectAll=new JSONObject();
            }
            JSONObject jsonObject=new JSONObject(jsonData);
            String key = jsonObject.getString("key");
            if(jsonObjectAll.has(key)){
                jsonObjectAll.remove(key);
                spfUtils.putString("save_h5_data",jsonObjectAll.toString());
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public String getOrderPosition(){
        JSONObject jsonObject =new JSONObject();
        try{
            // Returns {} when no order position is set, otherwise lng and lat from the
            // application's order LatLng.
            LatLng latLng = CarKeyApplication.getInstance().getOrderLatLng();
            if(latLng!=null){
                jsonObject.put("lng",latLng.longitude);
                jsonObject.put("lat",latLng.latitude);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 查看大图
     */
    public void showDetailImages(String data){
        // Expects {"index":n,"data":[{image,title1,title2,text1,text2},...]}. Every field is
        // required, because getString throws on a missing one and the catch then shows nothing.
        try {
            if(!StringUtils.isNullOrEmpty(data)){
                List<LookImage> lookImages = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(data);
                int index = jsonObject.getInt("index");
                JSONArray jsona = jsonObject.getJSONArray("data");
                for (int i = 0;i<jsona.length();i++){
                    JSONObject jo = jsona.getJSONObject(i);
                    String image = jo.getString("image");
                    String title1 = jo.getString("title1");
                    String title2 = jo.getString("title2");
                    String text1 = jo.getString("text1");
                    String text2 = jo.getString("text2");
                    LookImage lookImage = new LookImage();
                    // title1 and text1 become the garage description and info, and title2 and
                    // text2 become the time description and time.
                    lookImage.setImageUrl(image);
                    lookImage.setGarageDesc(title1);
                    lookImage.setGarageInfo(text1);
                    lookImage.setTimeDesc(title2);
                    lookImage.setTime(text2);
                    lookImages.add(lookImage);
                }
                Intent intent = new Intent(activity, ImagePagerActivity.class);
                // The cast picks the Serializable overload of putExtra; ArrayList implements
                // Serializable.
                intent.putExtra("lookImages", (Serializable) lookImages);
                intent.putExtra("position", index);
                activity.startActivity(intent);
                // Replaces the default transition with the common show animation.
                activity.overridePendingTransition(R.anim.common_anim_show, R.anim.common_anim_show_remain);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 跳转到 领卡优惠
     */
    public void turn2PreferentialGuide(String data){
        // Only JSONException is caught; garageGuid must be present or nothing starts.
        Intent intent=new Intent(activity, PreferentialGuideActivity.class);
        try{
            JSONObject jsonObject = new JSONObject(data);
            intent.putExtra("garageGuid",jsonObject.getString("garageGuid"));
            activity.startActivity(intent);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * 从当前位置跳转到导航界面
     */
    public void turnToNavigation(String data){
        try{
            // Navigation starts only when the app has a last location, since the start coordinates
            // come from it and the end coordinates from the JSON; otherwise the call returns
            // without doing anything.
            JSONObject jsonObject = new JSONObject(data);
            double endLat = jsonObject.getDouble("endLat");
            double endLng = jsonObject.getDouble("endLng");
            Intent intent = new Intent(activity, NaviActivity.class);
            AMapLocation mAMapLocation = CarKeyApplication.getInstance().getaMapLocation();
            if(mAMapLocation != null){
                intent.putExtra("start_lat_key", mAMapLocation
                        .getLatitude());
                intent.putExtra("start_lng_key", mAMapLocation
                        .getLongitude());
                intent.putExtra("end_lat_key", endLat);
                intent.putExtra("end_lng_key",endLng);
                activity.startActivity(intent);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string, not JSON, when no service area guid is set, otherwise
     * {"servicePointId":guid}, so callers must handle both shapes.
     */
    public String getSelectedServicePointId(){
        String servicePointId = "";
        if(StringUtils.isNullOrEmpty(CarKeyApplication.getInstance().getInSeaverAreaGuid())){
            return servicePointId;
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("servicePointId", CarKeyApplication.getInstance().getInSeaverAreaGuid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * 获取页面数据中的服务点id
     */
    public String getSelfParkingGuid(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Puts the page's object_data in as servicePointId; only JSONException is caught here.
            jsonObject.put("servicePointId", ((XLWebView)activity).getwViewData().getObject_data());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
