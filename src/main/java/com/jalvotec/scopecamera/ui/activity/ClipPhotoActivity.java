/*
 * Shows one clip's image: the ClipFileBean passed in the extras under "bean" supplies the toolbar
 * title and the file path that Glide loads into the PhotoView. The back button only closes the
 * screen.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;

public class ClipPhotoActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    private ClipFileBean localFileBean;

    @Override
    protected void initData() {
        // initView reads localFileBean, so the extras must hold a ClipFileBean under "bean" before
        // the view is built.
        localFileBean = (ClipFileBean) getIntent().getExtras().getSerializable("bean");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar(true, true, false)
                .setMyTitle(localFileBean.getFileName())
                .setLeftBackground(R.drawable.btn_nav_reback);

        Glide.with(this)
                .load(localFileBean.getClipFilePath())
                .into(photoView);
        photoView.enable();
    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_clip_photo;
    }
}
