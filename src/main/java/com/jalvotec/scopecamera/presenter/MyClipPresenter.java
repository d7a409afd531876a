/*
 * Relays clip file requests from the view to the model: list all clips, rename one, and delete
 * one. Each call delivers the model's result to a matching success callback. No loading indicator
 * is shown, and rename and delete hand back the clip bean the model emits.
 */
package com.jalvotec.scopecamera.presenter;

import com.jalvotec.library.base.BaseMvpPresenter;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.contract.MyClipContract;
import com.jalvotec.scopecamera.model.MyClipModel;

public class MyClipPresenter extends BaseMvpPresenter<MyClipContract.View, MyClipModel>
        implements MyClipContract.Presenter {
    @Override
    public MyClipModel getModel() {
        return new MyClipModel();
    }

    @Override
    public void findAllClipFile() {

        addSubscribe(mIModel.findAllClipFile()
                .subscribe(clipFileBeans -> {
                    baseView.findAllClipFileSuccess(clipFileBeans);
                }));
    }

    @Override
    public void rename(ClipFileBean bean,String newName) {
        // The view receives whatever clip the model emits for the renamed file, along with the new
        // name applied by the model.
        addSubscribe(mIModel.rename(bean,newName)
                .subscribe(clip -> {
                    baseView.renameSuccess(clip);
                }));
    }

    @Override
    public void delete(ClipFileBean bean) {
        addSubscribe(mIModel.delete(bean)
                .subscribe(clip->{
                    baseView.deleteSuccess(clip);
                }));
    }
}
