package com.jalvotec.scopecamera.utils;

import android.text.InputFilter;

/**
 * Input filters for texts that are sent to the camera.
 */
public class InputFiltersUtils {

    /**
     * Keeps printable ASCII only, without the space, '"', '\', '{' and '}': the camera's command
     * reader can't take those inside a value, and a WiFi password is plain ASCII.
     */
    public static InputFilter getInputFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, false);
    }

    /**
     * Drops emoji and other pictographs (surrogate pairs and symbol characters).
     */
    public static InputFilter getEmojiFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, true);
    }

    /** null keeps the input as typed; otherwise the input without the refused characters. */
    private static CharSequence keep(CharSequence source, int start, int end, boolean emojiOnly) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean refused;
            if (emojiOnly) {
                int type = Character.getType(c);
                refused = Character.isSurrogate(c) || type == Character.OTHER_SYMBOL;
            } else {
                refused = c <= ' ' || c > '~' || c == '"' || c == '\\' || c == '{' || c == '}';
            }
            if (refused) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        return changed ? kept.toString() : null;
    }
}
