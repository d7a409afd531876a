package com.jalvotec.scopecamera;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.manager.AppManager;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.socketconnect.Constant;
import com.jalvotec.library.socketconnect.SocketConnection;
import com.jalvotec.library.utils.SharedPreferencesUtils;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.activity.PreviewActivity;

import camerastandin.CameraStandIn;
import cn.jzvd.Jzvd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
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
        // ButterKnife's click debounce is static and re-enabled by a post to the main looper, which is dropped when
        // a test ends right after a tap: later tests' taps would all be ignored
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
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

    /**
     * Ends the app's socket first, as leaving the app does, then the stand-in: a command still
     * queued would otherwise fail on the lost camera and post its dialog into the next test.
     */
    public static void stopCamera(CameraStandIn camera) {
        SocketConnection.getInstance().stop();
        camera.stop();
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

    /** The phone on a WiFi with this BSSID (its IP this machine's), or on none (null). */
    public static void joinWifi(String bssid) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (bssid != null) {
            shadowOf(info).setBSSID(bssid);
            shadowOf(info).setSSID("SCOPECAM_" + bssid.substring(bssid.length() - 2));
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Location allowed and switched on, as connecting a camera needs. */
    public static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    public static CameraBean saveCamera(String bssid) {
        CameraBean bean = new CameraBean(null, "SCOPECAM", "02:00:00:00:00:00", "SCOPECAM_" + bssid.substring(bssid.length() - 2), bssid);
        CameraDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        return bean;
    }

    /** The app's start: MainActivity on its Cameras tab. */
    public static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> true);
        return main;
    }

    /** The app's start, on its My clips tab. */
    public static MainActivity myClipsTab() throws Exception {
        MainActivity main = startApp();
        main.bottomNavigation.setSelectedItemId(R.id.nav_my_clip);
        await(() -> true);
        return main;
    }

    /** Lays out a list as on a 1080x1920 screen, so its rows exist. */
    public static RecyclerView list(MainActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps a part (R.id.content, iv_photo, iv_edit_wifi, right) of the Cameras tab's row. */
    public static void tapCameraRow(MainActivity main, int row, int part) throws Exception {
        await(() -> ((RecyclerView) main.findViewById(R.id.rv_cameras)).getAdapter().getItemCount() > row);
        list(main, R.id.rv_cameras).getChildAt(row).findViewById(part).performClick();
        await(() -> true);
    }

    /**
     * From the app's start, as a user does: the phone on the camera's WiFi, the saved camera's row
     * tapped, until the session with the stand-in is up.
     */
    public static MainActivity connectFromMain() throws Exception {
        String bssid = "02:1a:11:00:00:01";
        allowLocation();
        joinWifi(bssid);
        CameraBean camera = saveCamera(bssid);
        MainActivity main = startApp();
        tapCameraRow(main, 0, R.id.content);
        await(() -> camera.getId() == CurrentCameraMessage.getInstance().getId());
        return main;
    }

    /**
     * From the app's start to the live view: the camera connected, its row tapped again, the screen it starts
     * set up and playing. The RTSP stream is not rebuilt: Robolectric's MediaPlayer knows the URL as a day-long stream.
     */
    public static ActivityController<PreviewActivity> openPreview() throws Exception {
        return openPreview(connectFromMain());
    }

    /** The live view from the main screen whose camera is connected. */
    public static ActivityController<PreviewActivity> openPreview(MainActivity main) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.PlayUrl), new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        tapCameraRow(main, 0, R.id.content);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        await(() -> Jzvd.CURRENT_STATE_PLAYING == ((Jzvd) preview.get().findViewById(R.id.video_view)).currentState);
        return preview;
    }
}
