/*
 * Declares roles for editing one setting: getSettingList fetches JSON for a recordMode, but the
 * view receives a List of strings, so the presenter converts it; sendSetting pairs a recordMode
 * with a mode value.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface CameraSettingDetailContract {

    interface CameraSettingDetailView extends BaseView{
       void getSettingListSuccess(List<String> list);

       void sendSettingSuccess();
    }


    interface  CameraSettingDetailPresenter{
        void sendSetting(String recordMode,  String mode);
        void getSettingList(String recordMode);
    }


    interface  CameraSettingDetailModel{
        Observable<JSONObject> sendSetting(String recordMode, String mode);
        Observable<JSONObject> getSettingList(String recordMode);
    }


}
