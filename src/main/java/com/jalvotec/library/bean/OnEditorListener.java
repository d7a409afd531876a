package com.jalvotec.library.bean;

/**
 * What an ffmpeg edit reports back, on the main thread: progress 0..100, then success or failure.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
