/*
 * Shows and edits the settings of a connected camera as a list of SettingLayout rows. On creation
 * the presenter is asked for all settings. The success callback stores the returned ParamBean,
 * fills each row and switches between the photo and video groups by camera mode, then requests SD
 * card capacity. Tapping a row opens CameraSettingDetailActivity with a Bundle holding a setting
 * type, the current value, a defaultParam number and the row title, and a RESULT_OK from that
 * screen triggers a full refetch. Clock sync, SD card format and firmware update are started here,
 * and their outcomes come back through the view callbacks.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.socketconnect.MyGetDate;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.contract.CameraSettingContract;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.presenter.CameraSettingPresenter;
import com.jalvotec.scopecamera.widget.SettingLayout;

public class CameraSettingActivity extends BaseMvpActivity<CameraSettingPresenter>
        implements CameraSettingContract.CameraSettingView {
    @BindView(R.id.sl_camera_mode)
    SettingLayout slCameraMode;
    @BindView(R.id.sl_pic_size)
    SettingLayout slPicSize;
    @BindView(R.id.sl_video_size)
    SettingLayout slVideoSize;
    @BindView(R.id.sl_white_balance)
    SettingLayout slWhiteBalance;
    @BindView(R.id.sl_twlight_mode)
    SettingLayout slTwlightMode;
    @BindView(R.id.sl_image_stabilization)
    SettingLayout slImageStabilization;
    @BindView(R.id.sl_frequency)
    SettingLayout slFrequency;
    @BindView(R.id.sl_exposure_compensation)
    SettingLayout slExposureCompensation;
    @BindView(R.id.sl_sync_time)
    SettingLayout slSyncTime;
    @BindView(R.id.sl_datestyle)
    SettingLayout slDatestyle;
    @BindView(R.id.sl_format_sd_card)
    SettingLayout slFormatSDCard;
    @BindView(R.id.sl_flip_lcd_preview)
    SettingLayout slFlipLcdPreview;
    @BindView(R.id.sl_camera_fw_update)
    SettingLayout slCameraFwUpdate;
    @BindView(R.id.sl_timelapse_photo)
    SettingLayout slTimelapsePhoto;
    @BindView(R.id.sl_slow_motion)
    SettingLayout slSlowMotion;
    @BindView(R.id.sl_timelapse_video)
    SettingLayout slTimelapseVideo;
    @BindView(R.id.sl_auto_record)
    SettingLayout slAutoRecord;
    @BindView(R.id.sl_loop_mode)
    SettingLayout slLoopMode;
    @BindView(R.id.sl_auto_power_off)
    SettingLayout slAutoPowerOff;
    /**
     * Request code for every detail screen opened here. onActivityResult does not compare it, so
     * the result code alone decides whether settings are fetched again.
     */
    private static int REQUEST_CODE = 10086;

    @BindView(R.id.ll_pic_setting)
    LinearLayout llPicSetting;
    @BindView(R.id.ll_video_setting)
    LinearLayout llVideoSetting;
    /**
     * Last settings received from the camera. Most values sent to the detail screens come from it,
     * and the firmware version check reads it.
     */
    private AllCurrentCameraSetting.ParamBean paramBean;
    /**
     * True when the camera mode at the last fetch was normal_capture or timelapse_photo. It picks
     * the mode label and whether Photo_AWB or Video_AWB is edited.
     */
    private boolean isPhoto;
    /**
     * Clock string sent by the last sync tap, kept so that syncTimeSuccess can display exactly the
     * value that was sent.
     */
    private String date;
    @BindView(R.id.sl_screen_sleep_time)
    SettingLayout slScreenSleepTime;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, true).setBackground(R.drawable.shape_bg_add_camera).setMyTitle(R.string.setting_title)
                .setMoreBackground(R.drawable.btn_nav_delete);
        // Created once here and reused by the firmware update prompt; formatSdCard builds a fresh
        // dialog of its own instead.
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(mContext);
        }
        // Starts the first fetch. Until getAllCameraSettingSuccess runs, paramBean stays null and
        // the click guard ignores every row except clock sync.
        mPresenter.getAllSetting();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected CameraSettingPresenter initPresenter() {
        return new CameraSettingPresenter();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_camera_setting;
    }

    @Override
    protected void initEvent() {
        // The right toolbar item only closes the screen; no setting is sent from it.
        tvToolbarRight.setOnClickListener(v -> finish());
    }

    @OnClick({R.id.sl_camera_mode, R.id.sl_white_balance, R.id.sl_pic_size, R.id.sl_video_size, R.id.sl_twlight_mode,
            R.id.sl_image_stabilization, R.id.sl_frequency, R.id.sl_exposure_compensation, R.id.sl_sync_time,
            R.id.sl_datestyle, R.id.sl_format_sd_card, R.id.sl_flip_lcd_preview, R.id.sl_camera_fw_update,
            R.id.sl_timelapse_photo, R.id.sl_slow_motion, R.id.sl_timelapse_video, R.id.sl_auto_record,
            R.id.sl_auto_power_off, R.id.sl_loop_mode, R.id.sl_screen_sleep_time, R.id.ll_video_setting,
            R.id.ll_pic_setting})
    public void onViewClicked(View view) {
        // The rows act on the settings shown, so only the clock sync works before the first
        // fetch succeeds.
        if (paramBean == null && view.getId() != R.id.sl_sync_time) return;
        // Each detail launch below fills the same keys: setting_type, setting_param (the value
        // shown as current), defaultParam and title (the row's left label). Only the screen sleep
        // row leaves out defaultParam.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.sl_camera_mode:
                bundle.putString("setting_type", "Switch_mode");
                bundle.putInt("defaultParam", 0);
                // Unlike the other rows, the current value here is a localized label for photo or
                // video mode, not a string read from paramBean.
                if (isPhoto) {
                    bundle.putString("setting_param", ResourcesUtils.getString(R.string.photo_mode));
                } else {
                    bundle.putString("setting_param", ResourcesUtils.getString(R.string.video_mode));
                }
                bundle.putString("title", slCameraMode.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_pic_size:
                bundle.putInt("defaultParam", 2);
                bundle.putString("setting_type", "photo_size");
                bundle.putString("setting_param", paramBean.getPhoto_size());
                bundle.putString("title", slPicSize.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_video_size:
                bundle.putString("setting_type", "video_resolution");
                bundle.putString("setting_param", paramBean.getVideo_resolution());
                bundle.putInt("defaultParam", 5);
                bundle.putString("title", slVideoSize.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_white_balance:
                //白平衡
                // The same mode rule as the row's text in getAllCameraSettingSuccess.
                if (!isPhoto) {
                    bundle.putString("setting_type", "Video_AWB");
                    bundle.putString("setting_param", slWhiteBalance.getTvRightText());
                } else {
                    bundle.putString("setting_type", "Photo_AWB");
                    bundle.putString("setting_param", slWhiteBalance.getTvRightText());
                }
                bundle.putInt("defaultParam", 0);
                bundle.putString("title", slWhiteBalance.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_twlight_mode:
                bundle.putString("setting_type", "Twlight_Mode");
                bundle.putString("setting_param", paramBean.getTwlight_Mode());
                bundle.putInt("defaultParam", 0);
                bundle.putString("title", slTwlightMode.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_image_stabilization:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "EIS");
                bundle.putString("setting_param", paramBean.getEIS());
                bundle.putString("title", slImageStabilization.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_frequency:
                bundle.putString("setting_type", "Light_Freq");
                bundle.putString("setting_param", paramBean.getLight_Freq());
                bundle.putInt("defaultParam", 1);
                bundle.putString("title", slFrequency.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_exposure_compensation:
                bundle.putInt("defaultParam", 4);
                bundle.putString("setting_type", "EV_Value");
                bundle.putString("setting_param", paramBean.getEV_Value());
                bundle.putString("title", slExposureCompensation.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);

                break;
            case R.id.sl_sync_time:
                // The phone's date string from MyGetDate is saved in the field before sending,
                // because the success callback takes no argument and reads it back from there.
                date = MyGetDate.getDate();
                mPresenter.syncTime(date);
                break;
            case R.id.sl_datestyle:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "DateStyle");
                bundle.putString("setting_param", paramBean.getDateStyle());
                bundle.putString("title", slDatestyle.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);

                break;
            case R.id.sl_format_sd_card:
                // Asks for confirmation first; the format runs only if the dialog's confirm is
                // pressed.
                formatSdCard();
                break;
            case R.id.sl_flip_lcd_preview:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "Flip_LCD");
                bundle.putString("setting_param", paramBean.getFlip_LCD());
                bundle.putString("title", slFlipLcdPreview.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);

                break;
            case R.id.sl_camera_fw_update:
                // Reached only after a fetch has succeeded, since the click guard returns while
                // paramBean is null; updateCameraSW reads paramBean directly.
                updateCameraSW();
                break;
            case R.id.sl_loop_mode:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "loop_record");
                // Sends the displayed text, not the raw Loop_Record value. For anything but
                // Off/off that text is the second2Min output set in getAllCameraSettingSuccess.
                bundle.putString("setting_param", slLoopMode.getTvRightText());
                bundle.putString("title", slLoopMode.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);

                break;
            case R.id.sl_auto_power_off:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "Auto_Shutdown");
                // Like the loop row, this sends the displayed text, which is the second2Min form
                // of Auto_Shutdown unless the value is Off/off.
                bundle.putString("setting_param", slAutoPowerOff.getTvRightText());
                bundle.putString("title", slAutoPowerOff.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);

                break;
            case R.id.sl_slow_motion:
                bundle.putString("setting_type", "Slow_Motion");
                // The displayed text here equals getSlow_Motion from the last fetch, because that
                // row is filled with the raw value.
                bundle.putString("setting_param", slSlowMotion.getTvRightText());
                bundle.putInt("defaultParam", 0);
                bundle.putString("title", slSlowMotion.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_auto_record:
                bundle.putString("setting_type", "auto_record");
                bundle.putString("setting_param", paramBean.getAuto_record());
                bundle.putInt("defaultParam", 0);
                bundle.putString("title", slAutoRecord.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_timelapse_video:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "video_timelapse");
                bundle.putString("setting_param", paramBean.getVideo_timelapse());
                bundle.putString("title", slTimelapseVideo.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_timelapse_photo:
                bundle.putInt("defaultParam", 0);
                bundle.putString("setting_type", "timelapse_photo");
                bundle.putString("setting_param", paramBean.getTimelapse_photo());
                bundle.putString("title", slTimelapsePhoto.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.sl_screen_sleep_time:
                bundle.putString("setting_type", "Screen_OFF");
                bundle.putString("setting_param", paramBean.getScreen_OFF());
                bundle.putString("title", slScreenSleepTime.getTvLeftText());
                startActivityForResult(CameraSettingDetailActivity.class, bundle, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 格式化SD卡
     */
    private void formatSdCard() {
        // A new dialog is built on each tap. Confirm calls mPresenter.formatSDCard, and a
        // successful format arrives in formatSuccess.
        mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setMyTitle(R.string.format_sd_card_tip).setCancel(R.string.cancel)
                .setConfirm(R.string.confirm, () -> mPresenter.formatSDCard()).showDialog();
    }

    /**
     * 更新软件
     */
    private void updateCameraSW() {
        // The update is offered only when the camera's sw_version differs from
        // AppConstant.CAMERA_SOFTWARE_VERSION under a case-sensitive string compare. Confirm
        // passes the hardware version, not the software one, to the presenter.
        if (!paramBean.getSw_version().equals(AppConstant.CAMERA_SOFTWARE_VERSION)) {
            mCustomDialog.setMyTitle(R.string.are_you_sure_update).setCancel(R.string.cancel)
                    .setConfirm(R.string.confirm, () -> mPresenter.updateCameraSW(paramBean.getHw_version()))
                    .showDialog();
        } else {
            showTipMsg(R.string.current_is_last_version);
        }
    }

    @Override
    public void getAllCameraSettingSuccess(AllCurrentCameraSetting allCurrentCameraSetting) {
        // paramBean is only set here. Rows other than the clock sync do nothing until at least
        // one getAllSetting call has succeeded.
        this.paramBean = allCurrentCameraSetting.getParam();
        // The capacity request is chained here, so the format row gets its text only after a
        // settings fetch succeeds. The answer is handled in getSDCapSuccess.
        mPresenter.getSDCardCap();
        // Example: camera_mode "normal_capture" or "timelapse_photo" selects the photo branch. Any
        // other string, such as a recording mode, selects the video branch and shows the video
        // group.
        if (!(paramBean.getCamera_mode().equals("normal_capture") || paramBean.getCamera_mode()
                .equals("timelapse_photo"))) {
            slCameraMode.setTvRightText(R.string.video_mode);
            llVideoSetting.setVisibility(View.VISIBLE);
            llPicSetting.setVisibility(View.GONE);
            slWhiteBalance.setTvRightText(paramBean.getVideo_AWB());
            slTwlightMode.setVisibility(View.VISIBLE);
            // Image stabilization is set to GONE in both branches, so its row and icon stay hidden
            // whatever the mode.
            slImageStabilization.setVisibility(View.GONE);
            isPhoto = false;
        } else {
            isPhoto = true;
            slCameraMode.setTvRightText(R.string.photo_mode);
            llVideoSetting.setVisibility(View.GONE);
            llPicSetting.setVisibility(View.VISIBLE);
            slWhiteBalance.setTvRightText(paramBean.getPhoto_AWB());
            slTwlightMode.setVisibility(View.GONE);
            slImageStabilization.setVisibility(View.GONE);
        }

        // These rows are filled whatever the mode; only the visibility of the two group containers
        // decides which of them the user sees.
        slPicSize.setTvRightText(paramBean.getPhoto_size());
        slTimelapsePhoto.setTvRightText(paramBean.getTimelapse_photo());
        slSlowMotion.setTvRightText(paramBean.getSlow_Motion());
        slTimelapseVideo.setTvRightText(paramBean.getVideo_timelapse());
        slAutoRecord.setTvRightText(paramBean.getAuto_record());
        slVideoSize.setTvRightText(paramBean.getVideo_resolution());

        // Both capitalisations of off are shown unchanged. Any other value is passed through
        // FormatUtils.second2Min before display.
        if (paramBean.getLoop_Record().equals("Off") || paramBean.getLoop_Record().equals("off")) {
            slLoopMode.setTvRightText(paramBean.getLoop_Record());
        } else {
            slLoopMode.setTvRightText(FormatUtils.second2Min(paramBean.getLoop_Record()));
        }

        if (paramBean.getAuto_Shutdown().equals("Off") || paramBean.getAuto_Shutdown().equals("off")) {
            slAutoPowerOff.setTvRightText(paramBean.getAuto_Shutdown());
        } else {
            slAutoPowerOff.setTvRightText(FormatUtils.second2Min(paramBean.getAuto_Shutdown()));
        }

        // The toggle rows show an icon instead of text: "off" or "Off" gives btn_off, and any
        // other string gives btn_on.
        if (paramBean.getTwlight_Mode().equals("off") || paramBean.getTwlight_Mode().equals("Off")) {
            slTwlightMode.setIvImage(R.drawable.btn_off);
        } else {
            slTwlightMode.setIvImage(R.drawable.btn_on);
        }
        if (paramBean.getEIS().equals("off") || paramBean.getEIS().equals("Off")) {
            slImageStabilization.setIvImage(R.drawable.btn_off);
        } else {
            slImageStabilization.setIvImage(R.drawable.btn_on);
        }
        slFrequency.setTvRightText(paramBean.getLight_Freq());
        // Only the display gets the unit; for example "+1.0" shows as "+1.0EV", while the detail
        // screen receives the bare getEV_Value string.
        slExposureCompensation.setTvRightText(paramBean.getEV_Value() + "EV");
        slSyncTime.setTvRightText(paramBean.getCamera_clock());
        slDatestyle.setTvRightText(paramBean.getDateStyle());
        slFlipLcdPreview.setTvRightText(paramBean.getFlip_LCD());
        slCameraFwUpdate.setTvRightText(paramBean.getSw_version());
        slScreenSleepTime.setTvRightText(paramBean.getScreen_OFF());

    }

    @Override
    public void syncTimeSuccess() {
        // Shows the string sent by the last sync tap rather than re-reading the camera clock.
        slSyncTime.setTvRightText(date);
        showTipMsg(R.string.success);
    }

    @Override
    public void updateSuccess() {
        showTipMsg(R.string.success);
    }

    @Override
    public void updateFail(String msg) {
        showTipMsg(msg);
    }

    @Override
    public void formatSuccess() {
        // Splits the capacity text on "/" and writes the second part on both sides. For example
        // "3.2G/29.7G" becomes "29.7G/29.7G". The text must hold at least one "/", or temp[1]
        // throws. After that, every row of ThumbFileDbManager is deleted through the application
        // context.
        String[] temp = slFormatSDCard.getTvRightText().split("/");
        slFormatSDCard.setTvRightText(temp[1] + "/" + temp[1]);
        /*
         * 清空数据库
         */
        ThumbFileDbManager.getInstance(AppUtils.getContext()).deleteAll();
        showTipMsg(R.string.success);
    }

    @Override
    public void getSDCapSuccess(String sdCap) {
        // The string from the presenter is shown unchanged, and formatSuccess later splits this
        // same text on "/".
        slFormatSDCard.setTvRightText(sdCap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful detail screen causes a full refetch. The whole UI is rebuilt from the
        // camera's answer instead of applying the single changed value locally.
        if (resultCode == RESULT_OK) {
            mPresenter.getAllSetting();
        }
    }
}
