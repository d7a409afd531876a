/*
 * Binds LocalMediaPhotoActivity's photo view and its delete and share buttons under a root view.
 * Both buttons route clicks to the one-argument onViewClicked, which switches on the view's id.
 * unbind clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;

public class LocalMediaPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LocalMediaPhotoActivity target;

  /**
   * The delete button view, kept so unbind can remove its listener.
   */
  private View btnDeleteClickView;

  private View btnShareClickView;

  public LocalMediaPhotoActivity_ViewBinding(LocalMediaPhotoActivity target) {
    // The window's decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public LocalMediaPhotoActivity_ViewBinding(final LocalMediaPhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    // Found untyped so one View can fill the field and also carry the listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClickView = view;
    // Debounced, so a double tap opens the delete dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalMediaPhotoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.photoView = null;
    target.btnDelete = null;
    target.btnShare = null;

    // Clears both listeners so the buttons no longer reference target after unbind.
    btnDeleteClickView.setOnClickListener(null);
    btnDeleteClickView = null;
    btnShareClickView.setOnClickListener(null);
    btnShareClickView = null;

    super.unbind();
  }
}
