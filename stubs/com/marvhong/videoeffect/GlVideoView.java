// Stand-in for com.marvhong.videoeffect's GlVideoView (not served here): a GL renderer that shows a
// video through a filter. Plain: it makes a SurfaceTexture for the player once it is laid out and hands
// it to init's callback, and keeps the filter it is given (setFilter) without drawing it.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GlVideoView extends FrameLayout {

    public interface SurfaceCallback {
        void onSurfaceCreated(SurfaceTexture surfaceTexture);
    }

    private SurfaceTexture mSurfaceTexture;
    private ColorFilter mFilter;

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the video's SurfaceTexture to the callback on the main thread, after layout. */
    public void init(SurfaceCallback callback) {
        post(() -> {
            if (mSurfaceTexture == null) {
                mSurfaceTexture = new SurfaceTexture(0);
            }
            callback.onSurfaceCreated(mSurfaceTexture);
        });
    }

    /** The filter the video is shown through (null: none). */
    public void setFilter(ColorFilter filter) {
        mFilter = filter;
        invalidate();
    }

    public ColorFilter getFilter() {
        return mFilter;
    }
}
