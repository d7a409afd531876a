/*
 * Finds the five views of the clip detail screen under a root view and assigns them to
 * LocalClipFileActivity's fields, then clears them in unbind. The one-argument constructor uses
 * the window's decor view as the root. A missing id or a view of the wrong type throws while
 * binding, and a second unbind throws IllegalStateException.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class LocalClipFileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LocalClipFileActivity target;

  public LocalClipFileActivity_ViewBinding(LocalClipFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalClipFileActivity_ViewBinding(LocalClipFileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivClip = Utils.findRequiredViewAsType(source, R.id.iv_clip, "field 'ivClip'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocalClipFileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the fields are cleared, so the check above catches any repeated unbind.
    this.target = null;

    target.ivPhoto = null;
    target.ivFileType = null;
    target.tvTime = null;
    target.tvName = null;
    target.ivClip = null;

    super.unbind();
  }
}
