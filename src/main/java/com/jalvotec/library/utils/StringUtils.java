package com.jalvotec.library.utils;

import android.widget.TextView;

/**
 * Text checks for strings and the text of views.
 */
public class StringUtils {

    /**
     * True when the text (of a TextView, or the object's string) is not null and not empty,
     * after trimming when trim is set.
     */
    public static boolean isNotEmpty(Object text, boolean trim) {
        if (text instanceof TextView) text = ((TextView) text).getText();
        if (text == null) return false;
        String s = text.toString();
        if (trim) s = s.trim();
        return !s.isEmpty();
    }

    public static String getString(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
