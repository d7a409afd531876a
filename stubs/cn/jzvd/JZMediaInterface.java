// Stand-in for the cn.jzvd player's JZMediaInterface (the app's modified 6.x fork, not served here): the engine
// under the player. An engine plays `url` and reports back through JZMediaManager.onPrepared/onCompletion/onError/
// onVideoSizeChanged (from any thread).
package cn.jzvd;

import android.view.Surface;

public abstract class JZMediaInterface {
    /** What to play, set before prepare(). */
    public String url;

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);
}
