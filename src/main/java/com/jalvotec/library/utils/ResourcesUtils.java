/*
 * Looks up strings, colours and drawables by resource id through the context AppUtils.getContext
 * returns, so callers need no Context of their own.
 */
package com.jalvotec.library.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources of the application context.
 */
public class ResourcesUtils {

    public static String getString(int resId) {
        return AppUtils.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppUtils.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppUtils.getContext(), resId);
    }
}
