package com.jalvotec.library.manager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of a screen so they can be disposed together.
 */
public class RxManager {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void register(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void unSubscribe() {
        mDisposables.clear();
    }
}
