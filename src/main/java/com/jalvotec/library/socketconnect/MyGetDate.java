/*
 * Formats the current time, or a given one, as strings in the default time zone, and parses day
 * strings to count the days between them. Each method builds its own SimpleDateFormat, so calls
 * share no formatter state. The patterns differ (yyyy-MM-dd, yyyy/MM/dd, HH:mm:ss and yyyy-MM-dd
 * HH:mm:ss), so the outputs of different methods are not interchangeable, and getDiffDays accepts
 * only the dash form.
 */
package com.jalvotec.library.socketconnect;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @类说明  时间操作工具
 */
public class MyGetDate {

    public static String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(); // 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Formats an epoch-millisecond value. An int argument picks getDate(int) instead, which
     * offsets today by days; pass a long to reach this one.
     */
    public static String getDate(long times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(times);
        return formatter.format(curDate);
    }

    public static String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(); // 获取当前时间
        return formatter.format(curDate);
    }

    public static String getTodayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(); // 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Calendar shifts today by days and rolls across months and years; a negative value gives a
     * past date, and 0 gives today.
     */
    public static String getDate(int days) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        cd.add(Calendar.DATE, days);
        return formatter.format(cd.getTime());
    }

    public static String getNewDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cd = Calendar.getInstance();
        // Adding 3 to HOUR moves the time three hours ahead, so near midnight the printed date
        // moves to the next day.
        cd.add(Calendar.HOUR, 3);
        return formatter.format(cd.getTime());
    }

    /**
     * The result is the same as getDate(1).
     */
    public static String getTomorrowDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(); // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);// +1今天的时间加一天
        date = calendar.getTime();
        return formatter.format(date);
    }

    public static long getDiffDays(String firstDate, String secondDate) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Throws ParseException unless both strings start as yyyy-MM-dd. The result is negative
        // when secondDate is earlier and is truncated to whole days.
        long diff = formatter.parse(secondDate).getTime() - formatter.parse(firstDate).getTime();
        // A day is taken as 86,400,000 ms, so in a zone with daylight saving, a span that includes
        // a 23-hour day truncates to one day fewer.
        return diff / (1000 * 60 * 60 * 24);
    }

    /**
     * 将毫秒数变为 "分:秒"
     */
    public static String formatSecond(long msecond) {
        long minute, second;
        // Hours are dropped and seconds are not padded: 3,725,000 ms is 1 h 2 min 5 s and gives
        // 2:5, while 5,000 ms gives 00:5.
        minute = msecond % (60 * 60 * 1000) / (60 * 1000);
        second = msecond % (60 * 1000) / 1000;
        StringBuilder sb = new StringBuilder();
        if (minute > 0) {
            sb.append(minute);
            sb.append(":");
        } else {
            sb.append("00");
            sb.append(":");
        }
        sb.append(second);
        return sb.toString();
    }

}
