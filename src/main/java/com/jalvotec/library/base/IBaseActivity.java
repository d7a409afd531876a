package com.jalvotec.library.base;

import android.os.Bundle;

/**
 * Activity navigation that an MVP activity offers.
 */
public interface IBaseActivity {
    void startNewActivity(Class<?> clazz);

    void startNewActivity(Class<?> clazz, Bundle args);

    void startNewActivityForResult(Class<?> clazz, Bundle args, int requestCode);
}
