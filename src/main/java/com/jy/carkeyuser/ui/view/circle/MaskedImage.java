/*
 * Draws the image into an offscreen layer, then draws the subclass mask over it with DST_IN, so
 * only pixels under opaque mask areas survive, and composites the layer onto the view. The mask is
 * built lazily during drawing and dropped on a size change, so it is rebuilt for the new size.
 */
package com.jy.carkeyuser.ui.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its drawable through the mask from createMask(); only the mask's opaque
 * pixels of the image remain. The mask is made again when the view size changes.
 */
public abstract class MaskedImage extends ImageView {

    private Bitmap mask;
    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setFilterBitmap(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // The layer confines DST_IN to the image; drawn straight onto the canvas, it would also
        // clear what lies beneath.
        int count = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null);
        // The drawable is stretched to the view bounds and ImageView's own onDraw isn't called, so
        // the scale type and image matrix have no effect.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // Also rebuilt after the bitmap was recycled, since drawing a recycled bitmap fails.
        if (mask == null || mask.isRecycled()) {
            mask = createMask();
        }
        canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
        canvas.restoreToCount(count);
    }
}
