/*
 * Loads local media for the media screen in several views of the same data: all files, sorted by
 * take time, sorted by download time, only videos, or only photos. Every query ends in the same
 * callback, findLocalMediaFileSuccess, and its argument carries no sign of which query produced
 * it. Deleting a selection reports only deleteSuccess and does not reload the list here.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.contract.MyMediaContract;
import com.jalvotec.scopecamera.model.MyMediaModel;

import java.util.List;

public class MyMediaPresenter extends BaseMvpPresenter<MyMediaContract.MyMediaView, MyMediaModel> implements MyMediaContract.MyMediaPresenter {

    @Override
    public MyMediaModel getModel() {
        return new MyMediaModel();
    }

    @Override
    public void findAllLocalMediaFile() {
        addSubscribe(mIModel.findAllLocalMediaFile()
                .subscribe(localFileBeans -> {
                    baseView.findLocalMediaFileSuccess(localFileBeans);
                }));
    }

    @Override
    public void sortByTakeTime() {
        // This uses the same callback as findAllLocalMediaFile; only the model query differs,
        // ordering by take time.
        addSubscribe(mIModel.findLocalFileByTakeTime()
                .subscribe(localFileBeans -> {
                    baseView.findLocalMediaFileSuccess(localFileBeans);
                }));
    }

    @Override
    public void sortByDlTime() {
        // The list comes ordered by download time from the model; the view is not told which order
        // it has.
        addSubscribe(mIModel.findLocalFileByDlTime()
                .subscribe(localFileBeans -> {
                    baseView.findLocalMediaFileSuccess(localFileBeans);
                }));
    }

    @Override
    public void delete(List<LocalFileBean> selectedBeanList) {

        // The emitted integer is unused, so success carries no count to the view.
        addSubscribe(mIModel.delete(selectedBeanList)
                .subscribe(integer -> {
                    baseView.deleteSuccess();
                }));
    }

    @Override
    public void findVideoFile() {
        addSubscribe(mIModel.findVideoFile()
                .subscribe(localFileBeans -> {
                    baseView.findLocalMediaFileSuccess(localFileBeans);
                }));
    }

    @Override
    public void findPhotoFile() {
        addSubscribe(mIModel.findPhotoFile()
                .subscribe(localFileBeans -> {
                    baseView.findLocalMediaFileSuccess(localFileBeans);
                }));
    }
}
