/*
 * Plays a local video from the "bean" extra in a Jzvd player backed by ExoPlayer, with share and
 * confirmed-delete buttons. The screen may rotate freely. Landscape hides the toolbar and buttons,
 * goes fullscreen and shows the player's back button, and portrait reverses this. All players are
 * released on pause. Delete removes the database record, the video and thumbnail files, sends
 * REFRESH_MY_MEDIA_LIST on RxBus and closes the screen.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.player.JZMediaExoPlayer;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.ScreenUtil;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.utils.ShareUtils;

import java.io.File;

public class LocalMediaVideoActivity extends BaseActivity {

    @BindView(R.id.player)
    JzvdStd player;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.ll_dl_or_del)
    LinearLayout llDlOrDel;

    private LocalFileBean localFileBean;

    @Override
    protected void initData() {
        // Must carry a serializable "bean", or getExtras() is null and this throws.
        localFileBean= (LocalFileBean) getIntent().getExtras().getSerializable("bean");

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true,true,false)
                .setLeftBackground(R.drawable.btn_nav_reback)
                .setMyTitle(localFileBean.getAppName());
        // Sets the media engine through a static call, so it applies to every Jzvd player in the
        // process. It must happen before setUp.
        Jzvd.setMediaInterface(new JZMediaExoPlayer());
        // Another static flag, turning off Jzvd's saved playback progress for all players.
        Jzvd.SAVE_PROGRESS=false;
        player.setUp(localFileBean.getLocalPath(),"",0);
        // Using the application context keeps the thumbnail load from being tied to this
        // activity's lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(localFileBean.getThumbPath())
                .into(player.thumbImageView);
    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(view -> finish());
        // The player's own back button, visible only in landscape, also closes the screen.
        player.setBackOnClick(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the layout for the current orientation on resume, so the screen matches the
        // orientation it was opened in.
        onConfigurationChanged(getResources().getConfiguration());
        // Allows rotation in all four directions. The layout then follows through
        // onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape hides the toolbar and buttons. Any other orientation value restores them.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            // 横屏
            toolbar.setVisibility(View.GONE);
            ScreenUtil.fullscreen(this,true);
            llDlOrDel.setVisibility(View.GONE);
            player.backButton.setVisibility(View.VISIBLE);
        }else {
            // 竖屏
            toolbar.setVisibility(View.VISIBLE);
            llDlOrDel.setVisibility(View.VISIBLE);
            ScreenUtil.fullscreen(this,false);
            player.backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Jzvd.backPress returns true when the player handled back itself, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every Jzvd player whenever the screen pauses.
        Jzvd.releaseAllVideos();
    }

    @OnClick({R.id.btn_delete, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
           case R.id.btn_delete:
               new CustomDialog(mContext)
                       .setMyTitle(R.string.delete)
                       .setConfirm(R.string.confirm,()-> delete())
                       .setCancel(R.string.cancel)
                       .showDialog();
                break;
           case R.id.btn_share:
               ShareUtils.share(localFileBean,mContext);
                break;
        }
    }

    private void delete(){
        // Same order as the photo screen: the record first, then the files, the bus event and
        // finish. The results of File.delete are ignored.
        LocalFileDbManager.getInstance(AppUtils.getContext()).delete(localFileBean);
        File video=new File(localFileBean.getLocalPath());
        if (video.exists()) {
            video.delete();
        }
        // getThumbPath must not be null, because new File(null) throws NullPointerException.
        File thumb=new File(localFileBean.getThumbPath());
        if (thumb.exists()){
            thumb.delete();
        }
        // notify listeners that a local file was removed
        RxBus.get().send(RxBusCode.REFRESH_MY_MEDIA_LIST);
        finish();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_local_media_video;
    }
}
