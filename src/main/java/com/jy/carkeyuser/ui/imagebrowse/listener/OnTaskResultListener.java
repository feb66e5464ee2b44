package com.jy.carkeyuser.ui.imagebrowse.listener;

/**
 * 异步任务结果回调
 */
public interface OnTaskResultListener {

	/**
	 * @param isOk   是否成功
	 * @param err    失败信息
	 * @param result 结果数据
	 */
	void onResult(boolean isOk, String err, Object result);
}
