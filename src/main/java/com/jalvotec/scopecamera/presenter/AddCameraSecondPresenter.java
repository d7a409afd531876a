/*
 * Drives the add-camera step that opens a session with a camera. It refuses when a stored camera
 * already has the current Wi-Fi BSSID; otherwise it starts a session through AddCameraSecondModel
 * while a loading indicator is shown, and reports success or the failure message to the view.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.contract.AddCameraSecondContract;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.model.AddCameraSecondModel;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AddCameraSecondPresenter extends BaseMvpPresenter<AddCameraSecondContract.AddCameraSecondView,AddCameraSecondModel>
        implements AddCameraSecondContract.AddCameraSecondPresenter{
    @Override
    public AddCameraSecondModel getModel() {
        return new AddCameraSecondModel();
    }

    @Override
    public void connectCamera() {
        // Stored cameras are matched by the BSSID of the currently connected Wi-Fi network.
        List<CameraBean> cameraBeans = CameraDbManager.getInstance(AppUtils.getContext()).queryByBSSID(WIFIUtils.getBSSID());
        if(cameraBeans.isEmpty()){
            baseView.showLoading();
            // doFinally hides the loading indicator after success, error or disposal, so the view
            // is not left in the loading state.
            addSubscribe(mIModel.startSession()
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            baseView.hideLoading();
                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            baseView.connectSuccess();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            baseView.connectFail(throwable.getMessage());
                        }
                    }));
        }else{
            // A camera already stored for this BSSID is not connected again; the view only shows
            // the camera_exist message.
            baseView.showTipMsg(R.string.camera_exist);
        }
    }
}
