/*
 * Checks and prepares a payment request before a subclass carries it out. The connection settings
 * (url, version, channelId) and the token/key pair can be registered up front. Non-empty values
 * inside a PayProData override them on each call. Every doPay overload ends in the three-argument
 * doPay, which merges the settings, runs init on first use, fills in the token and key, and checks
 * that each channel that may be used has an action. init validates the settings and builds the wx
 * and ali pre-order objects through PayStore, while JSON input is first turned into a PayProData
 * by reflective field mapping.
 */
package com.dalbelio.module.pay;

import android.content.Context;

import com.dalbelio.module.pay.data.ItemPro;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.exception.FormatException;
import com.dalbelio.module.pay.exception.NullActionException;
import com.dalbelio.module.pay.exception.NullChannelIdException;
import com.dalbelio.module.pay.exception.NullTokenOrKeyException;
import com.dalbelio.module.pay.exception.NullUrlException;
import com.dalbelio.module.pay.exception.NullVersionException;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayModule;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.dalbelio.module.pay.preorder.AliPreOrder;
import com.dalbelio.module.pay.preorder.WXPreOrder;
import com.dalbelio.module.pay.store.PayStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePayModule implements IPayModule{

    /**
     * Context used by init to create the pre-order objects and by doPay to reset the store's
     * objects; resetContext replaces it.
     */
    protected Context mContext;

    /**
     * 交易url
     */
    private String url;

    /**
     * 接口版本
     */
    protected String version;

    protected String channelId;

    /**
     * Kept so init can apply it to a wx pre-order created later; setWxPayAppId applies it at once
     * when one already exists.
     */
    private String wxPayAppId;
    protected WXPreOrder wxPreOrder;
    protected AliPreOrder aliPreOrder;
    /**
     * 用户token
     */
    private String token;
    private String key;

    /**
     * Read by the subclass and copied onto the pre-order object before each request it runs
     * itself.
     */
    protected boolean isShowLoading = true;

    /**
     * Set once init succeeds, after which doPay skips init, so settings merged on later calls are
     * not checked by init again.
     */
    private boolean isInit;

    /**
     * When true, getUrl upgrades a plain http url to https.
     */
    private boolean isHttps;

    /**
     * Outside hook that CarkeyPayModuleCore.confirmPay passes into the pre-order request.
     */
    protected IPreOrderAccess iPreOrderAccess;

    /**
     * 构造方法
     * @param context 上下文
     */
    protected BasePayModule(Context context) {
        mContext = context;
    }

    /**
     * 配置支付方式
     */
    private void configActionForPay(PayProData payProData, int payType) {
        // Checks that an action string exists for each channel the type may use: 0 needs both wx
        // and ali, 1 only wx, 2 only ali, and -1 means take the type from payProData. Any other
        // value, e.g. 3, throws FormatException, and whitespace-only actions fail like null
        // because isNullOrEmpty trims.
        String wxAction = payProData.getWxAction();
        String aliAction = payProData.getAliAction();
        if (payType == -1) payType = payProData.getPayType();
        if (payType == 0) {
            if (isNullOrEmpty(wxAction))throw new NullActionException("dopay's wxaction is null or empty");
            if (isNullOrEmpty(aliAction))throw new NullActionException("dopay's aliaction is null or empty");
        }
        else if (payType == 1) {
            if (isNullOrEmpty(wxAction))throw new NullActionException("dopay's wxaction is null or empty");
        }else if (payType == 2) {
            if (isNullOrEmpty(aliAction))throw new NullActionException("dopay's aliaction is null or empty");
        }else {
            throw new FormatException("dopay's payType setup error");
        }
    }

    @Override
    public void doPay(PayProData payProData, IPayCallback iCallback) {
        // Callback form: no IPayPreOrder is passed, so the subclass sends the request itself.
        doPay(payProData, null, iCallback);
    }

    @Override
    public void doPay(PayProData payProData, IPayPreOrder iPayPreOrder) {
        // Pre-order form: the caller's IPayPreOrder receives the built param, and no callback is
        // passed.
        doPay(payProData, iPayPreOrder, null);
    }

    protected void doPay(PayProData payProData, IPayPreOrder iPayPreOrder, IPayCallback iCallback) {
        if (payProData == null)throw new FormatException("doPay's payProData is null");

        String dataUrl = payProData.getUrl();
        String dataVersion = payProData.getVersion();
        String dataChannelId = payProData.getChannelId();
        // Non-empty values in the request replace the registered settings and stay in the fields
        // for later calls, e.g. a url given here overwrites the one from registerParam from then
        // on.
        if (!isNullOrEmpty(dataUrl))url = dataUrl;
        if (!isNullOrEmpty(dataVersion))version = dataVersion;
        if (!isNullOrEmpty(dataChannelId))channelId = dataChannelId;

        // init must follow the merge so that it validates the merged url, version and channelId;
        // it runs again on each call until it first succeeds.
        if (!isInit) {
            init();
        }

        String dataToken = payProData.getToken();
        String dataKey = payProData.getKey();
        // The request's own token and key take priority; blank ones are filled from
        // registerTokenKey, otherwise NullTokenOrKeyException is thrown, with the token checked
        // before the key.
        if (isNullOrEmpty(dataToken)) {
            if (isNullOrEmpty(token))throw new NullTokenOrKeyException("carkey paymodule's token or key is null or empty");
            payProData.setToken(token);
        }
        if (isNullOrEmpty(dataKey)) {
            if (isNullOrEmpty(key))throw new NullTokenOrKeyException("carkey paymodule's token or key is null or empty");
            payProData.setKey(key);
        }


        // When the detail screen shows a pay-type chooser, every channel that chooser offers
        // (payTypeShow) must have an action; otherwise only the channels implied by payType are
        // checked.
        if (payProData.isShowDetail()) {
            if (payProData.isShowPayType()) {
                int payTypeShow = payProData.getPayTypeShow();
                if (payTypeShow ==0) {
                    configActionForPay(payProData, 0);
                }else if (payTypeShow == 1) {
                    configActionForPay(payProData, 1);
                }else if (payTypeShow == 2) {
                    configActionForPay(payProData, 2);
                }else {
                    throw new FormatException("dopay's payTypeShow setup error");
                }
            }else {
                configActionForPay(payProData, -1);
            }
        }else {
            configActionForPay(payProData, -1);
        }

        // These locals shadow the fields of the same name and hold the PayStore instances, which
        // are pointed at the current context.
        WXPreOrder wxPreOrder = PayStore.getInstance().getWxPreOrder();
        AliPreOrder aliPreOrder = PayStore.getInstance().getAliPreOrder();
        wxPreOrder.resetContext(mContext);
        aliPreOrder.resetContext(mContext);
    }

    @Override
    public void doPay(String payProDatas, IPayCallback iCallback) {
        // Blank JSON is rejected before parsing; otherwise it is mapped to a PayProData and
        // handled by the object form.
        if (isNullOrEmpty(payProDatas))throw new FormatException("doPay's param dataJson is null or empty");

        doPay(getDataForJson(payProDatas), iCallback);
    }

    @Override
    public void doPay(String payProDatas, IPayPreOrder iPayPreOrder) {
        if (isNullOrEmpty(payProDatas))throw new FormatException("doPay's param dataJson is null or empty");

        doPay(getDataForJson(payProDatas), iPayPreOrder);
    }

    /**
     * 根据json获得支付参数实体。
     */
    protected PayProData getDataForJson(String payProDatas) {
        // Maps top-level JSON keys onto a new PayProData. showData, url and param match regardless
        // of case: showData becomes a list of ItemPro, and param is kept as its JSON text. Any
        // other key must exactly equal the name of a field declared directly on PayProData, and a
        // key with no such field is skipped.
        try {
            PayProData result = new PayProData();
            JSONObject obj = new JSONObject(payProDatas);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase("showData")) {
                    JSONArray jsonArray = obj.getJSONArray(key);
                    ArrayList<ItemPro> listData = new ArrayList<ItemPro>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemPro arrayItem = new ItemPro();
                        JSONObject JsonObject = jsonArray.getJSONObject(i);
                        Iterator<String> iterator = JsonObject.keys();
                        while (iterator.hasNext()) {
                            String field = iterator.next();
                            Field objField = null;
                            // Each showData element is mapped onto an ItemPro the same way, and
                            // unknown keys are skipped.
                            try { objField = arrayItem.getClass().getDeclaredField(field);
                            }catch (NoSuchFieldException e){
                                objField = null;
                            }
                            if (objField != null) {
                                objField.setAccessible(true);
                                // Field.set stores the raw JSON value, so its type must fit the
                                // field; e.g. a JSON number set into a String field throws and
                                // ends as FormatException.
                                objField.set(arrayItem, JsonObject.get(field));
                            }
                        }
                        listData.add(arrayItem);
                    }
                    result.setItemProperties(listData);
                }
                else if (key.equalsIgnoreCase("url")){
                    String urlStr = obj.getString(key);
                    result.setUrl(urlStr);
                }
                else if (key.equalsIgnoreCase("param")){
                    JSONObject par = obj.getJSONObject(key);
                    result.setParam(par.toString());
                }
                else {
                    Field objField = null;
                    try {
                        objField = result.getClass().getDeclaredField(key);
                    }catch (NoSuchFieldException e){
                        objField = null;
                    }
                    if (objField != null) {
                        objField.setAccessible(true);
                        objField.set(result, obj.get(key));
                    }
                }
            }

            return result;
        }catch (Exception e) {
            // Any parse or reflection failure surfaces as FormatException carrying the exception's
            // message and cause.
            throw new FormatException(e.getMessage(), e.getCause());
        }
    }

    protected String getUrl() {
        if (!isHttps) {
            return url;
        }else {
            String urlTransform = url;
            if (!urlTransform.contains("https") && urlTransform.contains("http")) {
                urlTransform = urlTransform.replace("http", "https");
            }
            return urlTransform;
        }
    }

    @Override
    public void init() {
        // Settings are checked in the order url, version, channelId, and the first blank one
        // throws before anything is built. Pre-order objects are created only while their fields
        // are null and are reused afterwards; the wx app id is applied only if one was set.
        if (isNullOrEmpty(url)) {
            throw new NullUrlException("carkey paymodule's url is null or empty");
        }
        if (isNullOrEmpty(version)) {
            throw new NullVersionException("carkey paymodule's version is null or empty");
        }

        if (isNullOrEmpty(channelId)) {
            throw new NullChannelIdException("carkey paymodule's channelId is null or empty");
        }

        if (wxPreOrder == null) {
            wxPreOrder = PayStore.getInstance().createWxPreOrder(mContext);
            if (!isNullOrEmpty(wxPayAppId)) {
                wxPreOrder.setAppId(wxPayAppId);
            }
        }
        if (aliPreOrder == null) {
            aliPreOrder = PayStore.getInstance().createAliPreOrder(mContext);
        }

        // Set last, so a failed init is tried again on the next doPay.
        isInit = true;
    }

    /**
     * 判断string是否为null或者长度为0
     * @param source 需要判断的字符databean
     */
    protected boolean isNullOrEmpty(String source) {
        // Whitespace-only text counts as empty, e.g. "  " gives true.
        return (source == null || source.trim().length() == 0);
    }

    @Override
    public void registerParam(String url, String version, String channelId) {
        // Defaults only: non-empty url, version and channelId in a later PayProData overwrite
        // them.
        this.url = url;
        this.version = version;
        this.channelId = channelId;
    }

    @Override
    public void registerTokenKey(String token, String key) {
        // Fallbacks used when a request carries no token or key of its own.
        this.token = token;
        this.key = key;
    }

    public void resetContext(Context context) {
        mContext = context;
    }

    public void setWxPayAppId(String wxPayAppId) {
        this.wxPayAppId = wxPayAppId;
        // Applied at once when the wx pre-order already exists; otherwise init applies it when it
        // creates one.
        if (!isNullOrEmpty(wxPayAppId) && wxPreOrder != null) {
            wxPreOrder.setAppId(wxPayAppId);
        }
    }

    public void setIsShowLoading(boolean isShow) {
        isShowLoading = isShow;
    }

    public void setIsHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    /**
     * @param iPreOrderAccess 外部控制接口
     */
    public void setiPreOrderAccess(IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderAccess = iPreOrderAccess;
    }
}
