/*
 * Declares roles for picking media to edit from two sources, files in the app and files on the
 * phone, each with its own view, presenter and model built around lists of LocalFileBean. Neither
 * view extends BaseView, and Presenter, View and Model declare no methods.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;

import io.reactivex.Observable;

import java.util.List;

public interface SelectMediaToEditContract {


    interface MediaView{
        void getAllAppFileSuccess(List<LocalFileBean> localFileBeans);
    }


    interface PhoneView{
        void getAllAppFileSuccess(List<LocalFileBean> localFileBeans);
    }



    interface Presenter{}


    interface View{}


    interface Model{}




    interface MediaPresenter{
        void getAllAPPFile();
    }


    interface MediaModel{
        Observable<List<LocalFileBean>> findAllAppFile();

    }




    interface PhonePresenter{
        void getAllPhoneFile();
    }


    interface PhoneModel{
        Observable<List<LocalFileBean>> findAllPhoneFile();

    }


}
