/*
 * Plays one saved clip with the JZ video player, taking the clip record from the launching intent.
 * initData reads the record, and initView titles the toolbar with its file name, points the player
 * at its file path and loads a thumbnail from the same path. onResume and onConfigurationChanged
 * switch between a fullscreen landscape layout, which uses the player's own back button, and a
 * portrait layout with the toolbar. Pausing releases all players.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.player.JZMediaExoPlayer;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;

public class ClipVideoActivity extends BaseActivity {


    /**
     * Clip record from the "bean" extra; initView reads it, so initData must have set it first.
     */
    ClipFileBean mClipFileBean;
    @BindView(R.id.video_view)
    JzvdStd player;

    @Override
    protected void initData() {
        mClipFileBean = (ClipFileBean) getIntent().getExtras().getSerializable("bean");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, false).setLeftBackground(R.drawable.btn_nav_reback).setMyTitle(mClipFileBean.getFileName());

        // The media interface is set statically before setUp so that this player uses the
        // ExoPlayer-backed engine; the library's saved-progress feature is turned off.
        JzvdStd.setMediaInterface(new JZMediaExoPlayer());
        Jzvd.SAVE_PROGRESS = false;
        // The player's own title is left empty; the file name is shown in the toolbar instead.
        player.setUp(mClipFileBean.getClipFilePath(), "", 0);
        // Glide loads a frame of the clip file into the player's thumbnail, using the application
        // context for the request.
        Glide.with(mContext.getApplicationContext()).load(mClipFileBean.getClipFilePath()).into(player.thumbImageView);
    }

    @Override
    protected void initEvent() {
        // Both back controls close the screen; onConfigurationChanged keeps only one of them
        // visible at a time.
        tvBack.setOnClickListener(v -> finish());
        player.setBackOnClick(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called directly so that the layout matches the current orientation on every resume, not
        // only after a rotation; then rotation is opened to all sensor orientations.
        onConfigurationChanged(getResources().getConfiguration());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen, hides the toolbar and shows the player's back button; every
        // other orientation reverses all three.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtil.fullscreen(this, true);
            toolbar.setVisibility(View.GONE);
            player.backButton.setVisibility(View.VISIBLE);
        } else {
            ScreenUtil.fullscreen(this, false);
            toolbar.setVisibility(View.VISIBLE);
            player.backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // A true result means the player consumed the press, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_clip_video;
    }
}
