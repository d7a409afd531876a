/*
 * Declares roles for the live preview screen: photos, video, timelapse, zoom, camera mode, adding
 * a frame and resetVF. Most model calls emit the camera's JSON reply, but getLoopModeTime emits an
 * Integer that matches getRecordModeSuccess, and getAllSetting already emits a parsed
 * AllCurrentCameraSetting.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface PreviewContract {

    interface PreviewView extends BaseView{
        void takePhotoSuccess();
        void startTimeLapsePhotoSuccess();
        void startTakeVideo();
        void stopVideoSuccess();
        void setZoomSuccess();
        /**
         * Takes no argument, so the view learns only that a call failed, not why.
         */
        void setFail();
        void getRecordModeSuccess(Integer time);
        void refresh();
        void setTimeLapseText(String timeText);
        void getAllSettingSuccess(AllCurrentCameraSetting allCurrentCameraSetting);
        void setCameraModeSuccess();
        void addFrameSuccess();
        void resetVFSuccess();
    }


    interface  PreviewPresenter{
        void getLoopModeTime();
        void takeVideo();
        void takePhoto();
        void stopVideo();
        void startTimeLapsePhoto();
        void startTimeLapseVideo();
        void stopTimeLapsePhoto();
        void setZoom(String zoom);
        void getAllSetting();
        /**
         * Neither this nor the model's setCameraMode takes an argument, so the mode to set is not
         * passed through this contract.
         */
        void setCameraMode();
        void addFrame();
        void resetVF();
    }


    interface PreviewModel{
        Observable<Integer> getLoopModeTime();
        Observable<JSONObject> takeVideo();
        Observable<JSONObject> takePhoto();
        Observable<JSONObject> stopVideo();
        Observable<JSONObject> startTimeLapsePhoto();
        Observable<JSONObject> stopTimeLapsePhoto();
        Observable<JSONObject> setZoom(String zoom);
        Observable<AllCurrentCameraSetting> getAllSetting();
        Observable<JSONObject> setCameraMode();
        Observable<JSONObject> addFrame();
        Observable<JSONObject> resetVF();
    }


}
