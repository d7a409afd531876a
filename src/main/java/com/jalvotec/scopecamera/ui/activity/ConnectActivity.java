/*
 * Connects to a camera passed in the "camera" extra. The connect button first checks that the
 * phone's current Wi-Fi BSSID equals the camera's, then starts a session through CamerasModel and,
 * on success, finishes with RESULT_OK. The session subscription is registered with an RxManager so
 * that onDestroy can unsubscribe it when it releases the model. The other buttons close the screen
 * or open the system camera to scan a QR code.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.manager.RxManager;
import com.jalvotec.library.utils.CameraUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.model.CamerasModel;

public class ConnectActivity extends BaseActivity {


    @BindView(R.id.btn_scan_qr)
    Button btnScanQr;
    @BindView(R.id.btn_connect)
    Button btnConnect;

    /**
     * Target camera; only its BSSID is used here.
     */
    CameraBean camera;
    private RxManager mRxManager;
    private CamerasModel mCamerasModel;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_connect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(false, false, false);
    }

    @Override
    protected void initEvent() {}

    @Override
    protected void initData() {
        // initData also creates the manager and model that the connect click and onDestroy depend
        // on.
        camera = (CameraBean) getIntent().getExtras().getSerializable("camera");
        mRxManager = new RxManager();
        mCamerasModel = new CamerasModel();
    }


    @OnClick({R.id.iv_exit, R.id.btn_scan_qr, R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.btn_scan_qr:
                CameraUtils.launchSystemCamera(this);
                break;
            case R.id.btn_connect:
                // A session is started only when the connected access point's BSSID equals the
                // camera's; otherwise a no-Wi-Fi tip is shown and nothing is sent.
                if (WIFIUtils.getBSSID().equals(camera.getBSSID())) {
                    showLoading();
                    // Both outcomes hide the loading indicator. Success returns RESULT_OK to the
                    // caller without inspecting the emitted boolean; an error keeps the screen
                    // open so the user can try again.
                    mRxManager.register(mCamerasModel.startSession().subscribe(aBoolean -> {
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }, throwable -> {
                        hideLoading();
                        showTipMsg(R.string.connect_camera_fail);
                    }));
                } else {
                    showTipMsg(R.string.no_wifi);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is released and nulled, and the manager holding the session subscription is
        // unsubscribed.
        if (mCamerasModel != null) {
            mCamerasModel.onDestroy();
            mCamerasModel = null;
        }
        if (mRxManager != null) {
            mRxManager.unSubscribe();
        }
    }
}
