/*
 * Loads the phone's media files for the media-to-edit picker and hands each emitted list to the
 * view.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.model.SelectMediaToEditPhoneModel;

public class SelectMediaToEditPhonePresenter extends BaseMvpPresenter<SelectMediaToEditContract.PhoneView,SelectMediaToEditPhoneModel>
implements SelectMediaToEditContract.PhonePresenter{
    @Override
    public SelectMediaToEditPhoneModel getModel() {
        return new SelectMediaToEditPhoneModel();
    }

    @Override
    public void getAllPhoneFile() {

        addSubscribe(mIModel.findAllPhoneFile()
        .subscribe(phoneFileBeans -> {
            // The phone list is delivered through getAllAppFileSuccess on the PhoneView contract,
            // the same callback name the app-file presenter uses.
            baseView.getAllAppFileSuccess(phoneFileBeans);
        }));
    }
}
