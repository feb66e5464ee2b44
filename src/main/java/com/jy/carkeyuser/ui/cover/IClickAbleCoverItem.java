package com.jy.carkeyuser.ui.cover;

/**
 * 可被点击
 */

public interface IClickAbleCoverItem extends ICoverItem {
	/**
	 * 由其他事件触发点击事件
	 * 
	 * @return
	 */
	public boolean isOnClick(String title);
}
