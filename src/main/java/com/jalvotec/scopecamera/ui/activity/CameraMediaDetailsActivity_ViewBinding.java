/*
 * Wires CameraMediaDetailsActivity to its layout: the constructor looks up each view by id, casts
 * it to the field's type and stores it in the activity's fields, and routes clicks on the delete
 * and download buttons to onViewClicked through debouncing listeners. unbind reverses this by
 * clearing the fields and both click listeners, and may run only once.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;

public class CameraMediaDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CameraMediaDetailsActivity target;

    private View btnDeleteView;
    private View btnDownloadView;

    @UiThread
    public CameraMediaDetailsActivity_ViewBinding(CameraMediaDetailsActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraMediaDetailsActivity_ViewBinding(final CameraMediaDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottomTab, "field 'bottomTab'", LinearLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager2.class);
        View view;
		// One view serves both the field and the click handler, so it is looked up once and then
		// cast to ImageView.
		view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        // Kept so unbind can still detach the listener after the activity's field is cleared.
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageView.class);
        btnDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RoundProgress.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraMediaDetailsActivity target = this.target;
        // The first call sets target to null, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bottomTab = null;
        target.vp = null;
        target.btnDelete = null;
        target.btnDownload = null;
        target.progressBar = null;

        // Detaching the listeners drops their reference to the activity.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnDownloadView.setOnClickListener(null);
        btnDownloadView = null;

        super.unbind();
    }
}
