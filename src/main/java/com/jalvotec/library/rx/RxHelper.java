package com.jalvotec.library.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a stream's work on the IO scheduler and hands its results to the main thread. The models build their
 * streams with Observable.create(e -> ...), whose item type is only known from the method's return type, so the
 * transformer takes any stream and gives the type it is asked for.
 */
public class RxHelper {
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<Object, T> rxSchedulerHelper() {
        return upstream -> (Observable<T>) upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
