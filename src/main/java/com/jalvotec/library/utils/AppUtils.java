/*
 * Reads the context stored by GlobalApplication and hides the soft keyboard for touches outside a
 * focused EditText.
 */
package com.jalvotec.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvotec.library.global.GlobalApplication;

/**
 * The application context, and hiding the soft keyboard.
 */
public class AppUtils {

    public static Context getContext() {
        // This is null until GlobalApplication.onCreate has run.
        return GlobalApplication.getContext();
    }

    /**
     * Hides the keyboard when a touch lands outside the focused EditText.
     */
    public static void hideKeyboard(MotionEvent ev, View focus, Activity activity) {
        if (!(focus instanceof EditText)) return;
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // The visible rect and the raw touch point are both in screen coordinates. A touch at
        // (500, 900) outside a field spanning 0..1080 by 200..300 therefore hides the keyboard.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
