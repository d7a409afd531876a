/*
 * Drives the camera settings screen, its option picker and the camera WiFi editor under
 * Robolectric, each test starting from reset singletons and a freshly started camera that is
 * stopped afterwards. Screens are reached by taking the intent the previous activity started and
 * building the next activity from it by hand. openSettings waits until the SD space row reads
 * "free/total", which is the sign that the camera's settings have arrived. changeSetting repeats
 * that hop into the detail screen, picks an option and hands the OK result back to the settings
 * screen with receiveResult, because the two activities are built separately. The tests then check
 * both the values stored on the camera and the text the rows show.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.FormatUtils;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.constant.CurrentCameraMessage;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.ui.activity.CameraSettingActivity;
import com.jalvotec.scopecamera.ui.activity.CameraSettingDetailActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.activity.PreviewActivity;
import com.jalvotec.scopecamera.ui.activity.WifiConfigActivity;
import com.jalvotec.scopecamera.widget.SettingLayout;

import camerastandin.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** J15..J20: the camera settings, detail and camera WiFi screens against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own camera.
     */
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        // Runs before the camera starts, so that no state held in the app's singletons carries
        // over from an earlier test.
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next test can start its own camera.
        TestSupport.stopCamera(camera);
    }

    /** From the app's start: the camera connected, its row opens the live view, whose setting button opens the settings. */
    private CameraSettingActivity openSettings() throws Exception {
        return openSettings(TestSupport.openPreview().get());
    }

    private CameraSettingActivity openSettings(PreviewActivity preview) throws Exception {
        // The click only records the intent; getNextStartedActivity takes it, and setup() then
        // creates, starts and resumes the settings screen built from it.
        preview.findViewById(R.id.iv_setting_port).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        // The row shows a "/" only once the screen has filled in its values, so every test that
        // calls this starts from a loaded screen.
        TestSupport.await(() -> row(activity, R.id.sl_format_sd_card).getTvRightText().contains("/"));
        return activity;
    }

    /**
     * The generic findViewById casts to SettingLayout, so an id that belongs to another kind of
     * view throws ClassCastException at the caller.
     */
    private static SettingLayout row(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the newest dialog is still showing before its confirm button is clicked.
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.jalvotec.library.R.id.confirm).performClick();
    }

    /** Taps a settings row, picks option in the detail screen it opens, and hands the result back. */
    private void changeSetting(CameraSettingActivity settings, int rowId, String option) throws Exception {
        row(settings, rowId).performClick();
        // The same intent is passed to receiveResult below, so the result is matched to this
        // request.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        CameraSettingDetailActivity detail = Robolectric.buildActivity(CameraSettingDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_setting_list);
        // The options arrive asynchronously, so the list is polled until its adapter has items.
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only after measure and layout; at 4000 px tall the
        // whole option list should fit, because only options laid out as children can be found by
        // the loop below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // If no option has the given text, picked stays null and the click below fails the test.
        SettingLayout picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            SettingLayout item = list.getChildAt(i).findViewById(R.id.sl_setting_item);
            // When two options share the text, the later one is clicked.
            if (item.getTvLeftText().equals(option)) picked = item;
        }
        picked.performClick();
        // The detail screen finishes itself once an option is chosen; its result code is checked
        // before that result is forwarded.
        TestSupport.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Passes RESULT_OK with no data intent, so the settings screen has to refresh from the
        // camera rather than from result extras.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
    }

    @Test
    public void j15SettingsScreenShowsTheCamerasValuesAndSdSpace() throws Exception {
        camera.setSetting("photo_size", "16M");
        // Stored in seconds; the row is expected to show 180 / 60 = 3 as "3min".
        camera.setSetting("Auto_Shutdown", "180");
        // Dividing by 1024 and then multiplying by 1024 rounds down to a whole KiB; for example,
        // 1000000123 bytes becomes 976562 × 1024 = 999999488.
        long total = camera.getFolder().getTotalSpace() / 1024 * 1024;
        // Free space is read both before and after the screen opens, because it can change in
        // between; the shown value must equal one of the two.
        String freeBefore = FormatUtils.readableFileSize(camera.getFolder().getUsableSpace() / 1024 * 1024);
        CameraSettingActivity settings = openSettings();
        String freeAfter = FormatUtils.readableFileSize(camera.getFolder().getUsableSpace() / 1024 * 1024);

        assertEquals("16M", row(settings, R.id.sl_pic_size).getTvRightText());
        assertEquals("3min", row(settings, R.id.sl_auto_power_off).getTvRightText());
        assertEquals(camera.getSetting("sw_version"), row(settings, R.id.sl_camera_fw_update).getTvRightText());
        // No camera_mode is set in this test, so the screen is expected to show photo mode and the
        // picture section.
        assertEquals(settings.getString(R.string.photo_mode), row(settings, R.id.sl_camera_mode).getTvRightText());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_pic_setting).getVisibility());
        // Splits the row text into free space at index 0 and total space at index 1.
        String[] space = row(settings, R.id.sl_format_sd_card).getTvRightText().split("/");
        assertTrue(space[0], Arrays.asList(freeBefore, freeAfter).contains(space[0]));
        assertEquals(FormatUtils.readableFileSize(total), space[1]);
    }

    @Test
    public void j16ChangingSettingsFromTheCamerasListAndAFixedList() throws Exception {
        CameraSettingActivity settings = openSettings();

        changeSetting(settings, R.id.sl_pic_size, "8M"); // options from the camera (msg 9)
        // changeSetting has already waited for the detail screen to finish, so the camera holds
        // the new value by now; the row itself updates later, hence the await below.
        assertEquals("8M", camera.getSetting("photo_size"));
        TestSupport.await(() -> row(settings, R.id.sl_pic_size).getTvRightText().equals("8M"));

        changeSetting(settings, R.id.sl_auto_power_off, "5min"); // the app's own list, sent in seconds
        // 5 minutes is sent as 5 × 60 = 300 seconds.
        assertEquals("300", camera.getSetting("Auto_Shutdown"));
        TestSupport.await(() -> row(settings, R.id.sl_auto_power_off).getTvRightText().equals("5min"));
    }

    @Test
    public void j16RowsWaitForTheSettingsAndWhiteBalanceFollowsTheShownMode() throws Exception {
        // Both values are set before the live view opens, so the screens start with a slow-motion
        // video mode.
        camera.setSetting("Slow_Motion", "2X");
        camera.setSetting("camera_mode", "slow_motion");
        PreviewActivity preview = TestSupport.openPreview().get();
        // The settings fetch fails: a row tapped then opens nothing.
        camera.refuse(3, -21);
        preview.findViewById(R.id.iv_setting_port).performClick();
        CameraSettingActivity failed = Robolectric.buildActivity(CameraSettingActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // The failed fetch shows up as the timeout toast; the tap below is made only after it
        // appears.
        TestSupport.await(() -> failed.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));
        row(failed, R.id.sl_pic_size).performClick();
        // Null means the tap started no activity.
        assertNull(shadowOf(failed).getNextStartedActivity());

        // A video mode other than normal recording shows and edits the video white balance.
        CameraSettingActivity settings = openSettings(preview);
        // With camera_mode set to slow_motion, the white balance row has to open the detail screen
        // for the video white balance.
        row(settings, R.id.sl_white_balance).performClick();
        // The setting_type extra tells the detail screen which setting it lists.
        assertEquals("Video_AWB", shadowOf(settings).getNextStartedActivityForResult().intent.getStringExtra("setting_type"));
    }

    @Test
    public void j17ClockSyncSetsTheCameraClockAndShowsTheTimeSent() throws Exception {
        // The live view is opened first, so the clock sync that happens on connecting is over
        // before the camera's clock is set back.
        PreviewActivity preview = TestSupport.openPreview().get();
        // The Cameras tab synced the clock on connecting; it has drifted since.
        camera.setSetting("camera_clock", "2001-02-03 04:05:06");
        CameraSettingActivity settings = openSettings(preview);
        SettingLayout clock = row(settings, R.id.sl_sync_time);
        // Matching only up to the tens digit of the minutes allows the camera clock to run on a
        // little before the row is read.
        assertTrue(clock.getTvRightText().startsWith("2001-02-03 04:0"));

        clock.performClick();
        // The row changes once the sync has completed, so the test waits for the old year to
        // disappear.
        TestSupport.await(() -> !clock.getTvRightText().startsWith("2001"));
        // The display format is parsed in the default time zone for both values, so both
        // comparisons use the same offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long shown = format.parse(clock.getTvRightText()).getTime();
        long now = System.currentTimeMillis();
        // The time shown must be within 5 seconds of the phone's clock, and the camera's stored
        // clock within 5 seconds of the time shown.
        assertTrue(Math.abs(now - shown) < 5000);
        assertTrue(Math.abs(format.parse(camera.getSetting("camera_clock")).getTime() - shown) < 5000);
        assertEquals(settings.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j18FormatEmptiesTheCardAndTheStoredThumbnails() throws Exception {
        ThumbFileDbManager thumbs = ThumbFileDbManager.getInstance(AppUtils.getContext());
        ThumbFileBean thumb = new ThumbFileBean();
        thumb.setFileName("SCR_0001.JPG");
        thumb.setCameraId(1L);
        // Stored under camera id 1 before the screen opens, so the format has a thumbnail record
        // to delete.
        thumbs.insertOrReplace(thumb);
        CameraSettingActivity settings = openSettings();

        row(settings, R.id.sl_format_sd_card).performClick();
        confirmDialog();
        // The format completes asynchronously; the test waits until the thumbnail table is empty
        // for that camera.
        TestSupport.await(() -> thumbs.getAllThumbFile(1L).isEmpty());
        // The walk stream is closed by try-with-resources; only regular files count, so empty
        // folders may remain after the format.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(camera.getFolder().toPath())) {
            assertFalse(files.anyMatch(Files::isRegularFile));
        }
        String[] space = row(settings, R.id.sl_format_sd_card).getTvRightText().split("/");
        // An emptied card is expected to show equal free and total space.
        assertEquals(space[1], space[0]);
    }

    @Test
    public void j19FirmwareUpdateStreamsTheAssetAndShowsTheCamerasRefusal() throws Exception {
        // Set before the screen loads, so the update row reads this version.
        camera.setSetting("sw_version", "SCR1wA200101");
        CameraSettingActivity settings = openSettings();

        row(settings, R.id.sl_camera_fw_update).performClick();
        confirmDialog();
        // The success toast marks the end of the upload.
        TestSupport.await(() -> settings.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        byte[] asset;
        // The asset is read through the app's own AssetManager, so the comparison is against the
        // exact bytes that were sent.
        try (InputStream in = settings.getAssets().open("SCOPE_FWUPDATE.bin")) {
            asset = in.readAllBytes();
        }
        File received = camera.getReceivedFile();
        assertEquals("SCOPE_FWUPDATE.bin", received.getName());
        assertArrayEquals(asset, Files.readAllBytes(received.toPath()));

        // After this, the camera refuses the command, so the second attempt has to fail.
        camera.refuse(8, -21);
        row(settings, R.id.sl_camera_fw_update).performClick();
        confirmDialog();
        // String.valueOf turns a missing toast into "null" instead of throwing while polling; the
        // toast is expected to carry the camera's reply with rval -21.
        TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\"rval\":-21"));
    }

    @Test
    public void j20CameraWifiShowsChangesAndRenamesTheSavedCamera() throws Exception {
        MainActivity main = TestSupport.connectFromMain();
        // The edit icon on the first camera row opens the WiFi screen for result.
        TestSupport.tapCameraRow(main, 0, R.id.iv_edit_wifi);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        WifiConfigActivity wifi = Robolectric.buildActivity(WifiConfigActivity.class, intent).setup().get();
        EditText ssid = wifi.findViewById(R.id.et_wifi_ssid);
        EditText password = wifi.findViewById(R.id.et_wifi_password);
        // The toolbar's right text acts as the save button.
        TextView save = wifi.tvToolbarRight;
        // The fields are filled from the camera asynchronously; once the SSID arrives, the
        // password is expected too.
        TestSupport.await(() -> ssid.getText().toString().equals(camera.getSetting("wifi_ssid")));
        assertEquals(camera.getSetting("wifi_password"), password.getText().toString());
        assertTrue(save.isEnabled());

        // A 7-character password turns save off; the 10-character one set below turns it back on.
        password.setText("1234567");
        assertFalse(save.isEnabled());

        ssid.setText("GARDENCAM");
        password.setText("garden2024");
        assertTrue(save.isEnabled());
        save.performClick();
        confirmDialog();
        // The test waits on the password first and then checks the SSID, which should have been
        // applied by that point.
        TestSupport.await(() -> "garden2024".equals(camera.getSetting("wifi_password")));
        assertEquals("GARDENCAM", camera.getSetting("wifi_ssid"));
        TestSupport.await(() -> shadowOf(wifi).getResultCode() == Activity.RESULT_OK);
        // The id of the current camera is the key of its saved database row, which has to carry
        // the new SSID.
        long id = CurrentCameraMessage.getInstance().getId();
        assertEquals("GARDENCAM", CameraDbManager.getInstance(AppUtils.getContext()).queryByKey(id).getSsid());
        // The result goes back to the Cameras tab, whose row takes the new name.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(wifi).getResultIntent());
        // Row 0 is the connected camera, so its name view is expected to show the new SSID.
        TextView name = TestSupport.list(main, R.id.rv_cameras).getChildAt(0).findViewById(R.id.tv_camera_name);
        assertEquals("GARDENCAM", name.getText().toString());
    }
}
