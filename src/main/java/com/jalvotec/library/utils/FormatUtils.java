package com.jalvotec.library.utils;

import java.util.Locale;

/**
 * Formatting of times and sizes for display.
 */
public class FormatUtils {

    /**
     * A duration in milliseconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
