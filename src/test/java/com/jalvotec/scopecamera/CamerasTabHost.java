package com.jalvotec.scopecamera;

import android.os.Bundle;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.contract.CamerasContract;
import com.jalvotec.scopecamera.presenter.CamerasPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only stand-in for MainActivity's Cameras tab while CamerasFragment can't compile (it names
 * PreviewActivity, CameraMediaActivity and WifiConfigActivity of issues 6..8): the bottom activity,
 * with the tab's real CamerasPresenter/Model behind the tab's view interface. It only records what
 * the presenter tells it, and answers the RxBus codes the tab subscribes to (10000 reloads the list).
 */
public class CamerasTabHost extends BaseMvpActivity<CamerasPresenter> implements CamerasContract.CamerasView {
    final List<CameraBean> cameras = new ArrayList<>();
    CameraBean connected, deleted;
    int connectFails, disconnects, resets;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_cameras;
    }

    @Override
    protected void initData() {
        RxBus.get().register(this);
    }

    @Override
    protected void initEvent() {
        mPresenter.finAllCameras();
    }

    @Override
    protected CamerasPresenter initPresenter() {
        return new CamerasPresenter();
    }

    CamerasPresenter presenter() {
        return mPresenter;
    }

    @Subscribe(code = 10000)
    public void addCameraSuccess() {
        mPresenter.finAllCameras();
    }

    @Subscribe(code = 9999)
    public void disconnect() {
        resets++;
    }

    @Override
    public void connectSuccess(CameraBean cameraBean) {
        connected = cameraBean;
    }

    @Override
    public void connectFail() {
        connectFails++;
    }

    @Override
    public void refreshCameraList(List<CameraBean> cameraBeans) {
        cameras.clear();
        cameras.addAll(cameraBeans);
    }

    @Override
    public void deleteSuccess(CameraBean cameraBean) {
        deleted = cameraBean;
    }

    @Override
    public void disConnectSuccess() {
        disconnects++;
    }

    @Override
    public void disConnectFail() {
    }

    @Override
    public void getLastThumbSuccess(ThumbFileBean thumbFileBean) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
    }
}
