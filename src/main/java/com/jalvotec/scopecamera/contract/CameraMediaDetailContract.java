/*
 * Declares the roles for a detail screen over camera media: loading a capped list, deleting a
 * file, checking whether a file is already recorded, inserting it into a database, and reading an
 * HTTP status for a URL. Deletion has two paths, delete for ordinary files and deleteRecord for
 * loop recordings, whose model results are an Integer and a Boolean.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;

import io.reactivex.Observable;

import java.util.List;

public interface CameraMediaDetailContract {

    interface CameraMediaDetailView extends BaseView{
        void getMediaSuccess(List<ThumbFileBean> thumbFileBeans);
        void deleteSuccess(ThumbFileBean thumbFileBean);
        void fileExists();
        void downloadSuccess();
        void downloadFail(int code);
        /**
         * Receives both the status and the URL, while the model's getHttpCode emits only the
         * Integer, so the presenter must carry the URL across.
         */
        void getHttpCodeSuccess(int code,String url);
        void startDownload(ThumbFileBean thumbFileBean);
    }


    interface  CameraDetailPresenter{
        void delete(ThumbFileBean thumbFileBean);
        void deleteRecord(ThumbFileBean thumbFileBean);//循环录影的删除
        void insertToDb(ThumbFileBean thumbFileBean);
        void queryFileExist(ThumbFileBean thumbFileBean);
        /**
         * fileType picks the kind of camera media (0 for all) and count caps the rows.
         */
        void getMedia(int fileType,int count);
        void getHttpErrorCode(String path);

    }



    interface CameraMediaDetailModel{
        Observable<List<ThumbFileBean>> getMedia(int fileType,int count);
        Observable<Integer> getHttpCode(String url);
        Observable<Boolean> insertToDb(ThumbFileBean thumbFileBean);
        Observable<List<ThumbFileBean>> queryFileExist(ThumbFileBean thumbFileBean);
        Observable<Integer> delete(ThumbFileBean thumbFileBean);
        Observable<Boolean> deleteRecord(ThumbFileBean thumbFileBean);//循环录影的删除
    }


}
