/*
 * Fills CameraSettingDetailActivity's rvSettingList with the RecyclerView found under
 * rv_setting_list, and clears it again when unbound.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class CameraSettingDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CameraSettingDetailActivity target;

    public CameraSettingDetailActivity_ViewBinding(CameraSettingDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraSettingDetailActivity_ViewBinding(CameraSettingDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView, so the activity never
        // runs with a null list.
        target.rvSettingList = Utils.findRequiredViewAsType(source, R.id.rv_setting_list, "field 'rvSettingList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CameraSettingDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind throws instead of running again.
        this.target = null;

        target.rvSettingList = null;

        super.unbind();
    }
}
