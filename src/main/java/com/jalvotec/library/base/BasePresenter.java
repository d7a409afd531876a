package com.jalvotec.library.base;

/**
 * A presenter that a view attaches itself to and detaches from.
 */
public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
