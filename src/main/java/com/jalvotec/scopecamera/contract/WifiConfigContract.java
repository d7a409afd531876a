/*
 * Declares roles for changing the camera's Wi-Fi: the model reads current settings as
 * AllCurrentCameraSetting and changes SSID and password, and the view is told changeSuccess or
 * getAllSettingSuccess.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;

import io.reactivex.Observable;

public interface WifiConfigContract {

    interface WifiConfigView extends BaseView{
        void changeSuccess();
        void getAllSettingSuccess(AllCurrentCameraSetting allCurrentCameraSetting);
    }

    interface  WifiConfigPresenter{
        void changeCameraWifiConfig(String ssid,String pwd);//修改摄像机的wifi
        void getWIFIConfig();
    }

    interface WifiConfigModel{
        /**
         * Emits a CameraMessage rather than JSON, as CamerasModel.stopSession does.
         */
        Observable<CameraMessage> changeCameraWifiConfig(String ssid, String pwd);//修改摄像机的wifi
        Observable<AllCurrentCameraSetting> getAllSetting();
    }
}
