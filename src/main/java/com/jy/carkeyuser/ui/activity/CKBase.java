/*
 * Serves as the base for the app's activities. onCreate removes the title bar, binds the
 * xUtils-annotated views and click handlers, and then calls the subclass's Init. onResume and
 * onPause pair the MobclickAgent analytics calls and register or unregister a network-change
 * receiver, so that receiver is active only while the activity is in the foreground. It also
 * offers toast helpers built on MidToast, a status-bar margin helper and a startActivity wrapper.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jy.carkeyuser.common.deviceaccess.NetChangeReciver;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.stack.PortalFragmentActivity;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/*
*  @description : 所有继承自Activity的类的顶级父类,在此可统一添加一些方法,如toast等
*/
public abstract class CKBase extends PortalFragmentActivity {
	/**
	 * Each activity holds one receiver instance, registered in onResume and unregistered in
	 * onPause on every foreground cycle.
	 */
	NetChangeReciver netR = new NetChangeReciver();
	/**
	 * Init is package-private and abstract, so subclasses must live in this package. It runs once
	 * per onCreate, after injection.
	 */
	abstract void Init(); //启动时初始化任务区
	
	//设置View的外边距
	public static void setMargins (View v, int l, int t, int r, int b) {
	    // Margins are in pixels, and views whose layout params have no margins are left unchanged.
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}	
	   
	public CarKeyApplication getApp(){
		return (CarKeyApplication)getApplication();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before any content is set, so it must stay ahead
        // of ViewUtils.inject(this) and Init().
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        
        ViewUtils.inject(this);		//注解工具注入
		Init();
    }

    /**
     * This path calls only the parent onCreate, skipping the title removal, the injection and
     * Init.
     */
    protected void onCreate_Activity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
        // This call pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
        XLUtils.unregisNetReciver(this, netR);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onResume(this);	
	    XLUtils.registerNetReciver(this, netR);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void toActivity(Intent intent)
	{
		startActivity(intent);
	}
	
	protected void setImmerseLayout(View titleLayout){
		// On API 19 and later, the status bar turns translucent so content draws beneath it. The
		// title view is then pushed down by the status-bar height; on older versions nothing
		// changes.
		if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//设置toolbar距离顶部的距离
			setMargins(titleLayout, 0, XLUtils.getStatusBarHeight(getBaseContext()), 0, 0);
		}
	}
	
	    
	/** 基本的弹出窗 */
	public void toast(String msg){
		// The short toast is shown through MidToast, as are all the helpers below.
		MidToast.makeText(CKBase.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void toast(int string) {
		MidToast.makeText(CKBase.this, getResources().getString(string), Toast.LENGTH_SHORT).show();
	}
	
	public void toastLong(String msg){
		MidToast.makeText(CKBase.this, msg, Toast.LENGTH_LONG).show();
	}
	
	public void toastLong(int string) {
		MidToast.makeText(CKBase.this, getResources().getString(string), Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	public void toastMessage(String message) {
		MidToast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	
}
