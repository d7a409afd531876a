package com.jalvotec.scopecamera;

import android.os.Looper;

import com.jalvotec.library.manager.AppManager;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.socketconnect.Constant;
import com.jalvotec.library.utils.SharedPreferencesUtils;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;

import camerastandin.CameraStandIn;
import cn.jzvd.Jzvd;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a new application and data folder; the app's singletons outlive it,
 * so each test starts by dropping them.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{CameraDbManager.class, ClipFileDbManager.class,
                LocalFileDbManager.class, ThumbFileDbManager.class, SharedPreferencesUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        CurrentCameraMessage.getInstance().reset();
        // The camera's state flags, the connected camera and the one player engine are process-wide too.
        Constant.PHOTOAUTOCOMPLETE = false;
        Jzvd.releaseAllVideos();
        // The open activities and the RxBus subscribers of earlier tests (never destroyed) too.
        clear(AppManager.getAppManager(), "activityStack");
        clear(RxBus.get(), "subscribers");
    }

    private static void clear(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object value = f.get(owner);
        if (value instanceof java.util.Collection) ((java.util.Collection<?>) value).clear();
        else ((java.util.Map<?, ?>) value).clear();
    }

    /** The camera stand-in on this machine's loopback (camera.host), its ports, a seeded folder. */
    public static CameraStandIn startCamera() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start();
        return camera;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(10, condition);
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in " + seconds + " s", condition.getAsBoolean());
    }
}
