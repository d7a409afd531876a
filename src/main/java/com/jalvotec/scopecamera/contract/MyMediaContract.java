/*
 * Declares roles for browsing media stored on the phone through five queries that each emit a list
 * of LocalFileBean: all files, by take time, by download time, photos and videos. All five share
 * the single callback findLocalMediaFileSuccess, and batch delete emits a String while the view's
 * deleteSuccess takes no argument.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;

import io.reactivex.Observable;

import java.util.List;

public interface MyMediaContract {


    interface  MyMediaView extends BaseView{
        void findLocalMediaFileSuccess(List<LocalFileBean> localFileBeans);
        void deleteSuccess();
    }

    interface  MyMediaPresenter{
        void findAllLocalMediaFile();
        void sortByTakeTime();
        void sortByDlTime();
        void findPhotoFile();
        void findVideoFile();
        void delete(List<LocalFileBean> localFileBeans);
    }


    interface MyMediaModel{
        Observable<List<LocalFileBean>> findAllLocalMediaFile();
        Observable<List<LocalFileBean>> findLocalFileByTakeTime();
        Observable<List<LocalFileBean>> findLocalFileByDlTime();
        Observable<List<LocalFileBean>> findPhotoFile();
        Observable<List<LocalFileBean>> findVideoFile();
        Observable<String> delete(List<LocalFileBean> localFileBeans);
    }


}
