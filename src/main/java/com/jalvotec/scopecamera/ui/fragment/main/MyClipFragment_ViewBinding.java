/*
 * Looks up each bound view of MyClipFragment by id and stores it in the fragment's matching field.
 * The select icon's click is routed to onViewClicked through a debouncing listener. unbind nulls
 * every field and removes that listener, and it throws if called a second time.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.scopecamera.R;

public class MyClipFragment_ViewBinding implements Unbinder {
  private MyClipFragment target;

  private View ivSelectView;

  @UiThread
  public MyClipFragment_ViewBinding(final MyClipFragment target, View source) {
    this.target = target;

    View view;
    target.ivEmptyCamera = Utils.findRequiredViewAsType(source, R.id.iv_empty_camera, "field 'ivEmptyCamera'", ImageView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // The select view is kept here so unbind can remove its click listener after the fragment
    // field is cleared.
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvClips = Utils.findRequiredViewAsType(source, R.id.rv_clips, "field 'rvClips'", RecyclerView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyClipFragment target = this.target;
    // target is null only after an earlier unbind, so a second call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyCamera = null;
    target.llEmptyView = null;
    target.ivSelect = null;
    target.rvClips = null;
    target.ivName = null;

    // Removing the listener drops the inner class's reference to the fragment.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
