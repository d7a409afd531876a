/*
 * A minimal contract with one operation, setting a decode mode string: the model emits the JSON
 * reply and the view is told setDecodeModeSuccess.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface CameraMediaContract {






    interface  View extends BaseView{
        void setDecodeModeSuccess();
    }


    interface  Presenter{
        void setDecodeMode(String mode);
    }


    interface  Model{
        Observable<JSONObject> setDecodeMode(String mode);
    }

}
