/*
 * Keeps records of files stored on the device and reads them back: the whole table, by file name,
 * sorted by Id or FileTime, or filtered by file type. Like the other managers, it is a lazily
 * built shared instance. Its constructor opens the writable database and takes LocalFileBeanDao
 * from a session with no identity scope, so each query returns fresh objects. Inserts go through
 * the session, which picks the DAO from the bean's class.
 */
package com.jalvotec.scopecamera.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.dao.DaoMaster;
import com.jalvotec.scopecamera.dao.DaoSession;
import com.jalvotec.scopecamera.dao.LocalFileBeanDao;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class LocalFileDbManager {
    private static LocalFileDbManager mLocalFileDbManager;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private LocalFileBeanDao mLocalFileBeanDao;
    private Context context;

    /**
     * Only the context from the first call is kept; every later call returns that same instance.
     */
    public static LocalFileDbManager getInstance(Context context){
        if (mLocalFileDbManager == null) {
            synchronized (LocalFileDbManager.class) {
                if (mLocalFileDbManager == null) {
                    mLocalFileDbManager = new LocalFileDbManager(context);
                }
            }
        }

        return mLocalFileDbManager;
    }

    public LocalFileDbManager(Context context){
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        mLocalFileBeanDao = mDaoSession.getLocalFileBeanDao();
    }


    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        }
        return mHelper.getWritableDatabase();
    }

    public boolean insertOrReplace(LocalFileBean bean){
        // DaoSession.insertOrReplace routes to LocalFileBeanDao by the bean's class; a -1 row id
        // is mapped to false.
        return mDaoSession.insertOrReplace(bean) ==-1?false:true;
    }


    public List<LocalFileBean> findAllCameraLocalFile(){
        return mLocalFileBeanDao.queryBuilder().list();
    }

    public List<LocalFileBean> findByFileName(String fileName){
        // Returns every row with exactly this name, so duplicates come back together; the list is
        // empty when none match.
        return mLocalFileBeanDao.queryBuilder().where(LocalFileBeanDao.Properties.FileName.eq(fileName)).build().list();
    }

    public List<LocalFileBean> findAllCameraLocalFileByDlTime(){
        // Sorted by Id ascending, so the lowest ids come first.
        return mLocalFileBeanDao.queryBuilder().orderAsc(LocalFileBeanDao.Properties.Id).list();
    }

    public List<LocalFileBean> findAllCameraLocalFileByTakeTime(){
        // Sorted by FileTime ascending, smallest value first.
        return mLocalFileBeanDao.queryBuilder().orderAsc(LocalFileBeanDao.Properties.FileTime).list();
    }


    public List<LocalFileBean> findAllCameraLocalVideoFile(){
        // Keeps only rows whose FileType column equals FileType.VIDEO; the next method does the
        // same with FileType.PHOTO.
        return mLocalFileBeanDao.queryBuilder().where(LocalFileBeanDao.Properties.FileType.eq(FileType.VIDEO)).list();
    }

    public List<LocalFileBean> findAllCameraLocalPhotoFile(){
        return mLocalFileBeanDao.queryBuilder().where(LocalFileBeanDao.Properties.FileType.eq(FileType.PHOTO)).list();
    }

    /*** 删除
     *
     */
    public void delete(List<LocalFileBean> beanList){
        // Deletes all beans in one transaction, so on failure none of the rows are removed.
        mLocalFileBeanDao.deleteInTx(beanList);
    }

    /*** 删除
     *
     */
    public void delete(LocalFileBean bean){
        // Deletes by key; greenDAO throws if the bean has no key.
        mLocalFileBeanDao.delete(bean);
    }
}
