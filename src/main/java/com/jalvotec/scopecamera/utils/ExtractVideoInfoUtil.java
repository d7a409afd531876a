package com.jalvotec.scopecamera.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts of one local video; release it when done.
 */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever mRetriever;

    public ExtractVideoInfoUtil(String path) {
        mRetriever = new MediaMetadataRetriever();
        mRetriever.setDataSource(path);
    }

    /**
     * The video's length in ms, as text ("0" when unknown).
     */
    public String getVideoLength() {
        String length = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return length == null ? "0" : length;
    }

    public void release() {
        try {
            mRetriever.release();
        } catch (Exception ignored) {
        }
    }
}
