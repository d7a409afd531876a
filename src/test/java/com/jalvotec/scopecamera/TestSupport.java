package com.jalvotec.scopecamera;

import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new application and data folder; the app's singletons outlive it,
 * so each test starts by dropping them.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{CameraDbManager.class, ClipFileDbManager.class,
                LocalFileDbManager.class, ThumbFileDbManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
