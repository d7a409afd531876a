/*
 * Wraps clip-file database work in Observables for loading all clips, renaming one and deleting
 * one. Each method does its work only when subscribed, emits a single value, completes, and goes
 * through RxHelper's scheduler transformer.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.contract.MyClipContract;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;

import io.reactivex.Observable;

import java.util.List;

public class MyClipModel extends BaseModel implements MyClipContract.Model {
    @Override
    public Observable<List<ClipFileBean>> findAllClipFile() {
        return Observable.create(e -> {
            List<ClipFileBean> clipList = ClipFileDbManager.getInstance(AppUtils.getContext()).findAllClipFile();
            e.onNext(clipList);
            e.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<ClipFileBean> rename(final ClipFileBean clip, final String name) {
        return Observable.create(e -> {
            ClipFileDbManager dbManager = ClipFileDbManager.getInstance(AppUtils.getContext());
            // The new name is set on the caller's own bean before insertOrReplace persists it, so
            // the emitted clip is that same updated instance.
            clip.setFileName(name);
            dbManager.insertOrReplace(clip);
            e.onNext(clip);
            e.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());
    }

    @Override
    public Observable<ClipFileBean> delete(ClipFileBean clip) {
        return Observable.create(e -> {
            ClipFileDbManager dbManager = ClipFileDbManager.getInstance(AppUtils.getContext());
            dbManager.delete(clip);
            // Emits the same bean that was passed in, once the delete call on the manager has
            // returned.
            e.onNext(clip);
            e.onComplete();
        }).compose(RxHelper.rxSchedulerHelper());
    }
}
