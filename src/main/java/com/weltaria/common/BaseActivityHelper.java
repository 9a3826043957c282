package com.weltaria.common;

import android.content.Context;

/**
 * Reads the display size from the context's current display metrics, so the values change when the
 * display rotates.
 */
public class BaseActivityHelper {

    // The display's size in pixels.
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
