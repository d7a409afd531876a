/*
 * Adapts ijkplayer to the JZMediaInterface that the video view drives. prepare makes a new player
 * for url, sets it to read RTSP over TCP without packet buffering, registers this object for its
 * callbacks and starts asynchronous preparation. Controls forward to the player while it exists;
 * after release they return 0 or false or do nothing. Callbacks reach JZMediaManager only when
 * they come from the current player.
 */
package com.jalvotec.library.player;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player's engine for the camera's RTSP live stream: ijkplayer over TCP with little buffering, so the
 * picture stays close to live.
 */
public class JZMediaIjkplayer extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener {
    private IjkMediaPlayer ijkMediaPlayer;

    @Override
    public void prepare() {
        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        ijkMediaPlayer.setOnPreparedListener(this);
        ijkMediaPlayer.setOnCompletionListener(this);
        ijkMediaPlayer.setOnErrorListener(this);
        ijkMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            ijkMediaPlayer.setDataSource(url);
            ijkMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that can't be set is reported to JZMediaManager as error code -1 with
            // extra 0.
            JZMediaManager.onError(-1, 0);
        }
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The identity check drops callbacks from a player that a later prepare replaced, or that
        // release cleared.
        if (mp == ijkMediaPlayer) JZMediaManager.onPrepared();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mp == ijkMediaPlayer) JZMediaManager.onCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mp == ijkMediaPlayer) JZMediaManager.onError(what, extra);
        // Returning true marks the error as handled, so, as with Android's MediaPlayer, no
        // completion callback follows it.
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Only the pixel size is passed on; the sample aspect ratio (sarNum/sarDen) is dropped.
        if (mp == ijkMediaPlayer) JZMediaManager.onVideoSizeChanged(width, height);
    }
}
