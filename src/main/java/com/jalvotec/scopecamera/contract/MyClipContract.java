/*
 * Declares roles for managing saved clips: list all, delete one and rename one. Delete and rename
 * each emit the affected ClipFileBean, which the view gets in deleteSuccess or renameSuccess;
 * rename takes the new name apart from the bean.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;

import io.reactivex.Observable;

import java.util.List;

public interface MyClipContract {



    interface  View extends BaseView{
        void findAllClipFileSuccess(List<ClipFileBean> clipFiles);
        void deleteSuccess(ClipFileBean clipFile);
        void renameSuccess(ClipFileBean clipFile);
    }


    interface  Presenter{
        void findAllClipFile();
        void delete(ClipFileBean clipFile);
        void rename(ClipFileBean clipFile,String newName);

    }


    interface Model{
        Observable<List<ClipFileBean>> findAllClipFile();
        Observable<ClipFileBean> delete(ClipFileBean clipFile);
        Observable<ClipFileBean> rename(ClipFileBean clipFile, String newName);
    }


}
