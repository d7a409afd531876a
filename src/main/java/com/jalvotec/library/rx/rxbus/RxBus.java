/*
 * Keeps registered objects as keys of a concurrent map. On each send it scans every subscriber's
 * public methods by reflection for a @Subscribe whose code matches and whose parameter count fits
 * the send. Each match runs where its threadMode asks: on the main thread, on a new thread, or on
 * the sending thread.
 */
package com.jalvotec.library.rx.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An event bus: send(code[, object]) calls each registered object's @Subscribe(code) methods,
 * those without a parameter for send(code) and those with one for send(code, object).
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * Only the keys are used. The ConcurrentHashMap lets objects register or unregister while post
     * iterates over it.
     */
    private final Map<Object, Boolean> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.put(subscriber, true);
    }

    public void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void send(int code) {
        post(code, null, false);
    }

    public void send(int code, Object object) {
        post(code, object, true);
    }

    private void post(int code, Object object, boolean withObject) {
        for (Object subscriber : subscribers.keySet()) {
            for (Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.code() != code
                        || method.getParameterTypes().length != (withObject ? 1 : 0)) {
                    continue;
                }
                Runnable call = () -> invoke(subscriber, method, withObject ? new Object[]{object} : new Object[0]);
                switch (subscribe.threadMode()) {
                    case MAIN:
                        // On the main thread the call runs at once; from any other thread it is
                        // queued on the main looper.
                        if (Looper.myLooper() == Looper.getMainLooper()) call.run();
                        else mainHandler.post(call);
                        break;
                    case NEW_THREAD:
                        new Thread(call).start();
                        break;
                    default:
                        call.run();
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object[] args) {
        // The check is made again at call time, so a subscriber that unregistered before a queued
        // or threaded call runs is skipped.
        if (!subscribers.containsKey(subscriber)) return;
        try {
            method.invoke(subscriber, args);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown inside the subscriber's method,
            // are rethrown unchecked on the thread that made the call.
            throw new RuntimeException(e);
        }
    }
}
