/*
 * Binds the photo_view layout view to CameraMediaPhotoActivity's photoView field, failing if the
 * view is missing or of another type; unbind clears the field again and may run only once per
 * binding.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;

public class CameraMediaPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CameraMediaPhotoActivity target;

    @UiThread
    public CameraMediaPhotoActivity_ViewBinding(CameraMediaPhotoActivity target) {
        // Uses the activity window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraMediaPhotoActivity_ViewBinding(CameraMediaPhotoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraMediaPhotoActivity target = this.target;
        // The first unbind sets target to null, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photoView = null;

        super.unbind();
    }
}
