/*
 * Base class for the app's fragments, handling view setup and the bodies of network requests.
 * onCreateView inflates the layout id the subclass returns from getRootView. onActivityCreated
 * then runs the xUtils annotation injection and calls the subclass's initView, so that hook runs
 * after the view exists. Subclasses also get toast and activity-start helpers. getRPJ2E_token
 * builds a request body from a JSON string: an encrypted JSON envelope when a "token" is stored in
 * preferences, otherwise the plain string via getRPJ2E.
 */
package com.jy.carkeyuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jy.carkeyuser.utils.NewRC4Utils;
import com.jy.carkeyuser.utils.SPFUtils;
import com.jy.carkeyuser.utils.StringUtils;
import com.jy.carkeyuser.utils.XLUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CKBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.e("onActivityCreatedonActivityCreatedonActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Injection must come before initView so that annotated fields and click handlers in the
        // subclass are bound by the time initView uses them.
        ViewUtils.inject(this); //注入view和事件
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e("onCreateViewonCreateViewonCreateView");
        // With a null parent, the root element's layout_ attributes are not applied, and the
        // caller decides where the view is attached.
        View view = inflater.inflate(getRootView(), null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("onDestroyViewonDestroyViewonDestroyView");
        // An exception thrown by the superclass teardown is printed and swallowed rather than
        // propagated to the caller.
        try {
            super.onDestroyView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        LogUtils.e("onDetachonDetachonDetachonDetach");
        try {
            super.onDetach();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 开始初始化view
     */
    public abstract void initView();

    public abstract int getRootView();

    /**
     * 统一toast消息
     *
     * @param msg
     */
    public void toast(String msg) {
        // Needs the fragment attached: getActivity supplies the context, and the resource overload
        // also relies on getResources.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resID) {
        Toast.makeText(getActivity(), getResources().getString(resID), Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 有token时用保存的key进行RC4加密后连同token一起发送，没有token则直接发送json字符串
     *
     * @param jsonstr 要加密的json字符串
     */
    public RequestParams getRPJ2E_token(String jsonstr, Context context){
        // Both values come from the preferences of the given context, but the "source" field below
        // reads the fragment's own activity.
        String token = SPFUtils.init(context).getString("token");
        String key = SPFUtils.init(context).getString("sp_key");
        RequestParams requestParams;
        // With no token, the plain JSON string is sent as the body, and no content type is set for
        // it.
        if(StringUtils.isNullOrEmpty(token)){
            requestParams = getRPJ2E(jsonstr);
        }else {
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                // The JSON is converted with the platform default charset and Base64 encoded, then
                // passed with the stored key to NewRC4Utils.encrypt. Base64.DEFAULT wraps lines
                // and adds a trailing newline, so the encoded text contains line breaks.
                String base64Str = NewRC4Utils.encrypt(key, Base64.encodeToString(jsonstr.getBytes(), Base64.DEFAULT));
                // The encrypted string is Base64 encoded a second time; "data" holds
                // Base64(encrypt(key, Base64(json))).
                json.put("data", new String(Base64.encodeToString(base64Str.getBytes(), Base64.DEFAULT)));
                try {
                    // The channel id and version name are joined to "Android" with no separator.
                    // If the package lookup fails, "source" is left out but the request is still
                    // built.
                    json.put("source", "Android" + XLUtils.getMataChannelID(getActivity())+ XLUtils.getVersionName(getActivity()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            requestParams = new RequestParams();
            // Only this branch sets a JSON content type. If a JSONException was thrown above, the
            // envelope holds only the fields put before the failure.
            requestParams.setContentType("application/json");
            HttpEntity httpEntity = null;
            try {
                // If UTF-8 encoding throws, the entity stays null and null is set as the body.
                httpEntity = new StringEntity(json.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestParams.setBodyEntity(httpEntity);
        }
        return requestParams;
    }
    public RequestParams getRPJ2E(String jsonstr) {
        RequestParams requestParams = new RequestParams();
        HttpEntity httpEntity = null;
        try {
            // The raw string is sent as a UTF-8 entity with no transformation, and the caller gets
            // a body with no content type set.
            httpEntity = new StringEntity(jsonstr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.setBodyEntity(httpEntity);
        return requestParams;
    }
}
