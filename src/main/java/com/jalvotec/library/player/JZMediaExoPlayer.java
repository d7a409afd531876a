package com.jalvotec.library.player;

import android.view.Surface;

import androidx.annotation.NonNull;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.jalvotec.library.utils.AppUtils;

/**
 * The player's engine for the camera's files over HTTP (and local files): ExoPlayer, made on the
 * thread that prepares it (the main thread) and used only there. Ready tells the player once,
 * the end of the file tells it of completion.
 */
public class JZMediaExoPlayer extends JZMediaInterface implements Player.Listener {
    private ExoPlayer exoPlayer;
    private boolean prepared;

    @Override
    public void prepare() {
        prepared = false;
        exoPlayer = new ExoPlayer.Builder(AppUtils.getContext()).build();
        exoPlayer.addListener(this);
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
    }

    @Override
    public void start() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (exoPlayer != null) exoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (exoPlayer == null) return 0;
        long duration = exoPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public void setSurface(Surface surface) {
        if (exoPlayer != null) exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (exoPlayer != null) exoPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            JZMediaManager.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            JZMediaManager.onCompletion();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        error.printStackTrace();
        JZMediaManager.onError(error.errorCode, 0);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        JZMediaManager.onVideoSizeChanged(videoSize.width, videoSize.height);
    }
}
