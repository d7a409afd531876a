/*
 * Binds CameraMediaActivity's radio group and its two radio buttons by id and sets them back to
 * null on unbind. No listeners are attached here, because the activity sets its own in initEvent.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class CameraMediaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CameraMediaActivity target;

  public CameraMediaActivity_ViewBinding(CameraMediaActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  public CameraMediaActivity_ViewBinding(CameraMediaActivity target, View source)
  {
    super(target, source);
    this.target = target;

    target.rgSelectMedia = Utils.findRequiredViewAsType(source, R.id.rg_select_media, "field 'rgSelectMedia'",RadioGroup.class);
    target.rbPhoto = Utils.findRequiredViewAsType(source, R.id.rb_photo, "field 'rbPhoto'", RadioButton.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
  }

  @Override
  public void unbind()
  {
    CameraMediaActivity target = this.target;
    // Calling unbind twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rgSelectMedia = null;

    target.rbPhoto = null;
    target.rbVideo = null;

    super.unbind();
  }
}
