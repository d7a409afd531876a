/*
 * Binds AddCameraSecondActivity's six views by id and routes clicks on iv_exit, btn_scan_qr and
 * btn_connect to its single onViewClicked, which switches on the view id. Every click listener is
 * a DebouncingOnClickListener, so rapid repeated taps are ignored. The three clickable views are
 * kept here so that unbind can remove their listeners.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class AddCameraSecondActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddCameraSecondActivity target;

  private View ivExitView;

  private View btnScanQrView;

  private View btnConnectView;

  /**
   * Searches under the activity's decor view; every id must be present there or the lookup fails.
   */
  public AddCameraSecondActivity_ViewBinding(AddCameraSecondActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  public AddCameraSecondActivity_ViewBinding(final AddCameraSecondActivity target, View source)
  {
    super(target, source);
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView so that the found view can also
    // receive a listener, while plain fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onViewClicked'");
    target.ivExit = Utils.castView(view, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    ivExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked(p0);
      }
    });
    target.ivStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'ivStep'", ImageView.class);
    target.tvConnectInfo = Utils.findRequiredViewAsType(source, R.id.tv_connect_info, "field 'tvConnectInfo'", TextView.class);
    target.tvScanQrCode = Utils.findRequiredViewAsType(source, R.id.tv_scan_qr_code, "field 'tvScanQrCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scan_qr, "field 'btnScanQr' and method 'onViewClicked'");
    target.btnScanQr = Utils.castView(view, R.id.btn_scan_qr, "field 'btnScanQr'", Button.class);
    btnScanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind()
  {
    AddCameraSecondActivity target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.ivStep = null;
    target.tvConnectInfo = null;
    target.tvScanQrCode = null;
    target.btnScanQr = null;
    target.btnConnect = null;

    // Listeners are detached after the fields are nulled; each listener holds the activity, so
    // this releases those references.
    ivExitView.setOnClickListener(null);
    ivExitView = null;
    btnScanQrView.setOnClickListener(null);
    btnScanQrView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;

    // Bindings held by the base class are released last.
    super.unbind();
  }
}
