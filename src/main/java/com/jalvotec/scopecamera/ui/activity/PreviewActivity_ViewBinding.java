/*
 * Connects PreviewActivity's fields to the views of its layout and sends button clicks back to the
 * activity. The two-argument constructor looks up each view under source by id, casts it to the
 * field's type and assigns it to the target. Views that act as buttons also get a click listener
 * that calls target.onViewClicked with the clicked view. Portrait and landscape copies of every
 * control are looked up, so the layout must contain all of them. unbind undoes this exactly once:
 * it clears the activity's fields, removes every listener it set, then hands over to the base
 * binding.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.library.player.Player;
import com.jalvotec.library.widget.TimeView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.widget.BatteryView;
import com.jalvotec.scopecamera.widget.WifiStateView;

/**
 * Keeps the activity until unbind, plus one View per clickable control so that control's listener
 * can still be removed after the activity's own field has been cleared.
 */
public class PreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and set to null by unbind; a null value marks the binding as already
   * released, and that is how a second unbind is detected.
   */
  private PreviewActivity target;

  /**
   * Each of these fields holds a view that received a click listener, and exists only so unbind
   * can remove that listener. ivRefreshVideoLandView has no matching activity field, so it is the
   * only reference this class keeps to that view.
   */
  private View ivModePhotoPortView;

  private View ivModeVideoPortView;

  private View ivZoomPortView;

  private View ivSavePortView;

  private View tvTakePhotoPortView;

  private View ivSettingPortView;

  private View ivSaveLandView;

  private View ivZoomLandView;

  private View ivSettingLandView;

  private View ivModePhotoLandView;

  private View ivModeVideoLandView;

  private View tvTakePhotoLandView;

  private View ivRefreshVideoPortView;

  private View ivAddFramePortView;

  private View ivAddFrameLandView;

  private View ivReduceZoomLandView;

  private View ivReduceZoomPortView;

  private View ivRefreshVideoLandView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. The
   * content view must already be inflated, or the first required lookup throws.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it and call back into it. The
   * base binding runs first, then this class binds its own fields.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    super(target, source);

    // Stored so unbind can reach the activity later.
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it. A missing view, or a view of
    // another class, throws IllegalStateException with a message naming the field, so a layout
    // change fails at bind time instead of causing a later NullPointerException.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", Player.class);
    // Reused for each clickable control in turn.
    View view;
    // For clickable controls the lookup and the cast are split. findRequiredView fetches the view
    // once, castView types it for the activity field, and the same untyped reference is kept for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.iv_mode_photo_port, "field 'ivModePhotoPort' and method 'onViewClicked'");
    target.ivModePhotoPort = Utils.castView(view, R.id.iv_mode_photo_port, "field 'ivModePhotoPort'", ImageView.class);
    ivModePhotoPortView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // quick double tap reaches onViewClicked only once. Every control shares the same handler,
    // which receives the clicked view p0 so it can tell the controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode_video_port, "field 'ivModeVideoPort' and method 'onViewClicked'");
    target.ivModeVideoPort = Utils.castView(view, R.id.iv_mode_video_port, "field 'ivModeVideoPort'", ImageView.class);
    ivModeVideoPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container views such as this are bound without listeners; clicks on them are not routed to
    // the activity here.
    target.llSwitchCameraModePort = Utils.findRequiredViewAsType(source, R.id.ll_switch_camera_mode_port, "field 'llSwitchCameraModePort'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_port, "field 'ivZoomPort' and method 'onViewClicked'");
    target.ivZoomPort = Utils.castView(view, R.id.iv_zoom_port, "field 'ivZoomPort'", ImageView.class);
    ivZoomPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Status views for battery, wifi and video size are typed to TextView, custom widgets or
    // layouts. Each lookup uses its own class, so a layout that swaps a widget type fails here.
    target.tvBatteryPortrait = Utils.findRequiredViewAsType(source, R.id.tv_battery_portrait, "field 'tvBatteryPortrait'", TextView.class);
    target.ivWifiPortrait = Utils.findRequiredViewAsType(source, R.id.iv_wifi_portrait, "field 'ivWifiPortrait'", WifiStateView.class);
    target.rlCameraStatePortrait = Utils.findRequiredViewAsType(source, R.id.rl_camera_state_portrait, "field 'rlCameraStatePortrait'", RelativeLayout.class);
    target.tvVideoSizePortrait = Utils.findRequiredViewAsType(source, R.id.tv_video_size_portrait, "field 'tvVideoSizePortrait'", TextView.class);
    target.flVideoSizePortrait = Utils.findRequiredViewAsType(source, R.id.fl_video_size_portrait, "field 'flVideoSizePortrait'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_save_port, "field 'ivSavePort' and method 'onViewClicked'");
    target.ivSavePort = Utils.castView(view, R.id.iv_save_port, "field 'ivSavePort'", ImageView.class);
    ivSavePortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo_port, "field 'tvTakePhotoPort' and method 'onViewClicked'");
    // The take-photo control is a TextView, not an ImageView, so castView is given TextView.class.
    // Passing the wrong class would throw at bind time.
    target.tvTakePhotoPort = Utils.castView(view, R.id.tv_take_photo_port, "field 'tvTakePhotoPort'", TextView.class);
    tvTakePhotoPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_port, "field 'ivSettingPort' and method 'onViewClicked'");
    target.ivSettingPort = Utils.castView(view, R.id.iv_setting_port, "field 'ivSettingPort'", ImageView.class);
    ivSettingPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCameraSettingPort = Utils.findRequiredViewAsType(source, R.id.rl_camera_setting_port, "field 'rlCameraSettingPort'", RelativeLayout.class);
    target.rlSettingPort = Utils.findRequiredViewAsType(source, R.id.rl_setting_port, "field 'rlSettingPort'", RelativeLayout.class);
    // Landscape controls are bound the same way as their portrait twins and call the same
    // onViewClicked, so one handler serves both orientations.
    view = Utils.findRequiredView(source, R.id.iv_save_land, "field 'ivSaveLand' and method 'onViewClicked'");
    target.ivSaveLand = Utils.castView(view, R.id.iv_save_land, "field 'ivSaveLand'", ImageView.class);
    ivSaveLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBatteryLand = Utils.findRequiredViewAsType(source, R.id.tv_battery_land, "field 'tvBatteryLand'", TextView.class);
    target.ivBatteryLand = Utils.findRequiredViewAsType(source, R.id.iv_battery_land, "field 'ivBatteryLand'", BatteryView.class);
    target.ivWifiLand = Utils.findRequiredViewAsType(source, R.id.iv_wifi_land, "field 'ivWifiLand'", WifiStateView.class);
    target.tvVideoSizeLand = Utils.findRequiredViewAsType(source, R.id.tv_video_size_land, "field 'tvVideoSizeLand'", TextView.class);
    target.rlVideoSizeLand = Utils.findRequiredViewAsType(source, R.id.rl_video_size_land, "field 'rlVideoSizeLand'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_land, "field 'ivZoomLand' and method 'onViewClicked'");
    target.ivZoomLand = Utils.castView(view, R.id.iv_zoom_land, "field 'ivZoomLand'", ImageView.class);
    ivZoomLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_land, "field 'ivSettingLand' and method 'onViewClicked'");
    target.ivSettingLand = Utils.castView(view, R.id.iv_setting_land, "field 'ivSettingLand'", ImageView.class);
    ivSettingLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode_photo_land, "field 'ivModePhotoLand' and method 'onViewClicked'");
    target.ivModePhotoLand = Utils.castView(view, R.id.iv_mode_photo_land, "field 'ivModePhotoLand'", ImageView.class);
    ivModePhotoLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode_video_land, "field 'ivModeVideoLand' and method 'onViewClicked'");
    target.ivModeVideoLand = Utils.castView(view, R.id.iv_mode_video_land, "field 'ivModeVideoLand'", ImageView.class);
    ivModeVideoLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRightSettingLand = Utils.findRequiredViewAsType(source, R.id.rl_right_setting_land, "field 'rlRightSettingLand'", RelativeLayout.class);
    target.rlSettingLand = Utils.findRequiredViewAsType(source, R.id.rl_setting_land, "field 'rlSettingLand'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_take_photo_land, "field 'tvTakePhotoLand' and method 'onViewClicked'");
    target.tvTakePhotoLand = Utils.castView(view, R.id.tv_take_photo_land, "field 'tvTakePhotoLand'", TextView.class);
    tvTakePhotoLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining non-clickable views cover the preview container, zoom labels and the recording
    // indicators for both orientations.
    target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", RelativeLayout.class);
    target.tvZoomPort = Utils.findRequiredViewAsType(source, R.id.tv_zoom_port, "field 'tvZoomPort'", TextView.class);
    target.tvZoomLand = Utils.findRequiredViewAsType(source, R.id.tv_zoom_land, "field 'tvZoomLand'", TextView.class);
    target.ivRecPortrait = Utils.findRequiredViewAsType(source, R.id.iv_rec_portrait, "field 'ivRecPortrait'", ImageView.class);
    target.ivTimeviewPortrait = Utils.findRequiredViewAsType(source, R.id.iv_timeview_portrait, "field 'ivTimeviewPortrait'", TimeView.class);
    target.llRecPortrait = Utils.findRequiredViewAsType(source, R.id.ll_rec_portrait, "field 'llRecPortrait'", LinearLayout.class);
    target.ivRecLand = Utils.findRequiredViewAsType(source, R.id.iv_rec_land, "field 'ivRecLand'", ImageView.class);
    target.ivTimeviewLand = Utils.findRequiredViewAsType(source, R.id.iv_timeview_land, "field 'ivTimeviewLand'", TimeView.class);
    target.llRecLand = Utils.findRequiredViewAsType(source, R.id.ll_rec_land, "field 'llRecLand'", LinearLayout.class);
    target.ivBatteryPort = Utils.findRequiredViewAsType(source, R.id.iv_battery_portrait, "field 'ivBatteryPort'", BatteryView.class);
    target.ivCameraModePort = Utils.findRequiredViewAsType(source, R.id.iv_camera_mode_port, "field 'ivCameraModePort'", ImageView.class);
    // The field name ivRefreshVideo has no orientation suffix, but it is bound to the portrait id
    // iv_refresh_video_port.
    view = Utils.findRequiredView(source, R.id.iv_refresh_video_port, "field 'ivRefreshVideo' and method 'onViewClicked'");
    target.ivRefreshVideo = Utils.castView(view, R.id.iv_refresh_video_port, "field 'ivRefreshVideo'", ImageView.class);
    ivRefreshVideoPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_frame_port, "field 'ivAddFramePort' and method 'onViewClicked'");
    target.ivAddFramePort = Utils.castView(view, R.id.iv_add_frame_port, "field 'ivAddFramePort'", ImageView.class);
    ivAddFramePortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_frame_land, "field 'ivAddFrameLand' and method 'onViewClicked'");
    target.ivAddFrameLand = Utils.castView(view, R.id.iv_add_frame_land, "field 'ivAddFrameLand'", ImageView.class);
    ivAddFrameLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reduce_zoom_land, "field 'ivReduceZoomLand' and method 'onViewClicked'");
    target.ivReduceZoomLand = Utils.castView(view, R.id.iv_reduce_zoom_land, "field 'ivReduceZoomLand'", ImageView.class);
    ivReduceZoomLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCameraModeLand = Utils.findRequiredViewAsType(source, R.id.iv_camera_mode_land, "field 'ivCameraModeLand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_reduce_zoom_port, "field 'ivReduceZoomPort' and method 'onViewClicked'");
    target.ivReduceZoomPort = Utils.castView(view, R.id.iv_reduce_zoom_port, "field 'ivReduceZoomPort'", ImageView.class);
    ivReduceZoomPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The landscape refresh control is bound for its click only. No activity field receives it,
    // and its description string names only the method.
    view = Utils.findRequiredView(source, R.id.iv_refresh_video_land, "method 'onViewClicked'");
    ivRefreshVideoLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run exactly once: a second call finds target null and throws. this.target is cleared
   * before any other step, so a call that fails partway still counts as done.
   */
  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree, so it cannot touch
    // views after unbinding.
    target.videoView = null;
    target.ivModePhotoPort = null;
    target.ivModeVideoPort = null;
    target.llSwitchCameraModePort = null;
    target.ivZoomPort = null;
    target.tvBatteryPortrait = null;
    target.ivWifiPortrait = null;
    target.rlCameraStatePortrait = null;
    target.tvVideoSizePortrait = null;
    target.flVideoSizePortrait = null;
    target.ivSavePort = null;
    target.tvTakePhotoPort = null;
    target.ivSettingPort = null;
    target.rlCameraSettingPort = null;
    target.rlSettingPort = null;
    target.ivSaveLand = null;
    target.tvBatteryLand = null;
    target.ivBatteryLand = null;
    target.ivWifiLand = null;
    target.tvVideoSizeLand = null;
    target.rlVideoSizeLand = null;
    target.ivZoomLand = null;
    target.ivSettingLand = null;
    target.ivModePhotoLand = null;
    target.ivModeVideoLand = null;
    target.rlRightSettingLand = null;
    target.rlSettingLand = null;
    target.tvTakePhotoLand = null;
    target.rlPreview = null;
    target.tvZoomPort = null;
    target.tvZoomLand = null;
    target.ivRecPortrait = null;
    target.ivTimeviewPortrait = null;
    target.llRecPortrait = null;
    target.ivRecLand = null;
    target.ivTimeviewLand = null;
    target.llRecLand = null;
    target.ivBatteryPort = null;
    target.ivCameraModePort = null;
    target.ivRefreshVideo = null;
    target.ivAddFramePort = null;
    target.ivAddFrameLand = null;
    target.ivReduceZoomLand = null;
    target.ivCameraModeLand = null;
    target.ivReduceZoomPort = null;

    // Each listener captures the activity. Removing them keeps the activity from staying reachable
    // through any view that outlives it.
    ivModePhotoPortView.setOnClickListener(null);
    ivModePhotoPortView = null;
    ivModeVideoPortView.setOnClickListener(null);
    ivModeVideoPortView = null;
    ivZoomPortView.setOnClickListener(null);
    ivZoomPortView = null;
    ivSavePortView.setOnClickListener(null);
    ivSavePortView = null;
    tvTakePhotoPortView.setOnClickListener(null);
    tvTakePhotoPortView = null;
    ivSettingPortView.setOnClickListener(null);
    ivSettingPortView = null;
    ivSaveLandView.setOnClickListener(null);
    ivSaveLandView = null;
    ivZoomLandView.setOnClickListener(null);
    ivZoomLandView = null;
    ivSettingLandView.setOnClickListener(null);
    ivSettingLandView = null;
    ivModePhotoLandView.setOnClickListener(null);
    ivModePhotoLandView = null;
    ivModeVideoLandView.setOnClickListener(null);
    ivModeVideoLandView = null;
    tvTakePhotoLandView.setOnClickListener(null);
    tvTakePhotoLandView = null;
    ivRefreshVideoPortView.setOnClickListener(null);
    ivRefreshVideoPortView = null;
    ivAddFramePortView.setOnClickListener(null);
    ivAddFramePortView = null;
    ivAddFrameLandView.setOnClickListener(null);
    ivAddFrameLandView = null;
    ivReduceZoomLandView.setOnClickListener(null);
    ivReduceZoomLandView = null;
    ivReduceZoomPortView.setOnClickListener(null);
    ivReduceZoomPortView = null;
    // The landscape refresh view is detached too, even though the activity never had a field for
    // it.
    ivRefreshVideoLandView.setOnClickListener(null);
    ivRefreshVideoLandView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
