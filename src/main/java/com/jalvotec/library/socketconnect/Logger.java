/*
 * Builds timestamped debug lines and passes each one to LogcatUtils, but only when constructed
 * with debug set to true. In that case the constructor prepares a log directory under the app's
 * cache dir, deletes files there older than three days, creates a file named for today and then
 * starts a LogWriter thread. With debug false none of this happens and log() returns at once.
 * log() also adds each line to mMessageQueue, and close() sets the writer's stop flag and empties
 * that queue.
 */
package com.jalvotec.library.socketconnect;

import com.jalvotec.library.global.GlobalApplication;
import com.jalvotec.library.utils.LogcatUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @类说明 log
 */
public class Logger {
    public static final String TYPE_RESPONSE = "response:";
    public static final String TYPE_REQUEST = "req:";
    public static final String TYPE_ERROR = "error:";

    private static final boolean DISABLE = false;

    private static final String logfile_header = "ants";
    /**
     * This is evaluated at class initialization through GlobalApplication, so the application
     * context has to exist before Logger is first used.
     */
    private static final String root_path = GlobalApplication.getContext().getCacheDir().getAbsolutePath() + "/ants_log/";
    private boolean debugMode = false;

    /**
     * A day is 86,400,000 ms, which fits in an int.
     */
    private static final int DAY_TIME_MILLS = 24 * 3600 * 1000;

    private LogWriter writer;
    private File logFile;
    private SimpleDateFormat mFormatter;
    private LinkedBlockingQueue<String> mMessageQueue;

    public Logger(boolean debug) {
        debugMode = debug;
        if (debugMode) {
            init();
            mMessageQueue = new LinkedBlockingQueue<String>();
            mFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            writer = new LogWriter();
            writer.start();
        }
    }

    private void createLogFile() throws IOException {
        // The name is the ants header, the yyyyMMdd of now and .txt; if a file for the same day
        // already exists, it is reused rather than replaced.
        logFile = new File(root_path + logfile_header + new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date()) + ".txt");
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
    }

    private int daysBetween(java.util.Date newDate, java.util.Date oldDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(oldDate);
        long time2 = cal.getTimeInMillis();
        // The division truncates to whole days, e.g. 3 days and 23 hours gives 3.
        long betweenDays = (time1 - time2) / DAY_TIME_MILLS;

        return (int) betweenDays;
    }

    private void init() {
        File file = new File(root_path);
        if (!file.exists()) {
            file.mkdir();
        }

        try {
            // Purging runs before the file is created, so today's file is never a candidate; an
            // IOException from creating it is only printed, which leaves logFile set while the
            // file may not exist.
            purgeLogFile();
            createLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 删除超过3天的日志文件
    private void purgeLogFile() {
        try {
            Date newDate = new Date(System.currentTimeMillis());
            File dir = new File(root_path);
            File[] childs = dir.listFiles();


            if (childs == null || childs.length <= 0) {
                return;
            }

            for (int i = 0; i < childs.length; i++) {
                if (!childs[i].isFile()) {
                    continue;
                }

                Date lastModified = new Date(childs[i].lastModified());
                int days = daysBetween(newDate, lastModified);
                // Because days is truncated, a file is deleted only once its last-modified time is
                // at least four full days before now.
                if (days > 3) {
                    childs[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (writer != null && writer.isAlive()) {
            // This only sets the flag and does not join the thread; the queue is cleared either
            // way.
            writer.stop = true;
        }
        if (mMessageQueue != null) {
            mMessageQueue.clear();
        }
    }

    public void log(String tag, String message) {
        if (!debugMode) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Each line reads [timestamp]tag message CRLF with no separator added; the TYPE_* tags end
        // in a colon, so a request line shows req: directly followed by the message.
        builder.append("["+mFormatter.format(new Date()) + "]");
        builder.append(tag);
        builder.append(message);
        builder.append("\r\n");
        if (mMessageQueue != null) {
            mMessageQueue.add(builder.toString());
        }
        LogcatUtils.writeStringLog(builder.toString());
    }

    class LogWriter extends Thread {
        private boolean stop = false;

        @Override
        public void run() {
        }
    }
}
