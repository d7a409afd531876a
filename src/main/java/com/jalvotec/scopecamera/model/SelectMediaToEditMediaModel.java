/*
 * Loads every camera file known to LocalFileDbManager as one Observable list, using the same
 * findAllCameraLocalFile query as MyMediaModel.findAllLocalMediaFile. The list is emitted once on
 * subscription, then the stream completes; it passes through RxHelper's scheduler transformer.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;

import io.reactivex.Observable;

import java.util.List;

public class SelectMediaToEditMediaModel extends BaseModel implements SelectMediaToEditContract.MediaModel {
    @Override
    public Observable<List<LocalFileBean>> findAllAppFile() {
        return Observable.create(e -> {
            List<LocalFileBean> fileList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFile();
            e.onNext(fileList);
            e.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());
    }
}
