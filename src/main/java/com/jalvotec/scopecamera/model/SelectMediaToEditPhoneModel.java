/*
 * Builds the phone's local media list for an edit picker. It queries Android's MediaStore for JPEG
 * and PNG images and MP4 videos on external storage and turns each row into a LocalFileBean.
 * findAllPhoneFile is the public entry point: it subscribes to the photo query, then inside the
 * flatMap it pulls the video list synchronously, appends the photos and sorts the merged list
 * newest first. Each query observable turns its own errors into an empty list, so a failure in
 * either query still lets the merged list be emitted.
 */
package com.jalvotec.scopecamera.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectMediaToEditPhoneModel extends BaseModel implements SelectMediaToEditContract.PhoneModel {
    @Override
    public Observable<List<LocalFileBean>> findAllPhoneFile() {
        // The photo list arrives here first; the video query runs inside apply, so the two queries
        // run one after the other, not in parallel.
        return findAllPhonePhotoFile().flatMap(new Function<List<LocalFileBean>, ObservableSource<List<LocalFileBean>>>() {
            @Override
            public ObservableSource<List<LocalFileBean>> apply(List<LocalFileBean> photos) throws Exception {

                // blockingFirst holds the flatMap's thread until the video observable emits its
                // single list. The list it returns is the ArrayList built in
                // findAllPhoneVideoFile, so the photos can be appended to it directly.
                List<LocalFileBean> videos =  findAllPhoneVideoFile().blockingFirst();
                videos.addAll(photos);
                //按时间降序排列
                Collections.sort(videos, new Comparator<LocalFileBean>() {
                    @Override
                    public int compare(LocalFileBean o1, LocalFileBean o2) {
                        // Negating an ascending comparison gives descending order. If o1's time is
                        // later than o2's, compareTo is positive, the negation makes it negative,
                        // and o1 sorts first.
                        return -o1.getFileTime().compareTo(o2.getFileTime());
                    }
                });
                // The merged, sorted list is emitted as a single item, then
                // RxHelper.rxSchedulerHelper() is applied to the whole chain.
                return Observable.just(videos);
            }
        }).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Emits one list of images, or an empty list on any error or a null cursor.
     */
    private Observable<List<LocalFileBean>> findAllPhonePhotoFile(){
        return Observable.create(new ObservableOnSubscribe<List<LocalFileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalFileBean>> e) throws Exception {
                ArrayList<LocalFileBean> images = new ArrayList<>();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = new String[] { MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_MODIFIED ,
                        MediaStore.Images.Media.DISPLAY_NAME
                };
                ContentResolver cr = AppUtils.getContext().getContentResolver();
                // The two MIME types are bound through selection arguments rather than written
                // into the SQL text, and rows come back newest DATE_MODIFIED first.
                Cursor cursor = cr.query(uri, projection, MediaStore.Images.Media.MIME_TYPE
                                + "=? or " + MediaStore.Audio.AudioColumns.MIME_TYPE+"=?",
                        new String[] { "image/jpeg",  "image/png" },
                        MediaStore.Images.Media.DATE_MODIFIED+" desc");
                // A null cursor skips the loop, so an empty list is still emitted below.
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        String path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        LocalFileBean fileBean;
                        // The size is read as an int and divided by 1024 with integer division,
                        // giving whole kilobytes. For example, 3,500,000 bytes becomes 3417.
                        int size = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                        String name  = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        Long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                        // The path fills both of the first two string slots. Videos put their
                        // thumbnail path in the second slot, so a photo serves as its own
                        // thumbnail. The duration slot is "0".
                        fileBean = new LocalFileBean(id,path,path,name,String.valueOf(size/1024), String.valueOf(date),String.valueOf(0),FileType.PHOTO,name);
                        images.add(fileBean);

                    }
                    cursor.close();
                }
                // Exactly one list is emitted per subscription, followed by completion.
                e.onNext(images);
                e.onComplete();
            }
        }).onErrorReturn(new Function<Throwable, List<LocalFileBean>>() {
            @Override
            public List<LocalFileBean> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        });
    }

    /**
     * Emits one list of MP4 videos with thumbnail paths, or an empty list on any error or a null
     * cursor.
     */
    private Observable<List<LocalFileBean>> findAllPhoneVideoFile(){
        return Observable.create(new ObservableOnSubscribe<List<LocalFileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalFileBean>> e) throws Exception {
                ArrayList<LocalFileBean> videos = new ArrayList<>();

                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[] { MediaStore.Video.Media._ID ,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION ,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME ,
                        MediaStore.Video.Media.DATE_ADDED ,
                        MediaStore.Video.Media.DATE_MODIFIED};
                ContentResolver cr = AppUtils.getContext().getContentResolver();
                // Only rows whose MIME type is video/mp4 are returned, newest DATE_MODIFIED first.
                Cursor cursor = cr.query(uri, projection, MediaStore.Video.Media.MIME_TYPE+"=?",
                        new String[] { "video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED+" desc");

                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // Size is converted to kilobytes with integer division. For example,
                        // 10,485,760 bytes gives 10240.
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))/1024 ;
                        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        // A negative size from MediaStore falls back to the file's length on disk,
                        // also in kilobytes. File.length() returns 0 when the file does not exist.
                        if(size<0){
                            size =  new File(path).length() / 1024;
                        }
                        String displayName =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                        //查询视频缩略图
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(AppUtils.getContext().getContentResolver(),id,MediaStore.Video.Thumbnails.MICRO_KIND,null);
                        //这里通过一个数据库来管理视频与缩略图之间的关系
                        Cursor thumbnailCursor = AppUtils.getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{
                                        MediaStore.Video.Thumbnails._ID,
                                        MediaStore.Video.Thumbnails.DATA},
                                MediaStore.Video.Thumbnails.VIDEO_ID+"=?",
                                new String[]{id+""},null);

                        // The thumbnail path stays empty when the thumbnail table has no row for
                        // this video id.
                        String thumbPath = "";
                        // If several thumbnail rows match, each overwrites thumbPath, so the last
                        // row read wins.
                        while (thumbnailCursor!=null && thumbnailCursor.moveToNext()){
                            //缩略图保存路径
                            thumbPath=thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        // The duration slot gets the DURATION column, which MediaStore stores in
                        // milliseconds, formatted by FormatUtils.stringForTime.
                        videos.add(new LocalFileBean(id,path,
                                thumbPath,displayName,String.valueOf(size),String.valueOf(date), FormatUtils.stringForTime(duration),FileType.VIDEO,displayName));
                        // A thumbnail cursor is opened for each video row and closed here, before
                        // the next row is read.
                        if (thumbnailCursor!=null)
                            thumbnailCursor.close();
                    }
                    cursor.close();
                }
                e.onNext(videos);
                e.onComplete();
            }
        }).onErrorReturn(new Function<Throwable, List<LocalFileBean>>() {
            @Override
            public List<LocalFileBean> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        });
    }

}
