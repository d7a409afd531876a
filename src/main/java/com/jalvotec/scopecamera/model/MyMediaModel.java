/*
 * Exposes queries over locally stored camera files as Observables built on LocalFileDbManager: all
 * files, the ByTakeTime and ByDlTime variants, videos only and photos only. It also offers a
 * delete that removes both the database rows and the files on disk. Each query emits its list when
 * subscribed; delete emits "success" or an error.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.contract.MyMediaContract;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class MyMediaModel extends BaseModel implements MyMediaContract.MyMediaModel {
    @Override
    public Observable<List<LocalFileBean>> findAllLocalMediaFile() {
        return Observable.create(e -> {
            List<LocalFileBean> mediaList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFile();
            e.onNext(mediaList);
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<LocalFileBean>> findLocalFileByTakeTime() {
        return Observable.create(e -> {
            List<LocalFileBean> mediaList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFileByTakeTime();
            e.onNext(mediaList);
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<LocalFileBean>> findLocalFileByDlTime() {
        return Observable.create(e -> {
            List<LocalFileBean> mediaList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFileByDlTime();
            e.onNext(mediaList);
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<String> delete(List<LocalFileBean> localFileBeans) {

        return Observable.create(e -> {
            // Rows for the whole list are removed before any file is touched. If this call throws,
            // Observable.create routes the exception to onError and no file is deleted.
            LocalFileDbManager.getInstance(AppUtils.getContext()).delete(localFileBeans);
            try {
                for (LocalFileBean lf :
                        localFileBeans) {
                    // Each bean has two paths removed, the media at getLocalPath and its thumbnail
                    // at getThumbPath. The exists check skips a missing file, and the boolean that
                    // delete returns is not examined.
                    File file = new File(lf.getLocalPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(lf.getThumbPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                e.onNext("success");
            } catch (Exception e2) {
                e.onError(e2);
            }
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<LocalFileBean>> findVideoFile() {
        return Observable.create(e -> {
            List<LocalFileBean> mediaList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalVideoFile();
            e.onNext(mediaList);
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<LocalFileBean>> findPhotoFile() {
        return Observable.create(e -> {
            List<LocalFileBean> mediaList = LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalPhotoFile();
            e.onNext(mediaList);
        }).compose(RxHelper.rxSchedulerHelper());
    }
}
