/*
 * Binds the views of the camera settings screen to fields of a CameraSettingActivity and sends
 * every click on them to the activity's single onViewClicked method. The constructor looks up
 * twenty-two views in the source tree. It casts twenty of them to SettingLayout and two to
 * LinearLayout, stores each on the target and in a private field, and attaches a debounced click
 * listener. unbind undoes this in turn: it clears the activity's fields, detaches the listeners,
 * drops the private references and then lets the base binding release its own views. Each instance
 * can be unbound only once.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotec.library.base.BaseActivity_ViewBinding;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.widget.SettingLayout;

public class CameraSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Serves both as the way back to the activity and as the bound/unbound flag: it is set in the
     * constructor and cleared on the first unbind.
     */
    private CameraSettingActivity target;

    /**
     * Each of these 22 fields keeps one clickable view so unbind can remove its listener. They
     * pair with the target fields in the order bound below; for example, this first one holds the
     * same view as slCameraMode.
     */
    private View view7f0801cd;
    private View view7f0801e3;
    private View view7f0801d4;
    private View view7f0801da;
    private View view7f0801cb;
    private View view7f080134;
    private View view7f0801d7;
    private View view7f08012d;
    private View view7f0801de;
    private View view7f0801d2;
    private View view7f0801e4;
    private View view7f0801cf;
    private View view7f0801db;
    private View view7f0801ce;
    private View view7f0801ca;
    private View view7f0801cc;
    private View view7f0801dd;
    private View view7f0801dc;
    private View view7f0801d0;
    private View view7f0801d8;
    private View view7f0801d1;
    private View view7f0801d3;

    /**
     * Searches the activity's whole window, starting from the decor view. The activity's layout
     * must already be set, or the first required lookup throws.
     */
    public CameraSettingActivity_ViewBinding(CameraSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraSettingActivity_ViewBinding(final CameraSettingActivity target, View source) {
        // The base binding runs first, so the base class's own bindings are in place before the
        // subclass fields are set.
        super(target, source);

        // Saved so unbind can reach the activity again and can detect a repeat call.
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this description if the id is not
        // under source. A layout that lacks a row therefore fails here, at binding time, instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.sl_camera_mode, "field 'slCameraMode' and method 'onViewClicked'");
        // castView throws if the found view is not a SettingLayout. The same view object is then
        // kept both on the activity and in the private field.
        target.slCameraMode = Utils.castView(view, R.id.sl_camera_mode, "field 'slCameraMode'", SettingLayout.class);
        view7f0801cd = view;
        // All rows share one handler: the listener passes the clicked view to onViewClicked, which
        // has to tell the rows apart from that view. DebouncingOnClickListener drops further
        // clicks until the main thread has run its re-enable step, so a rapid double tap is
        // delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself, the same object just stored in slCameraMode.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_video_size, "field 'slVideoSize' and method 'onViewClicked'");
        target.slVideoSize = Utils.castView(view, R.id.sl_video_size, "field 'slVideoSize'", SettingLayout.class);
        view7f0801e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_loop_mode, "field 'slLoopMode' and method 'onViewClicked'");
        target.slLoopMode = Utils.castView(view, R.id.sl_loop_mode, "field 'slLoopMode'", SettingLayout.class);
        view7f0801d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_slow_motion, "field 'slSlowMotion' and method 'onViewClicked'");
        target.slSlowMotion = Utils.castView(view, R.id.sl_slow_motion, "field 'slSlowMotion'", SettingLayout.class);
        view7f0801da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_auto_record, "field 'slAutoRecord' and method 'onViewClicked'");
        target.slAutoRecord = Utils.castView(view, R.id.sl_auto_record, "field 'slAutoRecord'", SettingLayout.class);
        view7f0801cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the first of the two container rows. It is cast to LinearLayout, not
        // SettingLayout, but it gets the same click forwarding as the setting rows.
        view = Utils.findRequiredView(source, R.id.ll_video_setting, "field 'llVideoSetting' and method 'onViewClicked'");
        target.llVideoSetting = Utils.castView(view, R.id.ll_video_setting, "field 'llVideoSetting'", LinearLayout.class);
        view7f080134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_pic_size, "field 'slPicSize' and method 'onViewClicked'");
        target.slPicSize = Utils.castView(view, R.id.sl_pic_size, "field 'slPicSize'", SettingLayout.class);
        view7f0801d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the second LinearLayout container. The binding order only decides which lookup
        // fails first when the layout is incomplete.
        view = Utils.findRequiredView(source, R.id.ll_pic_setting, "field 'llPicSetting' and method 'onViewClicked'");
        target.llPicSetting = Utils.castView(view, R.id.ll_pic_setting, "field 'llPicSetting'", LinearLayout.class);
        view7f08012d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_twlight_mode, "field 'slTwlightMode' and method 'onViewClicked'");
        target.slTwlightMode = Utils.castView(view, R.id.sl_twlight_mode, "field 'slTwlightMode'", SettingLayout.class);
        view7f0801de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_frequency, "field 'slFrequency' and method 'onViewClicked'");
        target.slFrequency = Utils.castView(view, R.id.sl_frequency, "field 'slFrequency'", SettingLayout.class);
        view7f0801d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_white_balance, "field 'slWhiteBalance' and method 'onViewClicked'");
        target.slWhiteBalance = Utils.castView(view, R.id.sl_white_balance, "field 'slWhiteBalance'", SettingLayout.class);
        view7f0801e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_exposure_compensation, "field 'slExposureCompensation' and method 'onViewClicked'");
        target.slExposureCompensation = Utils.castView(view, R.id.sl_exposure_compensation, "field 'slExposureCompensation'", SettingLayout.class);
        view7f0801cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_sync_time, "field 'slSyncTime' and method 'onViewClicked'");
        target.slSyncTime = Utils.castView(view, R.id.sl_sync_time, "field 'slSyncTime'", SettingLayout.class);
        view7f0801db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_datestyle, "field 'slDatestyle' and method 'onViewClicked'");
        target.slDatestyle = Utils.castView(view, R.id.sl_datestyle, "field 'slDatestyle'", SettingLayout.class);
        view7f0801ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_auto_power_off, "field 'slAutoPowerOff' and method 'onViewClicked'");
        target.slAutoPowerOff = Utils.castView(view, R.id.sl_auto_power_off, "field 'slAutoPowerOff'", SettingLayout.class);
        view7f0801ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_camera_fw_update, "field 'slCameraFwUpdate' and method 'onViewClicked'");
        target.slCameraFwUpdate = Utils.castView(view, R.id.sl_camera_fw_update, "field 'slCameraFwUpdate'", SettingLayout.class);
        view7f0801cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_timelapse_video, "field 'slTimelapseVideo' and method 'onViewClicked'");
        target.slTimelapseVideo = Utils.castView(view, R.id.sl_timelapse_video, "field 'slTimelapseVideo'", SettingLayout.class);
        view7f0801dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_timelapse_photo, "field 'slTimelapsePhoto' and method 'onViewClicked'");
        target.slTimelapsePhoto = Utils.castView(view, R.id.sl_timelapse_photo, "field 'slTimelapsePhoto'", SettingLayout.class);
        view7f0801dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_flip_lcd_preview, "field 'slFlipLcdPreview' and method 'onViewClicked'");
        target.slFlipLcdPreview = Utils.castView(view, R.id.sl_flip_lcd_preview, "field 'slFlipLcdPreview'", SettingLayout.class);
        view7f0801d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_screen_sleep_time, "field 'slScreenSleepTime' and method 'onViewClicked'");
        target.slScreenSleepTime = Utils.castView(view, R.id.sl_screen_sleep_time, "field 'slScreenSleepTime'", SettingLayout.class);
        view7f0801d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_format_sd_card, "field 'slFormatSDCard' and method 'onViewClicked'");
        target.slFormatSDCard = Utils.castView(view, R.id.sl_format_sd_card, "field 'slFormatSDCard'", SettingLayout.class);
        view7f0801d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last binding. If any earlier lookup or cast threw, none of the later fields
        // or listeners are set and no binding object is returned.
        view = Utils.findRequiredView(source, R.id.sl_image_stabilization, "field 'slImageStabilization' and method 'onViewClicked'");
        target.slImageStabilization = Utils.castView(view, R.id.sl_image_stabilization, "field 'slImageStabilization'", SettingLayout.class);
        view7f0801d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases everything the constructor set up, so the activity and its views no longer point at
     * each other through this object. Call it at most once.
     */
    @Override
    public void unbind() {
        CameraSettingActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field work so that the guard above trips on any later call; the rest
        // of this method uses the local copy.
        this.target = null;

        // After unbind, any use of these fields sees null rather than a view from a torn-down
        // layout.
        target.slCameraMode = null;
        target.slVideoSize = null;
        target.slLoopMode = null;
        target.slSlowMotion = null;
        target.slAutoRecord = null;
        target.llVideoSetting = null;
        target.slPicSize = null;
        target.llPicSetting = null;
        target.slTwlightMode = null;
        target.slFrequency = null;
        target.slWhiteBalance = null;
        target.slExposureCompensation = null;
        target.slSyncTime = null;
        target.slDatestyle = null;
        target.slAutoPowerOff = null;
        target.slCameraFwUpdate = null;
        target.slTimelapseVideo = null;
        target.slTimelapsePhoto = null;
        target.slFlipLcdPreview = null;
        target.slScreenSleepTime = null;
        target.slFormatSDCard = null;
        target.slImageStabilization = null;

        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures the target, so leaving one on a view would keep the activity reachable through
        // that view.
        view7f0801cd.setOnClickListener(null);
        view7f0801cd = null;
        view7f0801e3.setOnClickListener(null);
        view7f0801e3 = null;
        view7f0801d4.setOnClickListener(null);
        view7f0801d4 = null;
        view7f0801da.setOnClickListener(null);
        view7f0801da = null;
        view7f0801cb.setOnClickListener(null);
        view7f0801cb = null;
        view7f080134.setOnClickListener(null);
        view7f080134 = null;
        view7f0801d7.setOnClickListener(null);
        view7f0801d7 = null;
        view7f08012d.setOnClickListener(null);
        view7f08012d = null;
        view7f0801de.setOnClickListener(null);
        view7f0801de = null;
        view7f0801d2.setOnClickListener(null);
        view7f0801d2 = null;
        view7f0801e4.setOnClickListener(null);
        view7f0801e4 = null;
        view7f0801cf.setOnClickListener(null);
        view7f0801cf = null;
        view7f0801db.setOnClickListener(null);
        view7f0801db = null;
        view7f0801ce.setOnClickListener(null);
        view7f0801ce = null;
        view7f0801ca.setOnClickListener(null);
        view7f0801ca = null;
        view7f0801cc.setOnClickListener(null);
        view7f0801cc = null;
        view7f0801dd.setOnClickListener(null);
        view7f0801dd = null;
        view7f0801dc.setOnClickListener(null);
        view7f0801dc = null;
        view7f0801d0.setOnClickListener(null);
        view7f0801d0 = null;
        view7f0801d8.setOnClickListener(null);
        view7f0801d8 = null;
        view7f0801d1.setOnClickListener(null);
        view7f0801d1 = null;
        view7f0801d3.setOnClickListener(null);
        view7f0801d3 = null;

        // The base bindings are released last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
