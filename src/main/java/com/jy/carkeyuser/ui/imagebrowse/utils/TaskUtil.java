/*
 * Runs an AsyncTask on the shared thread pool so several tasks can run at the same time instead of
 * one after another. A null task is ignored.
 */
package com.jy.carkeyuser.ui.imagebrowse.utils;

import android.os.AsyncTask;

/**
 * 异步任务执行：并行线程池执行
 */
public class TaskUtil {

	@SafeVarargs
	public static <Params, Progress, Result> void execute(AsyncTask<Params, Progress, Result> task, Params... params) {
		if (task != null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
}
