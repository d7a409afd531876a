/*
 * Finds AboutActivity's container and progress bar by view id through ButterKnife and clears those
 * fields again on unbind. The one-argument constructor searches under the window's decor view.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source)
  {
    super(target, source);
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'bar'", ProgressBar.class);
  }

  @Override
  public void unbind()
  {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.bar = null;

    super.unbind();
  }
}
