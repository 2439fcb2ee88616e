/*
 * Builds a touch-responsive background for one ARGB colour. From Lollipop on it returns a
 * RippleDrawable with the colour as its content and a fixed translucent grey ripple. Before
 * Lollipop it returns a StateListDrawable that swaps to a darkened copy of the colour while
 * pressed.
 */
package com.calralor.copetovicitati.gui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * Plain colour backgrounds with touch feedback: a ripple from Lollipop on, a darker pressed colour
 * before it.
 */
public class LolipopBgGenerator {

    private static final int RIPPLE_COLOR = 0x40808080; // translucent grey
    private static final float PRESSED_DARKEN_FACTOR = 0.8f;

    public static Drawable generateBackground(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return generateRipple(color);
        }
        StateListDrawable background = new StateListDrawable();
        // States are matched in the order they were added, so the pressed entry must come before
        // the empty set, which matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(darken(color)));
        background.addState(new int[]{}, new ColorDrawable(color));
        return background;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable generateRipple(int color) {
        // With a null mask, the ripple is clipped to its content layer, the plain colour.
        return new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), new ColorDrawable(color), null);
    }

    /**
     * Scales the red, green and blue parts down, keeping alpha.
     */
    private static int darken(int color) {
        // Each channel is multiplied by 0.8 and truncated. For example, 0xFF3366CC becomes red
        // 51→40, green 102→81 and blue 204→163, while alpha stays 0xFF.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * PRESSED_DARKEN_FACTOR),
                (int) (Color.green(color) * PRESSED_DARKEN_FACTOR),
                (int) (Color.blue(color) * PRESSED_DARKEN_FACTOR));
    }
}
