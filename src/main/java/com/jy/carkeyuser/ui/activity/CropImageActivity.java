/*
 * Init loads the picked image into the ClipImageLayout. The confirm button clips it, writes the
 * clip through saveBitmap and sets the result before finishing. Cancel finishes at once.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.FileUtils;
import com.jy.carkeyuser.ui.view.cropImage.ClipImageLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：显示 intent 中 "path" 的图片，确定后把裁剪结果存为车辆图片文件，
 * 以 RESULT_OK 和 "path" 返回其路径；取消或保存失败时不返回结果。
 */
@ContentView(R.layout.crop_image_activity)
public class CropImageActivity extends CKBase {

	@ViewInject(R.id.id_clipImageLayout)
	ClipImageLayout mClipImageLayout;

	@Override
	void Init() {
		String path = getIntent().getStringExtra("path");
		// A missing or empty path leaves the clip layout without an image, and confirming then
		// clips whatever the layout holds.
		if (!TextUtils.isEmpty(path)) {
			mClipImageLayout.setImage(null, null, path);
		}
	}

	@OnClick({ R.id.id_cancle, R.id.id_confirm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_cancle:
			finish();
			break;
		case R.id.id_confirm:
			String path = saveBitmap(mClipImageLayout.clip());
			if (path == null) {
				toast("图片保存失败");
			} else {
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(RESULT_OK, intent);
			}
			// finish runs on both branches. After a failed save, setResult was never called, so
			// the caller receives RESULT_CANCELED with no data.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to FileUtils.getCarImagePath(), replacing any
	 * earlier file there. Returns that path, or null when no path is available, the bitmap is
	 * null, or opening the file throws IOException.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = FileUtils.getCarImagePath();
		if (path == null || bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the stream on both the return path and the exception
			// path. A failing close is only logged, and the path already chosen for return is
			// still returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
