/*
 * Stacks a zoomable image view under a crop-border view, both filling the layout, and hands
 * cropping to the image view. The constructor turns the 10 dp horizontal padding into pixels and
 * gives the same value to both children so the border and the image's crop area line up. setImage
 * takes a drawable, a bitmap or a file path. For a path it decodes a thumbnail sized to the image
 * view or the device, rotates it by the degree read from the file, then shows it.
 */
package com.jy.carkeyuser.ui.view.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.Base64;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.imagebrowse.loader.LocalImageLoader;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;

public class ClipImageLayout
        extends RelativeLayout
{
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    private Context mContext;
    /**
     * 水平边距，单位dp
     */
    private int mHorizontalPadding = 10;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mZoomImageView = new ClipZoomImageView(context);
        this.mClipImageView = new ClipImageBorderView(context);
        mContext = context;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // A default picture shows until setImage replaces it.
        this.mZoomImageView.setImageResource(R.drawable.id_card_def);
        addView(this.mZoomImageView, layoutParams);
        addView(this.mClipImageView, layoutParams);
        // Converts dp to pixels with the display density, e.g. 10 dp at density 2.0 becomes 20 px.
        this.mHorizontalPadding = ((int)TypedValue.applyDimension(1, this.mHorizontalPadding, getResources().getDisplayMetrics()));
        this.mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
        this.mClipImageView.setHorizontalPadding(this.mHorizontalPadding);
    }

    public Bitmap clip()
    {
        return this.mZoomImageView.clip();
    }

    /**
     * Only updates this field; the padding already passed to both children stays as it was.
     */
    public void setHorizontalPadding(int horizontalPadding)
    {
        this.mHorizontalPadding = horizontalPadding;
    }

    /**
     * The inputs are applied in the order drawable, bitmap, then path, so a later non-null one
     * replaces an earlier one.
     */
    public void setImage(Drawable drawable, Bitmap bitmap, String url) {
        if (drawable != null) {
            mZoomImageView.setImageDrawable(drawable);
        }
        if (bitmap != null) {
            mZoomImageView.setImageBitmap(bitmap);
        }
        if (url != null) {
            // Falls back to the device size when the image view has no size yet (null, or a zero
            // width or height).
            Point size = mZoomImageView.getPoint();
            if (size != null && size.x != 0 && size.y != 0) {
            } else {
                size = DeviceUtil.getDeviceSize(CarKeyApplication.getContextForImage());
            }
            Bitmap bitmap_ = LocalImageLoader.decodeThumbBitmapForFile(url,
                    size.x, size.y, false);
            int degree = Base64.getBitmapDegree(url);
            Bitmap bitmap1 = Base64.rotateBitmapByDegree(bitmap_,
                    degree);
            mZoomImageView.setImageBitmap(bitmap1);
        }
    }
}
