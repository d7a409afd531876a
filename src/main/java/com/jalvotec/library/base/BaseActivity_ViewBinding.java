/*
 * Binds the BaseActivity view fields. The constructor looks up each id in the given source view,
 * or in the window's decor view, and assigns it to the matching field; unbind sets them all back
 * to null.
 */
package com.jalvotec.library.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotec.library.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view holds the content only after setContentView, so binding must come after that
    // call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, and
    // the string names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base_activity, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_base_activity, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_right_base_activity, "field 'tvToolbarRight'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back_base_activity, "field 'tvBack'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'mFrameLayout'", FrameLayout.class);
    target.baseLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout_base_activity, "field 'baseLinearLayout'", LinearLayout.class);
    target.disconnect = Utils.findRequiredViewAsType(source, R.id.disconnect, "field 'disconnect'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.tvToolbarRight = null;
    target.tvBack = null;
    target.mFrameLayout = null;
    target.baseLinearLayout = null;
    target.disconnect = null;
  }
}
