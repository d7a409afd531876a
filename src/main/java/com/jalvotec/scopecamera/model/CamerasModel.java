/*
 * Backs the camera list: local camera records and thumbnails are read or removed through the
 * database managers, and camera sessions are opened and closed over the shared mCommandHelper
 * command channel. Each command method installs a CameraMessageCallback on subscription and then
 * sends its command, completing on the reply it waits for. startSession chains further commands:
 * when the camera answers with rval 0 it marks the phone as main user, sets the camera clock and
 * then sends the phone's Wi-Fi IP.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.manager.DataCleanManager;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.socketconnect.MyGetDate;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.MD5Utils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.contract.CamerasContract;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CamerasModel extends BaseModel implements CamerasContract.CamerasModel {

    // 查找相机
    @Override
    public Observable<List<CameraBean>> findAllCameras() {
        // Runs the database query on subscription and emits the whole camera list once.
        return Observable.create((ObservableEmitter<List<CameraBean>> emitter) -> {
            emitter.onNext(CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera());
            emitter.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());
    }


    //删除某个相机
    @Override
    public Observable<CameraBean> deleteCamera(final CameraBean cameraBean) {
        // Removes the camera's stored files, its thumbnail index and then its database row, all
        // keyed from the bean, and emits the same bean. The file directory is named by the MD5
        // digest of the camera's BSSID.
        return Observable.create((ObservableEmitter<CameraBean> emitter) -> {
            //删除内部的 文件
            DataCleanManager.clearDir(AppUtils.getContext(), MD5Utils.digest(cameraBean.getBSSID()));

            //删除缩略图索引
            ThumbFileDbManager.getInstance(AppUtils.getContext()).clearCameraThumb(cameraBean.getId());

            //删除相机数据库
            CameraDbManager.getInstance(AppUtils.getContext()).deleteByKey(cameraBean.getId());

            emitter.onNext(cameraBean);

            emitter.onComplete();

        }).compose(RxHelper.rxSchedulerHelper());

    }


    @Override
    public Observable<JSONObject> startSession() {
        return Observable.<JSONObject>create(emitter -> {
            //监听回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    // On a START_SESSION error, an rval of -0x1F is passed on as a normal item
                    // instead of failing, so it reaches the flatMap below as a non-zero rval and
                    // marks the phone as a secondary user.
                    if (error.optInt("msg_id") == Command.START_SESSION) {
                        if (error.optInt("rval") == -0x1F)
                            emitter.onNext(error);
                        else
                            emitter.onError(new Throwable(error.toString()));
                        emitter.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    //不处理其他的消息
                    if (jsonObject.optInt("msg_id") == Command.START_SESSION) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                }

            });
            // The timeout at the end of the chain covers this request and, for a main user, the
            // clock sync and IP send as well.
            mCommandHelper.startSession();
        }).flatMap(jsonObject -> {
            // With rval 0 the phone becomes main user and the item emitted is the reply to
            // sendTCPIP after the clock sync; any other rval is passed through unchanged with
            // setMainUser(false).
            if (jsonObject.optInt("rval") == 0) {
                CurrentCameraMessage.getInstance().setMainUser(true);
                return syncTime().flatMap(cm -> sendTCPIP());
            } else {
                CurrentCameraMessage.getInstance().setMainUser(false);
                // 次级用户
                return Observable.just(jsonObject);
            }
        }).compose(RxHelper.rxSchedulerHelper())
                .timeout(receiverMessageTime, TimeUnit.SECONDS);
    }

    /**
     * Sets camera_clock to MyGetDate.getDate(); the first reply or error of any msg_id ends it.
     */
    private Observable<JSONObject> syncTime() {
        return Observable.create(emitter -> {
            //成功或者错误回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    emitter.onError(new Throwable(error.toString()));
                    emitter.onComplete();
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    emitter.onNext(jsonObject);
                    emitter.onComplete();

                }

            });
            mCommandHelper.sendSetSetting("camera_clock", MyGetDate.getDate());

        });

    }

    /**
     * Tells the camera the phone's Wi-Fi IP with "TCP"; only SEND_WIFI_IP replies or errors end
     * it.
     */
    private Observable<JSONObject> sendTCPIP() {
        return Observable.create(emitter -> {
            //成功或者错误回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    if (error.optInt("msg_id") == Command.SEND_WIFI_IP) {
                        emitter.onError(new Throwable(error.toString()));
                        emitter.onComplete();
                    }

                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.SEND_WIFI_IP) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();

                    }


                }

            });
            mCommandHelper.sendWifiIp("TCP", WIFIUtils.getWifiIp());

        });

    }


    /**
     * Any error message fails this, but only a STOP_SESSION reply completes it, and the item
     * emitted is the CameraMessage rather than its JSON.
     */
    @Override
    public Observable<CameraMessage> stopSession() {
        return Observable.create((ObservableEmitter<CameraMessage> emitter) -> {

            //监听回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    emitter.onError(new Throwable(error.toString()));
                    emitter.onComplete();

                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.STOP_SESSION) {
                        emitter.onNext(message);
                        emitter.onComplete();
                    }

                }

            });
            mCommandHelper.stopSession();

        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    //获取最后一条 thumb
    @Override
    public Observable<ThumbFileBean> getLastThumb() {
        // Looks up the newest thumbnail for the current camera's id; if the lookup returns null,
        // RxJava 2 delivers a NullPointerException to onError instead of an item.
        return Observable.create(new ObservableOnSubscribe<ThumbFileBean>() {
            @Override
            public void subscribe(ObservableEmitter<ThumbFileBean> emitter) throws Exception {
                emitter.onNext(ThumbFileDbManager.getInstance(AppUtils.
                        getContext()).getLastThumb(CurrentCameraMessage.getInstance().getId()));

                emitter.onComplete();
            }

        }).compose(RxHelper.rxSchedulerHelper());
    }

}
