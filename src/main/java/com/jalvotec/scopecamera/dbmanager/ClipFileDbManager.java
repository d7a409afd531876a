/*
 * Stores and lists clip file records in the same database file as the other managers. Access goes
 * through a lazily built shared instance, whose constructor opens the writable database and takes
 * ClipFileBeanDao from a session without an identity scope. Callers insert or replace beans, read
 * the whole table, or delete single beans.
 */
package com.jalvotec.scopecamera.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.dao.ClipFileBeanDao;
import com.jalvotec.scopecamera.dao.DaoMaster;
import com.jalvotec.scopecamera.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ClipFileDbManager {
    private static ClipFileDbManager mClipFileDbManager;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private ClipFileBeanDao mClipFileBeanDao;
    private Context context;

    /**
     * Only the context passed on the first call is kept; later calls reuse the existing instance.
     */
    public static ClipFileDbManager getInstance(Context context){
        if (mClipFileDbManager == null) {
            synchronized (ClipFileDbManager.class) {
                if (mClipFileDbManager == null) {
                    mClipFileDbManager = new ClipFileDbManager(context);
                }
            }
        }

        return mClipFileDbManager;
    }

    public ClipFileDbManager(Context context){
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        mClipFileBeanDao = mDaoSession.getClipFileBeanDao();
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

    public boolean insertOrReplace(ClipFileBean bean){
        // Turns the row id into a flag: a -1 from the insert becomes false, and any other id
        // becomes true.
        return mClipFileBeanDao.insertOrReplace(bean) ==-1?false:true;
    }


    /**
     * 查询全部的数据
     */
    public List<ClipFileBean> findAllClipFile(){
        //查询全部的数据
        return mClipFileBeanDao.queryBuilder().list();
    }

    /*** 删除
     *
     */
    public void delete(ClipFileBean bean){
        // Deletes by the bean's key, so the bean must carry the id of a stored row; greenDAO
        // throws if the key is null.
        mClipFileBeanDao.delete(bean);
    }
}
