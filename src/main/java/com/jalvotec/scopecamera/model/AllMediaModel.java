/*
 * Wraps the camera's socket commands and the local thumbnail and download databases in RxJava
 * Observables for the media gallery. Each camera request installs a CameraMessageCallback on the
 * shared mCommandHelper and then sends its command. The callback finishes the emitter only when a
 * reply's msg_id or command matches, so replies are told apart by kind and not by request, and two
 * requests of the same kind in flight cannot be separated. A typical sequence lists the
 * directories, changes into one and lists its files through parseJson. The new rows are then
 * stored and read back a page at a time, and each file's thumbnail and media info are fetched and
 * saved.
 */
package com.jalvotec.scopecamera.model;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.Command;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.library.utils.MD5Utils;
import com.jalvotec.library.utils.MediaUtils;
import com.jalvotec.library.utils.SharedPreferencesUtils;
import com.jalvotec.library.utils.WIFIUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;
import com.jalvotec.scopecamera.bean.socketResponse.PhotoInfoBean;
import com.jalvotec.scopecamera.bean.socketResponse.ReceiverThumbBean;
import com.jalvotec.scopecamera.bean.socketResponse.VideoInfoBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.AllMediaContract;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.utils.SocketException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllMediaModel extends BaseModel implements AllMediaContract.Model {
    /**
     * Shared parser that maps raw JSON replies onto ReceiverThumbBean, VideoInfoBean and
     * PhotoInfoBean in getThumb and getThumbInfo.
     */
    Gson mGson = new Gson();

    @Override
    public Observable<List<DirInfoBean>> getAllCameraDir() {
        // Lists the location named by FileHeadA12. Each listing entry is expected to be an object
        // with a single key, the directory name, whose value is its time. The whole request fails
        // if no matching reply arrives within 20 seconds.
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject response) {
                    int msgId = response.optInt("msg_id");
                    if (Command.LS == msgId) {
                        e.onError(new SocketException(response.optInt("rval")));
                        // Once onError has run, RxJava ignores this onComplete, so the pair ends
                        // the stream only once.
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject response) {
                    List<DirInfoBean> dirInfoBeans = new ArrayList<>();
                    int msgId = response.optInt("msg_id");
                    if (Command.LS == msgId) {
                        JSONArray headArray = response.optJSONArray("listing");
                        if (headArray != null) {
                            for (int j = 0; j < headArray.length(); j++) {
                                DirInfoBean infoBean = new DirInfoBean();
                                JSONObject childObject = headArray.optJSONObject(j);
                                Iterator<String> iterator = childObject.keys();
                                // Only the first key of each entry is read; any further keys in
                                // the same object are dropped.
                                String dirName = iterator.next();
                                // parseJson later appends file names directly to this value to
                                // build camera paths, so the stored name carries the
                                // FileDirectoryA12 prefix rather than the bare name.
                                infoBean.setDirName(AppConstant.FileDirectoryA12 + dirName);
                                infoBean.setTime(childObject.optString(dirName));
                                dirInfoBeans.add(infoBean);
                            }
                        }
                        // A reply without a listing still emits, as an empty list, instead of
                        // waiting for the timeout.
                        e.onNext(dirInfoBeans);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendListingWithOption(AppConstant.FileHeadA12);
        })
                .timeout(20, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> changeCameraDir(DirInfoBean dirInfo) {
        // Sends a change-directory command with the full name built in getAllCameraDir and passes
        // the raw reply on. getOneDirFile lists without naming a directory but builds paths from
        // its DirInfoBean, so callers use the same bean for both calls.
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject response) {
                    int msgId = response.optInt("msg_id");
                    if (Command.CD == msgId) {
                        e.onError(new SocketException(response.optInt("rval")));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject jsonObject) {
                    int msgId = jsonObject.optInt("msg_id");
                    if (Command.CD == msgId) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendChangeDirectory(dirInfo.getDirName());
        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<ThumbFileBean>> getOneDirFile(DirInfoBean dirBean) {
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject response) {
                    // Errors are matched on the 1282 listing reply, like success. Any other
                    // message is ignored until the 20 s timeout.
                    int msgId = response.optInt("msg_id");
                    if (Command.LS == msgId) {
                        e.onError(new SocketException(response.optInt("rval")));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject response) {
                    int msgId = response.optInt("msg_id");
                    if (Command.LS == msgId) {
                        JSONArray headArray = response.optJSONArray("listing");
                        List<ThumbFileBean> thumbFileBeans = new ArrayList<>();
                        // A missing listing (an empty directory) gives an empty list.
                        for (int j = 0; headArray != null && j < headArray.length(); j++) {
                            JSONObject dirObject = headArray.optJSONObject(j);
                            // Every path in the bean is built from the directory name plus the
                            // listed file name; thumbnail files, text files and unsafe names come
                            // back as null and are skipped.
                            ThumbFileBean thumbFileBean = parseJson(dirBean.getDirName(), dirObject);
                            if (thumbFileBean != null)
                                thumbFileBeans.add(thumbFileBean);
                        }
                        e.onNext(thumbFileBeans);
                        e.onComplete();
                    }
                }
            });
            mCommandHelper.sendListingWithOption();
        })
                .timeout(20, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }


    @Override
    public Observable<String> insertToDB(List<ThumbFileBean> allFile, DirInfoBean cameraDir) {
        // Stores only the part of a fresh listing that is not yet in the thumb table for the
        // current camera. An empty table takes the whole list.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                ThumbFileDbManager thumbFileDbManager = ThumbFileDbManager.getInstance(AppUtils.getContext());
                // The last stored thumb for this camera is the cut-off point for the incremental
                // write.
                ThumbFileBean thumbFileBean = thumbFileDbManager.getLastThumb(CurrentCameraMessage.getInstance().getId());
                if (thumbFileBean == null) {
                    thumbFileDbManager.insertOrReplaceInTx(allFile);
                } else {
                    // Only store the files that come after the last stored thumb
                    int index = allFile.indexOf(thumbFileBean);
                    if (index == -1) {
                        // Fallback when the stored thumb is absent: scan from the end for the last
                        // file whose time string sorts strictly before the stored one. Times
                        // compare as strings, so their text order must match time order. Example:
                        // times [a, b, c] with a and b earlier than the stored time T and c not
                        // earlier gives index 1 and writes only c.
                        for (int i = allFile.size() - 1; i >= 0; i--) {
                            if (thumbFileBean.getTime().compareTo(allFile.get(i).getTime()) > 0) {
                                index = i;
                                break;
                            }
                        }
                    }
                    // If every file is at least as new as the stored thumb, index stays -1 and
                    // every file is written.
                    thumbFileDbManager.insertOrReplaceInTx(allFile.subList(index + 1, allFile.size()));
                }
                // The emitted string carries no data; subscribers only need to know the write
                // finished.
                e.onNext("nothing");
                e.onComplete();
            }
        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<List<ThumbFileBean>> getThumbSize() {
        return Observable.create(new ObservableOnSubscribe<List<ThumbFileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ThumbFileBean>> e) throws Exception {
                ThumbFileDbManager thumbFileDbManager = ThumbFileDbManager.getInstance(AppUtils.getContext());
                // Returns every stored thumb for the current camera. No scheduler is composed
                // here, so it runs on whichever thread subscribes.
                e.onNext(thumbFileDbManager.getAllThumbFile(CurrentCameraMessage.getInstance().getId()));
                e.onComplete();
            }
        });
    }

    /**
     * 点击下载后把文件路径插入数据库
     */
    @Override
    public Observable<Boolean> insertDownloadFileToDB(ThumbFileBean thumbFileBean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Builds the download record by copying the listing fields from the thumb bean.
                LocalFileBean localFileBean = new LocalFileBean();
                localFileBean.setFileName(thumbFileBean.getFileName());
                // The cached thumbnail is copied through DataKeeper.fileCopy_channel, and the path
                // it returns becomes the record's thumbnail.
                String thumbPath = DataKeeper.fileCopy_channel(thumbFileBean.getFilePath(), thumbFileBean.getFileName());
                localFileBean.setThumbPath(thumbPath);
                localFileBean.setFileSize(thumbFileBean.getFileSize());
                localFileBean.setFileTime(thumbFileBean.getTime());
                localFileBean.setFileType(thumbFileBean.getFileType());
                localFileBean.setVideoTime(thumbFileBean.getVideoTime());
                localFileBean.setAppName(thumbFileBean.getAppName());
                // Photos go under DataKeeper.imagePath and every other type under
                // DataKeeper.videoPath, each with the camera's file name.
                localFileBean.setLocalPath(thumbFileBean.getFileType() == FileType.PHOTO ? DataKeeper.imagePath + File.separator + thumbFileBean.getFileName() : DataKeeper.videoPath + File.separator + thumbFileBean.getFileName());
                LocalFileDbManager localFileDbManager = LocalFileDbManager.getInstance(AppUtils.getContext());
                // The emitted Boolean is the result of the database write. The system-album step
                // below does not change it.
                boolean inserted = localFileDbManager.insertOrReplace(localFileBean);
                SharedPreferencesUtils util = SharedPreferencesUtils.getInstance(AppUtils.getContext());
                // Only when the user setting is on is the local file also handed to the system
                // media store.
                if (util.getIsSaveSystemAlbum()) {
                    MediaUtils.saveMediaToSystem(localFileBean.getLocalPath());
                }
                e.onNext(inserted);
                e.onComplete();
            }
        })
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Turns one listing entry into a ThumbFileBean with its camera path, cache paths, URLs and
     * display name. It returns null for entries that must not become rows.
     */
    final ThumbFileBean parseJson(String dirName, JSONObject jsonObj) {
        Iterator<String> iterator = jsonObj.keys();
        String fileName = iterator.next();
        String time;
        // Camera-side thumbnail copies and text files are not media, so they produce no row.
        if (fileName.contains("_thm") || fileName.contains("txt"))
            return null;
        // The name is joined into both the local cache path and the camera path, so names with
        // separators or dot names are rejected.
        if (!isPlainFileName(fileName))
            return null;
        // Display names read nameArray[1], and nameArray[2] for "_L.MP4" files, so names are
        // expected to carry that many underscores. Example: "A_0012.MP4" gives "SCOPE0012.MP4",
        // and "A_0012_L.MP4" gives "SCOPE0012_L.MP4".
        String[] nameArray = fileName.split("_");
        time = jsonObj.optString(fileName);
        ThumbFileBean thumbFileBean = new ThumbFileBean();
        thumbFileBean.setFileName(fileName);
        thumbFileBean.setTime(time);
        //视频
        String path;
        String url;
        // The type comes only from the extension, matched in lower or upper case; everything else
        // counts as a photo.
        if (fileName.endsWith("mp4") || fileName.endsWith("MP4")) {
            thumbFileBean.setFileType(FileType.VIDEO);
        } else {//图片
            thumbFileBean.setFileType(FileType.PHOTO);
        }
        // The cache directory is keyed by the MD5 digest of the connected network's BSSID, so each
        // camera network gets its own cache.
        String cachePath = DataKeeper.getCachePath(MD5Utils.digest(WIFIUtils.getBSSID()));
        // Only the upper-case ".MP4" becomes ".h264". Example: "A_0012.MP4" gives
        // cache/A_0012.h264 for the raw frame and cache/A_0012.jpg for the decoded image. A photo
        // "A_0012.JPG" keeps its name, so both paths are cache/A_0012.JPG.
        String videoPath = cachePath + File.separator + fileName.replace(".MP4", ".h264");
        thumbFileBean.setH265Path(videoPath);
        thumbFileBean.setFilePath(videoPath.replace(".h264", ".jpg"));
        path = dirName + fileName;
        thumbFileBean.setCameraPath(path);
        String cameraPath;
        // The camera's small copy is addressed by swapping the suffix: "A_0012_L.MP4" becomes
        // "A_0012_thm.MP4" and "A_0012.MP4" becomes "A_0012_thm.MP4". Photos match neither
        // replacement, so their small path equals the full one.
        if (fileName.endsWith("_L.MP4")) {
            cameraPath = dirName + fileName.replace("_L.MP4", "_thm.MP4");
            thumbFileBean.setAppName("SCOPE" + nameArray[1] + "_" + nameArray[2]);
        } else {
            cameraPath = dirName + fileName.replace(".MP4", "_thm.MP4");
            thumbFileBean.setAppName("SCOPE" + nameArray[1]);
        }
        thumbFileBean.setSmallCameraPath(cameraPath);
        // URLs are the camera paths with the file-system head swapped for the URL head.
        url = path.replace(AppConstant.FileHeadA12, AppConstant.UrlHeadA12);
        thumbFileBean.setSmallUrl(cameraPath.replace(AppConstant.FileHeadA12, AppConstant.UrlHeadA12));
        thumbFileBean.setUrl(url);
        // Tagging each row with the current camera id is what lets the per-camera queries in this
        // class find it.
        thumbFileBean.setCameraId(CurrentCameraMessage.getInstance().getId());
        return thumbFileBean;
    }


    private static boolean isPlainFileName(String fileName) {
        return fileName != null && !fileName.isEmpty()
                && !fileName.contains("/") && !fileName.contains("\\")
                && !fileName.equals(".") && !fileName.equals("..");
    }

    @Override
    public Observable<List<ThumbFileBean>> getOnePageThumb(int currentPage, int fileType, int pageSize) {
        // Reads one page of thumbs of the given type for the current camera and emits it after a
        // fixed 100 ms pause.
        return Observable.create(e -> {
            ThumbFileDbManager dbManager = ThumbFileDbManager.getInstance(AppUtils.getContext());
            List<ThumbFileBean> thumbFileBeanList = dbManager.getOnePageThumb(currentPage,
                    CurrentCameraMessage.getInstance().getId(), fileType, pageSize);

            Thread.sleep(100);
            e.onNext(thumbFileBeanList);
            e.onComplete();
        }).timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<JSONObject> setDecodeMode(String mode) {
        // Sets the camera's decode mode. Replies are matched against the command carried in the
        // CameraMessage rather than a fixed constant, and an error carries the whole reply text.
        return Observable.create(e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject object) {
                    int command = message.getCommand();
                    if (command == object.optInt("msg_id")) {
                        e.onError(new Throwable(object.toString()));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject object) {
                    int command = message.getCommand();
                    if (command == object.optInt("msg_id")) {
                        e.onNext(object);
                        e.onComplete();
                    }

                }
            });
            mCommandHelper.sendSetSetting("Decode mode", mode);
        }).timeout(receiverMessageTime, TimeUnit.SECONDS).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Videos ask for an "idr" frame and photos for a "thumb", both addressed by the small camera
     * path that parseJson built.
     */
    private void sendGetThumbCommand(ThumbFileBean thumbFileBean) {
        String type = thumbFileBean.getFileType() == FileType.VIDEO ? "idr" : "thumb";
        mCommandHelper.sendGetThumb(type, thumbFileBean.getSmallCameraPath());
    }

    @Override
    public Observable<String> batchDelete(final List<ThumbFileBean> selectThumbFiles) {

        // The timeout covers the whole batch, because the stream emits only after the last file is
        // deleted, so every delete must finish within receiverMessageTime.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Index 0 is read straight away, so the list must not be empty.
                batchDelete(selectThumbFiles, 0, e);
            }
        })
                .timeout(receiverMessageTime, TimeUnit.SECONDS)
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Deletes files one at a time: each step installs a fresh handler, sends the delete for the
     * file at index, and starts the next step only after a success reply.
     */
    private void batchDelete(List<ThumbFileBean> thumbFileBeans, int index, ObservableEmitter e) {
        mCommandHelper.setMessageHandler(new CameraMessageCallback() {
            @Override
            public void onReceiveMessage(CameraMessage message, JSONObject response) {
                if (message.getCommand() == Command.DEL_FILE) {
                    // The database row and the cached image are removed only after the camera
                    // confirms the delete, so a failed delete leaves both in place.
                    ThumbFileDbManager.getInstance(AppUtils.getContext()).delete(thumbFileBeans.get(index));
                    File file = new File(thumbFileBeans.get(index).getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                    // Example: with three files, replies for indices 0 and 1 recurse and the reply
                    // for index 2 emits "success".
                    if ((index + 1) < thumbFileBeans.size()) {
                        batchDelete(thumbFileBeans, index + 1, e);
                    } else {
                        e.onNext("success");
                        e.onComplete();
                    }
                }
            }

            // An error reply ends the batch with the camera's code; later files are not sent.
            @Override
            public void onReceiveErrorMessage(CameraMessage message, JSONObject response) {
                if (message.getCommand() == Command.DEL_FILE) {
                    e.onError(new SocketException(response.optInt("rval")));
                }
            }
        });
        mCommandHelper.sendDeleteFile(thumbFileBeans.get(index).getCameraPath());
    }

    @Override
    public Observable<ThumbFileBean> getThumb(ThumbFileBean bean) {
        // Two steps: fetch the thumbnail bytes, then flatMap into getThumbInfo for size, duration
        // and date. getThumbInfo installs its own handler only after this step emits, so the two
        // never overlap. No scheduler is composed here, and the timeout sits after the flatMap, so
        // it covers both steps.
        return Observable.create((ObservableEmitter<ThumbFileBean> e) -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject object) {
                    int command = message.getCommand();
                    if (command == object.optInt("msg_id")) {
                        e.onError(new Throwable(String.valueOf(object.optInt("rval"))));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject response) {
                    int command = message.getCommand();
                    if (command == response.optInt("msg_id")) {
                        // The JSON header gives the payload size; recv then reads that many bytes
                        // from the connection inside the callback.
                        ReceiverThumbBean receiverBean = mGson.fromJson(response.toString(), ReceiverThumbBean.class);
                        byte[] data = mCommandHelper.recv(receiverBean.getSize());
                        // recv reads the payload whose length the JSON header gave. A single zero
                        // byte means there is no image, and nothing is written to the cache.
                        if (!Arrays.equals(data, new byte[]{0x0})) {
                            // Video frames are stored raw at the H.265 path and decoded into the
                            // jpg path, and the bean is emitted only from the decode callback.
                            // Photos are written straight to their image path.
                            if (FileType.VIDEO == bean.getFileType()) {
                                DataKeeper.storeImageToCache(data, bean.getH265Path());
                                MediaUtils.decodeH265(bean.getH265Path(), bean.getFilePath(), () -> {
                                    e.onNext(bean);
                                    e.onComplete();
                                });
                            } else {
                                DataKeeper.storeImageToCache(data, bean.getFilePath());
                                e.onNext(bean);
                                e.onComplete();
                            }
                        } else {
                            // With no image the bean is still emitted, so its media info is
                            // fetched anyway.
                            e.onNext(bean);
                            e.onComplete();
                        }
                    }
                }
            });
            sendGetThumbCommand(bean);
        }).flatMap(thumbFileBean -> getThumbInfo(thumbFileBean))
                .timeout(receiverMessageTime, TimeUnit.SECONDS);
    }

    /**
     * Asks the camera for one file's media info, fills the bean from the reply and saves it. Later
     * pages read from the database then show these details.
     */
    private Observable<ThumbFileBean> getThumbInfo(final ThumbFileBean thumbFileBean) {
        return Observable.create((ObservableOnSubscribe<ThumbFileBean>) e -> {
            mCommandHelper.setMessageHandler(new CameraMessageCallback() {
                @Override
                public void onReceiveErrorMessage(CameraMessage message, JSONObject object) {
                    int command = message.getCommand();
                    if (command == object.optInt("msg_id")) {
                        e.onError(new Throwable(String.valueOf(object.optInt("rval"))));
                        e.onComplete();
                    }
                }

                @Override
                public void onReceiveMessage(CameraMessage message, JSONObject response) {
                    int command = message.getCommand();
                    if (command == response.optInt("msg_id")) {
                        if (thumbFileBean.getFileType() == FileType.VIDEO) {
                            VideoInfoBean thumbInfo = mGson.fromJson(response.toString(), VideoInfoBean.class);
                            // Duration is multiplied by 1000 before formatting, and size by 1024
                            // before being made readable. Example: a size of 2048 gives 2097152
                            // bytes, shown through FormatUtils.readableFileSize.
                            thumbFileBean.setVideoTime(FormatUtils.stringForTime(thumbInfo.getDuration() * 1000));
                            thumbFileBean.setFileSize(FormatUtils.readableFileSize(thumbInfo.getSize() * 1024L));
                            thumbFileBean.setResolution(thumbInfo.getResolution());
                            // The camera's date replaces the time taken from the listing, which
                            // insertToDB compares against on later runs.
                            thumbFileBean.setTime(thumbInfo.getDate());
                        } else {
                            PhotoInfoBean thumbInfo = mGson.fromJson(response.toString(), PhotoInfoBean.class);
                            thumbFileBean.setFileSize(FormatUtils.readableFileSize(thumbInfo.getSize() * 1024));
                            thumbFileBean.setResolution(thumbInfo.getResolution());
                            thumbFileBean.setTime(thumbInfo.getDate());
                        }
                        // insertOrReplace overwrites the row stored by insertToDB with the
                        // enriched bean.
                        ThumbFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(thumbFileBean);
                        e.onNext(thumbFileBean);
                        e.onComplete();
                    }

                }
            });
            mCommandHelper.sendGetMediaInfo(thumbFileBean.getCameraPath());
        }).timeout(receiverMessageTime, TimeUnit.SECONDS);
    }
}
