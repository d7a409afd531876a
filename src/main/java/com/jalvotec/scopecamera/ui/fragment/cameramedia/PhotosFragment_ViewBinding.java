/*
 * Connects a PhotosFragment to its inflated layout. The constructor finds six views by id, stores
 * them in the fragment's fields and sends delete and download taps through debouncing listeners to
 * onViewClicked, which tells them apart by id. unbind may run only once per binding: it clears the
 * view fields, detaches both listeners and drops the target. If a required view is missing from
 * the layout, construction fails with an exception.
 */
package com.jalvotec.scopecamera.ui.fragment.cameramedia;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.scopecamera.R;

public class PhotosFragment_ViewBinding implements Unbinder {
  private PhotosFragment target;

  /**
   * Held only so unbind can detach the listeners after the fragment's button fields are nulled.
   */
  private View deleteView;
  private View downloadView;

  public PhotosFragment_ViewBinding(final PhotosFragment target, View source) {
    this.target = target;

    View view;
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    // One lookup provides both the btnDelete field and the click source; the description text only
    // appears in the error for a missing id.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDlOrDel = Utils.findRequiredViewAsType(source, R.id.ll_dl_or_del, "field 'llDlOrDel'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRoundProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mRoundProgress'", RoundProgress.class);
  }

  @Override
  public void unbind() {
    PhotosFragment target = this.target;
    // Because target is nulled next, any repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhotos = null;
    target.btnDelete = null;
    target.btnDownload = null;
    target.llDlOrDel = null;
    target.refreshLayout = null;
    target.mRoundProgress = null;

    // Detaching the listeners releases the fragment, which the anonymous listener classes still
    // reach through the captured target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
