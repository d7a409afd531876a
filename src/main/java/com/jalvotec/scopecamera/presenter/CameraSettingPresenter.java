/*
 * Backs the camera settings screen: loading all current settings, syncing the camera clock,
 * pushing a firmware update, formatting the SD card and reading its capacity. Each action is one
 * model call whose result goes to a matching view callback. Every method shows the loading
 * indicator before calling the model. Most hide it in doFinally, so it closes whatever the
 * outcome; getAllSetting calls hideLoading only in its error handler. Failures become tip
 * messages, except the update, which passes text to updateFail.
 */
package com.jalvotec.scopecamera.presenter;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.library.utils.JsonUtil;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.contract.CameraSettingContract;
import com.jalvotec.scopecamera.model.CameraSettingModel;

public class CameraSettingPresenter extends BaseMvpPresenter<CameraSettingContract.CameraSettingView
        , CameraSettingModel> implements CameraSettingContract.CameraSettingPresenter {
    @Override
    public CameraSettingModel getModel() {
        return new CameraSettingModel();
    }

    @Override
    public void getAllSetting() {
        baseView.showLoading();
        addSubscribe(mIModel.getAllSetting()
                .subscribe(result -> {
                    //处理非法的json
                    AllCurrentCameraSetting allCurrentSetting = new Gson().fromJson(JsonUtil.dealJson(result.toString()), AllCurrentCameraSetting.class);
                    // The success path calls no hideLoading here, unlike the error path below.
                    baseView.getAllCameraSettingSuccess(allCurrentSetting);
                }, e -> {
                    e.printStackTrace();
                    baseView.showTipMsg(R.string.timeout);
                    baseView.hideLoading();
                }));
    }

    @Override
    public void syncTime(String utc) {
        baseView.showLoading();
        // The utc string is passed to the model unchanged, and the reply content is never
        // inspected, so any emission counts as success.
        addSubscribe(mIModel.syncTime(utc)
                .doFinally(() -> baseView.hideLoading())
                .subscribe(response -> {

                    baseView.syncTimeSuccess();
                }, e -> {
                    // Errors here are not printed, only shown as the timeout tip.
                    baseView.showTipMsg(R.string.timeout);
                })
        );
    }

    @Override
    public void updateCameraSW(String path) {
        baseView.showLoading();
        // A nonzero rval and a stream error both end in updateFail. For a stream error it gets the
        // exception message, which is null when the exception carries none.
        addSubscribe(mIModel.updateCameraSW(path)
                .doFinally(() -> baseView.hideLoading())
                .subscribe(response -> {
                    // Any rval other than 0 sends the raw reply text to updateFail.
                    if (response.optInt("rval") == 0) {
                        baseView.updateSuccess();
                    } else {
                        baseView.updateFail(response.toString());
                    }
                }, e -> baseView.updateFail(e.getMessage()))
        );
    }

    @Override
    public void formatSDCard() {
        baseView.showLoading();
        // Any reply counts as a successful format, and errors show format_fail rather than the
        // timeout tip.
        addSubscribe(mIModel.formatSDCard()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(response -> {
                    baseView.formatSuccess();
                }, e -> {
                    baseView.showTipMsg(R.string.format_fail);
                })
        );
    }

    @Override
    public void getSDCardCap() {
        baseView.showLoading();
        // The capacity value emitted by the model is passed to the view as is.
        addSubscribe(mIModel.getSdCardCap()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(cap -> {

                    baseView.getSDCapSuccess(cap);
                }, e -> {
                    baseView.showTipMsg(R.string.timeout);
                })
        );
    }
}
