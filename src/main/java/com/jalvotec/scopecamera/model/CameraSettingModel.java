/*
 * Drives the camera's settings screen over the camera command channel. Each operation wraps one or
 * more command round trips in an RxJava Observable that, on subscription, installs a
 * CameraMessageCallback on the shared mCommandHelper and then sends the command, ending on the
 * reply or error it waits for. Multi-step operations chain these with flatMap, so each command is
 * sent only after the previous reply arrives, and the callback set by the later step is the one
 * listening. getAllSetting stops the viewfinder before reading settings. updateCameraSW runs a
 * directory change, file put, byte upload and update command in that order. getSdCardCap asks for
 * free space and then for total space.
 */
package com.jalvotec.scopecamera.model;

import android.util.Log;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.CalculatorUtils;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.contract.CameraSettingContract;
import com.jalvotec.scopecamera.utils.AssetsUtil;
import com.jalvotec.scopecamera.utils.UpdateCameraHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CameraSettingModel extends BaseModel implements CameraSettingContract.CameraSettingModel {


    /**
     * Text built by getSdCardCap as free size, then "/", then total size; it is a field shared by
     * the whole model, so overlapping capacity requests would write into the same string.
     */
    String sdCap;
    private boolean isSendCameraSW = true;

    /**
     * Stops the viewfinder first and only then requests all current settings, because the flatMap
     * sends the settings command only after the stop reply arrives. The timeout is applied to the
     * combined chain, so both round trips together must produce the settings within
     * receiverMessageTime seconds.
     */
    @Override
    public Observable<JSONObject> getAllSetting() {

        return stopVF()
                .flatMap(new Function<JSONObject, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(JSONObject jsonObject) throws Exception {
                        return Observable.create(emitter -> {
                            //成功或者错误回调
                            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                                @Override
                                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                                    // Replies and errors for other commands are ignored here, so
                                    // unrelated traffic reaching this handler does not end the
                                    // request.
                                    if (error.optInt("msg_id") == Command.GET_ALL_CURRENT_SETTINGS) {
                                        emitter.onError(new Throwable(error.toString()));
                                        emitter.onComplete();
                                    }


                                }
                                @Override
                                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                                    if (jsonObject.optInt("msg_id") == Command.GET_ALL_CURRENT_SETTINGS) {
                                        emitter.onNext(jsonObject);
                                        emitter.onComplete();
                                    }
                                }

                            });
                            // Sent only after the callback above is set, so the reply to it
                            // reaches this emitter.
                            mCommandHelper.sendGetAllCurrentSetting();
                        });
                    }
                })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());

    }

    /**
     * Tells the camera to stop the viewfinder; a successful STOP_VF reply also clears
     * AppConstant.PHOTOAUTOCOMPLETE before emitting. No timeout or scheduler is applied here,
     * since getAllSetting applies both to the whole chain.
     */
    private Observable<JSONObject> stopVF() {

        return Observable.create(emitter -> {
            //监听回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    if (error.optInt("msg_id") == Command.STOP_VF) {
                        emitter.onError(new Throwable(error.toString()));
                        // After onError the emitter is already terminated, so this onComplete has
                        // no further effect.
                        emitter.onComplete();
                    }

                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.STOP_VF) {
                        AppConstant.PHOTOAUTOCOMPLETE = false;
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                }

            });
            mCommandHelper.sendStopVF();


        });
    }

    /**
     * Sets the camera's camera_clock setting to the given text and waits for a SET_SETTING reply
     * or error, bounded by receiverMessageTime seconds.
     */
    @Override
    public Observable<JSONObject> syncTime(String currentTime) {
        return Observable.create(emitter -> {
            //监听回调
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    if (error.optInt("msg_id") == Command.SET_SETTING) {
                        emitter.onError(new Throwable(error.toString()));
                        emitter.onComplete();
                    }

                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.SET_SETTING) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                }

            });
            mCommandHelper.sendSetSetting("camera_clock", currentTime);

        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Steps run strictly in sequence: each flatMap subscribes to the next step only after the
     * previous one emits, and any error stops the rest. The intermediate replies are discarded
     * (j), so subscribers only see the reply to the final update command.
     */
    @Override
    public Observable<JSONObject> updateCameraSW(String cameraSwDir) {

        return changeCameraDir()
                .flatMap(j -> sendTranCmd())
                .flatMap(j -> sendSW(cameraSwDir))
                .flatMap(j -> sendUpdateCmd())
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Sends the format command with "C" and waits a fixed 8 seconds instead of
     * receiverMessageTime.
     */
    @Override
    public Observable<JSONObject> formatSDCard() {
        return Observable.create(emitter -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    if (error.optInt("msg_id") == Command.FORMAT) {
                        // The Throwable message is only the camera's error code, not the whole
                        // JSON.
                        emitter.onError(new Throwable(String.valueOf(error.optInt("rval"))));
                        emitter.onComplete();
                    }

                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    if (jsonObject.optInt("msg_id") == Command.FORMAT) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();

                    }
                }

            });
            mCommandHelper.sendFormat("C");
        }).timeout(8, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    //send  change dir  command
    private Observable<JSONObject> changeCameraDir() {
        // Changes the camera's working directory to /tmp/SD0 before the file put. Unlike the
        // filtered handlers above, any reply or error ends this step, whatever its msg_id.
        return Observable.create(emitter -> {
            //监听回调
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
            //send command
            mCommandHelper.sendChangeDirectory("/tmp/SD0");
        });
    }

    //send change tran command
    private Observable<JSONObject> sendTranCmd() {
        // Sends the put-file command naming AppConstant.CAMERA_SOFTWARE_NAME, with the file taken
        // from the app's assets by AssetsUtil; the first reply or error of any kind ends the step.
        return Observable.create(emitter -> {
            //监听回调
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
            mCommandHelper.sendPutFile(AssetsUtil.getFileFromAssetsFile(AppUtils.getContext(), AppConstant.CAMERA_SOFTWARE_NAME),
                    AppConstant.CAMERA_SOFTWARE_NAME
            );

        });
    }

    /**
     * This step uses setCameraMessageCallBack rather than setMessageHandler. An error reply ends
     * it with an error; the first other message completes it.
     */
    private Observable<JSONObject> sendSW(String sw_file_name) {
        // Streams the update file's bytes through mCommandHelper.send after the put-file reply.
        // The Observable emits only when the camera later answers through the callback, not when
        // the loop finishes.
        return Observable.create(emitter -> {
            //监听回调
            mCommandHelper.setCameraMessageCallBack(new CameraMessageCallback() {

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    emitter.onNext(jsonObject);
                    emitter.onComplete();
                }

                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    emitter.onError(new Throwable(error.toString()));
                    emitter.onComplete();
                }
            });
            // Closed by try-with-resources when the loop ends or throws; an exception thrown here,
            // such as the EOFException below, is caught by Observable.create and delivered to
            // onError.
            try (InputStream is = UpdateCameraHelper.getUpdateFileInputStream(sw_file_name)) {//file:镜像文件
                // The total to send is taken from available(), so the loop relies on the stream
                // reporting its full remaining size up front; if it reports 0, no bytes are sent.
                int available = is.available();
                int readlen = 0;
                byte buff[];
                int currentLen = 0;
                final int block = 32768;

                // send the file in blocks of at most 32768 bytes
                while (readlen != available) {
                    // With available = 70000 the buffers are 32768, 32768 and then 70000 - 65536 =
                    // 4464 bytes, so no read asks past the expected end.
                    if (available - readlen < block) {
                        buff = new byte[available - readlen];
                    } else {
                        buff = new byte[block];
                    }
                    // read may return fewer bytes than the buffer holds; readlen then grows by the
                    // smaller count and the next pass asks for the rest.
                    currentLen = is.read(buff);
                    // Only the bytes read are sent; a stream that ends early fails the update.
                    if (currentLen == -1) throw new EOFException();
                    mCommandHelper.send(Arrays.copyOf(buff, currentLen));
                    readlen += currentLen;
                    // Logs progress as readlen over available, e.g. 32768 and 70000 after the
                    // first full block.
                    Log.d("update", CalculatorUtils.divKeepToDecimal(readlen, available));
                }
            }


        });
    }

    //send update command
    private Observable<JSONObject> sendUpdateCmd() {
        // Sends the final update command; like the other upgrade steps it accepts the first reply
        // or error of any msg_id.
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
            mCommandHelper.sendUpdate();


        });
    }

//先获取可用空间   再  总共空间
    @Override
    public Observable<String> getSdCardCap() {
        // Cleared when the method is called, not on subscription, so re-subscribing the same
        // Observable would append to the earlier text.
        sdCap = "";
        return Observable.create(emitter -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject error) {
                    // Any error message fails the request, whichever command it answers.
                    emitter.onError(new Throwable(error.toString()));
                    emitter.onComplete();
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    // Two replies are expected. The free-space reply sends the total request from
                    // inside the callback, and any other message is treated as the total reply and
                    // completes the stream. The param value is multiplied by 1024 before
                    // formatting, e.g. param 2048 passes 2097152 to readableFileSize.
                    if (message.getCommand() == Command.GET_SPACE && message.get("type").equals("free")) {
                        long free = jsonObject.optInt("param");
                        sdCap = sdCap + FormatUtils.readableFileSize(free * 1024);
                        mCommandHelper.sendGetSpace("total");
                    } else {
                        sdCap = sdCap + "/";
                        long total = jsonObject.optInt("param");
                        sdCap = sdCap + FormatUtils.readableFileSize(total * 1024);
                        emitter.onNext(sdCap);
                        emitter.onComplete();
                    }
                }
            });
            mCommandHelper.sendGetSpace("free");
        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }
}
