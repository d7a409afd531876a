/*
 * Reads and writes single camera settings over the command socket of the inherited mCommandHelper.
 * Each request installs a CameraMessageCallback on that helper, then sends its command, and turns
 * the matching reply into one JSON emission, or an error carrying the reply text. The public calls
 * add a receiverMessageTime-second timeout and the RxHelper scheduler transformer; the private
 * builders add neither.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.contract.CameraSettingDetailContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CameraSettingDetailModel extends BaseModel implements CameraSettingDetailContract.CameraSettingDetailModel {
    @Override
    public Observable<JSONObject> getSettingList(final String settingName) {
        // Replies with other msg_ids pass through untouched, so only a GET_SINGLE_SETTING_OPTIONS
        // reply or error ends this request.
        return Observable.create((ObservableOnSubscribe<JSONObject>) e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                //9 为获取单项设置选项的消息 id
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.GET_SINGLE_SETTING_OPTIONS) {
                        e.onError(new Throwable(jsonObject.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.GET_SINGLE_SETTING_OPTIONS) {
                        e.onNext(jsonObject);e.onComplete();}

                }
            });
            mCommandHelper.sendGetSingleSettingOptions(settingName);
        }).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * 对某项进行设置
     */
    @Override
    public Observable<JSONObject> sendSetting(String settingName, String settingValue) {
        // The timeout wraps the raw request, so if no SET_SETTING reply arrives within
        // receiverMessageTime seconds the subscriber receives a TimeoutException.
        return sendSettingReal(settingName, settingValue).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Sends the stop-VF command; any reply, whatever its msg_id, clears
     * AppConstant.PHOTOAUTOCOMPLETE and is emitted, and any error message fails the stream.
     */
    private Observable<JSONObject> stopVF() {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                        e.onError(new Throwable(jsonObject.toString()));
                        e.onComplete();
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                        AppConstant.PHOTOAUTOCOMPLETE = false;
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
                mCommandHelper.sendStopVF();
            }
        });
    }

    /**
     * Same handler-then-send pattern as getSettingList, filtered on Command.SET_SETTING; it
     * returns the bare Observable so sendSetting can add the timeout and schedulers.
     */
    private Observable<JSONObject> sendSettingReal(final String settingName, final String settingValue) {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                //2 为设置命令的消息 id
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id")==Command.SET_SETTING){
                        e.onError(new Throwable(jsonObject.toString()));
                        e.onComplete();
                    }

                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id")==Command.SET_SETTING){
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                }
            });

                // Sent only after the handler is set, so the reply has a listener.
                mCommandHelper.sendSetSetting(settingName, settingValue);
        });
    }

}
