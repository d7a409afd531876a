/*
 * Shows the camera's live stream from Constant.PlayUrl in a Jzvd player backed by
 * JZMediaIjkplayer, and lets the main user take photos or time-lapse photos, record video, change
 * mode and digital zoom, add key frames and open the settings or media screens. For a main user,
 * onResume asks the presenter for all settings. getAllSettingSuccess then redraws the controls and
 * starts the stream through startRtsp. Other users only get the stream. Two shared flags gate the
 * controls and are cleared by the presenter's reply callbacks: isSetting (a zoom or mode command
 * awaits its reply) and isTakeVideo (a capture is running).
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.manager.RxManager;
import com.jalvotec.library.player.JZMediaIjkplayer;
import com.jalvotec.library.player.Player;
import com.jalvotec.library.socketconnect.Constant;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.TimeView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.contract.PreviewContract;
import com.jalvotec.scopecamera.presenter.PreviewPresenter;
import com.jalvotec.scopecamera.widget.BatteryView;
import com.jalvotec.scopecamera.widget.WifiStateView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Player.Callback delivers onPrepare, which is where the stream's TextureView is picked up and
 * positioned.
 */
public class PreviewActivity extends BaseMvpActivity<PreviewPresenter> implements PreviewContract.PreviewView, Player.Callback {

    @BindView(R.id.video_view)
    Player videoView;
    /**
     * Taken from JZMediaManager.textureView in onPrepare and refresh, and set to null in onPause.
     * While it is non-null, taps on the refresh buttons are ignored.
     */
    private TextureView mTextureView;
    @BindView(R.id.iv_setting_port)
    ImageView ivSettingPort;
    @BindView(R.id.iv_save_port)
    ImageView ivSavePort;

    @BindView(R.id.iv_setting_land)
    ImageView ivSettingLand;
    @BindView(R.id.iv_save_land)
    ImageView ivSaveLand;

    @BindView(R.id.tv_take_photo_land)
    TextView tvTakePhotoLand;
    @BindView(R.id.tv_battery_land)
    TextView tvBatteryLand;
    @BindView(R.id.iv_wifi_land)
    WifiStateView ivWifiLand;
    @BindView(R.id.iv_battery_land)
    BatteryView ivBatteryLand;
    @BindView(R.id.iv_timeview_land)
    TimeView ivTimeviewLand;
    @BindView(R.id.iv_camera_mode_land)
    ImageView ivCameraModeLand;
    @BindView(R.id.iv_mode_video_land)
    ImageView ivModeVideoLand;
    @BindView(R.id.iv_mode_photo_land)
    ImageView ivModePhotoLand;
    @BindView(R.id.tv_video_size_land)
    TextView tvVideoSizeLand;

    @BindView(R.id.tv_zoom_land)
    TextView tvZoomLand;
    @BindView(R.id.iv_reduce_zoom_land)
    ImageView ivReduceZoomLand;
    @BindView(R.id.iv_zoom_land)
    ImageView ivZoomLand;

    @BindView(R.id.iv_reduce_zoom_port)
    ImageView ivReduceZoomPort;
    @BindView(R.id.iv_zoom_port)
    ImageView ivZoomPort;

    @BindView(R.id.tv_battery_portrait)
    TextView tvBatteryPortrait;

    @BindView(R.id.iv_rec_portrait)
    ImageView ivRecPortrait;
    @BindView(R.id.iv_wifi_portrait)
    WifiStateView ivWifiPortrait;
    @BindView(R.id.iv_battery_portrait)
    BatteryView ivBatteryPort;
    @BindView(R.id.iv_timeview_portrait)
    TimeView ivTimeviewPortrait;

    @BindView(R.id.iv_refresh_video_port)
    ImageView ivRefreshVideo;


    @BindView(R.id.iv_camera_mode_port)
    ImageView ivCameraModePort;
    @BindView(R.id.iv_mode_video_port)
    ImageView ivModeVideoPort;
    @BindView(R.id.iv_mode_photo_port)
    ImageView ivModePhotoPort;

    @BindView(R.id.tv_video_size_portrait)
    TextView tvVideoSizePortrait;
    @BindView(R.id.tv_take_photo_port)
    TextView tvTakePhotoPort;


    @BindView(R.id.rl_video_size_land)
    RelativeLayout rlVideoSizeLand;
    @BindView(R.id.rl_setting_port)
    RelativeLayout rlSettingPort;


    @BindView(R.id.fl_video_size_portrait)
    FrameLayout flVideoSizePortrait;

    @BindView(R.id.tv_zoom_port)
    TextView tvZoomPort;

    @BindView(R.id.iv_add_frame_port)
    ImageView ivAddFramePort;
    /**
     * True while a single photo, a time-lapse photo run or a recording is in progress. While it is
     * set, the settings, media, mode, zoom, close and back actions do nothing.
     */
    private boolean isTakeVideo;
    @BindView(R.id.iv_add_frame_land)
    ImageView ivAddFrameLand;
    /**
     * Position of the camera's current zoom in digitalZoom. It starts at 0 and keeps its previous
     * value when the reported zoom matches no entry.
     */
    private int index;
    /**
     * Values sent to the camera, while digitalZoom2 holds the label shown at the same index. For
     * example, a reported "X1" gives index 1 and the label "X2".
     */
    private String[] digitalZoom = new String[]{"X0", "X1", "X2", "X3"};
    private String[] digitalZoom2 = new String[]{"X1", "X2", "X3", "X4"};
    /**
     * Filled only by getAllSettingSuccess. The add-frame, capture, resetVFSuccess, startTakeVideo
     * and stopVideoSuccess paths all read it, so they rely on the settings having arrived.
     */
    private AllCurrentCameraSetting mAllCurrentCameraSetting;
    /**
     * Direction of the pending zoom request, which setZoomSuccess applies to index.
     */
    private boolean isAddZoom;
    @BindView(R.id.rl_setting_land)
    RelativeLayout rlSettingLand;

    private AlphaAnimation alphaAnimation;
    @BindView(R.id.iv_rec_land)
    ImageView ivRecLand;
    @BindView(R.id.rl_right_setting_land)
    RelativeLayout rlRightSettingLand;
    @BindView(R.id.ll_rec_portrait)
    LinearLayout llRecPortrait;
    @BindView(R.id.ll_rec_land)
    LinearLayout llRecLand;
    /**
     * Set when the media screen is opened, so that the next startRtsp waits one second before
     * starting the stream.
     */
    private boolean isGoToCameraMedia;

    @BindView(R.id.rl_preview)
    RelativeLayout rlPreview;
    @BindView(R.id.rl_camera_state_portrait)
    RelativeLayout rlCameraStatePortrait;
    @BindView(R.id.rl_camera_setting_port)
    RelativeLayout rlCameraSettingPort;
    @BindView(R.id.ll_switch_camera_mode_port)
    LinearLayout llSwitchCameraModePort;
    /**
     * Derived from camera_mode in getAllSettingSuccess. It decides whether a capture tap takes a
     * photo or starts a recording.
     */
    private boolean isPhotoMode;
    /**
     * The 125 dp top gap in pixels, used as the portrait video's target offset in
     * setTextureViewTranslationY.
     */
    private int videoMarginTop;

    private RxManager mRxManager;
    /**
     * Set before a zoom or mode command is sent and cleared by its reply or by setFail. While it
     * is set, getAllSettingSuccess only redraws the controls.
     */
    private boolean isSetting;


    @Override
    protected PreviewPresenter initPresenter() {
        return new PreviewPresenter();
    }


    @Override
    protected void initData() {
        initPlayer();

        mRxManager = new RxManager();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, false, true)
                .setBackground(R.drawable.shape_bg_add_camera)
                .setMyTitle(CurrentCameraMessage.getInstance().getSSID())
                .setMoreBackground(R.drawable.btn_nav_delete);

        // The state panel's top margin is 125 dp plus the height of a 16:9 video as wide as the
        // screen. Integer division runs first, so a 1080 px width gives 1080/16 = 67, times 9 =
        // 603 px. The zoom label is placed 30 dp above the panel.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlCameraStatePortrait.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dip2px(AppUtils.getContext(), 125)
                + ScreenUtil.getScreenWidth(mContext) / 16 * 9;
        ((RelativeLayout.LayoutParams) tvZoomPort.getLayoutParams()).topMargin = layoutParams.topMargin
                - ScreenUtil.dip2px(AppUtils.getContext(), 30);

        // The REC indicator blinks between 0.1 and full opacity every 500 ms and reverses
        // endlessly. One animation is shared by both orientations; it is started in startTakeVideo
        // and cancelled when recording stops or the screen is destroyed.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        ivRecLand.setAnimation(alphaAnimation);
        ivRecPortrait.setAnimation(alphaAnimation);

        videoMarginTop = ScreenUtil.dip2px(AppUtils.getContext(), 125);

        // Both setting bars stay hidden until onConfigurationChanged shows the one for the current
        // orientation, which happens only for the main user.
        rlSettingPort.setVisibility(View.GONE);
        rlSettingLand.setVisibility(View.GONE);
    }

    /**
     * Jzvd's settings are static, so they apply to every player. This runs again in onResume
     * because onPause releases all videos. setCallback(this) makes the player report onPrepare
     * back to this screen.
     */
    private void initPlayer() {
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;//已经显示过弹窗，不显示了
        Jzvd.SAVE_PROGRESS = false;//不保存进度
        Jzvd.setMediaInterface(new JZMediaIjkplayer());//播放器切换
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        videoView.setUp(Constant.PlayUrl, "",
                0);
        videoView.setCallback(this);
    }

    @Override
    protected void initEvent() {
        // The toolbar close button finishes the screen only when no command or capture is pending.
        tvToolbarRight.setOnClickListener(v -> {
            if (!isSetting && !isTakeVideo) finish();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This resets the video's vertical shift first; in landscape it stays at 0.
        setTextureViewTranslationY();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Jzvd.setVideoImageDisplayType(2);
            ScreenUtil.fullscreen(this, true);
            // For a non-main user only the fullscreen and display type change. The toolbar and
            // setting bars keep the state initView gave them.
            if (!CurrentCameraMessage.getInstance().isMainUser()) return;
            toolbar.setVisibility(View.GONE);
            rlSettingLand.setVisibility(View.VISIBLE);
            rlSettingPort.setVisibility(View.GONE);
        } else {
            Jzvd.setVideoImageDisplayType(0);
            ScreenUtil.fullscreen(this, false);
            if (!CurrentCameraMessage.getInstance().isMainUser()) return;
            toolbar.setVisibility(View.VISIBLE);
            rlSettingLand.setVisibility(View.GONE);
            rlSettingPort.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This applies the layout for the current orientation, then lets the sensor rotate the
        // screen freely.
        onConfigurationChanged(getResources().getConfiguration());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        initPlayer();

        // A non-main user gets only the stream. For the main user, the stream is started later
        // from getAllSettingSuccess through startRtsp.
        if(!CurrentCameraMessage.getInstance().isMainUser()){
            videoView.startVideo();//开始播放视频

        } else {
            mPresenter.getAllSetting();
        }

    }


    @OnClick({R.id.iv_setting_port,
            R.id.iv_save_port,
            R.id.iv_refresh_video_land,
            R.id.iv_refresh_video_port,
            R.id.iv_setting_land, R.id.iv_save_land, R.id.tv_take_photo_land,
            R.id.iv_reduce_zoom_land, R.id.iv_zoom_land, R.id.iv_reduce_zoom_port,
            R.id.iv_zoom_port, R.id.iv_add_frame_port, R.id.iv_add_frame_land,
            R.id.tv_take_photo_port,
            R.id.iv_mode_photo_land,
            R.id.iv_mode_photo_port,
            R.id.iv_mode_video_land,
            R.id.iv_mode_video_port,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_port:
            case R.id.iv_setting_land:
                // Settings and media open only when idle. Opening media marks the next stream
                // start to be delayed.
                if (!isSetting && !isTakeVideo)
                    startActivity(CameraSettingActivity.class);
                break;
            case R.id.iv_save_land:
            case R.id.iv_save_port:
                if (!isSetting && !isTakeVideo) {
                    isGoToCameraMedia = true;
                    startActivity(CameraMediaActivity.class);
                }
                break;
            case R.id.iv_add_frame_port:
            case R.id.iv_add_frame_land:
                // A key frame is sent only while a capture runs and the camera's Loop_Record
                // setting is anything other than "Off".
                if(isSetting) return;
                //非轮播状态无法添加关键帧
                if (isTakeVideo) {
                    if (!mAllCurrentCameraSetting.getParam().getLoop_Record().equals("Off")) {
                        mPresenter.addFrame();
                    }
                }
                break;

            case R.id.iv_refresh_video_land:
            case R.id.iv_refresh_video_port:
                // A refresh tap does nothing while a video surface exists or the player is already
                // playing a non-empty URL.
                if (mTextureView != null) return;
                if (StringUtils.isNotEmpty(JZMediaManager.getCurrentUrl(), false)
                        && JZMediaManager.isPlaying()) {
                    return;
                }
                // When the flag was set by an earlier settings reply, resetVFSuccess starts the
                // stream and may resume the record timer. Otherwise the stream is just started.
                if (AppConstant.PHOTOAUTOCOMPLETE){
                    resetVFSuccess();
                }else {
                    videoView.startVideo();//开始播放视频
                }
                break;
            case R.id.tv_take_photo_land:
            case R.id.tv_take_photo_port:
                // While a zoom or mode command awaits its reply the tap is ignored. Otherwise both
                // capture buttons are disabled, to block repeated taps. They are enabled again by
                // takePhotoSuccess, startTakeVideo, setTimeLapseText, stopVideoSuccess or setFail.
                if (isSetting) return;
                tvTakePhotoPort.setEnabled(false);
                tvTakePhotoLand.setEnabled(false);
                // The capture button toggles. During a capture a tap stops the time-lapse photo
                // run or the recording; when idle it starts a time-lapse run or a single photo in
                // photo mode, or a recording in video mode.
                if (isTakeVideo) {
                    if (mAllCurrentCameraSetting.getParam().getCamera_mode().equals("timelapse_photo")) {
                        stopTimeLapsePhoto();
                    } else {
                        stopTakeVideo();
                    }
                } else {
                    if (isPhotoMode) {
                        if (mAllCurrentCameraSetting.getParam().getCamera_mode().equals("timelapse_photo")) {
                            startTimeLapsePhoto();
                        } else {
                            takePhoto();
                        }
                    } else {
                        mPresenter.takeVideo();
                    }
                }
                break;
            case R.id.iv_mode_photo_land:
            case R.id.iv_mode_photo_port:
            case R.id.iv_mode_video_land:
            case R.id.iv_mode_video_port:
                // The presenter switches the mode. Its success callback fetches all settings
                // again, and that reply clears isSetting without restarting the stream.
                if (!isSetting && !isTakeVideo) {
                    mPresenter.setCameraMode();
                    isSetting = true;
                }
                break;
            case R.id.iv_zoom_land:
            case R.id.iv_zoom_port:
                if (!isSetting && !isTakeVideo) {
                    isSetting = true;
                    isAddZoom = true;
                    // The index itself changes only in setZoomSuccess. For example, at index 1
                    // this sends "X2", and on success index becomes 2 and the label "X3".
                    // setZoomEnable disables this button at the last index, so index + 1 stays in
                    // range.
                    mPresenter.setZoom(digitalZoom[index + 1]);
                }
                break;
            case R.id.iv_reduce_zoom_land:
            case R.id.iv_reduce_zoom_port:
                if (!isSetting && !isTakeVideo) {
                    isSetting = true;
                    isAddZoom = false;
                    // setZoomEnable disables this button at index 0, so index - 1 stays at or
                    // above 0.
                    mPresenter.setZoom(digitalZoom[index - 1]);
                }
                break;
        }
    }

    private void stopTakeVideo() {
        mPresenter.stopVideo();
    }

    /**
     * isTakeVideo is set here as well, so the other controls stay locked until takePhotoSuccess or
     * setFail clears it.
     */
    private void takePhoto() {
        tvTakePhotoLand.setEnabled(false);
        tvTakePhotoPort.setEnabled(false);
        isTakeVideo = true;
        setPhotoState(false);
        mPresenter.takePhoto();
    }

    /**
     * Locks the other controls for the whole time-lapse run. It is unlocked by stopVideoSuccess or
     * setFail.
     */
    private void startTimeLapsePhoto() {
        isTakeVideo = true;
        setPhotoState(false);
        mPresenter.startTimeLapsePhoto();
    }

    private void stopTimeLapsePhoto() {
        mPresenter.stopTimeLapsePhoto();
    }

    @Override
    public void resetVFSuccess() {
        videoView.startVideo();//开始播放视频
        // If the camera is recording or loop recording is on, the elapsed record time is fetched.
        // getRecordModeSuccess then shows the recording state and resumes the timer from that
        // time.
        if (mAllCurrentCameraSetting.getParam()
                .getApp_status().equals("record") ||
                !mAllCurrentCameraSetting.getParam().getLoop_Record().equals("Off")) {
            mPresenter.getLoopModeTime();
        }

    }

    /**
     * In portrait, the shift waits for the next layout pass because rlPreview's height is only
     * known then. The listener removes itself, so it fires once per call.
     */
    private void setTextureViewTranslationY() {
        if (mTextureView == null) return;
        mTextureView.setTranslationY(0);
        if (mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            //所有layout加载完成监听事件
            rlPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The offset moves the video from the middle of rlPreview to videoMarginTop
                    // below its top. For example, with a 1920 px height, a 603 px video and a 375
                    // px margin: (1920 - 603) / 2 - 375 = 283, so the view moves up 283 px and its
                    // top lands at 375.
                    int offset = (rlPreview.getHeight() - ScreenUtil.getScreenWidth(mContext) /
                            16 * 9) / 2 - videoMarginTop;
                    mTextureView.setTranslationY(-offset);
                }
            });


        }
    }


    @Override
    public void refresh() {
        videoView.startVideo();//开始播放视频

        mTextureView = JZMediaManager.textureView;

        setTextureViewTranslationY();

    }

    @Override
    public void getAllSettingSuccess(AllCurrentCameraSetting allCurrentCameraSetting) {
        mAllCurrentCameraSetting = allCurrentCameraSetting;
        AllCurrentCameraSetting.ParamBean param = allCurrentCameraSetting.getParam();
        // timelapse_photo and normal_capture count as photo modes, and every other mode is treated
        // as video. The button for the current mode is disabled below.
        if (param.getCamera_mode().equals("timelapse_photo") ||
                param.getCamera_mode().equals("normal_capture")) {//拍照模式
            ivModePhotoLand.setImageResource(R.drawable.btn_f_photo2);
            ivModePhotoPort.setImageResource(R.drawable.btn_f_photo2);
            ivModeVideoPort.setImageResource(R.drawable.btn_f_video1);
            ivModeVideoLand.setImageResource(R.drawable.btn_f_video1);
            if (param.getCamera_mode().equals("normal_capture")) {
                ivCameraModePort.setImageResource(R.drawable.icon_f_photo1);
                ivCameraModeLand.setImageResource(R.drawable.icon_f_photo1);
            } else {
                ivCameraModePort.setImageResource(R.drawable.icon_f_photo2);
                ivCameraModeLand.setImageResource(R.drawable.icon_f_photo2);
            }
            tvVideoSizePortrait.setText(param.getPhoto_size());
            tvVideoSizeLand.setText(param.getPhoto_size());
            tvTakePhotoLand.setBackgroundResource(R.drawable.icon_f_record0);
            tvTakePhotoPort.setBackgroundResource(R.drawable.icon_f_record0);
            isPhotoMode = true;
        } else {
            ivModePhotoLand.setImageResource(R.drawable.btn_f_photo1);
            ivModePhotoPort.setImageResource(R.drawable.btn_f_photo1);
            ivModeVideoPort.setImageResource(R.drawable.btn_f_video2);
            ivModeVideoLand.setImageResource(R.drawable.btn_f_video2);
            switch (param.getCamera_mode()) {
                case "normal_record":
                    ivCameraModePort.setImageResource(R.drawable.icon_f_video1);
                    ivCameraModeLand.setImageResource(R.drawable.icon_f_video1);
                    break;
                case "timelapse_video":
                    ivCameraModePort.setImageResource(R.drawable.icon_f_video5);
                    ivCameraModeLand.setImageResource(R.drawable.icon_f_video5);
                    break;
                case "loop_record":
                    ivCameraModePort.setImageResource(R.drawable.icon_f_video3);
                    ivCameraModeLand.setImageResource(R.drawable.icon_f_video3);
                    break;
                default:
                    ivCameraModePort.setImageResource(R.drawable.icon_f_video2);
                    ivCameraModeLand.setImageResource(R.drawable.icon_f_video2);

            }
            tvVideoSizePortrait.setText(param.getVideo_resolution());
            tvVideoSizeLand.setText(param.getVideo_resolution());
            tvTakePhotoLand.setBackgroundResource(R.drawable.icon_f_record1);
            tvTakePhotoPort.setBackgroundResource(R.drawable.icon_f_record1);
            isPhotoMode = false;
        }
        ivModePhotoLand.setEnabled(!isPhotoMode);
        ivModePhotoPort.setEnabled(!isPhotoMode);
        ivModeVideoLand.setEnabled(isPhotoMode);
        ivModeVideoPort.setEnabled(isPhotoMode);

        //电池显示
        ivBatteryLand.setPower(param.getBattery_level());
        ivBatteryPort.setPower(param.getBattery_level());
        // The percent text is written only when the battery view reports a non-blank value;
        // otherwise the old text stays.
        String powerPercent = ivBatteryLand.getPowerPercent();
        if (StringUtils.isNotEmpty(powerPercent, true)) {
            tvBatteryLand.setText(powerPercent);
            tvBatteryPortrait.setText(powerPercent);
        }
        // This looks up the camera's reported zoom value to set index. For example, "X2" gives
        // index 2 and the label "X3".
        for(int i=0;i<digitalZoom.length;i++){
            if(digitalZoom[i].equals(param.getDigitalZoom())){
                index=i;
                break;
            }
        }
        tvZoomLand.setText(digitalZoom2[index]);
        tvZoomPort.setText(digitalZoom2[index]);
        setZoomEnable(index);//是否可以再+1或-1

        // A reply to a mode change only needs the redraw above, so the flag is cleared and the
        // stream is not restarted.
        if (isSetting) {
            isSetting = false;
            return;
        }

        // The flag is set here only when the camera is in viewfinder or recording state, and it is
        // never cleared in this class.
        if (param.getApp_status().equals("vf") ||
                param.getApp_status().equals("record")) {
            AppConstant.PHOTOAUTOCOMPLETE = true;
        }

        startRtsp();
    }

    /**
     * After returning from the media screen, the start waits 1000 ms on the main thread, and
     * isGoToCameraMedia is cleared only once that timer fires. Otherwise the stream starts
     * directly when the flag is set, or the presenter is first asked to reset the viewfinder.
     */
    private void startRtsp() {
        if (isGoToCameraMedia) {
            mRxManager.register(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (AppConstant.PHOTOAUTOCOMPLETE){
                            resetVFSuccess();
                        }else {
                            mPresenter.resetVF();
                        }
                        isGoToCameraMedia = false;
                    }));
        } else {
            if (AppConstant.PHOTOAUTOCOMPLETE){
                resetVFSuccess();
            }else {
                mPresenter.resetVF();
            }
        }
    }

    @Override
    public void setZoomSuccess() {
        isSetting = false;
        if (isAddZoom)
            index++;
        else
            index--;
        isAddZoom = false;
        tvZoomLand.setText(digitalZoom2[index]);
        tvZoomPort.setText(digitalZoom2[index]);
        setZoomEnable(index);
    }

    @Override
    public void setFail() {
        //重置标志位
        isSetting = false;
        isTakeVideo = false;
        // Clears any time-lapse countdown text left on the capture buttons and unlocks them and
        // the controls a capture locked.
        tvTakePhotoPort.setText("");
        tvTakePhotoLand.setText("");
        setPhotoState(true);
        tvTakePhotoLand.setEnabled(true);
        tvTakePhotoPort.setEnabled(true);
    }

    @Override
    public void takePhotoSuccess() {
        showTipMsg(R.string.success);
        //重置标志位
        isSetting = false;
        isTakeVideo = false;
        tvTakePhotoPort.setText("");
        tvTakePhotoLand.setText("");
        setPhotoState(true);
        tvTakePhotoLand.setEnabled(true);
        tvTakePhotoPort.setEnabled(true);
    }

    @Override
    public void startTakeVideo() {
        //重置标志位
        isSetting = false;
        // Also reached from getRecordModeSuccess, so the screen can enter the recording state when
        // it opens during a recording the camera already started.
        isTakeVideo = true;
        ivTimeviewLand.start();
        ivTimeviewPortrait.start();
        //rec闪烁动画
        alphaAnimation.start();
        setVideoState(false);
        // The key-frame buttons appear only when loop recording is not "Off". stopVideoSuccess
        // hides them again.
        if (!mAllCurrentCameraSetting.getParam().getLoop_Record().equals("Off")) {
            ivAddFrameLand.setVisibility(View.VISIBLE);
            ivAddFramePort.setVisibility(View.VISIBLE);
        }

        // The capture buttons are re-enabled so that the next tap can stop the recording.
        tvTakePhotoPort.setEnabled(true);
        tvTakePhotoLand.setEnabled(true);

    }

    /**
     * With four zoom entries, index 3 disables zoom in and index 0 disables zoom out.
     */
    private void setZoomEnable(int index) {
        ivZoomLand.setEnabled(index != digitalZoom.length - 1);
        ivZoomPort.setEnabled(index != digitalZoom.length - 1);
        ivReduceZoomPort.setEnabled(index != 0);
        ivReduceZoomLand.setEnabled(index != 0);
    }

    /**
     * Locks or unlocks the navigation and mode controls like setPhotoState does. It also switches
     * the capture button's icon and shows or hides both REC rows.
     */
    private void setVideoState(boolean isEnable) {
        ivSettingLand.setEnabled(isEnable);
        ivSettingPort.setEnabled(isEnable);
        ivSaveLand.setEnabled(isEnable);
        ivSavePort.setEnabled(isEnable);
        tvToolbarRight
                .setBackgroundResource(isEnable ? R.drawable.btn_nav_delete :
                        R.drawable.btn_nav_delete2);
        tvToolbarRight.setEnabled(isEnable);

        ivModePhotoPort.setEnabled(isEnable);
        ivModePhotoLand.setEnabled(isEnable);
        ivModeVideoPort.setEnabled(isEnable);
        ivModeVideoLand.setEnabled(isEnable);

        tvTakePhotoPort
                .setBackgroundResource(isEnable ? R.drawable.icon_f_record1 :
                        R.drawable.icon_f_record2);

        tvTakePhotoLand.setBackgroundResource(isEnable ? R.drawable.icon_f_record1 :
                R.drawable.icon_f_record2);

        llRecPortrait.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        llRecLand.setVisibility(isEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * Only enables or disables the settings, media, close and mode controls. Capture icons and REC
     * rows are left as they are.
     */
    private void setPhotoState(boolean isEnable) {
        ivSettingLand.setEnabled(isEnable);
        ivSettingPort.setEnabled(isEnable);
        ivSaveLand.setEnabled(isEnable);
        ivSavePort.setEnabled(isEnable);
        tvToolbarRight
                .setBackgroundResource(isEnable ? R.drawable.btn_nav_delete :
                        R.drawable.btn_nav_delete2);
        tvToolbarRight.setEnabled(isEnable);

        ivModePhotoPort.setEnabled(isEnable);
        ivModePhotoLand.setEnabled(isEnable);
        ivModeVideoPort.setEnabled(isEnable);
        ivModeVideoLand.setEnabled(isEnable);

    }

    @Override
    public void stopVideoSuccess() {
        //重置标志位
        isSetting = false;
        isTakeVideo = false;
        tvTakePhotoPort.setEnabled(true);
        tvTakePhotoLand.setEnabled(true);
        ivModeVideoLand.setEnabled(true);
        ivTimeviewLand.stop();
        ivTimeviewLand.reSet();
        ivTimeviewPortrait.stop();
        ivTimeviewPortrait.reSet();
        alphaAnimation.cancel();
        setVideoState(true);
        ivAddFrameLand.setVisibility(View.INVISIBLE);
        ivAddFramePort.setVisibility(View.INVISIBLE);
        tvTakePhotoLand.setText("");
        tvTakePhotoPort.setText("");
        // After a timelapse_video recording, the stream is restarted through refresh.
        if (mAllCurrentCameraSetting.getParam().getCamera_mode().equals("timelapse_video")) {
            refresh();
        }
    }

    @Override
    public void setCameraModeSuccess() {
        mPresenter.getAllSetting();
    }

    @Override
    public void addFrameSuccess() {
        isSetting = false;
        showTipMsg(R.string.success);
    }

    @Override
    public void getRecordModeSuccess(Integer recordTime) {
        startTakeVideo();
        ivTimeviewLand.reStart(recordTime);
        ivTimeviewPortrait.reStart(recordTime);
    }

    @Override
    public void setTimeLapseText(String text) {
        tvTakePhotoLand.setText(text);
        tvTakePhotoPort.setText(text);
        tvTakePhotoPort.setEnabled(true);
        tvTakePhotoLand.setEnabled(true);
    }

    @Override
    public void startTimeLapsePhotoSuccess() {
        isSetting = false;
        isTakeVideo = true;
        setPhotoState(false);
    }

    @Override
    public void onBackPressedSupport() {
        if (!isTakeVideo && !isSetting) {
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        mTextureView = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRxManager != null) mRxManager.unSubscribe();
        ivTimeviewLand.stop();
        ivTimeviewPortrait.stop();
        alphaAnimation.cancel();
    }

    @Override
    public void onPrepare() {
        mTextureView = JZMediaManager.textureView;
        mTextureView.setOpaque(false);
        setTextureViewTranslationY();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_preview;
    }
}
