/*
 * Builds the string body of a pay request from a PayProData: getJsonParam makes the inner JSON,
 * and buildPayParam encodes and encrypts it under the data's key, then wraps it with the token and
 * a source tag.
 */
package com.dalbelio.module.pay.util;

import android.util.Base64;

import com.dalbelio.module.pay.data.PayProData;
import com.jy.carkeyuser.common.utils.NewRC4Utils;

import org.json.JSONObject;

/**
 * 转换工具类
 */
public class ConversionUtil {

    /**
     * Uses the param text as the base object, or an empty one if it is null or blank; type 1 adds
     * the WX action, type 2 the Ali action and any other type none; on any error it returns null.
     */
    private static String getJsonParam(PayProData payProData, int type) {
        String jsonPram = null;
        try {
            String param = payProData.getParam();
            JSONObject json = null;
            if (param != null && param.trim().length() > 0) {
                json = new JSONObject(payProData.getParam());
            } else {
                json = new JSONObject();
            }
            if (type == 1) {
                json.put("action", payProData.getWxAction());
            } else if (type == 2) {
                json.put("action", payProData.getAliAction());
            }
            json.put("version", payProData.getVersion());
            jsonPram = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonPram;
    }


    public static String buildPayParam(PayProData payProData, int type) {
        String token = payProData.getToken();
        String key = payProData.getKey();
        String resultStr = null;
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            // The data field is Base64 of the NewRC4Utils.encrypt output over Base64 of the inner
            // JSON; a null inner JSON throws here, so the method returns null.
            String tempStr = NewRC4Utils.encrypt(key,
                    Base64.encodeToString(getJsonParam(payProData, type).getBytes(),
                            Base64.DEFAULT));
            json.put("data", new String(Base64.encodeToString(tempStr.getBytes(),
                    Base64.DEFAULT)));
            json.put("source", "Android" + payProData.getChannelId() + payProData.getVersion());
            resultStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
