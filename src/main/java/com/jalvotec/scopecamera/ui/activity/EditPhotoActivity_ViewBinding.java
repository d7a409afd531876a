/*
 * Looks up each of EditPhotoActivity's bound views in the layout and assigns them to its fields.
 * It wires the five clickable image views (mask back, back, exit clip, share and confirm clip) to
 * onViewClicked through debouncing listeners, which drop rapid repeat clicks. The clickable views
 * are also stored here so that unbind can detach them. unbind nulls every field it set, removes
 * each listener and then hands over to the base binding. A missing id or a wrong view type makes
 * the constructor throw, with a message naming the field.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

import me.kareluo.imaging.view.IMGColorGroup;
import me.kareluo.imaging.view.IMGColorRadio;
import me.kareluo.imaging.view.IMGView;

public class EditPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditPhotoActivity target;

  /**
   * The five clickable views, held only so that unbind can clear their listeners.
   */
  private View maskBackView;
  private View backView;
  private View exitClipView;
  private View shareView;
  private View confirmClipView;

  public EditPhotoActivity_ViewBinding(EditPhotoActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditPhotoActivity_ViewBinding(final EditPhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Plain field binding with no listener; it throws if iv_msk is missing or is not an ImageView.
    target.ivMsk = Utils.findRequiredViewAsType(source, R.id.iv_msk, "field 'ivMsk'", ImageView.class);
    // A view that is both a field and a click source is fetched once, checked as an ImageView by
    // castView, then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_mask_back, "field 'ivMaskBack' and method 'onViewClicked'");
    target.ivMaskBack = Utils.castView(view, R.id.iv_mask_back, "field 'ivMaskBack'", ImageView.class);
    maskBackView = view;
    // Every click is forwarded to onViewClicked, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMsk = Utils.findRequiredViewAsType(source, R.id.rl_msk, "field 'rlMsk'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSelectEditColor = Utils.findRequiredViewAsType(source, R.id.ll_select_edit_color, "field 'llSelectEditColor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_exit_clip, "field 'ivExitClip' and method 'onViewClicked'");
    target.ivExitClip = Utils.castView(view, R.id.iv_exit_clip, "field 'ivExitClip'", ImageView.class);
    exitClipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_clip, "field 'ivConfirmClip' and method 'onViewClicked'");
    target.ivConfirmClip = Utils.castView(view, R.id.iv_confirm_clip, "field 'ivConfirmClip'", ImageView.class);
    confirmClipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are fields only; the activity attaches its own listeners to the color
    // group and both radio groups.
    target.rlClipPhoto = Utils.findRequiredViewAsType(source, R.id.rl_clip_photo, "field 'rlClipPhoto'", RelativeLayout.class);
    target.crRed = Utils.findRequiredViewAsType(source, R.id.cr_red, "field 'crRed'", IMGColorRadio.class);
    target.cgColors = Utils.findRequiredViewAsType(source, R.id.cg_colors, "field 'cgColors'", IMGColorGroup.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'mImgView'", IMGView.class);
    target.selectMode = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'selectMode'", RadioGroup.class);
    target.rgFilter = Utils.findRequiredViewAsType(source, R.id.rg_filter, "field 'rgFilter'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    EditPhotoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbinding.
    target.ivMsk = null;
    target.ivMaskBack = null;
    target.rlMsk = null;
    target.ivBack = null;
    target.llSelectEditColor = null;
    target.ivExitClip = null;
    target.ivShare = null;
    target.ivConfirmClip = null;
    target.rlClipPhoto = null;
    target.crRed = null;
    target.cgColors = null;
    target.mImgView = null;
    target.selectMode = null;
    target.rgFilter = null;

    // Each listener is removed, so none of the views still reference the activity.
    maskBackView.setOnClickListener(null);
    maskBackView = null;
    backView.setOnClickListener(null);
    backView = null;
    exitClipView.setOnClickListener(null);
    exitClipView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    confirmClipView.setOnClickListener(null);
    confirmClipView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
