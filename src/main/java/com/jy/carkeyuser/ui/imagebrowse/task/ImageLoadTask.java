/*
 * Queries the media store off the main thread for image file paths, newest modified first, and
 * groups them by parent folder into ImageGroup objects. onPostExecute then passes the list to the
 * listener on the main thread. If any exception occurs, the listener gets null instead.
 */
package com.jy.carkeyuser.ui.imagebrowse.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.jy.carkeyuser.ui.imagebrowse.listener.OnTaskResultListener;
import com.jy.carkeyuser.ui.imagebrowse.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描媒体库中的图片，按所在文件夹分组；结果为 ArrayList&lt;ImageGroup&gt;
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Object> {

	private Context mContext;
	private OnTaskResultListener mListener;

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		// Keeps only the application context, so a running task does not hold on to an activity.
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	@Override
	protected Object doInBackground(Void... params) {
		ArrayList<ImageGroup> groupList = new ArrayList<ImageGroup>();
		// Runs parallel to groupList: index i holds the full folder path of group i. This keeps
		// folders with the same name but different paths apart.
		ArrayList<String> dirPaths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			ContentResolver resolver = mContext.getContentResolver();
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					File file = new File(path);
					// Skips media rows whose file no longer exists on disk or has no parent
					// folder.
					if (!file.exists() || file.getParentFile() == null) {
						continue;
					}
					String dirName = file.getParentFile().getName();
					String dirPath = file.getParentFile().getAbsolutePath();
					ImageGroup group = null;
					// Uses a linear search for each image, so the grouping cost grows with images
					// times folders.
					for (int i = 0; i < groupList.size(); i++) {
						if (dirPaths.get(i).equals(dirPath)) {
							group = groupList.get(i);
							break;
						}
					}
					if (group == null) {
						group = new ImageGroup();
						group.setDirName(dirName);
						groupList.add(group);
						dirPaths.add(dirPath);
					}
					// Rows arrive sorted by modification date, newest first, so each group's first
					// path is its newest image and becomes its cover.
					group.getImages().add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure drops the partial groups and returns null, and the finally block still
			// closes the cursor.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupList;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mListener != null) {
			// A null result reports failure with "load failed". Otherwise err is null and the list
			// is the result, and an empty list counts as success.
			mListener.onResult(result != null, result != null ? null : "load failed", result);
		}
	}
}
