/*
 * Starts the app's main activity under Robolectric and checks the main screen. It checks the
 * default Cameras tab, switching to My media and My clips with their toolbar changes, the camera
 * list and its empty view, and media sorting and type filtering. It also checks the clip row's
 * name, time and badge, and the About screen. Data is written to the database managers before the
 * activity is built, so each list loads it on start. Polling in waitFor, manual layout in list,
 * and reading the latest popup window let the tests drive asynchronous loading, RecyclerView rows
 * and popup menus without a real device.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.ui.activity.AboutActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.fragment.main.CamerasFragment;
import com.jalvotec.scopecamera.ui.fragment.main.MyClipFragment;
import com.jalvotec.scopecamera.ui.fragment.main.MyMediaFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen, from the app's start: its tabs, their lists, and About.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // The empty-view test needs an empty camera table, so state is reset before each test.
        TestSupport.resetSingletons();
    }

    /**
     * Polls for up to 10 s of wall-clock time, idling the main looper on each pass so posted UI
     * work runs, and yielding so background loaders can progress. A final idle and assertion make
     * the test fail with an AssertionError if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so this forces a
     * 1080×1920 pass; without it, getChildAt(0) returns null.
     */
    private static RecyclerView list(MainActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Writes three bytes into the app's external "media" folder, creating the folder if needed;
     * only the file's existence and path matter to the beans that point at it.
     */
    private static File file(String name) throws Exception {
        File dir = new File(AppUtils.getContext().getExternalFilesDir(null), "media");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    // J1
    @Test
    public void opensOnCamerasAndSwitchesTabs() {
        // setup() takes the activity through create, start and resume, so Cameras is the tab shown
        // with no user action.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(CamerasFragment.class.getName()).isVisible());
        assertEquals("Cameras", a.tvToolbarTitle.getText().toString());

        a.bottomNavigation.setSelectedItemId(R.id.nav_my_media);
        // Tab switches commit fragment transactions on the main looper, so it is idled before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(MyMediaFragment.class.getName()).isVisible());
        assertFalse(a.getSupportFragmentManager().findFragmentByTag(CamerasFragment.class.getName()).isVisible());
        assertEquals("My media", a.tvToolbarTitle.getText().toString());
        // Only the My media tab shows "Select" on the toolbar's right; the clips tab hides it with
        // GONE.
        assertEquals("Select", a.tvToolbarRight.getText().toString());

        a.bottomNavigation.setSelectedItemId(R.id.nav_my_clip);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(MyClipFragment.class.getName()).isVisible());
        assertEquals("My clips", a.tvToolbarTitle.getText().toString());
        assertEquals(View.GONE, a.tvToolbarRight.getVisibility());
    }

    // J2
    @Test
    public void listsSavedCamerasOrTheEmptyView() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no camera saved, the empty view appears; this first activity is finished before a
        // camera is saved for the second one.
        waitFor(() -> empty.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        empty.finish();

        CameraDbManager.getInstance(AppUtils.getContext())
                .insertOrReplace(new CameraBean(null, "cam", "02:00:00:00:00:00", "SCOPE-1", "aa:bb:cc:dd:ee:ff"));
        // A fresh activity is built after the insert, so the camera list loads the saved row when
        // it starts.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_cameras);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        RecyclerView laidOut = list(a, R.id.rv_cameras);
        // The row shows the fourth constructor argument, "SCOPE-1", as the camera name.
        assertEquals("SCOPE-1", ((TextView) laidOut.getChildAt(0).findViewById(R.id.tv_camera_name)).getText().toString());
        // The empty view is found through the list's grandparent, as a sibling layout, and must be
        // hidden once a camera exists.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.rv_cameras).getParent().getParent()).findViewById(R.id.ll_empty_view).getVisibility());
    }

    // J30
    @Test
    public void listsDownloadedMediaSortedAndFiltered() throws Exception {
        LocalFileDbManager db = LocalFileDbManager.getInstance(AppUtils.getContext());
        File photo = file("P1.JPG");
        File video = file("V1.MP4");
        File thumb = file("V1_thm.JPG");
        // downloaded first: the video, taken later
        db.insertOrReplace(new LocalFileBean(null, video.getPath(), thumb.getPath(), "V1.MP4", "3", "2024-05-02 10:00:00", "00:10", 2, "app"));
        db.insertOrReplace(new LocalFileBean(null, photo.getPath(), photo.getPath(), "P1.JPG", "3", "2024-05-01 10:00:00", "0", 1, "app"));

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.bottomNavigation.setSelectedItemId(R.id.nav_my_media);
        RecyclerView rv = a.findViewById(R.id.rv_medias);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // On the My media tab, tvBack opens the sort popup; on the Cameras tab the same view
        // starts About.
        a.tvBack.performClick();  // sort menu
        View sortMenu = popupContent();
        sortMenu.findViewById(R.id.sort_by_take_time).performClick();
        // Sorting by take time puts P1 first, since its take time is earlier; sorting by download
        // time puts V1 first, since it was inserted first.
        waitFor(() -> name(rv, 0).equals("P1.JPG"));
        a.tvBack.performClick();
        popupContent().findViewById(R.id.sort_by_download_time).performClick();
        waitFor(() -> name(rv, 0).equals("V1.MP4"));

        a.tvToolbarTitle.performClick();  // type menu
        // The title opens the type popup; each filter narrows the list to one row, and select_all
        // restores both.
        popupContent().findViewById(R.id.select_pic).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && name(rv, 0).equals("P1.JPG"));
        a.tvToolbarTitle.performClick();
        popupContent().findViewById(R.id.select_video).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && name(rv, 0).equals("V1.MP4"));
        a.tvToolbarTitle.performClick();
        popupContent().findViewById(R.id.select_all).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    /**
     * Reads the adapter's data rather than row views, so the list needs no layout to be checked.
     */
    private static String name(RecyclerView rv, int i) {
        return ((com.jalvotec.scopecamera.ui.adapter.MyMediaAdapter) rv.getAdapter()).getData().get(i).getFileName();
    }

    private static View popupContent() {
        // Returns the content of the most recent popup the application showed, so it must be
        // called right after the click that opens it.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // J34
    @Test
    public void listsClipsWithNameTimeAndBadge() throws Exception {
        // Type 1 is passed for this clip; the badge asserted below is the drawable the row uses
        // for that type.
        File clip = file("clip1.jpg");
        ClipFileDbManager.getInstance(AppUtils.getContext())
                .insertOrReplace(new ClipFileBean(null, clip.getPath(), "My clip", 1, "0", "2024-05-03 12:00"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.bottomNavigation.setSelectedItemId(R.id.nav_my_clip);
        RecyclerView rv = a.findViewById(R.id.rv_clips);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = list(a, R.id.rv_clips).getChildAt(0);
        assertEquals("My clip", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2024-05-03 12:00", ((TextView) row.findViewById(R.id.tv_video_time)).getText().toString());
        // getCreatedFromResId reports which drawable resource built the image, so the row's badge
        // is checked by resource id.
        assertEquals(R.drawable.btn_clip_story2,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
    }

    // J39
    @Test
    public void aboutOpensFromTheMainScreenAndBackReturns() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the default Cameras tab, tvBack starts AboutActivity; Robolectric only records the
        // intent, so the test builds the activity from it.
        a.tvBack.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, started).setup();
        // The About page's WebView is the first child of fl_container, and only its loaded URL's
        // https scheme is checked.
        WebView web = (WebView) ((FrameLayout) about.get().findViewById(R.id.fl_container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        about.get().tvBack.performClick();
        // Back on About finishes it, which returns to the main screen.
        assertTrue(about.get().isFinishing());
    }
}
