/*
 * Declares roles for the camera list screen: loading saved cameras, connecting and disconnecting,
 * deleting a camera and fetching the latest thumbnail. The model opens a session with
 * startSession, which emits JSON, and closes it with stopSession, which emits a CameraMessage.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface CamerasContract {

    interface CamerasView extends BaseView{
        void connectSuccess(CameraBean cameraBean);
        /**
         * connectFail and disConnectFail carry no reason, unlike AddCameraSecondView.connectFail,
         * which receives a message.
         */
        void connectFail();
        void refreshCameraList(List<CameraBean> cameraBeans);
        void deleteSuccess(CameraBean cameraBean);
        void disConnectSuccess();
        void disConnectFail();
        void getLastThumbSuccess(ThumbFileBean thumbFileBean);
    }

    interface  CamerasPresenter{
        void connectCamera(CameraBean cameraBean,boolean isActiveConnect);
        void findAllCameras();
        void deleteCamera(CameraBean cameraBean);
        void disConnectCamera();
        void getLastThumb();
    }


    interface CamerasModel{
        Observable<JSONObject> startSession();
        Observable<CameraMessage> stopSession();
        Observable<List<CameraBean>> findAllCameras();
        /**
         * Emits the deleted bean, which is the same type the view's deleteSuccess takes.
         */
        Observable<CameraBean> deleteCamera(CameraBean cameraBean);
        Observable<ThumbFileBean> getLastThumb();
    }

}
