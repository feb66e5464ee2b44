/*
 * Piecewise-parabolic interpolator for a bouncing ease: the input is scaled by 1.1226, then each
 * of four ranges applies 8*x^2 around its own offset and adds a rising floor.
 */
package com.jy.carkeyuser.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    public BounceInterpolator() {
    }

    public BounceInterpolator(Context context, AttributeSet attrs) {
    }

    private static float bounce(float t) {
        return t * t * 8.0f;
    }

    public float getInterpolation(float t) {
        // Example: input 1 scales to 1.1226 and lands in the last range, giving 8*(0.0791)^2+0.95,
        // about 1.0000, so the curve ends at 1.
        t *= 1.1226f;
        if (t < 0.3535f)
            return bounce(t);
        else if (t < 0.7408f)
            return bounce(t - 0.54719f) + 0.7f;
        else if (t < 0.9644f)
            return bounce(t - 0.8526f) + 0.9f;
        else
            return bounce(t - 1.0435f) + 0.95f;
    }
}
