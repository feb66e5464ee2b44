/*
 * Base fragment that turns the view lifecycle into two hooks. Subclasses return a layout id from
 * getRootView, which onCreateView inflates, and implement initView, which onActivityCreated calls
 * after view injection. It also offers toast helpers that show text or string resources through
 * MidToast. onDestroyView and onDetach catch exceptions thrown by the superclass.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;
import android.widget.Toast;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

public abstract class CKBaseFragment extends Fragment {

    /**
     * Layout resource id that onCreateView inflates.
     */
    public abstract int getRootView();

    public abstract void initView();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.e("onActivityCreatedonActivityCreatedonActivityCreated");
        // initView() runs after the superclass call and after ViewUtils.inject(this), so subclasses can use
        // their @ViewInject fields there.
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("onCreateViewonCreateViewonCreateView");
        // Inflated with a null root, so the layout is not attached here; the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(getRootView(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("onDestroyViewonDestroyViewonDestroyView");
        // Any exception from the superclass teardown is caught and its stack trace printed, so
        // this method returns normally; onDetach below does the same.
        try {
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        LogUtils.e("onDetachonDetachonDetachonDetach");
        try {
            super.onDetach();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 带数据跳转activity
     */
    public void toActivity(Intent intent) {
        this.startActivity(intent);
    }

    /**
     * The int overloads look up a string resource id, while the String overloads show the text as
     * given. The short and long variants differ only in toast duration.
     */
    public void toast(int str) {
        String content = this.getResources().getString(str);
        MidToast.makeText(this.getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    public void toast(String content) {
        MidToast.makeText(this.getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(int str) {
        String content = this.getResources().getString(str);
        MidToast.makeText(this.getActivity(), content, Toast.LENGTH_LONG).show();
    }

    public void toastLong(String content) {
        MidToast.makeText(this.getActivity(), content, Toast.LENGTH_LONG).show();
    }

}
