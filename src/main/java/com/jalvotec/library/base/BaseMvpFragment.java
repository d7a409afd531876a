package com.jalvotec.library.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

/**
 * MVP fragment: creates its presenter when its view exists and detaches it with the view.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment<BaseActivity> {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPresenter = (P) initPresenter();
        if (mPresenter instanceof BaseMvpPresenter) {
            getLifecycle().addObserver((LifecycleObserver) mPresenter);
        }
        if (mPresenter != null) {
            mPresenter.attachView((BaseView) this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract BasePresenter initPresenter();

    /**
     * MVP fragments set themselves up in initData, once the presenter is attached.
     */
    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }
}
