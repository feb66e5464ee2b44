/*
 * Supplies a mask bitmap whose opaque pixels form a filled oval touching all four edges of the
 * view, so a square view gets a circle.
 */
package com.jy.carkeyuser.ui.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context) {
        super(context);
    }

    @Override
    public Bitmap createMask() {
        // Sized from the current bounds, so it must run after layout; Bitmap.createBitmap rejects
        // a zero width or height.
        Bitmap mask = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        float w = this.getWidth();
        float h = this.getHeight();
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return mask;
    }

}
