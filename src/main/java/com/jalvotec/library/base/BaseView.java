package com.jalvotec.library.base;

/**
 * What every MVP view offers its presenter: tips, the loading dialog and closing itself.
 */
public interface BaseView {
    void showTipMsg(String msg);

    void showTipMsg(int msgId);

    void showLoading();

    void hideLoading();

    void myFinish();
}
