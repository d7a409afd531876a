/*
 * Converts dp to pixels and reads the screen width from the context's display metrics, and sets or
 * clears an Activity window's fullscreen flag.
 */
package com.jalvotec.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen sizes in pixels, and full screen on and off.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 1.75 gives 17.5 + 0.5 = 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void fullscreen(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
