/*
 * Declares the view, presenter and model for browsing camera media: listing and switching
 * directories, paging thumbnails, fetching single thumbnails, recording files in a database and
 * deleting in batches. Model methods return RxJava Observables and presenter methods return
 * nothing, so results come back through view callbacks named after each call, such as changeDir
 * with changeDirSuccess. Only getAllCameraDir has a failure callback in the view.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

/**
 * 媒体文件契约类  接口定义
 */
public interface AllMediaContract {


    /**
     * getCameraDirFail receives the raw Throwable; every other outcome here is reported only as
     * success.
     */
    interface View extends BaseView{
        void getThumbSizeSuccess(List<ThumbFileBean> thumbSize);
        void getThumbSuccess(ThumbFileBean thumbFileBean);
        void downloadSuccess();
        void deleteSuccess();
        void getOnePageSuccess(List<ThumbFileBean> thumbFiles);
        void getOneDirFileSuccess(List<ThumbFileBean> thumbFiles);
        void getCameraDirSuccess(List<DirInfoBean> dirInfos);
        void getCameraDirFail(Throwable throwable);
        void changeDirSuccess(DirInfoBean dirInfoBean);
        void insertSuccess();
        void setDecodeModeSuccess();
        void showIosLoading();
        void hideIosLoading();
    }


    interface Presenter{
        void getAllCameraDir();//获取所有目录
        /**
         * Pairs the file list with the directory it came from, mirroring the model's insertToDB
         * signature.
         */
        void insertToDB(List<ThumbFileBean> list, DirInfoBean dirInfoBean);
        void insertDownloadFileToDB(ThumbFileBean thumbFileBean);//插入单个文件到数据库

        void changeDir(DirInfoBean dirInfoBean);//切换目录
        /**
         * fileType takes a FileType constant (ALL, PHOTO or VIDEO). page counts from 0 and pageSize
         * bounds one page.
         */
        void getOnePageThumb(int page, int fileType,int pageSize);
        void getAllThumbSize();

        void batchDelete(List<ThumbFileBean> thumbFileBeans);//批量删除

        void getOneDirCameraFile(DirInfoBean dirInfoBean);//获取某个目录下的文件

        void getThumb(ThumbFileBean thumbFileBean);//获取缩略图
        void setDecodeMode(String mode);
    }



    /**
     * Every method returns an Observable, so both results and errors reach the presenter as stream
     * events rather than return values or thrown exceptions.
     */
    interface  Model{
        Observable<List<DirInfoBean>> getAllCameraDir();//获取所有目录
        Observable<List<ThumbFileBean>> getOneDirFile(DirInfoBean dirInfoBean);//获取某个目录下的文件
        /**
         * page, fileType and pageSize have the same meaning as in the presenter method of the same
         * name.
         */
        Observable<List<ThumbFileBean>>getOnePageThumb(int page,int fileType,int pageSize);

        Observable<List<ThumbFileBean>> getThumbSize();//获取所有目录的缩略图
        /**
         * Emits the raw JSON reply, whereas the view's changeDirSuccess needs a DirInfoBean, so
         * the presenter has to supply that bean itself.
         */
        Observable<JSONObject> changeCameraDir(DirInfoBean dirInfoBean);//切换目录

        Observable<Boolean> insertDownloadFileToDB(ThumbFileBean thumbFileBean);//插入单个文件到数据库
        Observable<ThumbFileBean> getThumb(ThumbFileBean thumbFileBean);//获取缩略图
        /**
         * insertToDB and batchDelete emit a String on completion, while insertDownloadFileToDB
         * emits a Boolean.
         */
        Observable<String> insertToDB( List<ThumbFileBean> dirFileList,DirInfoBean dirInfoBean);//插入数据库
        Observable<String> batchDelete(List<ThumbFileBean> thumbFileBeans);//批量删除
        /**
         * Same signature as CameraMediaContract.Model.setDecodeMode.
         */
        Observable<JSONObject> setDecodeMode(String mode);
    }


}
