/*
 * Looks up the fragment's RecyclerView in the inflated view when the binding is made, stores it in
 * rv, and clears rv again on unbind so the fragment no longer holds the view.
 */
package com.jalvotec.scopecamera.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotec.scopecamera.R;

/**
 * Binds SelectMediaToEditMediaFragment's grid by id. A missing id or a wrong view type throws during
 * binding.
 */
public class SelectMediaToEditMediaFragment_ViewBinding implements Unbinder {
  private SelectMediaToEditMediaFragment target;

  @UiThread
  public SelectMediaToEditMediaFragment_ViewBinding(SelectMediaToEditMediaFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectMediaToEditMediaFragment target = this.target;
    // Because target is nulled just below, a second unbind finds null here and throws, so each
    // binding clears only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
