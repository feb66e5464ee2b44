/*
 * Caches a view's children in a SparseArray kept as that view's tag, so later lookups of an id
 * already found skip findViewById. A tag of any other type makes the cast fail.
 */
package com.jy.carkeyuser.common.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * 获取缓存的View，如果没有就查找并添加到缓存里面
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;

	}
}
