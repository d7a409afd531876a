/*
 * Full-screen viewer for one photo: initData reads the ThumbFileBean passed under "bean", and
 * initView, which relies on that bean, titles the toolbar with its app name and loads its URL into
 * a PhotoView with Glide. The toolbar's back control closes the screen.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;

/**
 * @Package com.jalvotec.scopecamera.ui.activity
 * @describe 图片
 */
public class CameraMediaPhotoActivity extends BaseActivity{

    private ThumbFileBean mThumbFileBean;

    @BindView(R.id.photo_view)
    PhotoView photoView;



    @Override
    protected void initData() {
        // getExtras returns null when the intent carries no extras, so this screen needs a caller
        // that puts the bean in a bundle, as CameraMediaDetailsActivity does.
        mThumbFileBean = (ThumbFileBean) getIntent().getExtras().getSerializable("bean");
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_camera_media_photo;
    }
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true,true,false)
                .setMyTitle(mThumbFileBean.getAppName())
                .setLeftBackground(R.drawable.btn_nav_reback);
        Glide.with(this).load(mThumbFileBean.getUrl()).into(photoView);
        photoView.enable();

    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(it->finish());
    }


}
