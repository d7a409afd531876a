/*
 * Finds the player, the delete and share buttons and the button row in a view tree, stores them in
 * the activity's fields, and routes clicks on both buttons to onViewClicked. The base binding is
 * built first and unbound last. unbind may run only once; it clears the fields and the listeners
 * so the views no longer hold the activity.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

/**
 * Binds the player and the button row, and wires both buttons to onViewClicked(View), which
 * switches on the view id.
 */
public class LocalMediaVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind; null marks the bindings as already cleared.
   */
  private LocalMediaVideoActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View btnDeleteClickView;

  private View btnShareClickView;

  public LocalMediaVideoActivity_ViewBinding(LocalMediaVideoActivity target) {
    // Binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LocalMediaVideoActivity_ViewBinding(final LocalMediaVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the description names the field in
    // that error.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", JzvdStd.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClickView = view;
    // Both listeners pass the clicked view on, so onViewClicked tells the buttons apart by id; the
    // debouncing listener drops clicks that come in quick succession.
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
    target.llDlOrDel = Utils.findRequiredViewAsType(source, R.id.ll_dl_or_del, "field 'llDlOrDel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocalMediaVideoActivity target = this.target;
    if (target == null) {
      // A second unbind throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.player = null;
    target.btnDelete = null;
    target.btnShare = null;
    target.llDlOrDel = null;

    // Listeners are removed so the buttons no longer reach the activity through them.
    btnDeleteClickView.setOnClickListener(null);
    btnDeleteClickView = null;
    btnShareClickView.setOnClickListener(null);
    btnShareClickView = null;

    // The base class clears its own bindings after this class has cleared its own.
    super.unbind();
  }
}
