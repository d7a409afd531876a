/*
 * Binds ConnectActivity's two buttons to their layout views and routes clicks on the scan, connect
 * and exit views to its onViewClicked, which dispatches on the view id. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The clickable views are kept here so
 * that unbind can detach their listeners. unbind clears both button fields and all three
 * listeners, and may run only once.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class ConnectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConnectActivity target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  private View btnScanQrView;
  private View btnConnectView;
  private View exitView;

  public ConnectActivity_ViewBinding(ConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; castView then throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_scan_qr, "field 'btnScanQr' and method 'onViewClicked'");
    target.btnScanQr = Utils.castView(view, R.id.btn_scan_qr, "field 'btnScanQr'", Button.class);
    btnScanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_exit has no field on the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.iv_exit, "method 'onViewClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScanQr = null;
    target.btnConnect = null;

    // Removing the listeners drops the views' references to the activity.
    btnScanQrView.setOnClickListener(null);
    btnScanQrView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    super.unbind();
  }
}
