/*
 * Stores thumbnail records per camera and serves them newest first by Id. It can return them all
 * at once, a fixed count, the single latest, or one page at a time, optionally filtered by file
 * type. The shared instance opens the writable database in its constructor and takes
 * ThumbFileBeanDao from a session without an identity scope. The file name and paging lookups
 * first clear the session and detach the DAO's entities, so the lists are built from the current
 * rows.
 */
package com.jalvotec.scopecamera.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.dao.DaoMaster;
import com.jalvotec.scopecamera.dao.DaoSession;
import com.jalvotec.scopecamera.dao.ThumbFileBeanDao;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ThumbFileDbManager {
    private static ThumbFileDbManager mThumbFileDbManager;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private ThumbFileBeanDao mThumbFileBeanDao;
    private Context context;

    /**
     * Only the context from the first call is kept; every later call returns that same instance.
     */
    public static ThumbFileDbManager getInstance(Context context){
        if (mThumbFileDbManager == null) {
            synchronized (ThumbFileDbManager.class) {
                if (mThumbFileDbManager == null) {
                    mThumbFileDbManager = new ThumbFileDbManager(context);
                }
            }
        }

        return mThumbFileDbManager;
    }

    public ThumbFileDbManager(Context context){
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        mThumbFileBeanDao = mDaoSession.getThumbFileBeanDao();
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

    public boolean insertOrReplace(ThumbFileBean bean){
        // The session picks ThumbFileBeanDao from the bean's class; a -1 row id becomes false.
        return mDaoSession.insertOrReplace(bean) ==-1?false:true;
    }

    public void insertOrReplaceInTx(List<ThumbFileBean> beanList){
        // Writes the whole list in one transaction; rows whose keys match stored rows are
        // replaced.
        mThumbFileBeanDao.insertOrReplaceInTx(beanList);

    }

    public List<ThumbFileBean> queryByType(long cameraId,int type){
        // Both conditions must hold, the file type and the camera id; the list is empty when none
        // match.
        return mThumbFileBeanDao.queryBuilder().where(ThumbFileBeanDao.Properties.FileType.eq(type),
                ThumbFileBeanDao.Properties.CameraId.eq(cameraId)).build().list();
    }

    public List<ThumbFileBean> queryByFileName(String filename,long cameraId){
        // Clears session and DAO caches before the query, so the results come from the current
        // rows.
        mDaoSession.clear();
        mThumbFileBeanDao.detachAll();
        // Chained where calls combine with AND, the same as passing both conditions to one call.
        return mThumbFileBeanDao.queryBuilder().where(ThumbFileBeanDao.Properties.FileName.eq(filename))
                .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                .build().list();
    }

    public List<ThumbFileBean> queryBySize(long cameraId, int size, int filetype){
        // FileType.ALL drops the type filter and keeps only the camera condition.
        if (filetype==FileType.ALL){
            // Returns the newest size rows by Id; for example, size 9 returns the nine highest ids
            // for this camera.
            return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                    .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                    .limit(size)
                    .build().list();
        }else {
            return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                    .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId),
                            ThumbFileBeanDao.Properties.FileType.eq(filetype))
                    .limit(size)
                    .build().list();
        }

    }

    public void delete(ThumbFileBean bean){
        mThumbFileBeanDao.delete(bean);
    }

    public void clearCameraThumb(Long cameraId){
        // Removes every thumbnail row of this camera in one DELETE statement, without loading the
        // rows.
        mThumbFileBeanDao.queryBuilder().where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除表中全部数据
     */
    public void deleteAll(){
        // Empties the whole table for all cameras, not just one.
        mThumbFileBeanDao.deleteAll();
    }

    public List<ThumbFileBean> getOnePageThumb(int cur_page,Long cameraId, int filetype,int onePage){
        mDaoSession.clear();
        mThumbFileBeanDao.detachAll();

        if (filetype==FileType.ALL){
            // Skips cur_page*onePage rows, so pages count from zero: with cur_page 2 and onePage
            // 20, rows 41 to 60 in descending Id order come back. A page past the end gives an
            // empty list.
            return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                    .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                    .offset(cur_page*onePage)
                    .limit(onePage)
                    .list();

        }else {
            return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                    .where(ThumbFileBeanDao.Properties.FileType.eq(filetype),
                            ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                    .offset(cur_page*onePage)
                    .limit(onePage)
                    .list();
        }

    }

    public List<ThumbFileBean> getAllThumbFile(Long cameraId){
        return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                .list();
    }

    public ThumbFileBean getLastThumb(Long cameraId){
        // Gives the highest Id row for the camera, or null when it has none; limit 1 stops
        // unique() from ever seeing several rows.
        return mThumbFileBeanDao.queryBuilder().orderDesc(ThumbFileBeanDao.Properties.Id)
                .where(ThumbFileBeanDao.Properties.CameraId.eq(cameraId))
                .limit(1)
                .build().unique();
    }
}
