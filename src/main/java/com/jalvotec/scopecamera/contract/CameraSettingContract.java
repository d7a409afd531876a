/*
 * Declares roles for the camera settings screen: reading all settings, formatting the SD card,
 * reading its capacity, sending a firmware update file and syncing the clock. Only the update has
 * a failure callback, which takes a message.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface CameraSettingContract {


    interface CameraSettingView extends BaseView{
        void getAllCameraSettingSuccess(AllCurrentCameraSetting allCurrentCameraSetting);
        void formatSuccess();
        void getSDCapSuccess(String capacity);
        void updateFail(String msg);
        void updateSuccess();
        void syncTimeSuccess();
    }

    interface CameraSettingPresenter{
        void getAllSetting();
        void formatSDCard();
        void getSDCardCap();
        void updateCameraSW(String swPath);
        void syncTime(String time);
    }

    interface CameraSettingModel{
        /**
         * Emits raw JSON, but the view's getAllCameraSettingSuccess takes an
         * AllCurrentCameraSetting, so the presenter converts between them; getSdCardCap instead
         * already emits the String the view shows.
         */
        Observable<JSONObject> getAllSetting();
        Observable<JSONObject> formatSDCard();

        Observable<String> getSdCardCap();
        Observable<JSONObject> updateCameraSW(String swPath);

        Observable<JSONObject> syncTime(String time);
    }

}
