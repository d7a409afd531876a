/*
 * Data layer for the camera media detail screen; each operation is an Observable that does its
 * work when subscribed. Thumbnail rows come from ThumbFileDbManager and download records from
 * LocalFileDbManager. Deleting a camera file goes over the command socket through the inherited
 * mCommandHelper, and the local thumbnail and its row are removed only after the camera confirms.
 * queryFileExist decides whether a file still needs downloading, and insertToDb records a finished
 * download.
 */
package com.jalvotec.scopecamera.model;

import android.util.Log;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.SharedPreferencesUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.CameraMediaDetailContract;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 用户相册模块数据处理（删除，获取文件状态）
 */
public class CameraMediaDetailModel extends BaseModel implements CameraMediaDetailContract.CameraMediaDetailModel {


    /**
     * Reads one page of thumbnails for the current camera id; queryBySize takes count before
     * fileType.
     */
    @Override
    public Observable<List<ThumbFileBean>> getMedia(int fileType, int count) {
        return Observable.create((ObservableOnSubscribe<List<ThumbFileBean>>) emitter -> {
            // Results are scoped to the id held by CurrentCameraMessage, so only the current
            // camera's rows are paged in.
            List<ThumbFileBean> thumbBeans = ThumbFileDbManager.getInstance(AppUtils.getContext())
                    .queryBySize(CurrentCameraMessage.getInstance().getId(),count,fileType);
                emitter.onNext(thumbBeans);
                emitter.onComplete();

        }).compose(RxHelper.rxSchedulerHelper());
    }
    /**
     * 删除相机图库文件
     */
    @Override
    public Observable<Integer> delete(final ThumbFileBean bean) {
        // The emitter finishes only when the camera answers with a DEL_FILE message; replies with
        // any other msg_id are ignored here, and the timeout of receiverMessageTime seconds turns
        // a missing answer into an error.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // The handler is installed before the command is sent so that a quick reply does
                // not arrive with no callback listening.
                mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                    @Override
                    public void onReceiveErrorMessage(CameraMessage cameraMessage, JSONObject object) {
                        //1281 为删除文件的消息 id
                        if (Command.DEL_FILE == object.optInt("msg_id")) {
                            // The camera's rval code is carried as the Throwable message, and
                            // nothing local is touched, so the thumbnail and its row stay when the
                            // camera refuses.
                            emitter.onError(new Throwable(String.valueOf(object.optInt("rval"))));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onReceiveMessage(CameraMessage cameraMessage, JSONObject object) {
                        if (Command.DEL_FILE == object.optInt("msg_id")) {
                            //删除本地
                            File file = new File(bean.getFilePath());
                            if (file.exists()) file.delete();
                            ThumbFileDbManager.getInstance(AppUtils.getContext()).delete(bean);
                            emitter.onNext(object.optInt("rval"));
                            emitter.onComplete();
                        }
                    }
                });
                // The camera is addressed by getCameraPath, not by the local thumbnail path.
                mCommandHelper.sendDeleteFile(bean.getCameraPath());
            }
        }).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());

    }

    /**
     * 查询文件是否已经下载
     */
    @Override
    public Observable<List<ThumbFileBean>> queryFileExist(ThumbFileBean fileBean) {
        // onErrorReturn maps any failure in the lookup to an empty list, which has the same form
        // as the already-downloaded result.
        return Observable.create((ObservableOnSubscribe<List<ThumbFileBean>>) emitter -> {
                    LocalFileDbManager localFileDbManager = LocalFileDbManager.getInstance(AppUtils.getContext());
            Log.d("MediaDetailModel", "queryFileExist: "+fileBean.getFilePath());
            // A one-element list holding the bean means the file must be downloaded, and an empty
            // list means a copy is already on disk; no record for this file name means download.
            if (localFileDbManager.findByFileName(fileBean.getFileName()).isEmpty()) {
                List<ThumbFileBean> fileBeans = new ArrayList<>();
                fileBeans.add(fileBean);
                emitter.onNext(fileBeans);
                emitter.onComplete();
            } else {
                // A record exists, but the downloaded file at its local path may have been removed,
                // so it is downloaded again.
                File file = new File(localFileDbManager.findByFileName(fileBean.getFileName()).get(0).getLocalPath());
                if (file.exists()) {
                    emitter.onNext(Collections.emptyList());
                    emitter.onComplete();
                } else {
                    List<ThumbFileBean> fileBeans = new ArrayList<>();
                    fileBeans.add(fileBean);
                    emitter.onNext(fileBeans);
                    emitter.onComplete();
                }

            }
        }).onErrorReturn(throwable -> Collections.emptyList()).compose(RxHelper.rxSchedulerHelper());

    }

    /**
     * 存入下载的数据到本地数据库
     */
    @Override
    public Observable<Boolean> insertToDb(ThumbFileBean fileBean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Copies the camera-side fields into a download record; setThumbPath stores
                // whatever path DataKeeper.fileCopy_channel returns for the copied thumbnail.
                LocalFileBean localFileBean = new LocalFileBean();
                localFileBean.setFileName(fileBean.getFileName());
                localFileBean.setThumbPath(DataKeeper.fileCopy_channel(fileBean.getFilePath(),fileBean.getFileName()));
                localFileBean.setFileSize(fileBean.getFileSize());
                localFileBean.setFileTime(fileBean.getTime());
                localFileBean.setFileType(fileBean.getFileType());
                localFileBean.setVideoTime(fileBean.getVideoTime());
                localFileBean.setAppName(fileBean.getAppName());
                // Photos go under DataKeeper.imagePath and every other type under videoPath, e.g.
                // a non-photo named clip.mp4 gets videoPath/clip.mp4.
                localFileBean.setLocalPath(fileBean.getFileType() == FileType.PHOTO ? DataKeeper.imagePath + File.separator + fileBean.getFileName() :
                        DataKeeper.videoPath + File.separator + fileBean.getFileName());
                boolean success = LocalFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(localFileBean);
                // The system-album copy depends only on the user preference, not on whether the
                // insert succeeded.
                if (SharedPreferencesUtils.getInstance(AppUtils.getContext()).getIsSaveSystemAlbum()) {
                    MediaUtils.saveMediaToSystem(localFileBean.getLocalPath());
                }
                emitter.onNext(success);
                emitter.onComplete();
            }
        }).compose(RxHelper.rxSchedulerHelper());

    }


    /**
     * 从用户的照片图库中删除一条记录
     */
    @Override
    public Observable<Boolean> deleteRecord(ThumbFileBean thumbFileBean){
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Removes only the thumbnail row; the camera file and any local file are left, and
            // true is emitted unconditionally.
            ThumbFileDbManager.getInstance(AppUtils.getContext()).delete(thumbFileBean);
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());

    }
    @Override
    public Observable<Integer> getHttpCode(String uri) {
        // Emits the status code MediaUtils.getHttpCode returns for the uri, once, with no timeout
        // applied here.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(MediaUtils.getHttpCode(uri));

            emitter.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());

    }
}
