package com.jalvotec.library.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a stream's work on the IO scheduler and hands its results to the main thread.
 * It takes a stream of any type and gives it the type the caller names or returns: a stream
 * built with an untyped Observable.create(emitter -> ...) (an Observable of Object) becomes,
 * say, an Observable<JSONObject>; the items are passed on unchanged.
 */
public class RxHelper {
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<Object, T> rxSchedulerHelper() {
        return upstream -> (Observable<T>) upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
