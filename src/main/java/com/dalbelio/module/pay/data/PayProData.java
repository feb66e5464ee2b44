package com.dalbelio.module.pay.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay descriptor. BasePayModule.getDataForJson fills it from JSON: "showData" becomes
 * itemProperties, "url" and "param" go through their setters, and every other key sets the field
 * of the same name.
 */
public class PayProData implements Serializable {
    /**
     * 0 both, 1 WeChat, 2 Alipay
     */
    private int payType;
    /**
     * the pay types offered on the detail screen, same values as payType
     */
    private int payTypeShow;
    private boolean isShowDetail;
    private boolean isShowPayType;
    private String wxAction;
    private String aliAction;
    private String url;
    /**
     * JSON object of the request fields; action and version are added to it
     */
    private String param;
    private String version;
    private String channelId;
    private String token;
    private String key;
    private String title;
    private String subTitle;
    private String price;
    private ArrayList<ItemPro> itemProperties;

    public String getAliAction() {
        return aliAction;
    }

    public String getChannelId() {
        return channelId;
    }

    public ArrayList<ItemPro> getItemProperties() {
        return itemProperties;
    }

    public String getKey() {
        return key;
    }

    public String getParam() {
        return param;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayTypeShow() {
        return payTypeShow;
    }

    public String getPrice() {
        return price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getWxAction() {
        return wxAction;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public boolean isShowPayType() {
        return isShowPayType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setItemProperties(ArrayList<ItemPro> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
