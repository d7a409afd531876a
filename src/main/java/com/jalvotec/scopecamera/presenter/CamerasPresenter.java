/*
 * Manages the saved cameras and the session with the connected one. It loads and deletes stored
 * cameras, opens a session only when the phone is on the camera's network, closes the session, and
 * fetches the latest thumbnail. Results go straight to matching view callbacks. The loading
 * indicator is shown only for deletion and, when asked, for connecting.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.contract.CamerasContract;
import com.jalvotec.scopecamera.model.CamerasModel;

public class CamerasPresenter extends BaseMvpPresenter<CamerasContract.CamerasView, CamerasModel>
        implements CamerasContract.CamerasPresenter {


    private static final String TAG = "CamerasPresenter";

    @Override
    public CamerasModel getModel() {
        return new CamerasModel();
    }

    @Override
    public void findAllCameras() {
        addSubscribe(mIModel.findAllCameras()
                .subscribe(cameraBeans -> {
                    baseView.refreshCameraList(cameraBeans);
                }));
    }

    @Override
    public void deleteCamera(CameraBean bean) {
        baseView.showLoading();
        addSubscribe(mIModel.deleteCamera(bean)
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                    baseView.deleteSuccess(result);
                }));
    }

    @Override
    public void connectCamera(CameraBean bean, boolean showLoading) {
        // A session starts only when the saved BSSID matches the access point the phone is joined
        // to right now. Otherwise the view gets connectFail at once and no model call is made.
        if (bean.getBSSID().equals(WIFIUtils.getBSSID())) {
            if (showLoading) {
                baseView.showLoading();
            }
            // hideLoading runs in doFinally even when showLoading was false and nothing was shown.
            addSubscribe(mIModel.startSession()
                    .doFinally(() -> baseView.hideLoading())
                    .subscribe(result -> {
                        baseView.connectSuccess(bean);
                    }, e -> {
                        baseView.connectFail();
                    }));
        } else {

            baseView.connectFail();
        }
    }

    @Override
    public void disConnectCamera() {
        // Success and failure both report disConnectSuccess, so the view hears the same thing
        // whatever the stop reply.
        addSubscribe(mIModel.stopSession()
                .doFinally(() -> baseView.hideLoading())
                .subscribe(result -> {
                    baseView.disConnectSuccess();
                }, e -> {
                    baseView.disConnectSuccess();
                }));

    }

    @Override
    public void getLastThumb() {
        // Errors are ignored, so the view hears only of a thumbnail that actually arrives.
        addSubscribe(mIModel.getLastThumb()
                .subscribe(bean -> {
                    baseView.getLastThumbSuccess(bean);
                }, e -> {
                }));
    }
}
