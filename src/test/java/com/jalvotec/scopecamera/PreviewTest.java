package com.jalvotec.scopecamera;

import static com.jalvotec.scopecamera.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotec.scopecamera.ui.activity.PreviewActivity;

import camerastandin.CameraStandIn;
import cn.jzvd.JZMediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** J8..J14: live view and capture on PreviewActivity, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private CameraStandIn camera;
    /**
     * Stays null if openPreview fails, which is why tearDown checks it.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the app's singletons outlive
        // Robolectric's per-test application.
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
    }

    @After
    public void tearDown() {
        // Lifecycle steps in Android's order, so the activity is gone before its camera connection
        // is cut.
        if (controller != null) controller.pause().stop().destroy();
        TestSupport.stopCamera(camera);
    }

    /** From the app's start: the camera connected on the Cameras tab, its row tapped again opens the live view. */
    private void openPreview() throws Exception {
        controller = TestSupport.openPreview();
        activity = controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        // performClick calls the listener even on a disabled view, so this assertion limits taps
        // to controls a user could press.
        assertTrue("enabled", view(id).isEnabled());
        view(id).performClick();
        // Runs the work the click posted, such as ButterKnife re-enabling clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int image(int id) {
        // The drawable's source resource id, so tests can compare it with R.drawable values.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private int count(String suffix) {
        // Thumbnails are excluded, so a video counts once even though it also has an N_thm.MP4
        // beside it. ".MP4" also matches locked "_L.MP4" files. A missing folder gives null, which
        // counts as 0.
        String[] names = new File(camera.getFolder(), "100MEDIA").list((d, n) -> n.endsWith(suffix) && !n.contains("_thm"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void j8_liveViewPlaysTheCameraStreamAndShowsItsState() throws Exception {
        // Set before opening, so the screen's first full settings read shows them.
        camera.setSetting("Battery_level", "battery:4");
        camera.setSetting("photo_size", "16M");
        camera.setSetting("DigitalZoom", "X2");
        openPreview();
        // GET_ALL found the viewfinder idle, so RESETVF started it before the player opened the stream.
        assertEquals("vf", camera.getSetting("app_status"));
        assertEquals("rtsp://" + System.getProperty("camera.host") + "/live", JZMediaManager.getCurrentUrl());
        assertTrue(JZMediaManager.isPlaying());
        assertEquals("60%", text(R.id.tv_battery_portrait));
        assertEquals("16M", text(R.id.tv_video_size_portrait));
        // A stored X2 appears as X3: the label is one step above the stored value, as j14 also
        // shows (label X1 for stored X0).
        assertEquals("X3", text(R.id.tv_zoom_port));
    }

    @Test
    public void j9_takePhoto() throws Exception {
        openPreview();
        int photos = count(".JPG");
        // A refused photo leaves capture and the controls usable.
        camera.refuse(769, -21);
        tap(R.id.tv_take_photo_port);
        await(() -> view(R.id.tv_take_photo_port).isEnabled() && view(R.id.iv_setting_port).isEnabled());
        tap(R.id.tv_take_photo_port);
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one more photo, because the refused tap made none.
        assertEquals(photos + 1, count(".JPG"));
        assertTrue(view(R.id.iv_setting_port).isEnabled());
    }

    @Test
    public void j10_timeLapsePhotoStartsCountsAndStops() throws Exception {
        camera.setSetting("timelapse_photo", "1s");
        camera.setSetting("camera_mode", "timelapse_photo");
        openPreview();
        tap(R.id.tv_take_photo_port);
        // The label counts time-lapse photos; the digit match guards parseInt against an empty
        // label, and 2 means at least one timed photo followed the first.
        await(() -> text(R.id.tv_take_photo_port).matches("\\d+") && Integer.parseInt(text(R.id.tv_take_photo_port)) >= 2);
        assertTrue(camera.isRecording());
        // Settings stay locked while the time-lapse runs.
        assertFalse(view(R.id.iv_setting_port).isEnabled());
        tap(R.id.tv_take_photo_port);
        await(() -> !camera.isRecording() && text(R.id.tv_take_photo_port).isEmpty() && view(R.id.iv_setting_port).isEnabled());
    }

    @Test
    public void j11_recordStartsTheTimerAndStopMakesAVideo() throws Exception {
        camera.setSetting("camera_mode", "normal_record");
        openPreview();
        int videos = count(".MP4");
        tap(R.id.tv_take_photo_port);
        await(() -> camera.isRecording() && view(R.id.ll_rec_portrait).getVisibility() == View.VISIBLE);
        // Advances the looper's clock by two seconds, so the timer label depends on the ticks it
        // ran rather than on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:02", text(R.id.iv_timeview_portrait));
        tap(R.id.tv_take_photo_port);
        await(() -> !camera.isRecording() && view(R.id.ll_rec_portrait).getVisibility() == View.GONE);
        // The video file is written on a separate thread after the stop reply, so its count is
        // awaited on its own.
        await(() -> count(".MP4") == videos + 1);
        assertEquals("00:00:00", text(R.id.iv_timeview_portrait));
    }

    @Test
    public void j12_keyFrameWhileLoopRecordingLocksTheVideo() throws Exception {
        camera.setSetting("Loop_Record", "60");
        camera.setSetting("camera_mode", "loop_record");
        openPreview();
        // A loop-recording camera is already recording: the screen joins it and offers the key frame.
        await(() -> view(R.id.iv_add_frame_port).getVisibility() == View.VISIBLE);
        int locked = count("_L.MP4");
        tap(R.id.iv_add_frame_port);
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Stopping a recording that has a key frame saves it as a locked _L.MP4.
        tap(R.id.tv_take_photo_port);
        await(() -> count("_L.MP4") == locked + 1);
    }

    @Test
    public void j13_switchBetweenPhotoAndVideoMode() throws Exception {
        openPreview();
        // The screen opens in photo mode, so its photo button is disabled.
        assertEquals(R.drawable.icon_f_photo1, image(R.id.iv_camera_mode_port));
        assertFalse(view(R.id.iv_mode_photo_port).isEnabled());
        tap(R.id.iv_mode_video_port);
        await(() -> image(R.id.iv_camera_mode_port) == R.drawable.icon_f_video1);
        assertEquals("normal_record", camera.getSetting("camera_mode"));
        assertEquals(R.drawable.btn_f_video2, image(R.id.iv_mode_video_port));
        // After the switch, the size label shows the video resolution instead of the photo size.
        assertEquals("1080P30", text(R.id.tv_video_size_portrait));
        tap(R.id.iv_mode_photo_port);
        await(() -> image(R.id.iv_camera_mode_port) == R.drawable.icon_f_photo1);
        assertEquals("normal_capture", camera.getSetting("camera_mode"));
        assertEquals(R.drawable.btn_f_photo2, image(R.id.iv_mode_photo_port));
    }

    @Test
    public void j14_zoomInAndOut() throws Exception {
        openPreview();
        assertEquals("X1", text(R.id.tv_zoom_port));
        assertFalse(view(R.id.iv_reduce_zoom_port).isEnabled());
        // For each tap i from 2 to 4, the label becomes Xi and the stored zoom X(i-1); at X4,
        // stored X3 is the last option.
        for (int i = 2; i <= 4; i++) {
            String label = "X" + i;
            tap(R.id.iv_zoom_port);
            await(() -> label.equals(text(R.id.tv_zoom_port)));
            assertEquals("X" + (i - 1), camera.getSetting("DigitalZoom"));
        }
        assertFalse(view(R.id.iv_zoom_port).isEnabled());
        for (int i = 3; i >= 1; i--) {
            String label = "X" + i;
            tap(R.id.iv_reduce_zoom_port);
            await(() -> label.equals(text(R.id.tv_zoom_port)));
        }
        assertEquals("X0", camera.getSetting("DigitalZoom"));

        // Capture tapped while a zoom awaits its reply is ignored and stays usable (the tap goes
        // straight to the handler: ButterKnife drops a second click until the looper runs).
        view(R.id.iv_zoom_port).performClick();
        // Calls the handler directly, bypassing ButterKnife's debounce, while the zoom reply is
        // still pending.
        activity.onViewClicked(view(R.id.tv_take_photo_port));
        await(() -> "X2".equals(text(R.id.tv_zoom_port)));
        assertTrue(view(R.id.tv_take_photo_port).isEnabled());
    }
}
