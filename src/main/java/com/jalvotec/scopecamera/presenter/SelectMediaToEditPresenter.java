/*
 * Only supplies the model for the media-to-edit screen and declares no methods of its own.
 * getModel returns a new SelectMediaToEditModel on each call.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.model.SelectMediaToEditModel;

public class SelectMediaToEditPresenter extends BaseMvpPresenter<SelectMediaToEditContract.View,SelectMediaToEditModel>
implements SelectMediaToEditContract.Presenter{
    @Override
    public SelectMediaToEditModel getModel() {
        return new SelectMediaToEditModel();
    }
}
