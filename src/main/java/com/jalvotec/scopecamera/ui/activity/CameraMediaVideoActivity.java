/*
 * Plays one camera video in a JZ video player backed by an ExoPlayer media interface, streaming
 * getSmallUrl and showing the file at getFilePath as its thumbnail. For files whose name contains
 * "_L", initView loads a list of integers from a companion .txt file through RxJava, and
 * onVideoPrepare hands that list and the video duration to the player's progress bar. Orientation
 * drives the layout: landscape hides the toolbar, shows the player's own back button and goes
 * fullscreen, portrait reverses it. Playback is released on pause and the Rx subscription on
 * destroy.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.manager.RxManager;
import com.jalvotec.library.player.JZMediaExoPlayer;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.jalvotec.scopecamera.ui.activity
 * @describe 视频
 */
public class CameraMediaVideoActivity extends BaseActivity implements Jzvd.OnPrepare {


    private ThumbFileBean mThumbFileBean;

    @BindView(R.id.video_view)
    JzvdStd videoView;
    /**
     * Filled asynchronously; stays empty when the name lacks "_L" or the read fails, and then
     * onVideoPrepare does nothing.
     */
    private ArrayList<Integer> rulers;
    /**
     * Holds the ruler subscription so onDestroy can call unSubscribe on it.
     */
    private RxManager mRxManager;


    @Override
    protected void initData() {
        mThumbFileBean = (ThumbFileBean) getIntent().getExtras().getSerializable("bean");
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_camera_media_video;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, false)
                .setLeftBackground(R.drawable.btn_nav_reback)
                .setMyTitle(mThumbFileBean.getAppName());
        //初始化播放器
        Jzvd.setMediaInterface(new JZMediaExoPlayer());

        // SAVE_PROGRESS is a static flag, so this setting applies to every Jzvd player in the app.
        Jzvd.SAVE_PROGRESS = false;
        videoView.setUp(mThumbFileBean.getSmallUrl(), "",
                0);
        videoView.setOnPrepare(this);
        Glide.with(mContext.getApplicationContext()).load(mThumbFileBean.getFilePath()).into(videoView.thumbImageView);
        // Both fields are created in initView, so onVideoPrepare and onDestroy rely on it having
        // run.
        rulers = new ArrayList<>();
        mRxManager = new RxManager();
        //加锁了
        if (mThumbFileBean.getFileName().contains("_L")) {
            showLoading();
            mRxManager.register(Observable.create((ObservableOnSubscribe<List<Integer>>) emitter -> {
                // The companion URL comes from replacing "_L.MP4" with ".txt", e.g. CLIP_L.MP4
                // becomes CLIP.txt; a URL spelled in another case is left unchanged.
                emitter.onNext(MediaUtils.readFileByUrl(mThumbFileBean.getUrl().replace("_L.MP4", ".txt")));
                emitter.onComplete();
            }).compose(RxHelper.rxSchedulerHelper())
                    .subscribe(integers -> {
                        rulers.addAll((List<Integer>) integers);
                        hideLoading();
                    }, throwable -> hideLoading()));
        }

    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(it -> finish());
        videoView.setBackOnClick(it -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling onConfigurationChanged directly sets the layout for the orientation the screen
        // resumes in, even when no configuration change is reported; full-sensor then lets the
        // sensor pick any orientation.
        onConfigurationChanged(getResources().getConfiguration());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            videoView.backButton.setVisibility(View.VISIBLE);
            fullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            videoView.backButton.setVisibility(View.GONE);
            fullscreen(false);
        }
    }

    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so portrait undoes
     * exactly what landscape applied.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The player gets the back press first; the activity handles it only when backPress
        // returns false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static call, so every Jzvd video is released, not only this screen's.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onVideoPrepare() {
        // Rulers reach the progress bar only if the companion file was read before the player
        // finished preparing.
        if (!rulers.isEmpty()) {
            if (mThumbFileBean.getFileName().contains("_L")) {
                // Duration and rulers go to the progress bar of whichever player JzvdMgr reports
                // as current.
                long duration = JzvdMgr.getCurrentJzvd().getDuration();
                JzvdMgr.getCurrentJzvd().progressBar.setRulers(rulers);
                JzvdMgr.getCurrentJzvd().progressBar.setVideoTime(duration);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.unSubscribe();
    }
}
