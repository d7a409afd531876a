/*
 * Binding helper that finds the activity's SSID field, password field and info text by id and
 * assigns them to its fields. unbind clears them and then the base class bindings.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class WifiConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WifiConfigActivity target;

  public WifiConfigActivity_ViewBinding(WifiConfigActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WifiConfigActivity_ViewBinding(WifiConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etWifiSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'etWifiSsid'", EditText.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiConfigActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWifiSsid = null;
    target.etWifiPassword = null;
    target.tvInfo = null;

    super.unbind();
  }
}
