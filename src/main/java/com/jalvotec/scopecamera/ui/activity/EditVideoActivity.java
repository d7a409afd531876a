/*
 * Previews a local video on a GL surface and lets the user trim it, overlay text stickers, mix in
 * a chosen music track at set volumes and pick a colour filter, then exports the result. The video
 * length is read through an RxManager subscription, rounded to whole seconds, and then drives a
 * range seek bar over a strip of thumbnails that ExtractFrameWorkThread delivers through
 * MainHandler. Trim bounds live in leftProgress and rightProgress (ms), shifted by scrollPos when
 * the strip scrolls. Playback, the position-marker animation and a once-per-second poll loop all
 * read these bounds to keep playback inside the range. Export builds an EpVideo with clip, filter
 * and a rendered text overlay, runs it through MediaUtils and optionally a second music-mixing
 * pass, then records the clip in the database and returns to MainActivity.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.marvhong.videoeffect.GlVideoView;
import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.utils.ConfigUtils;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.bean.EpDraw;
import com.jalvotec.library.bean.EpVideo;
import com.jalvotec.library.bean.OnEditorListener;
import com.jalvotec.library.manager.RxManager;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.socketconnect.MyGetDate;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.BottomNavigationMenuViewUtil;
import com.jalvotec.library.utils.CalculatorUtils;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.library.utils.StringUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.TextInputDialog;
import com.jalvotec.library.widget.TextStickerView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.VideoEditInfo;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.ui.adapter.TrimVideoAdapter;
import com.jalvotec.scopecamera.utils.ExtractFrameWorkThread;
import com.jalvotec.scopecamera.utils.ExtractVideoInfoUtil;
import com.jalvotec.scopecamera.widget.RangeSeekBar;
import com.jalvotec.scopecamera.widget.VideoThumbSpacingItemDecoration;
import com.jalvotec.scopecamera.widget.musicselect.MultiUtils;
import com.jalvotec.scopecamera.widget.musicselect.MusicDialog;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑界面
 */

public class EditVideoActivity extends BaseActivity {

    /**
     * Its four tabs choose which edit panel is shown; initEvent maps each tab to one
     * setViewVisible call.
     */
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;

    /**
     * Volume of the video's own sound; its progress divided by 100 is stored in seekBar1Progress
     * for the music mix.
     */
    @BindView(R.id.seek_bar_1)
    SeekBar seekBar1;

    @BindView(R.id.tv_original_music_progress)
    TextView tvOriginalMusicProgress;

    /**
     * Volume of the chosen music track; its progress divided by 100 is stored in seekBar2Progress.
     */
    @BindView(R.id.seek_bar_2)
    SeekBar seekBar2;

    @BindView(R.id.tv_select_music_progress)
    TextView tvSelectMusicProgress;

    @BindView(R.id.tv_select_music)
    TextView tvSelectMusic;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.tv_cut_time)
    TextView tvCutTime;
    @BindView(R.id.positionIcon)
    ImageView positionIcon;

    /*
      裁剪使用
     */
    @BindView(R.id.rv_thumb)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_seekBarLayout)
    LinearLayout seekBarLayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_crop)
    LinearLayout llCrop;
    @BindView(R.id.ll_edit_music)
    LinearLayout llEditMusic;

    /**
     * Both volumes are passed to MediaUtils.addMusic. They stay at 0.5 until a bar is moved, after
     * which they hold progress / 100 (e.g. 37 gives 0.37).
     */
    private float seekBar1Progress = 0.5f;//原视频音量
    private float seekBar2Progress = 0.5f;//选取音乐音量
    /**
     * True while the user steers a seek, whether by dragging the strip or moving a range thumb.
     * The seek-complete listener reads it so that playback restarts only after a seek the user is
     * no longer driving.
     */
    private boolean isSeeking;
    /**
     * Screen width minus 73 dp. This is the pixel width that the whole trim range maps onto, and
     * it is split into MAX_COUNT_RANGE thumbnail cells.
     */
    private int mMaxWidth;//视频roi宽度

    /*视频裁剪相关*/
    private static final int MARGIN = 0;
    /**
     * Passed to RangeSeekBar.setMinCutTime as the smallest range the two thumbs may enclose.
     */
    private static final long MIN_CUT_DURATION = 3000L; // 最小剪切时间,单位毫秒
    /**
     * Measured in ms, so the long-video branches in initEditVideo run only when duration exceeds
     * Integer.MAX_VALUE ms.
     */
    private static final long MAX_CUT_DURATION = Integer.MAX_VALUE; // 视频最多剪切多长时间
    /**
     * Each thumbnail cell is mMaxWidth / 10 px wide; for example, 1000 px gives cells of 100 px.
     */
    private final static int MAX_COUNT_RANGE = 10;  // seekBar的区域内一共有多少张图片
    private LocalFileBean localFileBean;

    /**
     * Trim start and end in ms of the source video, computed as range-bar value plus scrollPos.
     * Playback looping, the marker animation, export and saveToDB all read them.
     */
    private long leftProgress;
    private long rightProgress;
    /**
     * Millisecond offset that matches how far the thumbnail strip is scrolled; it is added to both
     * range-bar values.
     */
    private long scrollPos = 0;
    /**
     * Scroll distance recorded at the last movement that exceeded the touch slop. Smaller
     * movements are compared against this same stored value.
     */
    private int lastScrollX;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    /**
     * Computed as duration / strip width; for example, 30000 ms over 1000 px gives 30 ms per px.
     * onScrolled uses it to turn pixels into time.
     */
    private float averageMsPx;//每px所占用的ms毫秒
    /**
     * Computed as mMaxWidth / trim length; for example, 1000 px over 30000 ms gives about 0.033 px
     * per ms. anim uses it to turn time into a marker offset.
     */
    private float averagePxMs;//每毫秒所占的px
    private String outputFileDirPath;
    private TrimVideoAdapter videoEditAdapter;
    /**
     * Video length in ms, rounded to whole seconds in initData before any trim math runs.
     */
    private long duration;//视频长度
    private ValueAnimator animator;

    private ProgressDialog mProgressDialog;

    /**
     * Minimum scroll distance, in px, that onScrolled treats as a deliberate seek rather than
     * jitter.
     */
    private int mScaledTouchSlop;
    /**
     * Set by onScrolled; onScrollStateChanged pauses playback only when the last movement passed
     * the slop.
     */
    private boolean isOverScaledTouchSlop;
    private RxManager mRxManager;


    private String filePath;
    private RangeSeekBar seekBar;

    @BindView(R.id.glsurfaceview)
    GlVideoView mSurfaceView;
    /**
     * Preview filter types indexed by the position that the filter radio group passes to
     * setFilter.
     */
    private MagicFilterType[] mMagicFilterTypes;
    /*****************添加文字******************/
    @BindView(R.id.btn_add_text)
    Button btnAddText;
    @BindView(R.id.rl_text_container)
    RelativeLayout rlTextContainer;
    @BindView(R.id.tv_bg_music_text)
    TextView tvBgMusicText;
    @BindView(R.id.tv_or_music_text)
    TextView tvOrMusicText;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;

    private EditText mInputText;

    /**
     * Every sticker ever added. addText hides the help box of each one before rendering the
     * container to a bitmap.
     */
    private List<TextStickerView> mTextList = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Pixel size of the video, taken from the prepared player; addText scales the overlay bitmap
     * to this size and uses it for the EpDraw area.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    /**
     * Set to the trim start when a range thumb is released, and shown in tvCurrentTime.
     */
    private long currentPosition;
    /***************滤镜使用***********************/
    @BindView(R.id.rb_original)
    RadioButton rbOriginal;
    @BindView(R.id.rb_vivid)
    RadioButton rbVivid;
    @BindView(R.id.rb_dramatic)
    RadioButton rbDramatic;
    @BindView(R.id.rb_nori)
    RadioButton rbNori;
    @BindView(R.id.rg_filter)
    RadioGroup rgFilter;


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads filePath and mMaxWidth, so initData must already have set them. A missing file
        // shows a dialog that finishes the activity on confirm; the setup below still runs.
        super.initView(savedInstanceState);
        initToolbar(true, true, true)
                .setLeftBackground(R.drawable.btn_nav_reback)
                .setMoreTitle(R.string.confirm);
        BottomNavigationMenuViewUtil.adjustNavigationIcoSize(bottomNavigation);
        bottomNavigation.setItemIconTintList(null);

        if (!new File(filePath).exists()) {
            mCustomDialog = new CustomDialog(mContext);
            mCustomDialog.setMyTitle(R.string.no_such_file);
            mCustomDialog.setConfirm(R.string.confirm, new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            finish();
                        }
                    })
                    .showDialog();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail item is sized to one cell, mMaxWidth / MAX_COUNT_RANGE.
        videoEditAdapter = new TrimVideoAdapter(this, mMaxWidth / MAX_COUNT_RANGE);
        mRecyclerView.setAdapter(videoEditAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // The player is created only once the GL view hands over its SurfaceTexture, so frames are
        // drawn into the texture of the view that setFilter later configures.
        mSurfaceView.init(surfaceTexture -> {
            mSurfaceTexture = surfaceTexture;
            initMediaPlayer(mSurfaceTexture);

        });
        //以原声音乐占的最大宽度做参考
        tvBgMusicText.post(() -> tvOrMusicText.setWidth(tvBgMusicText.getWidth()));
    }

    @Override
    protected void initData() {

        // Expects a Serializable LocalFileBean under "localFileBean" in the launching intent's
        // extras.
        localFileBean = (LocalFileBean) getIntent().getExtras().getSerializable("localFileBean");
        filePath = localFileBean.getLocalPath();

        mMaxWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(AppUtils.getContext(), 73);
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(filePath);
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();//系统在滚动前，所滚动的距离

        mRxManager = new RxManager();
        // The length lookup is registered with mRxManager, so unSubscribe in onDestroy drops the
        // subscription if the activity closes first.
        mRxManager.register(Observable.create(e -> {
            //获取视频长度
            e.onNext(mExtractVideoInfoUtil.getVideoLength());
            e.onComplete();
        }).compose(RxHelper.rxSchedulerHelper())
                .subscribe(s -> {
                    //ms
                    duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
                    // Rounds to the nearest whole second; 12499 ms gives 12 s (12000 ms) and 12500
                    // ms gives 13 s (13000 ms).
                    float after = duration / 1000.0f;// 变成s单位
                    BigDecimal bigDecimal = new BigDecimal(after).setScale(0, BigDecimal.ROUND_HALF_UP);
                    duration = bigDecimal.intValue() * 1000;
                    // initEditVideo depends on the rounded duration, so it is started only from
                    // here.
                    initEditVideo();
                }));

        // The order must match the radio buttons: original=0 NONE, vivid=1 GAMMA, dramatic=2
        // INVERT, nori=3 BLACKANDWHITE. editVideo mirrors the same order with export filters.
        mMagicFilterTypes = new MagicFilterType[]{MagicFilterType.NONE, MagicFilterType.GAMMA,
                MagicFilterType.INVERT, MagicFilterType.BLACKANDWHITE};

    }

    /**
     * Any setup exception is only printed, which leaves the player unprepared.
     */
    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            Surface s = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(s);
            s.release();
            // Looping keeps playback going once the file ends; the trim loop itself is enforced by
            // videoProgressUpdate.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(mp -> {
                ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
                mOriginalWidth = mp.getVideoWidth();
                mOriginalHeight = mp.getVideoHeight();
                // Fits the video inside the view while keeping its aspect ratio. For example,
                // 1920x1080 (ratio 1.78) in a 1080x1200 view (ratio 0.9) takes the first branch
                // and becomes 1080x607.
                float ratio = mOriginalWidth * 1.0F / mOriginalHeight;
                int videoWidth = mSurfaceView.getWidth();
                int videoHeight = mSurfaceView.getHeight();
                if (ratio > videoWidth * 1.0F / videoHeight) {
                    params.width = videoWidth;
                    params.height = (int) (videoWidth / ratio);
                } else {
                    params.width = (int) (videoHeight * ratio);
                    params.height = videoHeight;
                }
                videoStart();
                mSurfaceView.setLayoutParams(params);
                // The sticker container gets the same size as the displayed frame, so the bitmap
                // rendered from it in addText has the video's aspect ratio.
                ViewGroup.LayoutParams paramsText = rlTextContainer.getLayoutParams();
                paramsText.width = params.width;
                paramsText.height = params.height;
                rlTextContainer.setLayoutParams(paramsText);

                // After each seek, playback and the marker restart only if no drag is still in
                // progress; a seek made during a drag leaves the player as it is.
                mp.setOnSeekCompleteListener(mp1 -> {
                    if (!isSeeking) {
                        videoStart();
                    }
                });
            });
            // Asynchronous; the prepared listener above does the sizing and the first videoStart.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEditVideo() {
        boolean isOverMaxCutDuration = duration > MAX_CUT_DURATION;
        int thumbnailsCount, width;
        //是否长视频
        if (!isOverMaxCutDuration) {
            width = mMaxWidth;
            thumbnailsCount = MAX_COUNT_RANGE;//多少张
        } else {
            // Scales the thumbnails with length: a duration of twice MAX_CUT_DURATION gives 20
            // thumbnails over a strip twice mMaxWidth wide.
            float clipTimes = duration * 1.0f / MAX_CUT_DURATION;
            thumbnailsCount = (int) (clipTimes * MAX_COUNT_RANGE);
            width = mMaxWidth / MAX_COUNT_RANGE * thumbnailsCount;
        }


        mRecyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(MARGIN, thumbnailsCount));

        if (isOverMaxCutDuration) {
            // The bar starts with the widest allowed range selected, either the whole video or
            // MAX_CUT_DURATION.
            seekBar = new RangeSeekBar(this, 0L, MAX_CUT_DURATION);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(MAX_CUT_DURATION);
        } else {
            seekBar = new RangeSeekBar(this, 0L, duration);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(duration);
        }
        seekBar.setMinCutTime(MIN_CUT_DURATION);//设置最小裁剪时间
        seekBar.setNotifyWhileDragging(true);//如果设置为true，则同步显示当前值
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        seekBarLayout.addView(seekBar);//添加裁剪条

        // Strip width in px; it equals mMaxWidth whenever the long-video branch was not taken.
        averageMsPx = duration * 1.0f / width * 1.0f;
        outputFileDirPath = DataKeeper.tempPath;
        int extractW = mMaxWidth / MAX_COUNT_RANGE;
        int extractH = ScreenUtil.dip2px(AppUtils.getContext(), 40);

        // The worker writes frames between 0 and duration into the temp directory and posts each
        // one to mUIHandler with what == 0.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler,
                filePath, outputFileDirPath, 0, duration, thumbnailsCount);
        mExtractFrameWorkThread.start();

        leftProgress = 0;//最起始在开始位置
        if (isOverMaxCutDuration) {
            rightProgress = MAX_CUT_DURATION;
        } else {
            rightProgress = duration;
        }
        // Whole seconds, using integer division; 12000 ms shows as the total label followed by
        // "12s".
        long seconds = rightProgress / 1000;
        tvCutTime.setText(ResourcesUtils.getString(R.string.total) + seconds + "s");

        // Uses the initial range, so the marker maps the full trim length onto mMaxWidth.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));//每毫秒所占的px
    }

    @Override
    protected void initEvent() {
        // Exactly one panel is visible per tab: crop, add text, music, filter.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.tab_one:
                    setViewVisible(true, false,
                            false, false
                            );
                    break;
                case R.id.tab_two:
                    setViewVisible(false, true,
                            false, false);
                    break;
                case R.id.tab_three:
                    setViewVisible(false, false,
                            true, false);
                    break;
                case R.id.tab_four:
                    setViewVisible(false,
                            false, false, true);
                    break;
                default:

                    break;
            }
            return true;
        });
        tvBack.setOnClickListener(v -> finish());
        // The confirm button on the toolbar starts the export.
        tvToolbarRight.setOnClickListener(v -> editVideo());

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts 0..progress to a fraction for the mix; the label shows the raw progress
                // number.
                seekBar1Progress = Float.parseFloat(CalculatorUtils.divKeepToDecimal(progress, 100));
                tvOriginalMusicProgress.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar2Progress = Float.parseFloat(CalculatorUtils.divKeepToDecimal(progress, 100));
                tvSelectMusicProgress.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Passes each button's index into mMagicFilterTypes.
        rgFilter.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_original:
                    setFilter(0);
                    break;
                case R.id.rb_vivid:
                    setFilter(1);
                    break;
                case R.id.rb_dramatic:
                    setFilter(2);
                    break;
                case R.id.rb_nori:
                    setFilter(3);
                    break;
                default:
                    break;
            }
        });

        btnAddText.setOnClickListener(view -> {
            createTextStickView();
        });

        // Picking a track stores its resolved path in phoneMusicPath; cancelling leaves any
        // earlier choice unchanged.
        tvSelectMusic.setOnClickListener(v -> {
            MusicDialog musicDialog = new MusicDialog((Activity) mContext, phoneMusicPath, new MusicDialog.OnSelectMusic() {
                @Override
                public void selectMusic(String musicPath) {
                    phoneMusicPath = MultiUtils.getMusicPath(musicPath);
                }

                @Override
                public void cancelMusic() {
                    //取消选取音乐

                }

            });
            musicDialog.show();
        });
    }

    /**
     * Null until a track is picked. A non-empty value makes editVideo write a temp_ file and run
     * the second music pass; addMusic deletes the track file after a successful mix.
     */
    String phoneMusicPath;

    /**
     * 保存视频
     */
    private void editVideo() {
        EpVideo epVideo = new EpVideo(localFileBean.getLocalPath());

        // Clips only when the range differs from the full video. Bounds are converted to seconds
        // by integer division, so 3500 ms becomes 3.
        if (leftProgress != 0 || rightProgress != duration) {
            epVideo.clip(leftProgress / 1000, rightProgress / 1000);
        }

        // Each export filter is chosen from the checked button, parallel to the preview filter
        // that setFilter applied for the same button.
        if (rgFilter.getCheckedRadioButtonId() == R.id.rb_dramatic) {
            epVideo.addFilter("lutyuv=y=maxval+minval-val:u=maxval+minval-val:v=maxval+minval-val");
        } else if (rgFilter.getCheckedRadioButtonId() == R.id.rb_vivid) {
            epVideo.addFilter("lutyuv=y=gammaval(0.5)");
        } else if (rgFilter.getCheckedRadioButtonId() == R.id.rb_nori) {
            epVideo.addFilter("lutyuv=u=128:v=128");
        }

        if (mTextList.size() > 0) {
            addText(epVideo);//添加文字
        }
        initProgress();
        mProgressDialog.setTitle(ResourcesUtils.getString(R.string.edit_video_ing));
        mProgressDialog.show();

        // 编辑视频
        String savePath;
        // With music, the clip pass writes ".../temp_<millis>.MP4", and addMusic removes "temp_"
        // to name the final file ".../<millis>.MP4".
        if (StringUtils.isNotEmpty(phoneMusicPath, true)) {
            //携带音乐
            savePath = DataKeeper.cropPath + File.separator + "temp" + "_" + System.currentTimeMillis() + ".MP4";
        } else {
            //不携带音乐
            savePath = DataKeeper.cropPath + File.separator + System.currentTimeMillis() + ".MP4";
        }

        MediaUtils.exec(epVideo, new MediaUtils.OutputOption(savePath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // addText adds a single draw, so index 0 is the overlay PNG, which is no longer
                // needed once encoding succeeds.
                if (!epVideo.getEpDraws().isEmpty()) {
                    new File(epVideo.getEpDraws().get(0).getPicPath()).delete();
                }
                // The music pass runs only when a path is set and the file exists; otherwise the
                // export finishes here.
                if (StringUtils.isNotEmpty(phoneMusicPath, true) && new File(phoneMusicPath).exists()) {
                    addMusic(savePath);
                } else {
                    mProgressDialog.dismiss();
                    //记录到数据库
                    saveToDB(savePath);
                    showTipMsg(R.string.success);
                }
            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
                showTipMsg("fail");
            }

            @Override
            public void onProgress(float progress) {
                // With music, the clip pass fills 0–50 and the mix fills 50–100; a clip progress
                // of 80 shows as 40.
                if (progress > 0) {
                    if (StringUtils.isNotEmpty(phoneMusicPath, true)) {
                        int pro = (int) (progress / 2);//添加音乐时剪辑只占一半进度
                        mProgressDialog.setProgress(pro);
                    } else {
                        mProgressDialog.setProgress((int) progress);
                    }

                }
            }
        });
    }

    /**
     * Stores the type in the shared ConfigUtils instance and then asks MagicFilterFactory for a
     * filter to apply to the GL view; it also resumes playback.
     */
    private void setFilter(int position) {
        ConfigUtils.getInstance().setMagicFilterType(mMagicFilterTypes[position]);
        mSurfaceView.setFilter(MagicFilterFactory.getFilter());
        mMediaPlayer.start();
    }


    /**
     * Mixes the track into the clipped video using both volume fractions. On success it deletes
     * the intermediate video and the track file, then saves outPath.
     */
    private void addMusic(String videoPath) {
        String outPath = videoPath.replace("temp_", "");
        MediaUtils.addMusic(videoPath, phoneMusicPath, outPath, seekBar1Progress, seekBar2Progress, new OnEditorListener() {
            @Override
            public void onSuccess() {
                //移除本过程的视频、音乐
                new File(videoPath).delete();
                new File(phoneMusicPath).delete();
                mProgressDialog.dismiss();
                //保存到数据库
                saveToDB(outPath);
                showTipMsg(R.string.success);
            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
                showTipMsg("fail");
            }

            @Override
            public void onProgress(float progress) {
                if (progress > 0) {
                    // Maps mix progress into the upper half of the bar; 80 gives 40 + 50 = 90.
                    mProgressDialog.setProgress((int) (progress / 2) + 50);
                }
            }
        });
    }

    /**
     * 保存到数据库
     *
     * @param outPath 保存的路径
     */
    private void saveToDB(String outPath) {
        // Records the exported file under the "my story" name, with the source file's type and
        // today's date.
        ClipFileBean clipFileBean = new ClipFileBean();
        clipFileBean.setClipFilePath(outPath);
        // The stored length is the trimmed span, e.g. 9000 - 3000 = 6000 ms, not the length of the
        // output file as measured.
        long trueVideoTime = rightProgress - leftProgress;
        clipFileBean.setVideoTime(FormatUtils.stringForTime(trueVideoTime));
        clipFileBean.setFileName(ResourcesUtils.getString(R.string.my_story));
        clipFileBean.setFileType(localFileBean.getFileType());
        clipFileBean.setSaveTime(MyGetDate.getTodayDate());
        //保存到数据库
        ClipFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(clipFileBean);
        //加入已编辑文件列表
        RxBus.get().send(RxBusCode.REFRESH_MY_CLIP_LIST, clipFileBean);
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Flattens all stickers into one full-frame PNG overlay at video resolution and attaches it to
     * epVideo.
     */
    private void addText(EpVideo epVideo) {
        initProgress();
        //保存文字贴图
        for (TextStickerView sticker : mTextList) {
            sticker.setShowHelpBox(false);//保存时，移除
        }

        // 讲View转换成bitmap,将view的bitmap作为形状（shape）添加进去;
        Bitmap bitmap = Bitmap.createBitmap(rlTextContainer.getWidth(), rlTextContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rlTextContainer.draw(canvas);
        //Scale the Bmp Size
        Matrix matrix = new Matrix();
        // Scales from screen size to video size; a 540x960 container over a 1080x1920 video is
        // scaled by 2 on each axis.
        matrix.postScale(mOriginalWidth * 1.0f / bitmap.getWidth(), mOriginalHeight * 1.0f / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // 保存图片到设备
        String savePath = DataKeeper.imagePath + System.currentTimeMillis() + ".png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(savePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); //保存为PNG格式
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The overlay is placed at the origin with the video's full width and height.
        epVideo.addDraw(new EpDraw(savePath, 0, 0, mOriginalWidth, mOriginalHeight, false));
    }

    /**
     * 创建文字sticker
     */
    private void createTextStickView() {
        // Each sticker is centred in the container and tracked in mTextList, and the input dialog
        // opens straight away.
        final TextStickerView textStickerView = new TextStickerView(mContext);
        mTextList.add(textStickerView);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textStickerView.setLayoutParams(textViewParams);
        rlTextContainer.addView(textStickerView);
        // Posted so that resetView runs after the sticker has been laid out.
        textStickerView.post(() -> {
            textStickerView.resetView();
            textStickerView.invalidate();
        });
        showInputDialog(textStickerView);
    }

    /**
     * Binds the sticker to a new dialog's EditText, so typing updates the sticker live.
     */
    private void showInputDialog(TextStickerView textStickerView) {
        TextInputDialog inputDialog = new TextInputDialog(this);
        inputDialog.setCancelable(true);
        inputDialog.setCanceledOnTouchOutside(true);

        // The field is replaced on every call; the reopen listener below fills whichever dialog
        // was opened last with the sticker's current text.
        mInputText = inputDialog.getEditInput();
        textStickerView.setEditText(mInputText);
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                textStickerView.setText(text);

                // text + "$" equals "$" only when the trimmed text is empty. Non-empty text makes
                // a tap reopen the dialog pre-filled; empty text makes a tap do nothing.
                if (!StringUtils.isEquals(text + "$", "$")) {

                    textStickerView.setOnEditClickListener(view -> {
                        showInputDialog(textStickerView);
                        mInputText.setText(textStickerView.getText());
                    });

                } else {
                    textStickerView.setOnEditClickListener(view -> {

                    });
                }
            }
        });
        //如果是刚点击添加，就为其本身设置编辑事件
        if (textStickerView.getText().equals(getResources().getString(R.string.pls_input_text))) {
            textStickerView.setOnEditClickListener(view -> showInputDialog(textStickerView));
        }

        inputDialog.show();
        // Keeps the keyboard open and pans the window so the input field stays visible.
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds a new, non-cancellable 0–100 horizontal dialog each time; callers must run it before
     * they call setProgress or show.
     */
    private void initProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMax(100);//以百分比显示
        mProgressDialog.setIndeterminate(false);//关闭进度条动画效果
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }


    /**
     * @param cutIsVisible  1、剪切
     * @param textIsVisible 2、文字
     * @param musicVisible  3、原声音乐
     * @param filterVisible 4、滤镜
     */
    private void setViewVisible(boolean cutIsVisible,

                                boolean textIsVisible,
                                boolean musicVisible,
                                boolean filterVisible

    ) {

        llCrop.setVisibility(cutIsVisible ? View.VISIBLE : View.GONE);
        btnAddText.setVisibility(textIsVisible ? View.VISIBLE : View.GONE);
        llEditMusic.setVisibility(musicVisible ? View.VISIBLE : View.GONE);
        rgFilter.setVisibility(filterVisible ? View.VISIBLE : View.GONE);

    }

    /**
     * Resumes playback from the large play overlay and hides that overlay.
     */
    @OnClick(R.id.play)
    public void onViewClicked() {
        mMediaPlayer.start();
        play.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        // Besides releasing the player, it stops the frame worker and clears both handlers, so no
        // thumbnail message or progress poll reaches the destroyed activity.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mRxManager != null) {
            mRxManager.unSubscribe();
        }

        if (animator != null) {
            animator.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mUIHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Deletes the temp directory where the worker wrote thumbnails.
        if (!TextUtils.isEmpty(outputFileDirPath)) {
            MediaUtils.deleteFile(new File(outputFileDirPath));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Holds the activity through a WeakReference so queued thumbnail messages do not keep it
     * alive. Once the activity has been collected, messages are dropped.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<EditVideoActivity> mActivity;

        MainHandler(EditVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditVideoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                if (activity.videoEditAdapter != null) {
                    // Each message with what == 0 carries one extracted thumbnail, which is
                    // appended to the strip.
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    activity.videoEditAdapter.addItemVideoInfo(info);
                }
            }
        }
    }

    /**
     * Progress poll: while playing, run calls videoProgressUpdate every 1000 ms. videoStart starts
     * it and videoPause stops it.
     */
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            handler.postDelayed(run, 1000);
        }
    };

    /**
     * Toggles between pause and play on the small play/stop button.
     */
    @OnClick(R.id.iv_play)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_play:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the poll loop and the marker together with the player, so the marker does not keep
     * moving while the video is paused.
     */
    private void videoPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            handler.removeCallbacks(run);
            ivPlay.setImageResource(R.drawable.btn_clip_play);
            if (positionIcon.getVisibility() == View.VISIBLE) {
                positionIcon.setVisibility(View.GONE);
            }
            positionIcon.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

        }
    }

    /**
     * Removing run before posting it prevents two poll loops from running at once after repeated
     * starts.
     */
    private void videoStart() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            ivPlay.setImageResource(R.drawable.btn_clip_stop);
            positionIcon.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            anim();
            handler.removeCallbacks(run);
            handler.post(run);
        }
    }

    /**
     * Animates the marker linearly across the trim range in real time. With left 3000, right 9000,
     * scrollPos 0 and 0.033 px/ms, it moves from 100 to 300 px over 6000 ms.
     */
    private void anim() {
        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();
        int start = (int) (0 + (leftProgress - scrollPos) * averagePxMs);
        int end = (int) (0 + (rightProgress - scrollPos) * averagePxMs);
        animator = ValueAnimator.ofInt(start, end).setDuration(rightProgress - scrollPos - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            layoutParams.leftMargin = value;
            positionIcon.setLayoutParams(layoutParams);
        });

        animator.start();
    }

    /**
     * When playback passes rightProgress it seeks back to leftProgress and restarts the marker.
     * With one-second polling, it can run up to about a second past the end before looping back.
     */
    private void videoProgressUpdate() {
        long currentPosition = mMediaPlayer.getCurrentPosition();
        tvCurrentTime.setText(FormatUtils.stringForTime(currentPosition));
        if (currentPosition >= rightProgress) {
            mMediaPlayer.seekTo((int) leftProgress);
            positionIcon.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            anim();
        }
    }

    private final MainHandler mUIHandler = new MainHandler(this);
    /**
     * Scrolling the thumbnail strip shifts the whole trim window through scrollPos, leftProgress
     * and rightProgress.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // An idle strip clears isSeeking. A drag or fling sets it, and pauses playback only if
            // the last movement passed the slop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = false;
            } else {
                isSeeking = true;
                if (isOverScaledTouchSlop) {
                    //不再是跳动。而是Seek
                    videoPause();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeeking = false;
            int scrollX = getScrollXDistance();
            // Movements smaller than the slop since the last accepted position are ignored, and
            // lastScrollX is left unchanged.
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            // MARGIN is 0, so this branch covers a strip scrolled fully to the start.
            if (scrollX == -MARGIN) {
                scrollPos = 0;
            } else {
                videoPause();
                isSeeking = true;
                // Pixels to ms; with 30 ms/px, a scroll of 230 px gives scrollPos 6900, so a
                // 0..6000 bar selection becomes 6900..12900.
                scrollPos = (long) (averageMsPx * (MARGIN + scrollX));
                leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                mMediaPlayer.seekTo((int) leftProgress);
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Bar values are relative to the visible strip, so scrollPos is added to get positions in the
     * video.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = (bar, minValue, maxValue, action, isMin, pressedThumb) -> {
        leftProgress = minValue + scrollPos;
        rightProgress = maxValue + scrollPos;

        switch (action) {
            // Pressing a thumb pauses playback. Releasing it seeks to the new start, and because
            // isSeeking is false the seek-complete listener then restarts playback. A range of
            // 3000..9000 shows "6s".
            case MotionEvent.ACTION_DOWN:
                isSeeking = false;
                videoPause();
                break;
            case MotionEvent.ACTION_UP:
                isSeeking = false;
                currentPosition = leftProgress;
                mMediaPlayer.seekTo((int) leftProgress);
                tvCutTime.setText(ResourcesUtils.getString(R.string.total) + (rightProgress - leftProgress) / 1000 + "s");
                tvCurrentTime.setText(FormatUtils.stringForTime(currentPosition));
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the preview shows the frame under the moved thumb; isSeeking
                // stays true so the completed seek does not restart playback.
                isSeeking = true;
                mMediaPlayer.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                break;
            default:
                break;
        }
    };

    /**
     * Returns the strip's horizontal scroll in px, assuming equal item widths. For example, item 2
     * with width 100 and left edge -30 gives 2 * 100 + 30 = 230. It returns 0 when no child view
     * is found.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

}
