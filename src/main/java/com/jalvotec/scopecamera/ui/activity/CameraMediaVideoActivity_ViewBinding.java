/*
 * Binds the video_view layout view to CameraMediaVideoActivity's videoView field as a JzvdStd,
 * failing if the view is missing or of another type; unbind clears the field again and may run
 * only once.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class CameraMediaVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CameraMediaVideoActivity target;

    @UiThread
    public CameraMediaVideoActivity_ViewBinding(CameraMediaVideoActivity target) {
        // Uses the activity window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraMediaVideoActivity_ViewBinding(CameraMediaVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", JzvdStd.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraMediaVideoActivity target = this.target;
        // target becomes null after the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;

        super.unbind();
    }
}
