/*
 * Drives the connected camera through the inherited mCommandHelper, turning each request and its
 * reply into an Observable. The requests are a VF reset, reading all settings, setting zoom and
 * mode, photo and video capture, adding a frame, reading the loop record time, and time-lapse
 * start and stop. Every method installs a CameraMessageCallback on that one shared helper first
 * and only then sends its command, so a handler is in place before any reply arrives. Replies are
 * picked out by their "msg_id" field, and in a few methods by a notification type.
 */
package com.jalvotec.scopecamera.model;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.utils.JsonUtil;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.contract.PreviewContract;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PreviewModel extends BaseModel implements PreviewContract.PreviewModel {


    @Override
    public Observable<JSONObject> resetVF() {
        // The timeout after create counts from subscription to the first item and then between
        // items. If receiverMessageTime seconds pass without the next event, the stream fails with
        // a TimeoutException, so a reply that never matches still ends the stream.
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    // Only a message whose msg_id equals the command that was sent counts as this
                    // request's result. optInt yields 0 when msg_id is absent, so such a message
                    // matches only a command numbered 0.
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        // Once onError has ended the emitter, the onComplete that follows has no
                        // effect.
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });

            mCommandHelper.sendResetVF();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<AllCurrentCameraSetting> getAllSetting() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendGetAllCurrentSetting();
        })
                .map(jsonObject -> {
                    // The matched reply is passed through JsonUtil.dealJson and then parsed by
                    // Gson into AllCurrentCameraSetting. An exception thrown while parsing reaches
                    // the subscriber through onError.
                    return new Gson().fromJson(JsonUtil.dealJson(jsonObject.toString()), AllCurrentCameraSetting.class);
                })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> setZoom(String zoom) {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            // The zoom string is sent unchanged as the value of the "Digitalzoom" setting, with no
            // range or format check here.
            mCommandHelper.sendSetSetting("Digitalzoom", zoom);
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> takePhoto() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    // This handler checks msg_id directly and ignores cameraMessage. The
                    // TAKE_PHOTO reply is emitted but leaves the stream open. The first
                    // NOTIFICATION is then emitted and completes it, so the subscriber gets two
                    // items, and the timeout restarts after the first.
                    if (result.optInt("msg_id") == Command.TAKE_PHOTO) {
                        //相机返回拍照结果
                        e.onNext(result);
                    } else if (result.optInt("msg_id") == Command.NOTIFICATION) {
                        //相机返回广播
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendTakePhoto();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> takeVideo() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    // Completes on the direct reply to the start-record command, without waiting
                    // for any notification.
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendStartRecord();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> stopVideo() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    //相机返回完成事件
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        // The direct reply to the stop command is emitted without completing. A
                        // later NOTIFICATION message is emitted as well and ends the stream.
                        e.onNext(result);
                    } else if (result.optInt("msg_id") == Command.NOTIFICATION) {
                        //相机返回广播
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendStopRecord();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> setCameraMode() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    //相机返回完成事件
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });

            // Always sends the fixed value "111" for "Switch_mode"; this method takes no argument
            // to choose another value.
            mCommandHelper.sendSetSetting("Switch_mode", "111");
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> addFrame() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    //相机返回完成事件
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            // Completes on the matched reply to sendAddFrame.
            mCommandHelper.sendAddFrame();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<Integer> getLoopModeTime() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    //相机返回获取循环摄像的时间完成事件
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        // The record time comes from the reply's "param" field. optInt gives 0
                        // when the field is missing or cannot be read as a number, so the
                        // subscriber receives 0 rather than an error.
                        int recordTime = result.optInt("param");
                        e.onNext(recordTime);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendGetRecordTime();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> startTimeLapsePhoto() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    // Errors are matched against Command.TAKE_PHOTO rather than the sent command,
                    // since capture is started with sendTakePhoto below.
                    if (result.optInt("msg_id") == Command.TAKE_PHOTO) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    // Only NOTIFICATION messages are forwarded, each as its own item, and the
                    // direct reply to the photo command is not emitted. The stream stays open
                    // until a notification whose type is "CAMERA_VF_START_END". optString returns
                    // an empty string for a missing type, which does not match. The timeout
                    // restarts per item: if receiverMessageTime were 10, a 12-second gap between
                    // notifications would end the stream with a timeout error.
                    if (result.optInt("msg_id") == Command.NOTIFICATION) {
                        //相机返回广播
                        e.onNext(result);
                        if (result.optString("type").equals("CAMERA_VF_START_END")) {
                            e.onComplete();
                        }
                    }

                }
            });

            mCommandHelper.sendTakePhoto();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> stopTimeLapsePhoto() {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject result) {
                    if (cameraMessage.getCommand() == result.optInt("msg_id")) {
                        e.onError(new Throwable(result.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage cameraMessage, JSONObject result) {
                    //相机返回广播完成事件
                    if (result.optString("type").equals("CAMERA_VF_START_END")) {
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            });
            // Stopping sends the same take-photo command that startTimeLapsePhoto uses to begin
            // capture.
            mCommandHelper.sendTakePhoto();
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }
}
