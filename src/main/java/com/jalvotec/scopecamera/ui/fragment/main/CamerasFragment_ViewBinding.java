/*
 * Binds CamerasFragment's views for ButterKnife. The constructor looks up each required view by id
 * in the source view and assigns it to the matching fragment field. It also sends clicks on the
 * add-camera row to onViewClicked through a debouncing listener. unbind nulls those fields and
 * that listener, and it can succeed only once.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.scopecamera.R;

public class CamerasFragment_ViewBinding implements Unbinder {
    private CamerasFragment target;

    /**
     * Kept so unbind can remove the click listener after the fragment's own field has been
     * cleared.
     */
    private View rlAddCameraView;

    public CamerasFragment_ViewBinding(final CamerasFragment target, View source) {
        this.target = target;

        target.tvAddCamera = Utils.findRequiredViewAsType(source, R.id.tv_add_camera, "field 'tvAddCamera'", TextView.class);
        View view;
        // The lookup message names both the field and the method, because this one view serves
        // both bindings.
        target.rlAddCamera = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_add_camera, "field 'rlAddCamera' and method 'onViewClicked'"), R.id.rl_add_camera, "field 'rlAddCamera'", RelativeLayout.class);
        rlAddCameraView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before the previous click
        // has been let through, which limits repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.ivEmptyCamera = Utils.findRequiredViewAsType(source, R.id.iv_empty_camera, "field 'ivEmptyCamera'", ImageView.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.rvCameras = Utils.findRequiredViewAsType(source, R.id.rv_cameras, "field 'rvCameras'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CamerasFragment target = this.target;
        // A second call finds target null and throws, so the bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddCamera = null;
        target.rlAddCamera = null;
        target.ivEmptyCamera = null;
        target.llEmptyView = null;
        target.rvCameras = null;
        target.mRefreshLayout = null;

        rlAddCameraView.setOnClickListener(null);
        rlAddCameraView = null;
    }
}
