/*
 * Sends the camera's "Decode mode" setting over the command socket held by the inherited
 * mCommandHelper and hands the camera's reply back as an Observable of the raw JSON, or as an
 * error carrying the reply text.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.scopecamera.contract.CameraMediaContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class CameraMediaModel extends BaseModel implements CameraMediaContract.Model {


    @Override
    public Observable<JSONObject> setDecodeMode(String mode) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                // This callback does not check msg_id, so the first reply or error of any kind
                // ends the stream, and with no timeout the stream stays open until one arrives.
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                        e.onError(new Throwable(jsonObject.toString()));
                        e.onComplete();
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
                mCommandHelper.sendSetSetting("Decode mode", mode);
            }
        }).compose(RxHelper.<JSONObject>rxSchedulerHelper());
    }

}
