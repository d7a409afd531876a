package com.jalvotec.library.player;

import android.view.Surface;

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
 * The player's engine for files: ExoPlayer, for a local path or an HTTP URL. It reports to
 * JZMediaManager once when ready, at the end, on errors and on the video's size.
 */
public class JZMediaExoPlayer extends JZMediaInterface implements Player.Listener {
    private ExoPlayer simpleExoPlayer;
    private boolean prepared;

    @Override
    public void prepare() {
        prepared = false;
        simpleExoPlayer = new ExoPlayer.Builder(AppUtils.getContext()).build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(url));
        simpleExoPlayer.prepare();
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()
                && simpleExoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) simpleExoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer == null ? 0 : simpleExoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (simpleExoPlayer == null) return 0;
        long duration = simpleExoPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) simpleExoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) simpleExoPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !prepared) {
            prepared = true;
            JZMediaManager.onPrepared();
        } else if (playbackState == Player.STATE_ENDED) {
            JZMediaManager.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        JZMediaManager.onError(1000, error.errorCode);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        JZMediaManager.onVideoSizeChanged(videoSize.width, videoSize.height);
    }
}
