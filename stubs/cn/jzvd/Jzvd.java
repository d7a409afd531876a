// Stand-in for the cn.jzvd player's Jzvd (the app's modified 6.x fork, not served here): a player view over the
// shared engine (JZMediaManager). startVideo makes the TextureView and opens the url at once (the engine takes the
// surface whenever the TextureView gets one); the engine's reports come back as onPrepared, onAutoCompletion,
// onError. The fork's additions: OnPrepare (setOnPrepare) and a VideoSeekBar as progressBar. No fullscreen window.
package cn.jzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public abstract class Jzvd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Set once the "not on WiFi" warning was shown; this stand-in never warns. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    /** Keep each url's position when a player stops, and go back to it when it plays again. */
    public static boolean SAVE_PROGRESS = true;
    /** Orientations of the fullscreen window and of the normal one (this stand-in opens no fullscreen window). */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** 0 fit in the view, 1 fill the view, 2 fill and crop, 3 original size. */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    private static final Map<String, Long> SAVED_PROGRESS = new HashMap<>();

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public String url;
    public String title;
    public int videoWidth, videoHeight;
    public FrameLayout textureViewContainer;
    public TextView startButton;
    public VideoSeekBar progressBar;
    private OnPrepare onPrepare;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            long duration = getDuration();
            if (duration > 0) progressBar.setProgress((int) (getCurrentPositionWhenPlaying() * 100 / duration));
            handler.postDelayed(this, 300);
        }
    };

    /** The fork's hook: called once the video is prepared and playing. */
    public interface OnPrepare {
        void onVideoPrepare();
    }

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new VideoSeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startButton = new TextView(context);
        startButton.setBackgroundResource(R.drawable.jz_button_bg);
        startButton.setTextColor(0xFFFFFFFF);
        startButton.setGravity(Gravity.CENTER);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged();
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        if (JZMediaManager.jzMediaInterface != null && JZMediaManager.jzMediaInterface != mediaInterface) {
            JZMediaManager.releaseMediaPlayer();
        }
        JZMediaManager.jzMediaInterface = mediaInterface;
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (JZMediaManager.textureView != null) JZMediaManager.textureView.requestLayout();
    }

    /** Back leaves a fullscreen window; with none open it is not used here. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        JzvdMgr.completeAll();
        JZMediaManager.releaseMediaPlayer();
    }

    public void setUp(String url, String title, int screen) {
        if (this == JzvdMgr.getCurrentJzvd() && url != null && !url.equals(this.url)) JzvdMgr.completeAll();
        this.url = url;
        this.title = title;
        this.currentScreen = screen;
        setState(CURRENT_STATE_NORMAL);
    }

    public void setOnPrepare(OnPrepare onPrepare) {
        this.onPrepare = onPrepare;
    }

    /** Stops whatever plays, makes the TextureView and opens url in the engine. */
    public void startVideo() {
        JzvdMgr.completeAll();
        JzvdMgr.setCurrentJzvd(this);
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(JZMediaManager.instance());
        JZMediaManager.textureView = textureView;
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setState(CURRENT_STATE_PREPARING);
        JZMediaManager.prepare(url);
    }

    public void onPrepared() {
        setState(CURRENT_STATE_PLAYING);
        JZMediaManager.start();
        Long saved = SAVE_PROGRESS ? SAVED_PROGRESS.get(url) : null;
        if (saved != null && saved > 0) JZMediaManager.seekTo(saved);
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
        if (onPrepare != null) onPrepare.onVideoPrepare();
    }

    public void onAutoCompletion() {
        handler.removeCallbacks(progressUpdate);
        progressBar.setProgress(100);
        SAVED_PROGRESS.remove(url);
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    public void onError(int what, int extra) {
        handler.removeCallbacks(progressUpdate);
        JZMediaManager.releaseMediaPlayer();
        setState(CURRENT_STATE_ERROR);
    }

    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** Back to the state before startVideo: no TextureView, the engine released, the position kept if asked. */
    void reset() {
        handler.removeCallbacks(progressUpdate);
        if (SAVE_PROGRESS && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            SAVED_PROGRESS.put(url, getCurrentPositionWhenPlaying());
        }
        JZMediaManager.releaseMediaPlayer();
        textureViewContainer.removeAllViews();
        JZMediaManager.textureView = null;
        progressBar.setProgress(0);
        setState(CURRENT_STATE_NORMAL);
    }

    public long getDuration() {
        try {
            return JZMediaManager.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) return 0;
        try {
            return JZMediaManager.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void setState(int state) {
        currentState = state;
        onStateChanged();
    }

    /** Shows the controls for currentState. */
    protected void onStateChanged() {
        startButton.setText(currentState == CURRENT_STATE_PLAYING ? R.string.jz_pause : R.string.jz_play);
        startButton.setVisibility(currentState == CURRENT_STATE_PREPARING ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v != startButton) return;
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            startVideo();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdate);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.seekTo(seekBar.getProgress() * getDuration() / 100);
            if (currentState == CURRENT_STATE_PLAYING) handler.post(progressUpdate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressUpdate);
    }

    static ViewGroup.LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
