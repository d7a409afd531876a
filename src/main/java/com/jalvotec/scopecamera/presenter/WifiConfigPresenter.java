/*
 * Edits the camera's Wi-Fi settings. changeCameraWifiConfig sends a new SSID and password, and
 * getWIFIConfig reads the current values through the model's getAllSetting. Both show loading
 * first and hide it in doFinally, and any failure shows the timeout tip.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.contract.WifiConfigContract;
import com.jalvotec.scopecamera.model.WifiConfigModel;

public class WifiConfigPresenter extends BaseMvpPresenter<WifiConfigContract.WifiConfigView, WifiConfigModel>
        implements WifiConfigContract.WifiConfigPresenter {
    @Override
    public WifiConfigModel getModel() {
        return new WifiConfigModel();
    }

    @Override
    public void changeCameraWifiConfig(String ssid, String password) {
        baseView.showLoading();
        // The ssid and password go to the model unchanged, and any reply counts as success.
        addSubscribe(mIModel.changeCameraWifiConfig(ssid, password)
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                    baseView.changeSuccess();
                }, e -> {
                    baseView.showTipMsg(R.string.timeout);
                }));
    }


    @Override
    public void getWIFIConfig() {
        baseView.showLoading();
        // The full settings reply goes to the view, and no Wi-Fi fields are extracted here.
        addSubscribe(mIModel.getAllSetting()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(setting -> {
                    baseView.getAllSettingSuccess(setting);
                }, e -> {
                    e.printStackTrace();
                    baseView.showTipMsg(R.string.timeout);
                }));
    }
}
