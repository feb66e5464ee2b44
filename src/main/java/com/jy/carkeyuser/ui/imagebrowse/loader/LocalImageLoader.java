/*
 * Decodes a local image file at reduced resolution for display, in two passes. The first pass
 * reads only the image size, computeScale picks a sample size from it, and the second pass decodes
 * the pixels. When asked, the result is then cropped to exactly viewWidth x viewHeight.
 */
package com.jy.carkeyuser.ui.imagebrowse.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 本地图片解码
 */
public class LocalImageLoader {

	/**
	 * 按显示尺寸缩小采样解码本地图片
	 *
	 * @param path        图片路径
	 * @param viewWidth   显示宽度
	 * @param viewHeight  显示高度
	 * @param isThumbnail 是否裁成 viewWidth x viewHeight 的缩略图
	 * @return 解码失败时为 null
	 */
	public static Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight, boolean isThumbnail) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and allocates no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeScale(options, viewWidth, viewHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (isThumbnail && bitmap != null) {
			// OPTIONS_RECYCLE_INPUT recycles the sampled bitmap, so only the returned thumbnail is
			// usable afterwards.
			return ThumbnailUtils.extractThumbnail(bitmap, viewWidth, viewHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/**
	 * 采样率：图片宽高都大于显示宽高时按较小的比例缩小
	 */
	private static int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
		int inSampleSize = 1;
		// A non-positive view size turns scaling off and decodes at full size.
		if (viewWidth <= 0 || viewHeight <= 0) {
			return inSampleSize;
		}
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;
		if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
			// Scaling starts when either side exceeds the view. Example: a 4000x3000 image for a
			// 1000x500 view gives widthScale 4 and heightScale 6, and the smaller value, 4, yields
			// about 1000x750, which still covers the view.
			int widthScale = Math.round((float) bitmapWidth / (float) viewWidth);
			int heightScale = Math.round((float) bitmapHeight / (float) viewHeight);
			inSampleSize = widthScale < heightScale ? widthScale : heightScale;
		}
		// Rounding can produce 0. For example, 1200x400 into 1000x1000 gives round(1.2)=1 and
		// round(0.4)=0, so the minimum 0 is raised to 1.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}
}
