/*
 * Declares three roles for connecting to a camera: a model whose startSession emits a JSON reply,
 * a presenter with connectCamera, and a view told connectSuccess, or connectFail with a message.
 */
package com.jalvotec.scopecamera.contract;

import com.jalvotec.library.base.BaseView;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface AddCameraSecondContract {

    interface AddCameraSecondView extends BaseView{
        //连接摄像机成功
        void connectSuccess();
        //连接摄像机失败
        void connectFail(String msg);
    }


    interface AddCameraSecondPresenter{

        void connectCamera();
    }


    interface  AddCameraSecondModel{

        Observable<JSONObject> startSession();
    }

}
