/*
 * Fills ClipPhotoActivity's photoView with the PhotoView found under photo_view, and sets it to
 * null again when unbound.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;

public class ClipPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ClipPhotoActivity target;

    public ClipPhotoActivity_ViewBinding(ClipPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClipPhotoActivity_ViewBinding(ClipPhotoActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is absent or the view is not a PhotoView, so the activity never starts
        // with a null photoView.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        ClipPhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the field is cleared, so a repeat unbind hits the guard and throws.
        this.target = null;

        target.photoView = null;

        super.unbind();
    }
}
