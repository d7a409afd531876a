/*
 * Connects the camera media gallery view to AllMediaModel. Each method subscribes to one model
 * observable, registers it with addSubscribe and forwards the result to a matching view callback.
 * Delete, decode-mode, thumbnail and database-insert calls each handle completion and failure in
 * their own way, described on those methods. No state is kept in the presenter itself; it relies
 * on baseView and mIModel from BaseMvpPresenter.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.library.rx.RxHelper;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;
import com.jalvotec.scopecamera.contract.AllMediaContract;
import com.jalvotec.scopecamera.model.AllMediaModel;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AllMediaPresenter extends BaseMvpPresenter<AllMediaContract.View,AllMediaModel> implements AllMediaContract.Presenter{
    @Override
    public AllMediaModel getModel() {
        return new AllMediaModel();
    }

    @Override
    public void getOnePageThumb(int page, int fileType, int pageSize) {
        // hideIosLoading runs when a page arrives; a failure goes to getCameraDirFail.
        addSubscribe(mIModel.getOnePageThumb(page,fileType,pageSize).subscribe(new Consumer<List<ThumbFileBean>>() {
            @Override
            public void accept(List<ThumbFileBean> thumbFileBeans) throws Exception {
                baseView.getOnePageSuccess(thumbFileBeans);
                baseView.hideIosLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.getCameraDirFail(throwable);
            }
        }));
    }

    @Override
    public void batchDelete(List<ThumbFileBean> delDatas) {
        baseView.showLoading();
        // The loading indicator shown above is hidden in doFinally, whether the delete succeeds,
        // fails or is disposed. A failure is shown as its message.
        addSubscribe(mIModel.batchDelete(delDatas)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        baseView.hideLoading();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        baseView.deleteSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        baseView.showTipMsg(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void getAllCameraDir() {
        addSubscribe(mIModel.getAllCameraDir().subscribe(new Consumer<List<DirInfoBean>>() {
            @Override
            public void accept(List<DirInfoBean> dirInfoBeans) throws Exception {
                baseView.getCameraDirSuccess(dirInfoBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Directory, directory change, file list, page and count failures all report
                // through getCameraDirFail.
                baseView.getCameraDirFail(throwable);
            }
        }));
    }

    @Override
    public void changeDir(DirInfoBean dirInfoBean) {
        addSubscribe(mIModel.changeCameraDir(dirInfoBean).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The view receives the same DirInfoBean that was requested, not a value from the
                // camera's reply.
                baseView.changeDirSuccess(dirInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.getCameraDirFail(throwable);
            }
        }));
    }

    @Override
    public void getOneDirCameraFile(DirInfoBean dirInfoBean) {
        addSubscribe(mIModel.getOneDirFile(dirInfoBean).map(new Function<List<ThumbFileBean>, List<ThumbFileBean>>() {
            @Override
            public List<ThumbFileBean> apply(List<ThumbFileBean> thumbFileBeans) throws Exception {

                // The list is sorted in place, ascending by file name with String.compareTo. For
                // example, "A.JPG" comes before "B.JPG". The sorted list is then passed to
                // getOneDirFileSuccess.
                Collections.sort(thumbFileBeans, new Comparator<ThumbFileBean>() {
                    @Override
                    public int compare(ThumbFileBean o1, ThumbFileBean o2) {
                        return o1.getFileName().compareTo(o2.getFileName());
                    }
                });
                return thumbFileBeans;
            }
        }).subscribe(new Consumer<List<ThumbFileBean>>() {
            @Override
            public void accept(List<ThumbFileBean> thumbFileBeans) throws Exception {
                baseView.getOneDirFileSuccess(thumbFileBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.getCameraDirFail(throwable);
            }
        }));
    }

    @Override
    public void insertToDB(List<ThumbFileBean> lastResponse, DirInfoBean dirInfoBean) {
        // Completion of the database insert is reported through insertSuccess; this subscribe
        // passes no error consumer.
        addSubscribe(mIModel.insertToDB(lastResponse,dirInfoBean).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                baseView.insertSuccess();
            }
        }));
    }

    @Override
    public void setDecodeMode(String mode) {
        baseView.showIosLoading();
        // Here only the error path hides the iOS-style loading shown above; the success path calls
        // setDecodeModeSuccess alone.
        addSubscribe(mIModel.setDecodeMode(mode).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                baseView.setDecodeModeSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.hideIosLoading();
                baseView.showTipMsg(throwable.getMessage());
            }
        }));
    }

    @Override
    public void getThumb(ThumbFileBean thumbFileBean) {
        // RxHelper.rxSchedulerHelper() is applied in this presenter for the thumbnail request. A
        // failure is reported as getThumbSuccess(null), so the view gets its failure through the
        // same callback with null.
        addSubscribe(mIModel.getThumb(thumbFileBean).compose(RxHelper.rxSchedulerHelper()).subscribe(new Consumer<ThumbFileBean>() {
            @Override
            public void accept(ThumbFileBean thumbFileBean) throws Exception {
                baseView.getThumbSuccess(thumbFileBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.getThumbSuccess(null);
            }
        }));
    }

    @Override
    public void getAllThumbSize() {
        addSubscribe(mIModel.getThumbSize().subscribe(new Consumer<List<ThumbFileBean>>() {
            @Override
            public void accept(List<ThumbFileBean> thumbFileBeans) throws Exception {
                baseView.getThumbSizeSuccess(thumbFileBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                baseView.getCameraDirFail(throwable);
            }
        }));
    }

    @Override
    public void insertDownloadFileToDB(ThumbFileBean fileBean) {
        // Once the downloaded file is recorded in the database, downloadSuccess is called; the
        // Boolean value is not checked.
        addSubscribe(mIModel.insertDownloadFileToDB(fileBean).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        baseView.downloadSuccess();
                    }
                }));
    }
}
