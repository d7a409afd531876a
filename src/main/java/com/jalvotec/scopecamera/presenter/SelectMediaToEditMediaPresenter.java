/*
 * Loads every app file for the media-to-edit picker by asking the model once and passing its list
 * to getAllAppFileSuccess. No loading indicator is shown.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.model.SelectMediaToEditMediaModel;

public class SelectMediaToEditMediaPresenter extends
        BaseMvpPresenter<SelectMediaToEditContract.MediaView,SelectMediaToEditMediaModel>
implements SelectMediaToEditContract.MediaPresenter{
    @Override
    public SelectMediaToEditMediaModel getModel() {
        return new SelectMediaToEditMediaModel();
    }

    @Override
    public void getAllAPPFile() {
        // Each list emitted by findAllAppFile is forwarded unchanged, and errors have no handler
        // of their own here.
        addSubscribe(mIModel.findAllAppFile()
                .subscribe(appFileBeans -> {
                    baseView.getAllAppFileSuccess(appFileBeans);
                })
        );
    }
}
