/*
 * Backs the camera media detail view through CameraMediaDetailModel. It loads media lists, deletes
 * a file on the camera, checks local download records, records finished downloads, removes records
 * and looks up an HTTP status code for a URL. Each call subscribes to one model observable,
 * registers it with addSubscribe and routes the result to a view callback. Only delete shows and
 * hides a loading indicator.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.contract.CameraMediaDetailContract;
import com.jalvotec.scopecamera.model.CameraMediaDetailModel;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CameraMediaDetailPresenter extends BaseMvpPresenter<CameraMediaDetailContract.CameraMediaDetailView, CameraMediaDetailModel>
        implements CameraMediaDetailContract.CameraDetailPresenter {

    @Override
    public CameraMediaDetailModel getModel() {
        return new CameraMediaDetailModel();
    }


    @Override
    public void getMedia(int fileType, int count) {
        addSubscribe(mIModel.getMedia(fileType,count).subscribe(new Consumer<List<ThumbFileBean>>() {
            @Override
            public void accept(List<ThumbFileBean> thumbFileBeans) throws Exception {
                baseView.getMediaSuccess(thumbFileBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.showTipMsg(throwable.getMessage());
            }
        }));
    }

    @Override
    public void delete(ThumbFileBean thumbFileBean) {
        baseView.showLoading();
        // doFinally hides the loading indicator after success, error or disposal.
        addSubscribe(mIModel.delete(thumbFileBean)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        baseView.hideLoading();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Only a result of 0 counts as a successful delete; any other value produces
                    // no view callback.
                    if(integer==0){
                        baseView.deleteSuccess(thumbFileBean);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Every failure, whatever its cause, is shown to the user as the timeout
                    // string.
                    throwable.printStackTrace();
                    baseView.showTipMsg(R.string.timeout);
                }
        }));
    }

    @Override
    public void queryFileExist(ThumbFileBean thumbFileBean) {
        addSubscribe(mIModel.queryFileExist(thumbFileBean).subscribe(new Consumer<List<ThumbFileBean>>() {
            @Override
            public void accept(List<ThumbFileBean> localFileBeans) throws Exception {
                // An empty result calls fileExists; otherwise the first matching record is passed
                // to startDownload.
                if(localFileBeans.isEmpty()){
                    baseView.fileExists();
                }else{

                    baseView.startDownload(localFileBeans.get(0));
                }

            }
        }));
    }

    @Override
    public void insertToDb(ThumbFileBean thumbFileBean) {
        addSubscribe(mIModel.insertToDb(thumbFileBean).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // true reports downloadSuccess; false reports downloadFail with the argument 0.
                if(aBoolean){
                    baseView.downloadSuccess();
                }else{
                    baseView.downloadFail(0);
                }
            }
        }));
    }

    @Override
    public void deleteRecord(ThumbFileBean thumbFileBean) {
        addSubscribe(mIModel.deleteRecord(thumbFileBean).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Once the record is removed, the view gets the same bean it passed in.
                baseView.deleteSuccess(thumbFileBean);
            }
        }));
    }

    @Override
    public void getHttpErrorCode(String url) {
        addSubscribe(mIModel.getHttpCode(url).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The view receives the status code together with the URL it was requested for.
                baseView.getHttpCodeSuccess(integer,url);
            }
        }));
    }
}
