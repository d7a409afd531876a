package com.jalvotec.library.rx.rxbus;

/**
 * Indicates on which thread a subscriber method will be called.
 */
public enum ThreadMode {

    /**
     * The subscriber method will be called in the same thread, which is posting the event.
     */
    CURRENT_THREAD,

    /**
     * The subscriber method will be called in Android's main thread (a.k.a. UI thread).
     */
    MAIN,

    /**
     * The subscriber method will always be called in a new thread
     */
    NEW_THREAD

}
