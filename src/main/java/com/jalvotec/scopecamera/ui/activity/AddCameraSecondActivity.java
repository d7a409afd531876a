/*
 * Second step of adding a camera: the user either scans a QR code with the system camera or
 * connects directly. Both paths request coarse and fine location permission and check Wi-Fi before
 * telling the presenter to connect. The QR path also needs GPS to be on, and it sets
 * isGotoSystemCamera so that onResume connects on the way back. The presenter reports the outcome
 * through connectSuccess or connectFail.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.CameraUtils;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.library.utils.gpsutils.GPS_Interface;
import com.jalvotec.library.utils.gpsutils.GPS_Presenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.constant.RxBusCode;
import com.jalvotec.scopecamera.contract.AddCameraSecondContract;
import com.jalvotec.scopecamera.presenter.AddCameraSecondPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AddCameraSecondActivity extends BaseMvpActivity<AddCameraSecondPresenter>
        implements AddCameraSecondContract.AddCameraSecondView, GPS_Interface {
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.iv_step)
    ImageView ivStep;
    @BindView(R.id.tv_connect_info)
    TextView tvConnectInfo;
    @BindView(R.id.tv_scan_qr_code)
    TextView tvScanQrCode;
    @BindView(R.id.btn_scan_qr)
    Button btnScanQr;
    @BindView(R.id.btn_connect)
    Button btnConnect;


    private RxPermissions mRxPermissions;
    /**
     * Read once in initData and after that changed only through gpsSwitchState.
     */
    private boolean isOpenGPS;
    private GPS_Presenter gpsPresenter;
    //是否进入过系统相机
    private boolean isGotoSystemCamera;



    /**
     * 初始化数据，在initView之前调用
     */
    @Override
    protected void initData() {
        // RxPermissions needs the activity instance, and GPS_Presenter receives this activity both
        // as the context and as the GPS_Interface callback.
        mRxPermissions = new RxPermissions(this);
        gpsPresenter = new GPS_Presenter(this,this);
        isOpenGPS = gpsPresenter.gpsIsOpen(mContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(false,false,false);

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_add_camera_second;
    }

    /**
     * 获取该Activity所需要的定位权限
     */
    public void requestPermission() {
        // The subscriber gets one combined result, which is true only when both location
        // permissions are granted. With GPS off it shows a tip and does not open the camera.
        mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    //android 6.0需要进行运行时权限检测，开启手机权限
                    if(granted){
                        if(isOpenGPS){
                            //跳转到系统相机
                            isGotoSystemCamera = true;
                            // The flag is set before the camera launches so that onResume, which
                            // runs when the user comes back, makes the connection attempt.
                            CameraUtils.launchSystemCamera(this);
                        }else{
                            showTipMsg(R.string.please_open_gps);
                        }
                    }else{
                        showTipMsg(R.string.no_location_permission);
                    }
        });
    }


    @OnClick({R.id.iv_exit, R.id.btn_scan_qr, R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                //返回到MainActivity
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP closes the activities above MainActivity, this one
                // included.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.btn_scan_qr:
                requestPermission();
                break;
            case R.id.btn_connect:
                //权限拒绝了的话还是不能连接的
                mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(granted -> {
                            // Connect uses the same permission request as scanning but skips the
                            // GPS check; even with permission granted, an active Wi-Fi connection
                            // is still required.
                            if(granted){
                                //检测是否是wifi连接状态
                                if(WIFIUtils.isWifiConnected(AppUtils.getContext())){
                                    //连接相机wifi
                                    mPresenter.connectCamera();
                                }else {
                                    showTipMsg(R.string.no_wifi);
                                }
                            }else{
                                showTipMsg(R.string.no__permission);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从系统相机返回后连接相机
        if(isGotoSystemCamera){
            //检测是否是wifi连接状态
            if(WIFIUtils.isWifiConnected(AppUtils.getContext())){
                //连接相机wifi
                mPresenter.connectCamera();
            }else {
                showTipMsg(R.string.no_wifi);
            }
            // Cleared after one attempt, so later resumes do not try to connect again until the
            // camera is launched once more.
            isGotoSystemCamera = false;
        }
    }

    @Override
    protected void initEvent() {
    }
    

    @Override
    protected AddCameraSecondPresenter initPresenter() {
        return new AddCameraSecondPresenter();
    }

    @Override
    public void connectSuccess() {
        //发布消息给MainActivity连接成功
        RxBus.get().send(RxBusCode.REFRESH_CAMERA_LIST);
        //返回主界面
        Intent intent = new Intent(this, MainActivity.class);
        // These flags bring back the existing MainActivity and close the activities above it, this
        // one included; unlike the exit path, no NEW_TASK flag is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * desc is appended directly after the localized failure text, with no separator.
     */
    @Override
    public void connectFail(String desc) {
        //显示连接失败原因
        showTipMsg(ResourcesUtils.getString(R.string.connect_camera_fail)+desc);
    }

    /**
     * Keeps isOpenGPS current for requestPermission, which reads it only when the permission
     * result arrives.
     */
    @Override
    public void gpsSwitchState(boolean isOpen) {
        this.isOpenGPS = isOpen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the GPS presenter release what it holds; the call is skipped when the presenter was
        // never created.
        if (gpsPresenter != null) {
            gpsPresenter.onDestroy();
        }
    }
}
