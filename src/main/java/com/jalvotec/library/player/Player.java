package com.jalvotec.library.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * The live-view player: a JzvdStd without its own play button and progress bar (the stream is live and the
 * screen has its own refresh button). Callback.onPrepare tells the screen that the stream is prepared.
 */
public class Player extends JzvdStd {
    private Callback mCallback;

    public interface Callback {
        void onPrepare();
    }

    public Player(Context context) {
        this(context, null);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mCallback != null) mCallback.onPrepare();
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        startButton.setVisibility(View.GONE);
    }
}
