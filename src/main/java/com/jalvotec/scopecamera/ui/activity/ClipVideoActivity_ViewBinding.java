/*
 * Assigns ClipVideoActivity's player field from the video_view in the layout, and clears it again
 * on unbind.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class ClipVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClipVideoActivity target;

  public ClipVideoActivity_ViewBinding(ClipVideoActivity target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ClipVideoActivity_ViewBinding(ClipVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if video_view is missing or is not a JzvdStd, naming the field in the message.
    target.player = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'player'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    ClipVideoActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;

    super.unbind();
  }
}
