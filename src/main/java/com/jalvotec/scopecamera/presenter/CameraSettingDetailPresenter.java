/*
 * Drives the camera setting detail screen. It asks the model for the option list of one setting
 * type, or sends a chosen key and value, and reports the outcome to the view. Each call shows the
 * loading indicator first and hides it in doFinally, so the indicator closes on success and on
 * error alike. Any error is printed and shown as the timeout tip.
 */
package com.jalvotec.scopecamera.presenter;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.socketResponse.SettingOptionsBean;
import com.jalvotec.scopecamera.contract.CameraSettingDetailContract;
import com.jalvotec.scopecamera.model.CameraSettingDetailModel;

public class CameraSettingDetailPresenter extends BaseMvpPresenter<CameraSettingDetailContract.CameraSettingDetailView
        , CameraSettingDetailModel> implements CameraSettingDetailContract.CameraSettingDetailPresenter {

    @Override
    public CameraSettingDetailModel getModel() {
        return new CameraSettingDetailModel();
    }

    @Override
    public void getSettingList(String type) {
        baseView.showLoading();
        addSubscribe(mIModel.getSettingList(type)
                .doFinally(() -> baseView.hideLoading())
                .map(result -> {
                    // Quoted lower-case "off" and "on" become "Off" and "On" anywhere in the reply
                    // text before parsing, so {"options":["off","on"]} is read as ["Off","On"].
                    String value = result.toString()
                            .replace("\"off\"", "\"Off\"")
                            .replace("\"on\"", "\"On\"");
                    // Only the options list of the parsed bean reaches the view. A reply that Gson
                    // cannot parse throws inside map, and RxJava routes that to the error handler
                    // below.
                    return new Gson().fromJson(value, SettingOptionsBean.class).getOptions();
                })
                .subscribe(list -> {
                    baseView.getSettingListSuccess(list);
                }, e -> {
                    e.printStackTrace();
                    baseView.showTipMsg(R.string.timeout);
                }));
    }

    @Override
    public void sendSetting(String key, String value) {
        baseView.showLoading();
        addSubscribe(mIModel.sendSetting(key, value)
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                            baseView.sendSettingSuccess();
                        }, e -> {
                            e.printStackTrace();
                            baseView.showTipMsg(R.string.timeout);
                        }
                ));
    }
}
