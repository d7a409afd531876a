/*
 * First step of adding a camera: it shows the step layout with no toolbar, and its two clicks
 * either close the screen or open AddCameraSecondActivity. It loads no data and registers no
 * listeners of its own; clicks reach it through the ButterKnife binding.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.scopecamera.R;

/**
 * 用于添加相机的activity
 */

public class AddCameraFirstActivity extends BaseActivity {
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.iv_step)
    ImageView ivStep;
    @BindView(R.id.tv_connect_info)
    TextView tvConnectInfo;

    @BindView(R.id.next)
    Button next;



    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(false,false,false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_add_camera_first;
    }

    /**
     * The binding routes both ids here, and any other id is ignored.
     */
    @OnClick({R.id.iv_exit, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                myFinish();//返回
                break;
            case R.id.next:
                startActivity(AddCameraSecondActivity.class);
                break;
            default:
                break;
        }
    }
}
