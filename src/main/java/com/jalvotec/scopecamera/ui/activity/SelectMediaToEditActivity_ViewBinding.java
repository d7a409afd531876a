/*
 * Looks up the radio group in the activity's view tree and stores it in rgSelectMedia, throwing if
 * the layout lacks it or it is not a RadioGroup. unbind clears that field once, throwing on a
 * second call, and then lets the base binding release its part.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class SelectMediaToEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectMediaToEditActivity target;

  public SelectMediaToEditActivity_ViewBinding(SelectMediaToEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectMediaToEditActivity_ViewBinding(SelectMediaToEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rgSelectMedia = Utils.findRequiredViewAsType(source, R.id.rg_select_media, "field 'rgSelectMedia'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SelectMediaToEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgSelectMedia = null;

    super.unbind();
  }
}
