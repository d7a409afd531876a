/*
 * Sends configuration commands to the connected camera through the inherited mCommandHelper: one
 * flow changes the camera's Wi-Fi SSID and password, another reads all current settings. Each step
 * installs a CameraMessageCallback before sending its command, and the callback acts only on
 * replies whose msg_id matches that command, so other messages pass without effect. The Wi-Fi
 * change sends wifi_ssid, waits for its reply, then sends wifi_password, and only after both
 * replies writes the new SSID to the current camera's database row. Both flows end with a timeout
 * of receiverMessageTime seconds and RxHelper.rxSchedulerHelper().
 */
package com.jalvotec.scopecamera.model;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.JsonUtil;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.contract.WifiConfigContract;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WifiConfigModel extends BaseModel implements WifiConfigContract.WifiConfigModel {


    @Override
    public Observable<CameraMessage> changeCameraWifiConfig(String ssid,String password) {
        return  Observable.create(new ObservableOnSubscribe<CameraMessage>() {
            @Override
            public void subscribe( ObservableEmitter<CameraMessage>emitter) throws Exception {

                // The handler is set before the command is sent, so a fast reply cannot arrive
                // while no handler is waiting for it.
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage inputObject, JSONObject content) {
                        // An error reply for SET_SETTING becomes an error whose message is the
                        // reply's JSON text. Once onError has been called, the following
                        // onComplete is ignored by the emitter.
                        if(content.optInt("msg_id")==Command.SET_SETTING){
                            emitter.onError(new Throwable(content.toString()));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage outputObject, JSONObject content) {
                        if(content.optInt("msg_id")==Command.SET_SETTING){
                            emitter.onNext(outputObject);
                            emitter.onComplete();
                        }
                    }
                });
                // This first step sends only the SSID; the password is sent in the flatMap below,
                // once this reply arrives.
                mCommandHelper.sendSetSetting("wifi_ssid", ssid);


            }
        }).flatMap(new Function<CameraMessage, ObservableSource<CameraMessage>>() {
            @Override
            public ObservableSource<CameraMessage> apply(CameraMessage cameraMessage) throws Exception {
                // This inner observable is subscribed only after the SSID step has emitted. Its
                // setMessageHandler call replaces the handler installed for the SSID step.
                return Observable.create(new ObservableOnSubscribe<CameraMessage>() {
                    @Override
                    public void subscribe(final ObservableEmitter<CameraMessage> emitter) throws Exception {

                        mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                            @Override
                            public void onReceiveErrorMessage(CameraMessage inputObject, JSONObject content) {
                                if(content.optInt("msg_id")==Command.SET_SETTING){
                                    emitter.onError(new Throwable(content.toString()));
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onReceiveMessage(CameraMessage outputObject, JSONObject content) {
                                if(content.optInt("msg_id")==Command.SET_SETTING){
                                    // This emits the message from the SSID step, not the password
                                    // reply, so the item passed downstream is the first step's
                                    // reply.
                                    emitter.onNext(cameraMessage);
                                    emitter.onComplete();
                                }
                            }
                        });
                        mCommandHelper.sendSetSetting("wifi_password", password);
                    }
                });
            }
        }).doOnNext(new Consumer<CameraMessage>() {
            @Override
            public void accept(CameraMessage cameraMessage) throws Exception {
                // This runs only after both settings were accepted. The current camera's row is
                // looked up by its id, given the new SSID and written back; the password is not
                // stored.
                CameraDbManager cameraDbManager = CameraDbManager.getInstance(AppUtils.getContext());
                CameraBean cameraBean = cameraDbManager.queryByKey(CurrentCameraMessage.getInstance().getId());
                cameraBean.setSsid(ssid);
                cameraDbManager.insertOrReplace(cameraBean);
            }
        }).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<AllCurrentCameraSetting> getAllSetting() {
        // Emits the raw JSON reply to GET_ALL_CURRENT_SETTINGS. A matching error reply becomes an
        // error carrying that JSON text.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage inputObject, JSONObject content) {
                        if(content.optInt("msg_id")==Command.GET_ALL_CURRENT_SETTINGS){
                            emitter.onError(new Throwable(content.toString()));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage outputObject, JSONObject content) {
                        if(content.optInt("msg_id")==Command.GET_ALL_CURRENT_SETTINGS){
                            emitter.onNext(content);
                            emitter.onComplete();
                        }
                    }
                });
                mCommandHelper.sendGetAllCurrentSetting();
            }
        }).map(new Function<JSONObject, AllCurrentCameraSetting>() {
            @Override
            public AllCurrentCameraSetting apply(JSONObject jsonObject) throws Exception {
                Gson gson = new Gson();
                // The reply text goes through JsonUtil.dealJson before Gson maps it onto
                // AllCurrentCameraSetting. An exception thrown while parsing turns into an error
                // on the stream.
                String result = JsonUtil.dealJson(jsonObject.toString());
                return gson.fromJson(result,AllCurrentCameraSetting.class);
            }
        }).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());
    }
}
