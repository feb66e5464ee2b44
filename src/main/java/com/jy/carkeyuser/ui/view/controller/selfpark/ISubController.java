package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Contract for a sub-view controller hosted in a LinearLayout. setRootView supplies the container
 * the view is added to.
 */
public interface ISubController {

	/**
	 * add parking view 
	 * @param context
	 * @param rootView
	 */
	public abstract void setRootView(Context context, LinearLayout rootView);
	
	/**
	 * initialiaze view
	 */
	public abstract void initView();
	
	/**
	 * 重新加载 页面
	 */
	public void reloadView();
	
	/**
	 * 设置控制器的 显示隐藏 
	 * @param visibilty
	 */
	public void setViewVisibility(int visibilty);
	
	public void reset();
	
}
