/*
 * Opens a session with the camera over the shared command helper and then finishes setup according
 * to the reply. A reply with rval 0 marks the phone as the main user. It then syncs the camera
 * clock, which also saves the camera to the database, and sends the phone's Wi-Fi IP. Any other
 * reply marks a secondary user, which is only saved to the database. Each step wraps one command
 * in an Observable that sets a message handler on mCommandHelper before sending, and flatMap
 * chains them so each command goes out only after the previous reply.
 */
package com.jalvotec.scopecamera.model;

import android.util.Log;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.socketconnect.MyGetDate;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.contract.AddCameraSecondContract;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.utils.SocketException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * FileName: AddCameraSecondModel <br>
 * Description: 开启session<br>
 * 1.如果是主用户，同步时间，获取TCPIP<br>
 * 2.如果是副用户，插入数据库 <br>
 */
public class AddCameraSecondModel extends BaseModel implements AddCameraSecondContract.AddCameraSecondModel {

    private static final String TAG = "AddCameraSecondModel";



    /**
     * A reply counts only if its msg_id matches the command sent. An error with rval -31 is passed
     * on as a normal value so flatMap can treat it as the secondary-user case. Any other error
     * rval, for example -4, ends the stream with a SocketException carrying that code.
     */
    @Override
    public Observable<JSONObject> startSession() {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) {
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage action, JSONObject data) {
                        if (action.getCommand() == data.optInt("msg_id")) {
                            if (data.optInt("rval") == -31) {
                                //如果错误码是-31,副用户开启session不成功
                                emitter.onNext(data);
                            } else {
                                emitter.onError(new SocketException(data.optInt("rval")));
                            }
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage action, JSONObject data) {
                        if (action.getCommand() == data.optInt("msg_id")) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        }
                    }
                });
                // The handler is set before the command is sent, so a quick reply is not lost.
                mCommandHelper.startSession();
            }
        }).flatMap(new Function<JSONObject, ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> apply(JSONObject jsonObject) {
                // Any rval other than 0 takes the secondary branch, including the -31 reply passed
                // on above. That reply is then emitted unchanged as the result.
                if (jsonObject.optInt("rval") == 0) {
                    //主用户
                    CurrentCameraMessage.getInstance().setMainUser(true);
                    // For the main user the session reply is dropped, and the subscriber receives
                    // the reply to the Wi-Fi IP command instead.
                    return syncTime().flatMap(new Function<JSONObject, ObservableSource<JSONObject>>() {
                        @Override
                        public ObservableSource<JSONObject> apply(JSONObject jsonObject) {
                            return sendTCPIP();
                        }
                    });
                }
                //副用户
                CurrentCameraMessage.getInstance().setMainUser(false);
                insertToDB();
                return Observable.just(jsonObject);
            }
        }).compose(RxHelper.<JSONObject>rxSchedulerHelper()).timeout(receiverMessageTime,TimeUnit.SECONDS);

    }

    /**
     * Both callbacks match on the fixed Command.SEND_WIFI_IP code rather than on
     * action.getCommand(), so only replies to this command end the stream.
     */
    private Observable<JSONObject> sendTCPIP() {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) {
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage action, JSONObject data) {
                        if (Command.SEND_WIFI_IP == data.optInt("msg_id")) {
                            emitter.onError(new SocketException(data.optInt("rval")));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage action, JSONObject data) {
                        if (Command.SEND_WIFI_IP == data.optInt("msg_id")) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        }
                    }
                });
                // Sends the transport name "TCP" with the phone's current Wi-Fi IP from WIFIUtils.
                mCommandHelper.sendWifiIp("TCP", WIFIUtils.getWifiIp());
            }
        });
    }

    /**
     * Errors are matched on Command.SET_SETTING and successes on the sent command's code. Only a
     * successful reply saves the camera to the database, before sendTCPIP runs.
     */
    private Observable<JSONObject> syncTime() {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) {
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage action, JSONObject data) {
                        if (Command.SET_SETTING == data.optInt("msg_id")) {
                            emitter.onError(new SocketException(data.optInt("rval")));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage action, JSONObject data) {
                        if (action.getCommand() == data.optInt("msg_id")) {
                            insertToDB();
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                    }
                });
                // Writes the camera_clock setting with the value from MyGetDate.getDate().
                mCommandHelper.sendSetSetting("camera_clock", MyGetDate.getDate());
            }
        });
    }


    /**
     * Builds a CameraBean from the network the phone is currently joined to, using the SSID as
     * both name and ssid. The camera is therefore identified by the Wi-Fi it broadcasts.
     */
    final void insertToDB() {
        CameraBean bean = new CameraBean();
        bean.setName(WIFIUtils.getSSID());
        bean.setMacAdress(WIFIUtils.getDeviceMAC());
        bean.setSsid(WIFIUtils.getSSID());
        bean.setBSSID(WIFIUtils.getBSSID());
        Log.d("devtag", "insertToDB: "+new Gson().toJson(bean));
        // insertOrReplace returns the row id. The SSID, that id and the BSSID are then stored in
        // the CurrentCameraMessage singleton as the current camera.
        long id = CameraDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        CurrentCameraMessage.getInstance().setSSID(WIFIUtils.getSSID());
        CurrentCameraMessage.getInstance().setId(id);
        CurrentCameraMessage.getInstance().setBssid(bean.getBSSID());
    }
}
