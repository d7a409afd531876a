package com.jalvotec.library.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a stream's work on the IO scheduler and hands its results to the main thread.
 */
public class RxHelper {
    /**
     * Raw on purpose: the models apply it to Observable.create(lambda) streams, whose element type
     * javac can't infer, and return the result as their typed Observable.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObservableTransformer rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
