/*
 * Shows a short toast for a message string or a string resource id, using the context from
 * AppUtils.
 */
package com.jalvotec.library.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int msgId) {
        Toast.makeText(AppUtils.getContext(), msgId, Toast.LENGTH_SHORT).show();
    }
}
