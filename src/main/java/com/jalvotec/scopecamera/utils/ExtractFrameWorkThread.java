/*
 * Samples a video at evenly spaced times on its own thread, writes each frame as a JPEG and posts
 * each result to the caller's handler. run() works out the spacing once. Then, for each index, it
 * grabs the nearest sync frame, saves it, frees the bitmap and sends a VideoEditInfo holding the
 * file path and the sample time. isStopped is the only state shared with the caller: stopExtract()
 * sets it from another thread, and the loop checks it before each frame and again before sending.
 */
package com.jalvotec.scopecamera.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.scopecamera.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes count thumbnails of a video, evenly from startMs to endMs, each scaled to width x height,
 * saves them as JPEGs in the output folder and sends each one (message what 0, a VideoEditInfo)
 * to the handler, in order.
 */
public class ExtractFrameWorkThread extends Thread {
    public static final int MSG_SAVE_SUCCESS = 0;

    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler;
    private final String mVideoPath;
    private final String mOutDir;
    private final long mStartMs;
    private final long mEndMs;
    private final int mCount;
    private volatile boolean isStopped;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long startMs, long endMs, int count) {
        super("ExtractFrameWorkThread");
        mWidth = width;
        mHeight = height;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartMs = startMs;
        mEndMs = endMs;
        mCount = count;
    }

    @Override
    public void run() {
        File dir = new File(mOutDir);
        dir.mkdirs();
        // The spacing uses integer division. For 0 to 10000 ms with count 3, step is 3333, so
        // frames are taken at 0, 3333 and 6666; endMs itself is never sampled, and count 0 sends
        // nothing.
        long step = mCount > 0 ? (mEndMs - mStartMs) / mCount : 0;
        for (int i = 0; i < mCount && !isStopped; i++) {
            long time = mStartMs + i * step;
            Bitmap frame = MediaUtils.getLocalVideoFrame(mVideoPath, time, mWidth, mHeight,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                continue;
            }
            // The current time in the name keeps files from separate runs in the same folder
            // apart.
            File out = new File(dir, "thumb_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (IOException e) {
                continue;
            } finally {
                // The bitmap is recycled whether or not the write worked, since only the file is
                // used after this.
                frame.recycle();
            }
            if (isStopped) {
                break;
            }
            VideoEditInfo info = new VideoEditInfo();
            info.path = out.getAbsolutePath();
            info.time = time;
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SAVE_SUCCESS, info));
        }
    }

    /**
     * Stops after the thumbnail being taken; nothing more is sent.
     */
    public void stopExtract() {
        isStopped = true;
    }
}
