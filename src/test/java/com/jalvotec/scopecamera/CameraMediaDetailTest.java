/*
 * Robolectric tests that drive the app from MainActivity against a CameraStandIn serving a media
 * folder. They cover the camera file grid, its select-and-download mode, the detail pager, and the
 * photo and video viewers. Each test starts a new camera in setUp, reaches the grid through
 * startFromApp, and follows each started intent by building the next activity itself with open().
 * tearDown shuts down every activity opened that way, releases any video player and stops the
 * camera. Waits go through TestSupport.await, and the main looper is idled by hand after taps so
 * that posted work runs before the assertions.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.utils.DataKeeper;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.library.widget.RoundProgress;
import com.jalvotec.library.widget.photoview.PhotoView;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.dbmanager.ThumbFileDbManager;
import com.jalvotec.scopecamera.ui.activity.CameraMediaActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaDetailsActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaVideoActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.library.utils.AppUtils;

import camerastandin.CameraStandIn;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J25..J29: downloading camera files, the detail pager and the photo and video viewers. */
@RunWith(RobolectricTestRunner.class)
public class CameraMediaDetailTest {
    private CameraStandIn camera;
    private File media;
    private Activity browser;
    /**
     * Every controller built through open(), so that tearDown can take each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        // The camera's 100MEDIA folder. Tests delete files here behind the app's back and compare
        // downloaded lengths against the files here.
        media = new File(camera.getFolder(), "100MEDIA");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Stops any player that j28 left running.
        Jzvd.releaseAllVideos();
        if (camera != null) TestSupport.stopCamera(camera);
    }

    /** From the app's start: the connected camera's photo button opens the camera's files. */
    private RecyclerView startFromApp() throws Exception {
        MainActivity main = TestSupport.connectFromMain();
        TestSupport.tapCameraRow(main, 0, R.id.iv_photo);
        // Robolectric records started activities rather than running them, so the browser is built
        // from the intent MainActivity sent.
        browser = open(Robolectric.buildActivity(CameraMediaActivity.class, shadowOf(main).getNextStartedActivity()));
        RecyclerView rv = browser.findViewById(R.id.rv_all_media);
        // Ready when the grid lists six files, each with a size and a thumbnail file on disk, and
        // no loading dialog is showing.
        TestSupport.await(20, () -> {
            List<ThumbFileBean> d = data(rv);
            if (d.size() != 6) return false;
            for (ThumbFileBean b : d) if (b.getFileSize() == null || !new File(b.getFilePath()).exists()) return false;
            return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
        });
        return rv;
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        // setup() takes the activity through create, start and resume and makes it visible.
        T activity = controller.setup().get();
        // Runs any work that setup posted to the main thread before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<ThumbFileBean> data(RecyclerView rv) {
        return ((BaseQuickAdapter<ThumbFileBean, ?>) rv.getAdapter()).getData();
    }

    private static void tapItem(RecyclerView rv, String name) {
        int position = -1;
        // Keeps the last position whose name matches. The grid is scrolled first because view
        // holders exist only for laid-out items.
        for (int i = 0; i < data(rv).size(); i++) if (data(rv).get(i).getFileName().equals(name)) position = i;
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The click is sent to the item's iv_photo child, not to the whole row.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a grid file and follows the app into the detail pager. */
    private CameraMediaDetailsActivity openDetail(RecyclerView rv, String name) throws Exception {
        tapItem(rv, name);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(CameraMediaDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CameraMediaDetailsActivity detail = open(Robolectric.buildActivity(CameraMediaDetailsActivity.class, intent));
        // The pager binds its page after layout, and page() stays null until then.
        TestSupport.await(() -> page(detail) != null);
        assertEquals(name, current(detail).getFileName());
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static ThumbFileBean current(CameraMediaDetailsActivity detail) {
        ViewPager2 vp = detail.findViewById(R.id.vp);
        // ViewPager2's first child is its inner RecyclerView; the adapter data at the current item
        // is the file on show.
        return ((BaseQuickAdapter<ThumbFileBean, ?>) ((RecyclerView) vp.getChildAt(0)).getAdapter()).getData().get(vp.getCurrentItem());
    }

    private static View page(CameraMediaDetailsActivity detail) {
        ViewPager2 vp = detail.findViewById(R.id.vp);
        RecyclerView.ViewHolder h = ((RecyclerView) vp.getChildAt(0)).findViewHolderForAdapterPosition(vp.getCurrentItem());
        return h == null ? null : h.itemView;
    }

    private static String info(View page, int row) {
        // Each info row holds its value in a tv_right text.
        return ((TextView) page.findViewById(row).findViewById(R.id.tv_right)).getText().toString();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there, not inherited.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Selection mode is toggled by the toolbar's right text. Two files are picked and downloaded
     * as one batch, with the ring counting finished files.
     */
    @Test
    public void j25_selectAndDownload_ringCounts_secondTapCancels() throws Exception {
        RecyclerView rv = startFromApp();
        ((BaseActivity) browser).tvToolbarRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download button, ring and delete button sit three parents above the grid.
        View root = (View) rv.getParent().getParent().getParent();
        tapItem(rv, "SCR_0001.JPG");
        tapItem(rv, "SCR_0004.MP4");
        root.findViewById(R.id.btn_download).performClick();
        RoundProgress ring = root.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        LocalFileDbManager local = LocalFileDbManager.getInstance(AppUtils.getContext());
        TestSupport.await(() -> local.findAllCameraLocalFile().size() == 2);
        File photo = new File(DataKeeper.imagePath, "SCR_0001.JPG");
        File video = new File(DataKeeper.videoPath, "SCR_0004.MP4");
        // Each download must match the camera file's length, and the .MP4 must land in the video
        // folder.
        assertEquals(new File(media, "SCR_0001.JPG").length(), photo.length());
        assertEquals(new File(media, "SCR_0004.MP4").length(), video.length());
        assertEquals(video.getPath(), local.findByFileName("SCR_0004.MP4").get(0).getLocalPath());
        TestSupport.await(() -> {
            try {
                // The ring's private progress reaches 2 once both files are done.
                return (int) field(ring, "progress") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A new batch, cancelled by a second tap before its file comes back: no row for it.
        tapItem(rv, "SCR_0002.JPG");
        View download = root.findViewById(R.id.btn_download);
        download.performClick();
        // A second tap on the same button cancels the running batch, which hides the ring at once.
        download.performClick();
        assertEquals(View.GONE, ring.getVisibility());
        // Half a second of real time lets the download thread end, and the idle then delivers
        // anything it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(local.findByFileName("SCR_0002.JPG").isEmpty());

        // On the Photo tab, a file gone from the camera: its download fails, the batch stops and says so.
        ((BaseActivity) browser).tvToolbarRight.performClick();
        // Selection mode is left, the Photo tab chosen, and its three photos awaited before
        // selection mode is entered again.
        browser.findViewById(R.id.rb_photo).performClick();
        RecyclerView photos = browser.findViewById(R.id.rv_photos);
        TestSupport.await(() -> data(photos).size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        ((BaseActivity) browser).tvToolbarRight.performClick();
        tapItem(photos, "SCR_0003.JPG");
        // Removed after it is selected but before the download starts, so the request for it
        // fails.
        assertTrue(new File(media, "SCR_0003.JPG").delete());
        View photoRoot = (View) photos.getParent().getParent().getParent();
        photoRoot.findViewById(R.id.btn_download).performClick();
        // The failure toast comes from the missing file's download; after it, the ring is hidden
        // and delete is enabled.
        TestSupport.await(() -> ResourcesUtils.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, photoRoot.findViewById(R.id.progressBar).getVisibility());
        assertTrue(photoRoot.findViewById(R.id.btn_delete).isEnabled());
    }

    @Test
    public void j26_detailPagerShowsInfo_fileGoneFromCameraOffersToDropItsRecord() throws Exception {
        RecyclerView rv = startFromApp();
        // Read before the deletion, so the page's texts can be checked against what the grid
        // listed.
        ThumbFileBean listed = findNamed(rv, "SCR_0003.JPG");
        // The file goes from the camera behind the app's back.
        assertTrue(new File(media, "SCR_0003.JPG").delete());
        CameraMediaDetailsActivity detail = openDetail(rv, "SCR_0003.JPG");
        View page = page(detail);
        assertEquals(listed.getAppName(), info(page, R.id.sl_pic_name));
        assertEquals(listed.getResolution(), info(page, R.id.sl_pic_size));
        assertEquals(listed.getFileSize(), info(page, R.id.sl_pic_file_size));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(listed.getAppName(), ((BaseActivity) detail).tvToolbarTitle.getText().toString());

        // Its status check (404) offers to drop the record; OK drops it from the pager and database.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ResourcesUtils.getString(R.string.file_not_exist),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Dropping the record moves the pager to another file, and the thumbnail row for the name
        // is gone too.
        TestSupport.await(() -> !"SCR_0003.JPG".equals(current(detail).getFileName()));
        assertTrue(ThumbFileDbManager.getInstance(AppUtils.getContext()).queryByFileName("SCR_0003.JPG", 1L).isEmpty());
    }

    private static ThumbFileBean findNamed(RecyclerView rv, String name) {
        for (ThumbFileBean b : data(rv)) if (b.getFileName().equals(name)) return b;
        throw new AssertionError(name);
    }

    @Test
    public void j27_cameraPhotoOpensFullSizeOverHttp() throws Exception {
        RecyclerView rv = startFromApp();
        CameraMediaDetailsActivity detail = openDetail(rv, "SCR_0002.JPG");
        // A tap on a photo page opens the full-size viewer.
        page(detail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CameraMediaPhotoActivity.class.getName(), intent.getComponent().getClassName());
        CameraMediaPhotoActivity photo = open(Robolectric.buildActivity(CameraMediaPhotoActivity.class, intent));
        PhotoView view = photo.findViewById(R.id.photo_view);
        // The drawable appears once the image has been fetched from the camera.
        TestSupport.await(() -> view.getDrawable() != null);
        assertEquals(current(detail).getAppName(), ((BaseActivity) photo).tvToolbarTitle.getText().toString());
    }

    @Test
    public void j28_cameraVideoPlaysItsThmOverHttp_lockedShowsRulerMarks() throws Exception {
        RecyclerView rv = startFromApp();
        CameraMediaDetailsActivity detail = openDetail(rv, "SCR_0006_L.MP4");
        page(detail).findViewById(R.id.iv_play).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CameraMediaVideoActivity.class.getName(), intent.getComponent().getClassName());
        CameraMediaVideoActivity video = open(Robolectric.buildActivity(CameraMediaVideoActivity.class, intent));
        JzvdStd player = video.findViewById(R.id.video_view);
        // The player is given the _thm file of SCR_0006 on the camera, not the listed name.
        assertTrue(player.url.endsWith("/SD/DCIM/100MEDIA/SCR_0006_thm.MP4"));
        // A locale that writes "0,50" does not stop the marks.
        Locale.setDefault(Locale.GERMANY);
        player.startButton.performClick();
        // ExoPlayer's playback thread schedules its work by the (Robolectric) clock: let it run.
        for (int i = 0; i < 300 && player.currentState != Jzvd.CURRENT_STATE_PLAYING; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState);
        // Playback must report a length, since the marks are scaled to it.
        assertTrue(player.getDuration() > 0);
        // The ruler marks of SCR_0006.txt (seconds 0 and 1), scaled to the video's length.
        assertTrue(player.progressBar.getVideoTime() > 0);
        @SuppressWarnings("unchecked")
        List<Integer> rulers = (List<Integer>) field(player.progressBar, "mRulers");
        // Two marks, one for each second listed in SCR_0006.txt.
        assertEquals(2, rulers.size());
        // Each new time scales the seconds again, as a recording grows.
        player.progressBar.setVideoTime(4000);
        // Marks are hundredths of the length: second 1 of 4000 ms is 1000 / 4000 = 25, and of
        // 100000 ms it is 1.
        assertEquals(List.of(0, 25), rulers);
        player.progressBar.setVideoTime(100_000);
        assertEquals(List.of(0, 1), rulers);
    }

    @Test
    public void j29_deleteAndDownloadTheShownFile() throws Exception {
        RecyclerView rv = startFromApp();
        CameraMediaDetailsActivity detail = openDetail(rv, "SCR_0005.MP4");
        detail.findViewById(R.id.btn_download).performClick();
        LocalFileDbManager local = LocalFileDbManager.getInstance(AppUtils.getContext());
        // Waits for the local row, then checks the saved video's length, then waits for the
        // success toast.
        TestSupport.await(() -> !local.findByFileName("SCR_0005.MP4").isEmpty());
        assertEquals(new File(media, "SCR_0005.MP4").length(), new File(DataKeeper.videoPath, "SCR_0005.MP4").length());
        TestSupport.await(() -> ResourcesUtils.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        // A second download of the same file is not needed.
        detail.findViewById(R.id.btn_download).performClick();
        // With the file already in the video folder, a second tap only shows the file_exist toast.
        TestSupport.await(() -> ResourcesUtils.getString(R.string.file_exist).equals(ShadowToast.getTextOfLatestToast()));
        // Once removed from the phone's video folder (its thumbnail stays), it is downloaded again.
        File downloaded = new File(DataKeeper.videoPath, "SCR_0005.MP4");
        assertTrue(downloaded.delete());
        // The row is still there but the file is gone, so this tap downloads it again.
        detail.findViewById(R.id.btn_download).performClick();
        TestSupport.await(() -> ResourcesUtils.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new File(media, "SCR_0005.MP4").length(), downloaded.length());

        detail.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes the file and its _thm file on the camera, drops its thumbnail row,
        // and sets RESULT_OK for the caller.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> !"SCR_0005.MP4".equals(current(detail).getFileName()));
        assertFalse(new File(media, "SCR_0005.MP4").exists());
        assertFalse(new File(media, "SCR_0005_thm.MP4").exists());
        assertTrue(ThumbFileDbManager.getInstance(AppUtils.getContext()).queryByFileName("SCR_0005.MP4", 1L).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Deleting the last page shows the new last file.
        ViewPager2 vp = detail.findViewById(R.id.vp);
        // No smooth scroll, so the last page is current at once.
        vp.setCurrentItem(vp.getAdapter().getItemCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        String last = current(detail).getFileName();
        detail.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> !last.equals(current(detail).getFileName()));
        // After the last page is deleted, the pager shows another file and the toolbar title
        // follows it.
        assertEquals(current(detail).getAppName(), ((BaseActivity) detail).tvToolbarTitle.getText().toString());
        // No toast since the download (a failed title read would show "timed out").
        assertEquals(ResourcesUtils.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
    }
}
