/*
 * Base activity that creates a presenter from initPresenter during initView, which BaseActivity
 * runs after initData and before initEvent. It attaches itself as the presenter's view, and in
 * onDestroy it detaches the presenter and drops it. BaseMvpPresenter instances are also added as
 * lifecycle observers, and the startNewActivity methods forward to the BaseActivity start helpers.
 */
package com.jalvotec.library.base;

import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

/**
 * <pre>
 * desc  : MVPActivity的基类
 * </pre>
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseActivity {

    protected P mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter instanceof BaseMvpPresenter) {
            getLifecycle().addObserver((LifecycleObserver) mPresenter);
        }
        // initPresenter may return null, and every later use checks for it.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    protected abstract P initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void startNewActivity(Class<?> clazz) {
        startActivity(clazz);
    }

    @Override
    public void startNewActivity(Class<?> clazz, Bundle args) {
        startActivity(clazz, args);
    }

    @Override
    public void startNewActivityForResult(Class<?> clazz, Bundle args, int requestCode) {
        startActivityForResult(clazz, args, requestCode);
    }

}
