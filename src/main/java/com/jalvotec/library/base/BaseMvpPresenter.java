/*
 * Keeps a view and the model that getModel builds for it, and collects this presenter's Rx
 * subscriptions in one CompositeDisposable. attachView sets both. detachView and an ON_DESTROY
 * lifecycle event clear the subscriptions, and detachView also releases the model.
 */
package com.jalvotec.library.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds the view and the model, and disposes its subscriptions when the view
 * detaches or its lifecycle ends.
 */
public abstract class BaseMvpPresenter<V, M extends IModel> implements BasePresenter<V>, LifecycleObserver {
    protected V baseView;
    protected M mIModel;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public abstract M getModel();

    @Override
    public void attachView(V view) {
        baseView = view;
        // The model is asked of the subclass on each attach, not once per presenter.
        mIModel = getModel();
    }

    @Override
    public void detachView() {
        // clear disposes the subscriptions but leaves the container usable, so addSubscribe still
        // works after a later attach.
        mDisposables.clear();
        if (mIModel != null) {
            mIModel.onDestroy();
        }
    }

    protected void addSubscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mDisposables.clear();
    }
}
