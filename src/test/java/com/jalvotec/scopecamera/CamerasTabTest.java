package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.MD5Utils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.contract.AddCameraSecondContract;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.presenter.AddCameraSecondPresenter;
import com.jalvotec.scopecamera.ui.activity.ConnectActivity;

import camerastandin.CameraStandIn;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Cameras tab's jobs J3..J7 and J40 against the camera stand-in. Until MainActivity compiles,
 * the tab is CamerasTabHost (its real presenter behind the tab's view interface) and the add screen
 * is AddCameraSecondPresenter behind its view interface (AddCameraSecondActivity names MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CamerasTabTest {
    private static final String CAMERA_WIFI = "02:1a:11:00:00:01";
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** Stands for MainActivity opening on its Cameras tab (switch to MainActivity once it compiles). */
    private static CamerasTabHost startFromApp() throws Exception {
        CamerasTabHost tab = Robolectric.buildActivity(CamerasTabHost.class).setup().get();
        TestSupport.await(() -> true);
        return tab;
    }

    /** The phone on a WiFi with this BSSID, or on none (null). */
    private static void joinWifi(String bssid) throws Exception {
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

    private static CameraBean saved(String bssid) {
        CameraBean bean = new CameraBean(null, "SCOPECAM", "02:00:00:00:00:00", "SCOPECAM", bssid);
        CameraDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        return bean;
    }

    /** AddCameraSecondActivity's side of its presenter (the activity itself names MainActivity). */
    static class AddScreen implements AddCameraSecondContract.AddCameraSecondView {
        boolean success;
        String fail;
        int tip;

        @Override public void connectSuccess() {
            success = true;
            RxBus.get().send(10000); // what AddCameraSecondActivity.connectSuccess tells the tab
        }
        @Override public void connectFail(String msg) { fail = msg; }
        @Override public void showTipMsg(String msg) { }
        @Override public void showTipMsg(int msgId) { tip = msgId; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void myFinish() { }
    }

    private static AddScreen addScreen(AddCameraSecondPresenter presenter) {
        AddScreen screen = new AddScreen();
        presenter.attachView(screen);
        return screen;
    }

    // J3
    @Test
    public void addCameraStartsItsSessionSavesItAndTheTabListsItConnected() throws Exception {
        CamerasTabHost tab = startFromApp();
        joinWifi(CAMERA_WIFI);
        AddCameraSecondPresenter presenter = new AddCameraSecondPresenter();
        AddScreen screen = addScreen(presenter);
        presenter.connectCamera();
        TestSupport.await(() -> screen.success && tab.cameras.size() == 1);

        assertTrue(camera.hasSession());
        CameraBean bean = tab.cameras.get(0);
        assertEquals(CAMERA_WIFI, bean.getBSSID());
        assertEquals("SCOPECAM_01", bean.getName());
        assertEquals((long) bean.getId(), CurrentCameraMessage.getInstance().getId());
        assertTrue(CurrentCameraMessage.getInstance().isMainUser());

        // the same camera again: not added twice
        presenter.connectCamera();
        assertEquals(R.string.camera_exist, screen.tip);
        assertEquals(1, CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().size());
    }

    // J3, the camera refuses the session
    @Test
    public void aRefusedSessionGivesTheCamerasReasonAndSavesNothing() throws Exception {
        joinWifi(CAMERA_WIFI);
        camera.refuse(257, -21);
        AddCameraSecondPresenter presenter = new AddCameraSecondPresenter();
        AddScreen screen = addScreen(presenter);
        presenter.connectCamera();
        TestSupport.await(() -> screen.fail != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_busy), screen.fail);
        assertTrue(CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().isEmpty());
    }

    // J4 (and J5: a pull to refresh connects the matching camera the same way, without the loading dialog)
    @Test
    public void connectsASavedCameraOnItsWifiOrThroughConnectActivity() throws Exception {
        CameraBean other = saved("02:1a:11:00:00:09");
        CameraBean mine = saved(CAMERA_WIFI);
        joinWifi(CAMERA_WIFI);
        CamerasTabHost tab = startFromApp();
        TestSupport.await(() -> tab.cameras.size() == 2);

        tab.presenter().connectCamera(mine, false);
        TestSupport.await(() -> tab.connected == mine);
        assertTrue(camera.hasSession());

        // a camera whose WiFi the phone is not on: no session; ConnectActivity asks to join it first
        tab.presenter().connectCamera(other, true);
        assertEquals(1, tab.connectFails);
        Intent intent = new Intent(tab, ConnectActivity.class).putExtra("camera", other);
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        connect.findViewById(R.id.btn_connect).performClick();
        assertEquals(connect.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertFalse(connect.isFinishing());

        joinWifi(other.getBSSID());
        TestSupport.await(() -> true); // the button takes clicks again
        connect.findViewById(R.id.btn_connect).performClick();
        TestSupport.await(connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
    }

    // J6
    @Test
    public void disconnectEndsTheSessionOnTheCamera() throws Exception {
        CameraBean mine = saved(CAMERA_WIFI);
        joinWifi(CAMERA_WIFI);
        CamerasTabHost tab = startFromApp();
        tab.presenter().connectCamera(mine, true);
        TestSupport.await(() -> tab.connected == mine && camera.hasSession());

        tab.presenter().disConnectCamera();
        TestSupport.await(() -> tab.disconnects == 1);
        assertFalse(camera.hasSession());
    }

    // J7
    @Test
    public void deleteRemovesTheCameraItsThumbnailsAndItsCacheFolder() throws Exception {
        CameraBean mine = saved(CAMERA_WIFI);
        ThumbFileDbManager thumbs = ThumbFileDbManager.getInstance(AppUtils.getContext());
        File cache = new File(AppUtils.getContext().getCacheDir(), MD5Utils.digest(CAMERA_WIFI));
        assertTrue(new File(cache, "thumb").mkdirs());
        assertTrue(new File(cache, "thumb/SCR_0001.JPG").createNewFile());
        thumbs.insertOrReplace(new ThumbFileBean(null, "SCR_0001.JPG", "SCOPE0001", "10", "u", "su",
                new File(cache, "thumb/SCR_0001.JPG").getPath(), "2024-01-01 10:00:00", "p", "sp", 1, null, null, null, mine.getId()));
        CamerasTabHost tab = startFromApp();
        TestSupport.await(() -> tab.cameras.size() == 1);

        tab.presenter().deleteCamera(tab.cameras.get(0));
        TestSupport.await(() -> tab.deleted != null);
        assertTrue(CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().isEmpty());
        assertTrue(thumbs.getAllThumbFile(mine.getId()).isEmpty());
        assertFalse(cache.exists());
    }

    // J40
    @Test
    public void whenTheCameraGoesAwayTheNextCommandReturnsToTheMainScreen() throws Exception {
        CameraBean mine = saved(CAMERA_WIFI);
        joinWifi(CAMERA_WIFI);
        CamerasTabHost tab = startFromApp();
        tab.presenter().connectCamera(mine, true);
        TestSupport.await(() -> tab.connected == mine);
        // a screen above the main one
        Intent intent = new Intent(tab, ConnectActivity.class).putExtra("camera", mine);
        ConnectActivity above = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();

        camera.stop();
        tab.presenter().disConnectCamera();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.camera_disconnect_tip),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> tab.resets == 1);
        assertTrue(above.isFinishing());
        assertFalse(tab.isFinishing());
    }
}
