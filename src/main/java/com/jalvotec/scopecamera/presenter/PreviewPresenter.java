/*
 * Controls the live preview: the viewfinder reset, zoom, camera mode, settings read, photos, video
 * start and stop, added frames, loop record time and time-lapse photos. Each action subscribes to
 * one model stream and maps its replies onto view callbacks, mostly setFail on error. Subscribers
 * test each emitted JSON message's msg_id or type. As a result, photo and time-lapse streams can
 * deliver several messages, and only the tested types trigger callbacks.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.contract.PreviewContract;
import com.jalvotec.scopecamera.model.PreviewModel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PreviewPresenter extends BaseMvpPresenter<PreviewContract.PreviewView, PreviewModel> implements PreviewContract.PreviewPresenter {

    @Override
    public PreviewModel getModel() {
        return new PreviewModel();
    }


    @Override
    public void resetVF() {
        baseView.showLoading();
        addSubscribe(mIModel.resetVF()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                            baseView.resetVFSuccess();
                        }
                        , e -> {
                            // Here the raw exception message goes to the view instead of a string
                            // resource.
                            baseView.showTipMsg(e.getMessage());
                        }));
    }

    @Override
    public void setZoom(String zoom) {
        // Zoom shows no loading indicator, and failure reports setFail.
        addSubscribe(mIModel.setZoom(zoom)
                .subscribe(result -> {
                            baseView.setZoomSuccess();
                        }
                        , e -> {
                            baseView.setFail();
                        }));

    }

    @Override
    public void setCameraMode() {
        // On error only hideLoading is called, and no fail callback reaches the view.
        addSubscribe(mIModel.setCameraMode()
                .subscribe(result -> {
                    baseView.setCameraModeSuccess();
                }, e -> {
                    baseView.hideLoading();
                }));
    }


    @Override
    public void getAllSetting() {
        baseView.showLoading();
        // The settings object from the model reaches the view unparsed here; errors are printed
        // and shown as the timeout tip.
        addSubscribe(mIModel.getAllSetting()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(setting -> {
                    baseView.getAllSettingSuccess(setting);
                }, e -> {
                    e.printStackTrace();
                    baseView.showTipMsg(R.string.timeout);
                }));

    }




    @Override
    public void takePhoto() {
        addSubscribe(mIModel.takePhoto()
                .subscribe(result -> {
                    // Only a NOTIFICATION message whose type is CAMERA_VF_START_END completes the
                    // photo: the view is refreshed, then told the photo succeeded. Any other
                    // emission is ignored.
                    if (result.optInt("msg_id") == Command.NOTIFICATION) {
                        if (result.optString("type").equals("CAMERA_VF_START_END")) {
                            baseView.refresh();
                            baseView.takePhotoSuccess();
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    baseView.setFail();
                }));
    }


    @Override
    public void takeVideo() {
        addSubscribe(mIModel.takeVideo()
                .subscribe(result -> {
                    // Any emitted reply, whatever its content, counts as recording started.
                    baseView.startTakeVideo();
                }, e -> {
                    baseView.setFail();
                }));

    }

    @Override
    public void stopVideo() {
        // timeout errors with a TimeoutException whenever the next item, including the first,
        // takes longer than 15 seconds, and the error handler below checks for exactly that type.
        addSubscribe(mIModel.stopVideo()
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(result -> {
                    // As with takePhoto, only a NOTIFICATION of type CAMERA_VF_START_END reports
                    // the stop, and other messages pass without effect.
                    if (result.optInt("msg_id") == Command.NOTIFICATION) {
                        if (result.optString("type").equals("CAMERA_VF_START_END")) {
                            baseView.stopVideoSuccess();
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    if (e instanceof TimeoutException){
                        // no reply in time: treat the recording as stopped
                        baseView.stopVideoSuccess();
                    } else {
                        // Every error other than the timeout reports setFail.
                        baseView.setFail();
                    }
                }));

    }

    @Override
    public void startTimeLapseVideo() {
    }


    @Override
    public void addFrame() {
        addSubscribe(mIModel.addFrame()
                .subscribe(result -> {
                    baseView.addFrameSuccess();
                }, e -> {
                    baseView.setFail();
                }));
    }

    @Override
    public void getLoopModeTime() {
        // Loading is hidden in doFinally although this method never shows it.
        addSubscribe(mIModel.getLoopModeTime()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                    baseView.getRecordModeSuccess(result);
                }, e -> {
                    baseView.setFail();
                }));
    }

    @Override
    public void startTimeLapsePhoto() {
        addSubscribe(mIModel.startTimeLapsePhoto()
                .subscribe(result -> {
                    // The type string picks one of three branches, in order: the exact start
                    // acknowledgement, a progress message containing Timelapse, or the end
                    // notification. Other types are ignored. Matching is case-sensitive, so
                    // start_timelapse_photo never reaches the Timelapse branch.
                    if (result.optString("type").equals("start_timelapse_photo")) {
                        baseView.startTimeLapsePhotoSuccess();

                    } else if (result.optString("type").contains("Timelapse")) {
                        // The text after the first colon becomes the counter: a type of
                        // Timelapse:12 splits into Timelapse and 12, and 12 is shown.
                        String[] times = result.optString("type").split(":");
                        baseView.setTimeLapseText(times[1]);
                    } else if (result.optString("type").equals("CAMERA_VF_START_END")) {
                        // Unlike takePhoto, success is reported before refresh, and msg_id is not
                        // checked.
                        baseView.takePhotoSuccess();
                        baseView.refresh();
                    }
                }, e -> {
                    baseView.setFail();
                }));
    }

    @Override
    public void stopTimeLapsePhoto() {
        addSubscribe(mIModel.stopTimeLapsePhoto()
                .subscribe(result -> {
                    // Only the end notification matters here, and msg_id is not checked.
                    if (result.optString("type").equals("CAMERA_VF_START_END")) {
                        baseView.takePhotoSuccess();
                        baseView.refresh();
                    }
                }, e -> {
                    // On error the view gets both the exception message tip and setFail.
                    baseView.showTipMsg(e.getMessage());
                    baseView.setFail();
                }));
    }
}
