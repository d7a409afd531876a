/*
 * Exercises the Cameras tab of MainActivity: adding a camera, connecting a saved one directly or
 * through ConnectActivity, selection by pull-to-refresh, disconnecting, deleting by swipe, and
 * returning to the main screen when the camera is lost. Each test resets singletons, starts the
 * camera and grants location before anything else, then sets up saved cameras and the phone's WiFi
 * through TestSupport before starting the app. A camera counts as connected only when the adapter
 * selects position 0 and CurrentCameraMessage holds the same id. Screens are followed by taking
 * the intents they start and building the next activity by hand; results are handed back with
 * receiveResult.
 */
package com.jalvotec.scopecamera;

import static com.jalvotec.scopecamera.TestSupport.allowLocation;
import static com.jalvotec.scopecamera.TestSupport.await;
import static com.jalvotec.scopecamera.TestSupport.joinWifi;
import static com.jalvotec.scopecamera.TestSupport.list;
import static com.jalvotec.scopecamera.TestSupport.saveCamera;
import static com.jalvotec.scopecamera.TestSupport.startApp;
import static com.jalvotec.scopecamera.TestSupport.tapCameraRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.MD5Utils;
import com.jalvotec.library.widget.CustomDialog;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.ui.activity.AddCameraFirstActivity;
import com.jalvotec.scopecamera.ui.activity.AddCameraSecondActivity;
import com.jalvotec.scopecamera.ui.activity.ConnectActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.activity.PreviewActivity;
import com.jalvotec.scopecamera.ui.adapter.CamerasAdapter;

import camerastandin.CameraStandIn;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The Cameras tab's jobs J3..J7 and J40, from MainActivity, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTabTest {
    /**
     * BSSIDs that saved cameras are keyed by; joinWifi selects which one the phone is on.
     */
    private static final String WIFI_1 = "02:1a:11:00:00:01", WIFI_2 = "02:1a:11:00:00:02";
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        // Granted for every test; the refresh test later turns the location providers off to reach
        // the branch that asks for GPS.
        allowLocation();
    }

    @After
    public void tearDown() {
        TestSupport.stopCamera(camera);
    }

    /** The camera shown connected (the selected row, at the top), or null. */
    private static CameraBean connectedRow(MainActivity main) {
        CamerasAdapter adapter = (CamerasAdapter) list(main, R.id.rv_cameras).getAdapter();
        // Only a selection at position 0 counts as connected; -1 or any other position gives null.
        return adapter.getSelectPosition() == 0 ? adapter.getData().get(0) : null;
    }

    private static boolean shows(MainActivity main, CameraBean bean) {
        CameraBean row = connectedRow(main);
        // Requires the top row and CurrentCameraMessage to agree on the camera, so a row that is
        // selected while another camera is current does not count.
        return row != null && row.getId().equals(bean.getId()) && CurrentCameraMessage.getInstance().getId() == bean.getId();
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Waiting on a condition that is already true still goes through TestSupport.await, which
        // serves here as a settling step after each click.
        await(() -> true);
    }

    private static void confirmDialog() throws Exception {
        // Waits for a CustomDialog specifically, so some other dialog that happens to be latest is
        // never confirmed.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await(() -> true);
    }

    /** Cameras tab → add camera → next: the add screen. */
    private static AddCameraSecondActivity openAddScreen(MainActivity main) throws Exception {
        click(main, R.id.rl_add_camera);
        AddCameraFirstActivity first = Robolectric.buildActivity(AddCameraFirstActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first add screen's next button starts the second screen, which holds the connect
        // button.
        click(first, R.id.next);
        return Robolectric.buildActivity(AddCameraSecondActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    // J3
    @Test
    public void addCameraStartsItsSessionSavesItAndShowsItConnectedAtTheTop() throws Exception {
        saveCamera(WIFI_2);
        joinWifi(WIFI_1);
        // WIFI_2 is already saved, and the phone is on WIFI_1, which is not saved yet.
        MainActivity main = startApp();
        AddCameraSecondActivity add = openAddScreen(main);
        click(add, R.id.btn_connect);
        // The test waits until the new camera is the selected top row and the BSSID matches.
        await(() -> connectedRow(main) != null && WIFI_1.equals(connectedRow(main).getBSSID()));

        assertTrue(camera.hasSession());
        // Two rows: the camera saved earlier plus the one just added.
        assertEquals(2, CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().size());
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    // J3, the mistakes the add screen checks
    @Test
    public void addCameraTellsNoWifiCameraSavedAlreadyAndTheCamerasRefusal() throws Exception {
        saveCamera(WIFI_1);
        // Null leaves the phone on no WiFi, so the first connect press meets the no_wifi check.
        joinWifi(null);
        AddCameraSecondActivity add = openAddScreen(startApp());

        click(add, R.id.btn_connect);
        assertEquals(add.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());

        joinWifi(WIFI_1);
        click(add, R.id.btn_connect);
        // WIFI_1 is already saved, so the add screen rejects it.
        assertEquals(add.getString(R.string.camera_exist), ShadowToast.getTextOfLatestToast());

        joinWifi(WIFI_2);
        camera.refuse(257, -21);
        click(add, R.id.btn_connect);
        // The failure toast joins the generic connect failure text with the busy text.
        String refused = add.getString(R.string.connect_camera_fail) + add.getString(R.string.system_busy);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, still only the one camera saved earlier.
        assertEquals(1, CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().size());

        // Exit goes back to the main screen and closes the add screens above it.
        click(add, R.id.iv_exit);
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is tested as a bit, so other flags may also be set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // J4
    @Test
    public void tappingASavedCameraConnectsOnItsWifiOrThroughConnectActivity() throws Exception {
        CameraBean first = saveCamera(WIFI_1);
        CameraBean second = saveCamera(WIFI_2);
        joinWifi(WIFI_1);
        MainActivity main = startApp();
        // The phone is already on this camera's WiFi, so the tap connects without another screen.
        tapCameraRow(main, 0, R.id.content);
        await(() -> shows(main, first) && camera.hasSession());

        // the phone is not on the second camera's WiFi: ConnectActivity asks to join it, then connects
        tapCameraRow(main, 1, R.id.content);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), started.getComponent().getClassName());
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, started).setup().get();
        // The phone joins the second camera's WiFi before connect is pressed, so the failure that
        // follows comes from the camera and not from the WiFi check.
        joinWifi(WIFI_2);
        // The camera refuses first: the loading goes and the failure shows.
        camera.refuse(257, -21);
        click(connect, R.id.btn_connect);
        await(() -> connect.getString(R.string.connect_camera_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be gone after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(connect, R.id.btn_connect);
        await(connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        // Forwards the OK result, after which the tab is expected to show the second camera as
        // connected.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        await(() -> shows(main, second));
    }

    // J5
    @Test
    public void pullToRefreshSelectsTheCameraOfTheWifiOrClearsTheSelection() throws Exception {
        saveCamera(WIFI_1);
        CameraBean second = saveCamera(WIFI_2);
        joinWifi(WIFI_2);
        MainActivity main = startApp();
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        pull(refresh);
        await(() -> shows(main, second) && !refresh.isRefreshing());

        // A BSSID matching no saved camera: the pull clears the selection.
        joinWifi("02:1a:11:00:00:77");
        pull(refresh);
        // Checked straight after the pull's settling step without polling.
        assertEquals(-1, ((CamerasAdapter) list(main, R.id.rv_cameras).getAdapter()).getSelectPosition());
        assertFalse(refresh.isRefreshing());

        // Location off: the pull to the other camera's WiFi says so and stops its spinner.
        ShadowLocationManager location = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The change is broadcast so the app's receiver learns of it; the WiFi switch below is
        // then given a settling step.
        main.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));  // as the system does
        joinWifi(WIFI_1);
        await(() -> true);
        pull(refresh);
        assertEquals(main.getString(R.string.please_open_gps), ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }

    /** A pull: the spinner shows and the listener the tab set runs (SwipeRefreshLayout has no public getter). */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reflection on the private field name; a SwipeRefreshLayout that renames it makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is turned on before the listener runs, as in a real pull, so the tests can
        // check that the tab turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        await(() -> true);
    }

    // J6
    @Test
    public void disconnectAfterTheDialogEndsTheSession() throws Exception {
        MainActivity main = TestSupport.connectFromMain();
        assertTrue(camera.hasSession());
        // The toolbar's right text is the disconnect button; it asks for confirmation first.
        main.tvToolbarRight.performClick();
        confirmDialog();
        await(() -> !camera.hasSession() && connectedRow(main) == null);
    }

    // J7
    @Test
    public void deleteAfterSwipeAndDialogRemovesTheRowItsThumbnailsAndCache() throws Exception {
        CameraBean bean = saveCamera(WIFI_1);
        ThumbFileDbManager thumbs = ThumbFileDbManager.getInstance(AppUtils.getContext());
        // The cache folder is named from the MD5 digest of the camera's BSSID; the test expects
        // the whole folder to be gone after deletion.
        File cache = new File(DataKeeper.getCachePath(MD5Utils.digest(WIFI_1)));
        File thumb = new File(cache, "SCR_0001.JPG");
        assertTrue(thumb.createNewFile());
        thumbs.insertOrReplace(new ThumbFileBean(null, "SCR_0001.JPG", "SCOPE0001", "10", "u", "su",
                thumb.getPath(), "2024-01-01 10:00:00", "p", "sp", 1, null, null, null, bean.getId()));
        MainActivity main = startApp();
        // The test waits until the row is attached, so it has a size and can be swiped.
        await(() -> list(main, R.id.rv_cameras).getChildCount() == 1);

        View row = list(main, R.id.rv_cameras).getChildAt(0);
        swipeLeft(row);
        // The menu is open when the row has scrolled by exactly the width of its right-hand part.
        assertTrue("menu open", row.getScrollX() > 0 && row.getScrollX() == row.findViewById(R.id.right).getWidth());
        row.findViewById(R.id.right).performClick();
        confirmDialog();
        await(() -> list(main, R.id.rv_cameras).getAdapter().getItemCount() == 0);
        assertTrue(CameraDbManager.getInstance(AppUtils.getContext()).findAllCamera().isEmpty());
        // Deleting the camera must also remove its thumbnail records and cache folder.
        assertTrue(thumbs.queryByType(bean.getId(), 1).isEmpty());
        assertFalse(cache.exists());
    }

    private static void swipeLeft(View row) {
        // One timestamp serves as both the down time and the event time of every event in the
        // gesture.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Each pair is action then x: a drag from x 1000 to 100, that is 900 px to the left, at
        // the row's vertical middle.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (float[] m : moves) {
            // The action was stored as a float and is cast back to int; metaState is 0.
            MotionEvent e = MotionEvent.obtain(t, t, (int) m[0], m[1], y, 0);
            row.dispatchTouchEvent(e);
            // Each event goes back to MotionEvent's pool once dispatched.
            e.recycle();
        }
    }

    // J40
    @Test
    public void whenTheCameraIsLostTheNextCommandReturnsToTheMainScreen() throws Exception {
        MainActivity main = TestSupport.connectFromMain();
        PreviewActivity preview = TestSupport.openPreview(main).get();

        // Stopping the camera makes the next command fail; the video mode button sends that
        // command.
        camera.stop();
        click(preview, R.id.iv_mode_video_port);
        // The lost-camera dialog appears asynchronously; its title is checked before it is
        // confirmed.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.camera_disconnect_tip),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        confirmDialog();
        // Confirming closes the live view and leaves MainActivity running, with no camera selected
        // and the current id reset to -1.
        assertTrue(preview.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(null, connectedRow(main));
        assertEquals(-1, CurrentCameraMessage.getInstance().getId());
    }
}
