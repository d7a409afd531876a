/*
 * Forwards a decode-mode change from the camera media view to CameraMediaModel and calls
 * setDecodeModeSuccess when the model emits a result. Nothing is shown while the request is
 * pending, and the presenter keeps no state of its own.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.contract.CameraMediaContract;
import com.jalvotec.scopecamera.model.CameraMediaModel;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class CameraMediaPresenter extends BaseMvpPresenter<CameraMediaContract.View, CameraMediaModel>
        implements CameraMediaContract.Presenter {

    @Override
    public CameraMediaModel getModel() {
        return new CameraMediaModel();
    }


    @Override
    public void setDecodeMode(String mode) {

        // A failure is shown as its message; the view gets no success callback.
        addSubscribe(mIModel.setDecodeMode(mode).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                // Whatever JSON the model emits is not inspected; any emitted item counts as
                // success.
                baseView.setDecodeModeSuccess();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.showTipMsg(throwable.getMessage());
            }
        }));
    }


}
