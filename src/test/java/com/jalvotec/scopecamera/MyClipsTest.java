/*
 * Tests the My clips tab: the row popup menu (rename, share, save to gallery, delete), the clip
 * detail screen reached from a row, and the photo viewer and video player opened from the detail
 * screen. saveClip copies a real JPG or MP4 from a seeded folder into the app's clips folder and
 * records it in the clip database before the app starts. The detail screen is started for a
 * result; Robolectric only records that request, so openDetail builds the activity and stores the
 * request, and returnResult later passes the detail's result back to the list. That order must
 * hold for every detail visit.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.ui.activity.ClipPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.ClipVideoActivity;
import com.jalvotec.scopecamera.ui.activity.EditPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.LocalClipFileActivity;
import com.jalvotec.scopecamera.ui.adapter.MyClipAdapter;
import com.jalvotec.scopecamera.ui.fragment.main.MyClipFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import camerastandin.CameraStandIn;

/**
 * My clips: the row menu (J34) and the clip detail screen (J35), from the My clips tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClipsTest {
    /** The camera stand-in's seeded folder: real JPG and MP4 files (made once, by its ffmpeg). */
    private static File seeded;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The seeded folder is resolved once, in the first setUp, and kept in the static field for
        // every later test in the class.
        if (seeded == null) seeded = new File(new CameraStandIn().getFolder(), "100MEDIA");
    }

    /** The app's start, on its My clips tab: the tab's fragment. */
    private static MyClipFragment startFromApp() throws Exception {
        // Finds the clips fragment by its class-name tag, the same tag MainScreenTest uses to find
        // each tab's fragment.
        return (MyClipFragment) TestSupport.myClipsTab().getSupportFragmentManager()
                .findFragmentByTag(MyClipFragment.class.getName());
    }

    /**
     * Files.copy without a replace option throws if the target already exists, so each test saves
     * each seeded name once; the id is null, and the state and time values are fixed for every
     * clip.
     */
    private static ClipFileBean saveClip(String seededName, String name, int type) throws Exception {
        File dir = new File(AppUtils.getContext().getExternalFilesDir(null), "clips");
        dir.mkdirs();
        File clip = new File(dir, seededName);
        Files.copy(new File(seeded, seededName).toPath(), clip.toPath());
        ClipFileBean bean = new ClipFileBean(null, clip.getPath(), name, type, "0", "2024-05-03 12:00");
        ClipFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        return bean;
    }

    /**
     * Waits until the adapter holds count rows, then lays the list out at 1080×1920 so its child
     * views exist; calling it again after a change rebinds the rows.
     */
    private static RecyclerView rows(MyClipFragment f, int count) throws Exception {
        RecyclerView rv = f.getView().findViewById(R.id.rv_clips);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Reads the laid-out row view, not the adapter data, so it sees what a reused row actually
     * shows.
     */
    private static String rowName(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * Types the new name into the most recent dialog and confirms it; the dialog must already be
     * open.
     */
    private static void rename(String newName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_rename)).setText(newName);
        confirm(dialog);
    }

    /**
     * Consumes the next recorded started intent, asserts it is a chooser, and unwraps the stream
     * Uri from the send intent inside it.
     */
    private static Uri sharedUri(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static File gallery(ClipFileBean bean) {
        // The gallery copy is expected under the public DCIM folder, in ScopeCamera, with the clip
        // file's own name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "ScopeCamera/" + new File(bean.getClipFilePath()).getName());
    }

    /**
     * Like TestSupport.await, but moves the clock on while idling: ExoPlayer's playback thread
     * schedules its work by SystemClock, which Robolectric moves only with the main looper.
     */
    private static void awaitWithClock(BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the looper clock on by 20 ms and sleeps 20 ms of real time, for up to 10
        // s in all, then asserts with a message.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    private static List<ClipFileBean> stored() {
        // Reads the database directly, so each check shows the change was stored and not just
        // displayed.
        return ClipFileDbManager.getInstance(AppUtils.getContext()).findAllClipFile();
    }

    // J34
    @Test
    public void rowMenuRenamesSharesSavesAndDeletes() throws Exception {
        ClipFileBean bean = saveClip("SCR_0001.JPG", "My clip", 1);
        MyClipFragment f = startFromApp();
        Activity a = f.getActivity();
        RecyclerView rv = rows(f, 1);

        // Each action opens the row menu again and clicks on the newest popup, so every step
        // starts from a freshly shown menu.
        rv.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        popup().findViewById(R.id.tv_rename).performClick();
        rename("Holiday");
        TestSupport.await(() -> "Holiday".equals(rowName(rv, 0)));
        // Rename must update both the visible row and the stored bean's file name.
        assertEquals("Holiday", stored().get(0).getFileName());

        rv.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        popup().findViewById(R.id.tv_share).performClick();
        assertTrue(sharedUri(a).getPath().endsWith("SCR_0001.JPG"));

        rv.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        popup().findViewById(R.id.tv_download).performClick();
        // The gallery copy must match the clip file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(bean.getClipFilePath()).toPath()), Files.readAllBytes(gallery(bean).toPath()));

        rv.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        popup().findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Delete only asks for confirmation: the row is still listed until confirm is clicked.
        assertEquals(1, rv.getAdapter().getItemCount());
        confirm(dialog);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 0);
        // Deleting the last clip shows the empty view and leaves the database empty.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_empty_view).getVisibility());
        assertTrue(stored().isEmpty());
    }

    // J34: a clip whose file is gone, moved up into a deleted clip's row, shows its own name
    @Test
    public void aClipWhoseFileIsGoneShowsItsOwnNameInAReusedRow() throws Exception {
        saveClip("SCR_0001.JPG", "My clip", 1);
        ClipFileBean lost = saveClip("SCR_0002.JPG", "Lost clip", 1);
        // The second clip's file is deleted before the app starts, so its row must still show its
        // stored name even without a file.
        assertTrue(new File(lost.getClipFilePath()).delete());
        MyClipFragment f = startFromApp();
        RecyclerView rv = rows(f, 2);
        rv.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        popup().findViewById(R.id.tv_delete).performClick();
        confirm(ShadowDialog.getLatestDialog());
        // After the first row is deleted, the lost clip moves to position 0 and takes over that
        // row's views; laying out again rebinds it.
        rows(f, 1);
        // A result other than "Lost clip" would mean the reused row still shows the deleted clip's
        // name.
        assertEquals("Lost clip", rowName(rv, 0));
    }

    /** Taps the row's picture and opens the clip detail screen it starts. */
    private static LocalClipFileActivity openDetail(MyClipFragment f, RecyclerView rv, int row) {
        // Tapping the picture starts the detail screen for a result; the recorded request is kept
        // in lastDetailRequest so returnResult can answer it.
        rv.getChildAt(row).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(f.getActivity()).getNextStartedActivityForResult();
        assertEquals(LocalClipFileActivity.class.getName(), started.intent.getComponent().getClassName());
        LocalClipFileActivity detail = Robolectric.buildActivity(LocalClipFileActivity.class, started.intent).setup().get();
        lastDetailRequest = started;
        return detail;
    }

    /**
     * Set by openDetail and read by returnResult, so a detail screen must be opened through
     * openDetail before its result is returned.
     */
    private static ShadowActivity.IntentForResult lastDetailRequest;

    /** Hands the detail screen's result back to the list, as the system does when it closes. */
    private static void returnResult(MyClipFragment f, LocalClipFileActivity detail) {
        ShadowActivity shadow = shadowOf(detail);
        // Passes the detail screen's result code and intent to the fragment's activity against the
        // stored request, which lets the list react to renames and deletes.
        shadowOf(f.getActivity()).receiveResult(lastDetailRequest.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void menu(LocalClipFileActivity detail, int item) {
        // The detail screen's menu opens from the toolbar's right view; the item is then clicked
        // in the newest popup.
        detail.tvToolbarRight.performClick();
        popup().findViewById(item).performClick();
    }

    // J35
    @Test
    public void detailRenamesSavesSharesDeletesAndOpensTheClip() throws Exception {
        // The photo clip has type 1 and the video clip type 2; the photo sits in row 0 and the
        // video in row 1.
        ClipFileBean photo = saveClip("SCR_0001.JPG", "Photo clip", 1);
        saveClip("SCR_0004.MP4", "Video clip", 2);
        MyClipFragment f = startFromApp();
        RecyclerView rv = rows(f, 2);

        LocalClipFileActivity detail = openDetail(f, rv, 0);
        assertEquals("Photo clip", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        menu(detail, R.id.tv_rename);
        rename("Beach");
        TestSupport.await(() -> "Beach".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        // A rename made on the detail screen is written to the database, not only to its title.
        assertEquals("Beach", stored().get(0).getFileName());

        menu(detail, R.id.tv_save);
        assertTrue(gallery(photo).isFile());
        menu(detail, R.id.tv_share);
        assertTrue(sharedUri(detail).getPath().endsWith("SCR_0001.JPG"));

        // Tapping iv_clip opens the photo editor, passing a LocalFileBean whose local path is the
        // clip's file path.
        detail.findViewById(R.id.iv_clip).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getClipFilePath(), ((LocalFileBean) edit.getSerializableExtra("localFileBean")).getLocalPath());

        // Tapping the picture opens the photo viewer, which shows the new name as its title and
        // loads the image asynchronously.
        detail.findViewById(R.id.iv_photo).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClipPhotoActivity.class.getName(), open.getComponent().getClassName());
        ClipPhotoActivity viewer = Robolectric.buildActivity(ClipPhotoActivity.class, open).setup().get();
        assertEquals("Beach", viewer.tvToolbarTitle.getText().toString());
        TestSupport.await(() -> ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable() != null);

        detail.tvBack.performClick();
        assertTrue(detail.isFinishing());
        // The list shows the new name only after the detail's result is passed back.
        returnResult(f, detail);
        TestSupport.await(() -> "Beach".equals(rowName(rv, 0)));

        LocalClipFileActivity again = openDetail(f, rv, 0);
        menu(again, R.id.tv_delete);
        confirm(ShadowDialog.getLatestDialog());
        // Confirming delete finishes the detail screen; the result then removes the row, leaving
        // only the video clip in the list and the database.
        TestSupport.await(again::isFinishing);
        returnResult(f, again);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Video clip", ((MyClipAdapter) rv.getAdapter()).getData().get(0).getFileName());
        assertEquals(1, stored().size());

        // rows is called again so the list is re-laid out and row 0 is the video's view.
        LocalClipFileActivity videoDetail = openDetail(f, rows(f, 1), 0);
        videoDetail.findViewById(R.id.iv_photo).performClick();
        Intent play = shadowOf(videoDetail).getNextStartedActivity();
        assertEquals(ClipVideoActivity.class.getName(), play.getComponent().getClassName());
        // The controller is kept so the player's lifecycle can be driven below.
        ActivityController<ClipVideoActivity> player = Robolectric.buildActivity(ClipVideoActivity.class, play).setup();
        cn.jzvd.JzvdStd jzvd = player.get().findViewById(R.id.video_view);
        jzvd.startButton.performClick();
        // Playing state and a positive duration show that the seeded MP4 was actually decoded.
        awaitWithClock(() -> jzvd.currentState == cn.jzvd.Jzvd.CURRENT_STATE_PLAYING);
        assertTrue(jzvd.getDuration() > 0);
        player.pause();  // releases the player, as leaving the screen does
        assertEquals(cn.jzvd.Jzvd.CURRENT_STATE_NORMAL, jzvd.currentState);
    }
}
