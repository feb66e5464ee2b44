/*
 * Turns a request object into the HTTP body. build first checks that key info is present when the
 * request requires it. It then takes one of two paths. Without the requirement, the body is the
 * request serialized to JSON. With it, the JSON is Base64-encoded, encrypted with the key,
 * Base64-encoded again, and wrapped with the plain token and a source tag.
 */
package com.jy.carkeyuser.connection.http.apirequest;

import android.util.Base64;

import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.common.utils.NewRC4Utils;
import com.jy.carkeyuser.connection.http.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class RequestParamsBuilder {
    private BaseApiRequest request;

    public RequestParamsBuilder(BaseApiRequest base) {
        this.request = base;
    }

    final RequestParams build() {
        // A missing or empty keyInfo fails here, before any serialization, rather than leading to
        // a null dereference in buildWithToken.
        if (request.requireToken) {
            if (null == request.keyInfo || request.keyInfo.isEmpty())
                throw new IllegalArgumentException("action: " + request.action + "must be request with key info!");
        }
        return request.requireToken ? buildWithToken() : buildWithoutToken();

    }

    private RequestParams buildWithToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token stays readable in the outer object, alongside the encrypted payload.
            jsonObject.put("token", request.keyInfo.getToken());
            // The request JSON is Base64-encoded before NewRC4Utils.encrypt runs with the key. The
            // result is Base64-encoded again on the next line, so data is text safe to put in
            // JSON.
            String data = NewRC4Utils.encrypt(request.keyInfo.getKey(), Base64.encodeToString(JsonUtil.toJson(request).getBytes(), Base64.DEFAULT));
            jsonObject.put("data", new String(Base64.encodeToString(data.getBytes(), Base64.DEFAULT)));
            // Source concatenates "Android", the channel id and the version name with no
            // separators.
            jsonObject.put("source", "Android" + request.keyInfo.getMataChannelID() + request.keyInfo.getVersionName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.setJsonBody(jsonObject.toString());
        return params;
    }

    private RequestParams buildWithoutToken() {
        RequestParams params = new RequestParams();
        // The unencrypted path sends the serialized request as the entire body, with no token or
        // source wrapper.
        params.setJsonBody(JsonUtil.toJson(request));
        return params;
    }
}
