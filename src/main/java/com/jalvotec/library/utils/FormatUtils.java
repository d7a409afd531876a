package com.jalvotec.library.utils;

import java.util.Locale;

/**
 * Formats values for display.
 */
public class FormatUtils {

    /**
     * A time in ms as mm:ss, or h:mm:ss from an hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
