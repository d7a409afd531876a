package com.jalvotec.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

/**
 * MVP fragment: creates its presenter when its view exists and detaches it with the view.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment<BaseActivity>
        implements IBaseActivity {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPresenter = (P) initPresenter();
        if (mPresenter instanceof BaseMvpPresenter) {
            getLifecycle().addObserver((LifecycleObserver) mPresenter);
        }
        if (mPresenter != null) {
            mPresenter.attachView(this);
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

    @Override
    public void startNewActivity(Class<?> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    @Override
    public void startNewActivity(Class<?> clazz, Bundle args) {
        Intent intent = new Intent(mActivity, clazz);
        if (args != null) intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Started from the fragment, so the result comes back to this fragment's onActivityResult.
     */
    @Override
    public void startNewActivityForResult(Class<?> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(mActivity, clazz);
        if (args != null) intent.putExtras(args);
        startActivityForResult(intent, requestCode);
    }
}
