/*
 * Cover whose display can be observed through an IShowListener it registers and removes.
 */
package com.jy.carkeyuser.ui.cover;

/**
 * 可显示
 * 
 */

public interface IShowAbleCoverItem extends ICoverItem{
	public void setShowListener(IShowListener listener);

	//注销显示监听
	void removeShowListener();
}
