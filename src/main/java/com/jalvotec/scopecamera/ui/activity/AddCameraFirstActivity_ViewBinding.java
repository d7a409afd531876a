/*
 * Looks up AddCameraFirstActivity's four views by id and casts each one to its declared type. It
 * also wires iv_exit and next to onViewClicked through debouncing click listeners. The two
 * clickable views are kept in fields so that unbind can detach their listeners after it clears the
 * activity's fields.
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

public class AddCameraFirstActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddCameraFirstActivity target;

  private View ivExitView;

  private View nextView;

  /**
   * Searches under the window's decor view, so the layout's views must already be attached;
   * findRequiredView fails when an id is absent.
   */
  public AddCameraFirstActivity_ViewBinding(AddCameraFirstActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  public AddCameraFirstActivity_ViewBinding(final AddCameraFirstActivity target, View source)
  {
    super(target, source);
    this.target = target;

    View view;
    // The same found view becomes both the field value and the host of the listener. The message
    // names the field and method for the error raised when the id is missing or has the wrong
    // type.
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
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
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
    AddCameraFirstActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.ivStep = null;
    target.tvConnectInfo = null;
    target.next = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    ivExitView.setOnClickListener(null);
    ivExitView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
