/*
 * Breath-style interpolator: it rises from 0 to 1 over the first third along a sine half-wave,
 * then falls back to 0 along a squared sine.
 */
package com.jy.carkeyuser.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class EaseBreathInterpolator implements Interpolator {

    public EaseBreathInterpolator() {
    }

    public EaseBreathInterpolator(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float t) {
        //@formatter:off
        /* 
         * Breath ease
         * f(t) = 
         *    0.5 + sin(3*pi*t - pi/2)*0.5            [0.0, 0.333)
         *    (0.5 + sin(pi - 3*pi*t/2)*0.5)^2        [0.333, 1]
         */
        //@formatter:off
        if (t < 0.333) {
            return (float) (0.5 + Math.sin(3.0f * t * Math.PI - Math.PI / 2.0f) * 0.5);
        } else {
            // At t=0.333 this gives (0.5+sin(pi/2)*0.5)^2 = 1, which meets the rising branch; at
            // t=1 it gives (0.5+sin(-pi/2)*0.5)^2 = 0.
            return (float) Math.pow(0.5 + Math.sin(-3.0 * Math.PI * t * 0.5 + Math.PI) * 0.5, 2);
        }
    }
}
