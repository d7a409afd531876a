/*
 * Looks up each bound view of MyMediaFragment by id and stores it in the fragment's fields. The
 * delete and share buttons both route their clicks, with the tapped view, to the single
 * onViewClicked handler, which branches on the view id. Each button's click goes through a
 * debouncing listener. unbind nulls every field and removes both listeners, and it throws if the
 * bindings were already cleared.
 */
package com.jalvotec.scopecamera.ui.fragment.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.scopecamera.R;

public class MyMediaFragment_ViewBinding implements Unbinder {
  private MyMediaFragment target;

  private View btnDeleteView;

  private View btnShareView;

  @UiThread
  public MyMediaFragment_ViewBinding(final MyMediaFragment target, View source) {
    this.target = target;

    View view;
    target.ivEmptyCamera = Utils.findRequiredViewAsType(source, R.id.iv_empty_camera, "field 'ivEmptyCamera'", ImageView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.rvMedias = Utils.findRequiredViewAsType(source, R.id.rv_medias, "field 'rvMedias'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    // The delete button is kept so unbind can remove its click listener later.
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the two buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    // The share button is kept for the same reason as the delete button.
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDlOrDel = Utils.findRequiredViewAsType(source, R.id.ll_dl_or_del, "field 'llDlOrDel'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyMediaFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyCamera = null;
    target.llEmptyView = null;
    target.rvMedias = null;
    target.btnDelete = null;
    target.btnShare = null;
    target.llDlOrDel = null;
    target.ivLogo = null;

    // Removing both listeners drops the inner classes' references to the fragment.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
