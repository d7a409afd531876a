/*
 * Shows a local photo from the "bean" extra in a PhotoView, with a button to share it and another
 * to delete it after confirmation. A delete removes the database record, then removes the photo
 * and thumbnail files if they exist. It then sends REFRESH_MY_MEDIA_LIST on RxBus and closes the
 * screen.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.utils.ShareUtils;

import java.io.File;

public class LocalMediaPhotoActivity extends BaseActivity {


    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_share)
    Button btnShare;
    private LocalFileBean localFileBean;


    @Override
    protected void initData() {
        // Without extras, getExtras() is null and this throws, so the caller must pass a
        // serializable "bean".
        localFileBean= (LocalFileBean) getIntent().getExtras().getSerializable("bean");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title comes from the bean's app name.
        initToolbar(true,true,false)
                .setMyTitle(localFileBean.getAppName())
                .setLeftBackground(R.drawable.btn_nav_reback);
        Glide.with(this)
                .load(localFileBean.getLocalPath())
                .into(photoView);
        photoView.enable();
    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(view -> finish());
    }

    @OnClick({R.id.btn_delete, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                new CustomDialog(mContext)
                        .setMessage(R.string.delete)
                        .setConfirm(R.string.confirm,()->delete())
                        .setCancel(R.string.cancel)
                        .showDialog();
                break;
            case R.id.btn_share:
                ShareUtils.share(localFileBean,mContext);
                break;
        }
    }

    private void delete(){
        // The record is removed first, so it is gone even if a file deletion fails. The boolean
        // results of File.delete are ignored.
        LocalFileDbManager.getInstance(AppUtils.getContext()).delete(localFileBean);
        File photo=new File(localFileBean.getLocalPath());
        if (photo.exists()) {
            photo.delete();
        }
        // getThumbPath must not be null here, because new File(null) throws NullPointerException.
        File thumb=new File(localFileBean.getThumbPath());
        if (thumb.exists()){
            thumb.delete();
        }
        // notify listeners that a local file was removed
        RxBus.get().send(RxBusCode.REFRESH_MY_MEDIA_LIST);
        // Closes because the shown photo no longer exists.
        finish();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_local_meida_photo;
    }
}
