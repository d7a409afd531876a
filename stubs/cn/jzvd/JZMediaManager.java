// Stand-in for the cn.jzvd player's JZMediaManager (the app's modified 6.x fork, not served here): the one engine
// (JZMediaInterface) and the one TextureView shared by all players; it passes the engine's reports to the current
// player on the main thread.
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

public class JZMediaManager implements TextureView.SurfaceTextureListener {
    /** The video surface of the current player, made by Jzvd.startVideo, dropped by releaseMediaPlayer. */
    public static TextureView textureView;
    public static Surface surface;

    private static final JZMediaManager INSTANCE = new JZMediaManager();
    static JZMediaInterface jzMediaInterface;

    public static JZMediaManager instance() {
        return INSTANCE;
    }

    public static String getCurrentUrl() {
        return jzMediaInterface == null ? null : jzMediaInterface.url;
    }

    public static boolean isPlaying() {
        return jzMediaInterface != null && jzMediaInterface.isPlaying();
    }

    public static long getCurrentPosition() {
        return jzMediaInterface == null ? 0 : jzMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return jzMediaInterface == null ? 0 : jzMediaInterface.getDuration();
    }

    public static void start() {
        if (jzMediaInterface != null) jzMediaInterface.start();
    }

    public static void pause() {
        if (jzMediaInterface != null) jzMediaInterface.pause();
    }

    public static void seekTo(long time) {
        if (jzMediaInterface != null) jzMediaInterface.seekTo(time);
    }

    /** Opens url in the engine; the picture goes to the surface once the TextureView has one. */
    static void prepare(String url) {
        releaseMediaPlayer();
        jzMediaInterface.url = url;
        jzMediaInterface.prepare();
        if (surface != null) jzMediaInterface.setSurface(surface);
    }

    static void releaseMediaPlayer() {
        if (jzMediaInterface != null) jzMediaInterface.release();
    }

    // ---- reports from the engine

    public static void onPrepared() {
        post(jzvd -> jzvd.onPrepared());
    }

    public static void onCompletion() {
        post(Jzvd::onAutoCompletion);
    }

    public static void onError(int what, int extra) {
        post(jzvd -> jzvd.onError(what, extra));
    }

    public static void onVideoSizeChanged(int width, int height) {
        post(jzvd -> jzvd.onVideoSizeChanged(width, height));
    }

    private interface Report {
        void to(Jzvd jzvd);
    }

    private static void post(Report report) {
        JZMediaInterface from = jzMediaInterface;
        new Handler(Looper.getMainLooper()).post(() -> {
            Jzvd current = JzvdMgr.getCurrentJzvd();
            // a report from an engine that has been swapped or a player that has been released is dropped
            if (current != null && from == jzMediaInterface && current.currentState != Jzvd.CURRENT_STATE_NORMAL) {
                report.to(current);
            }
        });
    }

    // ---- the TextureView's surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (jzMediaInterface != null) jzMediaInterface.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (jzMediaInterface != null) jzMediaInterface.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
