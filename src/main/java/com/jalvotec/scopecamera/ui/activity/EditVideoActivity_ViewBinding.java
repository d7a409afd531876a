/*
 * Binds the video-editing screen's views to EditVideoActivity's fields, attaches click listeners
 * to two of them, and undoes all of it in unbind. The two-argument constructor finds each view by
 * resource id under the given root with ButterKnife's Utils, which throws if a required view is
 * missing or has the wrong type. The one-argument constructor uses the activity window's decor
 * view as that root. The play and iv_play views are also kept in private fields so unbind can
 * remove their listeners. The superclass binds first and unbinds last, and a second unbind throws
 * IllegalStateException.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.marvhong.videoeffect.GlVideoView;
import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;

public class EditVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can null the activity's fields. It is cleared on unbind, and a null value is
   * how a repeated unbind is detected.
   */
  private EditVideoActivity target;

  /**
   * The play view, held so unbind can remove its click listener. It is the same object assigned to
   * target.play.
   */
  private View playClickView;

  private View ivPlayClickView;

  public EditVideoActivity_ViewBinding(EditVideoActivity target) {
    // Uses the decor view as the root, so each id is searched across the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    // The superclass binds its own views first, from the same root.
    super(target, source);

    this.target = target;

    // Reused for the two views that get both a field and a click listener.
    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // absent or the view's class doesn't match. Layout edits must therefore keep these ids and
    // types.
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.btnAddText = Utils.findRequiredViewAsType(source, R.id.btn_add_text, "field 'btnAddText'", Button.class);
    target.tvOriginalMusicProgress = Utils.findRequiredViewAsType(source, R.id.tv_original_music_progress, "field 'tvOriginalMusicProgress'", TextView.class);
    target.tvSelectMusicProgress = Utils.findRequiredViewAsType(source, R.id.tv_select_music_progress, "field 'tvSelectMusicProgress'", TextView.class);
    target.llEditMusic = Utils.findRequiredViewAsType(source, R.id.ll_edit_music, "field 'llEditMusic'", LinearLayout.class);
    target.rgFilter = Utils.findRequiredViewAsType(source, R.id.rg_filter, "field 'rgFilter'", RadioGroup.class);
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seek_bar_1, "field 'seekBar1'", SeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seek_bar_2, "field 'seekBar2'", SeekBar.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'mSurfaceView'", GlVideoView.class);
    // Found untyped first, so the same View can be cast into the field and also kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onViewClicked'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playClickView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // debounced, so rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The play view calls the no-argument onViewClicked. iv_play below passes the clicked view
        // instead.
        target.onViewClicked();
      }
    });
    target.rlTextContainer = Utils.findRequiredViewAsType(source, R.id.rl_text_container, "field 'rlTextContainer'", RelativeLayout.class);
    target.rbOriginal = Utils.findRequiredViewAsType(source, R.id.rb_original, "field 'rbOriginal'", RadioButton.class);
    target.rbVivid = Utils.findRequiredViewAsType(source, R.id.rb_vivid, "field 'rbVivid'", RadioButton.class);
    target.rbDramatic = Utils.findRequiredViewAsType(source, R.id.rb_dramatic, "field 'rbDramatic'", RadioButton.class);
    target.rbNori = Utils.findRequiredViewAsType(source, R.id.rb_nori, "field 'rbNori'", RadioButton.class);
    target.tvSelectMusic = Utils.findRequiredViewAsType(source, R.id.tv_select_music, "field 'tvSelectMusic'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view to the one-argument overload.
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_thumb, "field 'mRecyclerView'", RecyclerView.class);
    target.positionIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'positionIcon'", ImageView.class);
    target.llCrop = Utils.findRequiredViewAsType(source, R.id.ll_crop, "field 'llCrop'", LinearLayout.class);
    target.tvCutTime = Utils.findRequiredViewAsType(source, R.id.tv_cut_time, "field 'tvCutTime'", TextView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.tvOrMusicText = Utils.findRequiredViewAsType(source, R.id.tv_or_music_text, "field 'tvOrMusicText'", TextView.class);
    target.tvBgMusicText = Utils.findRequiredViewAsType(source, R.id.tv_bg_music_text, "field 'tvBgMusicText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so it can be nulled before the views are cleared. A null here
    // means unbind already ran.
    EditVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every bound field so the activity keeps no views after unbind.
    target.bottomNavigation = null;
    target.btnAddText = null;
    target.tvOriginalMusicProgress = null;
    target.tvSelectMusicProgress = null;
    target.llEditMusic = null;
    target.rgFilter = null;
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.mSurfaceView = null;
    target.play = null;
    target.rlTextContainer = null;
    target.rbOriginal = null;
    target.rbVivid = null;
    target.rbDramatic = null;
    target.rbNori = null;
    target.tvSelectMusic = null;
    target.tvCurrentTime = null;
    target.ivPlay = null;
    target.mRecyclerView = null;
    target.positionIcon = null;
    target.llCrop = null;
    target.tvCutTime = null;
    target.seekBarLayout = null;
    target.tvOrMusicText = null;
    target.tvBgMusicText = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target.
    playClickView.setOnClickListener(null);
    playClickView = null;
    ivPlayClickView.setOnClickListener(null);
    ivPlayClickView = null;

    // The superclass clears its bindings last, reversing the constructor's order.
    super.unbind();
  }
}
