/*
 * Holds RxJava helpers. toMain returns a transformer that subscribes upstream on a scheduler the
 * caller passes and delivers items on the Android main thread. createData builds a Flowable that
 * emits one given value and then completes.
 */
package com.jalvotec.library.rx;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyRxUtils {


    /**
     * 切换线程
     *
     * @param obsscheduler 订阅所在的调度器
     */
    public static <T> FlowableTransformer<T, T> toMain(final Scheduler obsscheduler) {
        // Use it with compose(...): subscribeOn sets where the source runs, and observeOn moves
        // each emission onto the main thread.
        return upstream -> upstream.subscribeOn(obsscheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 建立事件对象
     *
     * @param data 创建的事件源
     * @param <T>  事件源类型
     * @return Flowable事件流对象
     */
    private static <T> Flowable<T> createData(final T data) {
        // Every subscriber gets data followed by onComplete. Under BackpressureStrategy.ERROR, a
        // subscriber that has requested nothing gets an error instead of the item.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                emitter.onNext(data);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }


}
