package com.jalvotec.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A running clock of elapsed seconds, shown as HH:mm:ss: start and stop it, reSet it to zero, or reStart it from
 * a given number of seconds (a recording the camera began earlier).
 */
public class TimeView extends AppCompatTextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSeconds;
    private boolean isRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    public void start() {
        if (isRunning) return;
        isRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        isRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void reSet() {
        mSeconds = 0;
        showTime();
    }

    public void reStart(int seconds) {
        stop();
        mSeconds = seconds;
        showTime();
        start();
    }

    private void showTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60));
    }
}
