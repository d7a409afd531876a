package com.jalvotec.library.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns the camera's numbers into the texts the screens show, and back.
 */
public class FormatUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Seconds as the camera sends them ("300") to the minutes the option lists show ("5min").
     * A value that is not whole minutes stays in seconds ("90s"); a text that is no number is
     * returned as it is.
     */
    public static String second2Min(String seconds) {
        int value;
        try {
            value = Integer.parseInt(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        return value % 60 == 0 ? value / 60 + "min" : value + "s";
    }

    /**
     * An option such as "5min" to the seconds the camera takes ("300").
     */
    public static String min2Second(String minutes) {
        return String.valueOf(Integer.parseInt(minutes.replace("min", "").trim()) * 60);
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more, one decimal at most:
     * 3435973836 gives "3.2GB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + SIZE_UNITS[unit];
    }
}
