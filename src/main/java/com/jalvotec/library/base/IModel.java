package com.jalvotec.library.base;

/**
 * A model of the MVP layer; its presenter releases it when the view goes away.
 */
public interface IModel {
    void onDestroy();
}
