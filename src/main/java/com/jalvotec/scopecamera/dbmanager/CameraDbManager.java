/*
 * Gives the app one shared entry point to the camera records table. getInstance builds the object
 * once. The constructor opens the writable database named by AppConstant.DB_NAME through a
 * greenDAO DevOpenHelper. Each public method then runs one query, insert, update or delete through
 * CameraBeanDao. The session has no identity scope, so every query builds new entity objects
 * instead of returning cached ones.
 */
package com.jalvotec.scopecamera.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.dao.CameraBeanDao;
import com.jalvotec.scopecamera.dao.DaoMaster;
import com.jalvotec.scopecamera.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class CameraDbManager {
    private static CameraDbManager mCameraDbManager;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private CameraBeanDao mCameraBeanDao;
    private Context context;

    /**
     * Double-checked lock: only the context from the first call is kept, and later contexts are
     * ignored once the instance exists.
     */
    public static CameraDbManager getInstance(Context context){
        if (mCameraDbManager == null) {
            synchronized (CameraDbManager.class) {
                if (mCameraDbManager == null) {
                    mCameraDbManager = new CameraDbManager(context);
                }
            }
        }

        return mCameraDbManager;
    }

    public CameraDbManager(Context context){
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, AppConstant.DB_NAME, null);
        // Opening the writable database here creates the schema before any DAO is used;
        // DevOpenHelper drops and recreates all tables when the schema version rises.
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        mCameraBeanDao = mDaoSession.getCameraBeanDao();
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

    public long insertOrReplace(CameraBean cb) {
        // Returns the SQLite row id of the written row; a bean whose key matches a stored row
        // overwrites that row instead of adding one.
        return mCameraBeanDao.insertOrReplace(cb);
    }



    /**
     * 根据ID更新实体
     * @param cameraBean
     */
    public void update(CameraBean cameraBean){
        //先查询
        CameraBean existing = mCameraBeanDao.queryBuilder().where(CameraBeanDao.Properties.Id.eq(cameraBean.getId())).build().unique();
        // Skips the write when no row has this id, so update never inserts a new record.
        if(existing != null){
            mCameraBeanDao.update(cameraBean);
        }
    }



    /**
     * 根据SSID查询实体
     * @param SSID
     * @return
     */
    public CameraBean queryBySSID(String SSID){
        // unique() gives null when no row matches and throws a DaoException when more than one row
        // shares the SSID.
        return mCameraBeanDao.queryBuilder().where(CameraBeanDao.Properties.Ssid.eq(SSID)).build().unique();
    }

    /**
     * 根据MAC地址查询实体
     * @param MacAdress
     * @return
     */
    public CameraBean queryByMacAdress(String MacAdress){
        return mCameraBeanDao.queryBuilder().where(CameraBeanDao.Properties.MacAdress.eq(MacAdress)).build().unique();
    }
    /**
     * 根据BSSID查询实体
     * @param bssid
     * @return
     */
    public List<CameraBean> queryByBSSID(String bssid){
        // Returns a list because several rows may share a BSSID; the list is empty when none
        // match.
        return mCameraBeanDao.queryBuilder().where(CameraBeanDao.Properties.BSSID.eq(bssid)).build().list();
    }



    /**
     * 查询全部的数据
     */
    public List<CameraBean> findAllCamera(){
        //查询全部的数据
        return mCameraBeanDao.queryBuilder().list();
    }



    /*** 根据名字删除
     *
     */
    public void delete(String Name){
        // Removes every row with this name in one DELETE statement, without loading the entities
        // first.
        mCameraBeanDao.queryBuilder().where(CameraBeanDao.Properties.Name.eq(Name)).buildDelete().executeDeleteWithoutDetachingEntities();

    }



    /*** 根据id删除
     *
     * @param id
     */
    public void deleteByKey(Long id){
        mCameraBeanDao.deleteByKey(id);
    }

    /*** 根据id查找数据
     *
     * @param id
     */
    public CameraBean queryByKey(Long id){
        // load returns null when no row has this key.
        return  mCameraBeanDao.load(id);
    }
}
