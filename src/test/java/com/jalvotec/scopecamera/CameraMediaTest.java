/*
 * Tests CameraMediaActivity's all, photo and video grids with Robolectric against a CameraStandIn
 * that serves a temporary folder whose 100MEDIA subfolder holds the camera's files. Each test
 * resets the app's singletons and starts a new camera in setUp, adds any extra files to 100MEDIA
 * before opening the browser so the first listing sees them, then reaches the browser from
 * MainActivity through openBrowser. Tests then poll the adapter's data with awaitGrid until the
 * expected files have local thumbnails and the progress dialog is gone. After that they tap items,
 * switch tabs, scroll to load more, refresh, or delete through the detail screen or selection
 * mode, and check both the grid and the folder on disk.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.DirInfoBean;
import com.jalvotec.scopecamera.constant.AppConstant;
import com.jalvotec.scopecamera.model.AllMediaModel;
import com.jalvotec.scopecamera.ui.activity.CameraMediaActivity;
import com.jalvotec.scopecamera.ui.activity.CameraMediaDetailsActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;

import camerastandin.CameraStandIn;

import io.reactivex.observers.TestObserver;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/** J21..J24: the camera's files in CameraMediaActivity, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraMediaTest {
    /**
     * Created in setUp and stopped in tearDown; its folder is where media lives.
     */
    private CameraStandIn camera;
    /**
     * The 100MEDIA folder the camera lists; helpers add files here and delete assertions check
     * here.
     */
    private File media;
    /**
     * The CameraMediaActivity built by the latest openBrowser; grid(), tab clicks and delivered
     * results all use it.
     */
    private Activity activity;
    /**
     * Null until the first openBrowser, then kept so that a second call in the same test skips
     * connecting again.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the camera starts, so the camera comes up against reset app state.
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        media = new File(camera.getFolder(), "100MEDIA");
    }

    @After
    public void tearDown() {
        // The check covers setUp failing before startCamera returned, which leaves camera null.
        if (camera != null) TestSupport.stopCamera(camera);
    }

    /** From the app's start: the camera connected on the Cameras tab, its row's photo tapped. */
    private void openBrowser() throws Exception {
        if (main == null) main = TestSupport.connectFromMain();
        TestSupport.tapCameraRow(main, 0, R.id.iv_photo);
        // The browser is built from the intent the app itself started, so whatever extras
        // MainActivity put on it reach CameraMediaActivity; setup() takes it through create, start
        // and resume.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(CameraMediaActivity.class, intent).setup().get();
    }

    private RecyclerView grid(int id) {
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static List<ThumbFileBean> data(RecyclerView rv) {
        // The adapter is assumed to be a BaseQuickAdapter of ThumbFileBean; getData gives the
        // adapter's current list, so each poll sees later loads.
        return ((BaseQuickAdapter<ThumbFileBean, ?>) rv.getAdapter()).getData();
    }

    /** The grid holds count files and its thumbnail run (the progress dialog) is over. */
    private void awaitGrid(RecyclerView rv, int count) throws InterruptedException {
        awaitGrid(rv, count, 10);
    }

    /**
     * The condition needs the exact count, a file size on every bean, each local thumbnail present
     * on disk, and the latest dialog absent or hidden. For example, after a scroll past the first
     * 50, awaitGrid(rv, 61) stays false while only 55 are listed or while any new thumbnail is
     * still missing.
     */
    private void awaitGrid(RecyclerView rv, int count, int seconds) throws InterruptedException {
        TestSupport.await(seconds, () -> {
            List<ThumbFileBean> d = data(rv);
            if (d.size() != count) return false;
            for (ThumbFileBean b : d) {
                if (b.getFileSize() == null || !new File(b.getFilePath()).exists()) return false;
            }
            // Only the most recent dialog is checked, on the assumption that it is the thumbnail
            // progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });
    }

    private static ThumbFileBean named(RecyclerView rv, String name) {
        // The first bean with exactly that file name; failing with the name makes a missing file
        // easy to spot.
        for (ThumbFileBean b : data(rv)) if (b.getFileName().equals(name)) return b;
        throw new AssertionError(name + " not listed");
    }

    private static View fragmentView(RecyclerView rv, int id) {
        // Climbs three parents from the grid to the view that also holds its refresh layout and
        // delete button; a change in that nesting breaks this lookup.
        return ((View) rv.getParent().getParent().getParent()).findViewById(id);
    }

    private void tapItem(RecyclerView rv, String name) {
        int position = data(rv).indexOf(named(rv, name));
        // The scroll and the idle before the lookup let RecyclerView lay the row out; otherwise
        // findViewHolderForAdapterPosition returns null for an off-screen position.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_photo).performClick();
        // Runs whatever the click posted, such as starting the detail screen or toggling the
        // selection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isJpeg(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            // A JPEG file starts with the bytes FF D8; an empty file reads -1 and gives false.
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    /** Adds count photos beside the stand-in's own, small ones so that their thumbnails come fast. */
    private void addSmallPhotos(int count) throws Exception {
        // One 64x48 black JPEG is written as SCR_0100.JPG, then copied as SCR_0101 up to
        // SCR_(99+count), so count files in all. For example, count 49 gives SCR_0100 to SCR_0148,
        // which with the camera's own three photos makes 52.
        File small = new File(media, "SCR_0100.JPG");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", small);
        for (int n = 101; n < 100 + count; n++) {
            Files.copy(small.toPath(), new File(media, String.format("SCR_%04d.JPG", n)).toPath());
        }
    }

    /** Adds count copies of the stand-in's video SCR_0004 (with its _thm), numbered from 201. */
    private void addVideos(int count) throws Exception {
        // For count 47 this makes SCR_0201 to SCR_0247, each with its _thm file, which with the
        // camera's own three videos makes 50. Files.copy fails if a target already exists, so a
        // second call in one test fails.
        for (int n = 201; n < 201 + count; n++) {
            for (String end : new String[]{".MP4", "_thm.MP4"}) {
                Files.copy(new File(media, "SCR_0004" + end).toPath(), new File(media, String.format("SCR_%04d", n) + end).toPath());
            }
        }
    }

    @Test
    public void j21_listsTheCamerasFilesWithThumbnailsInfoAndCounts() throws Exception {
        openBrowser();
        RecyclerView rv = grid(R.id.rv_all_media);
        // The camera's own files: three photos and three videos.
        awaitGrid(rv, 6);

        ThumbFileBean photo = named(rv, "SCR_0001.JPG");
        assertEquals("SCOPE0001.JPG", photo.getAppName());
        assertEquals("640x480", photo.getResolution());
        assertTrue(isJpeg(new File(photo.getFilePath())));
        // The stored thumbnail of a photo has the same length as the photo on the camera.
        assertEquals(new File(media, "SCR_0001.JPG").length(), new File(photo.getFilePath()).length());

        ThumbFileBean video = named(rv, "SCR_0004.MP4");
        assertEquals("00:01", video.getVideoTime());
        assertEquals("320x240", video.getResolution());
        assertTrue(new File(video.getH265Path()).exists());
        assertTrue("the key frame decoded to a JPEG", isJpeg(new File(video.getFilePath())));
        // The locked video gets its own duration too.
        assertEquals("00:02", named(rv, "SCR_0006_L.MP4").getVideoTime());

        // The tab labels carry the counts of each kind, here three of each.
        assertEquals("photo(3)", ((RadioButton) activity.findViewById(R.id.rb_photo)).getText().toString());
        assertEquals("Video(3)", ((RadioButton) activity.findViewById(R.id.rb_video)).getText().toString());
    }

    @Test
    public void j21_afterTheCardIsEmptiedOnTheCameraItsNewerFilesAreStoredAndListed() throws Exception {
        openBrowser();
        // The first visit stores thumbnails for the six original files before the card is emptied.
        awaitGrid(grid(R.id.rv_all_media), 6);
        // Emptied on the camera itself, then a photo taken: every listed file is newer than the stored ones.
        for (File f : media.listFiles()) assertTrue(f.delete());
        // Only SCR_0100.JPG is left on the card after this.
        addSmallPhotos(1);
        // Reuses the connected MainActivity and builds a new browser, which replaces activity.
        openBrowser();
        RecyclerView rv = grid(R.id.rv_all_media);
        // The test passes once the new photo is listed; it does not require the old files to be
        // gone.
        TestSupport.await(() -> data(rv).stream().anyMatch(b -> b.getFileName().equals("SCR_0100.JPG")));
    }

    @Test
    public void j21_aFolderListingWithoutItsArrayGivesNoFiles() throws Exception {
        // Drives AllMediaModel directly, without an activity, to feed it a reply by hand.
        AllMediaModel model = new AllMediaModel();
        DirInfoBean dir = new DirInfoBean();
        dir.setDirName(AppConstant.FileDirectoryA12 + "101MEDIA/");
        TestObserver<List<ThumbFileBean>> files = model.getOneDirFile(dir).test();
        // getOneDirFile installs its own callback once subscribed; the wait keeps the reply from
        // reaching the helper's default handler.
        TestSupport.await(() -> model.mCommandHelper.getMessageHandler() != model.mCommandHelper);
        // A reply with rval and msg_id but no listing array.
        model.mCommandHelper.getMessageHandler().onReceiveMessage(null, new JSONObject("{\"rval\":0,\"msg_id\":1282}"));
        TestSupport.await(() -> files.valueCount() == 1);
        // Exactly one emission, and it is an empty list rather than an error.
        assertTrue(files.values().get(0).isEmpty());
    }

    @Test
    public void j22_photosOnlyAndVideosOnly() throws Exception {
        // 52 photos in all, so that the Photo tab has a second page.
        addSmallPhotos(49);
        openBrowser();
        // The first page stops at 50 of the 55 files (52 photos and 3 videos).
        awaitGrid(grid(R.id.rv_all_media), 50, 60);

        activity.findViewById(R.id.rb_photo).performClick();
        RecyclerView photos = grid(R.id.rv_photos);
        awaitGrid(photos, 50, 60);
        // Scrolling to the last row triggers load more, which brings the last two photos.
        photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);
        awaitGrid(photos, 52, 20);
        // The photo tab lists only file type 1, and the video tab below only file type 2.
        for (ThumbFileBean b : data(photos)) assertEquals(1, b.getFileType());
        assertTrue(photos.isShown());
        // 52 photos less the deleted one leave 51.
        deleteOnDetailThenLoadMore(photos, "SCR_0001.JPG", 51);

        activity.findViewById(R.id.rb_video).performClick();
        RecyclerView videos = grid(R.id.rv_videos);
        awaitGrid(videos, 3);
        for (ThumbFileBean b : data(videos)) assertEquals(2, b.getFileType());
        assertTrue(videos.isShown());
        // Switching to videos hides the photo grid.
        assertFalse(photos.isShown());
    }

    @Test
    public void j23_loadsMorePastTheFirstFiftyAndRefreshes() throws Exception {
        // 55 added plus the camera's own six make 61 files.
        addSmallPhotos(55);
        openBrowser();
        RecyclerView rv = grid(R.id.rv_all_media);
        // Each thumbnail is two round trips with the camera, so a full page takes a while.
        awaitGrid(rv, 50, 60);

        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The second page brings the remaining 11.
        awaitGrid(rv, 61, 20);
        assertTrue(data(rv).contains(named(rv, "SCR_0001.JPG")));

        // Pull to refresh fetches the thumbnails that are missing again.
        File thumb = new File(named(rv, "SCR_0002.JPG").getFilePath());
        // Removing one stored thumbnail gives the refresh something to fetch again.
        assertTrue(thumb.delete());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragmentView(rv, R.id.refresh_layout);
        // No swipe gesture is simulated, so the refresh listener is read from SwipeRefreshLayout's
        // private mListener field and called directly; this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first so that waiting for isRefreshing to turn false shows the refresh has finished.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestSupport.await(() -> thumb.exists() && !refresh.isRefreshing());

        // 61 files less the deleted photo leave 60.
        deleteOnDetailThenLoadMore(rv, "SCR_0001.JPG", 60);
    }

    @Test
    public void j23_loadMorePastALastFullPageEndsAndLeavesTheGridsUsable() throws Exception {
        // 50 photos and 50 videos: in each grid, load more after the last full page comes back empty.
        addSmallPhotos(47);
        addVideos(47);
        openBrowser();
        // The all tab holds 100 files, so two full pages.
        loadToTheEndThenOpenAFile(grid(R.id.rv_all_media), 100, "SCR_0002.JPG");
        activity.findViewById(R.id.rb_photo).performClick();
        loadToTheEndThenOpenAFile(grid(R.id.rv_photos), 50, "SCR_0002.JPG");
        activity.findViewById(R.id.rb_video).performClick();
        loadToTheEndThenOpenAFile(grid(R.id.rv_videos), 50, "SCR_0004.MP4");
    }

    private void loadToTheEndThenOpenAFile(RecyclerView rv, int count, String name) throws Exception {
        // For count 100 the loop runs once and waits for 100; for count 50 it does not run.
        awaitGrid(rv, 50, 90);
        for (int shown = 50; shown < count; shown += 50) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            awaitGrid(rv, shown + 50, 90);
        }
        // The next page is empty: the load-more row goes.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Once the empty page comes back, the item count, which includes any load-more row, falls
        // to exactly the data size.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == count);
        assertEquals(count, data(rv).size());
        tapItem(rv, name);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing intent fails as an assertion rather than a NullPointerException.
        assertEquals(CameraMediaDetailsActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /**
     * The file deleted on its detail screen, the result handed back: the grid reloads its first
     * page, then load more brings the rest, each once.
     */
    private void deleteOnDetailThenLoadMore(RecyclerView rv, String name, int remaining) throws Exception {
        tapItem(rv, name);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the browser started, so it gets the file the
        // browser passed.
        CameraMediaDetailsActivity detail = Robolectric.buildActivity(CameraMediaDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The result is set only after the camera answers the delete, so it is polled for.
        TestSupport.await(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        // Delivers the detail screen's result to the browser against the same intent, as if the
        // detail screen had finished.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // After the reload only the first page of 50 is shown, whatever the total.
        awaitGrid(rv, 50, 20);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        awaitGrid(rv, remaining, 20);
        Set<String> names = new HashSet<>();
        for (ThumbFileBean b : data(rv)) names.add(b.getFileName());
        // Counting distinct names catches a file loaded twice, which the list size alone would
        // allow.
        assertEquals(remaining, names.size());
        assertFalse(names.contains(name));
    }

    @Test
    public void j24_selectAndDelete_lockedAndEmptySelectionsRefused() throws Exception {
        openBrowser();
        RecyclerView rv = grid(R.id.rv_all_media);
        awaitGrid(rv, 6);
        ((BaseActivity) activity).tvToolbarRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = fragmentView(rv, R.id.btn_delete);
        assertTrue(delete.isShown());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting with nothing selected only shows a toast.
        assertEquals(ResourcesUtils.getString(R.string.pls_select_thumb_del), ShadowToast.getTextOfLatestToast());

        tapItem(rv, "SCR_0006_L.MP4");
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A selection that includes the locked _L file is refused before anything is sent, and the
        // file stays on the card.
        assertEquals(ResourcesUtils.getString(R.string.protect_file_can_not_delete), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(media, "SCR_0006_L.MP4").exists());

        tapItem(rv, "SCR_0006_L.MP4"); // unselect it
        tapItem(rv, "SCR_0001.JPG");
        tapItem(rv, "SCR_0004.MP4");
        // The camera refuses the first delete: its reason is shown, and nothing is deleted.
        camera.refuse(1281, -21);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> ResourcesUtils.getString(R.string.system_busy).equals(ShadowToast.getTextOfLatestToast()));
        // The grid keeps all six files after the refused delete.
        assertEquals(6, data(rv).size());
        assertTrue(new File(media, "SCR_0001.JPG").exists());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The second attempt goes through: two of the six are removed.
        TestSupport.await(() -> data(rv).size() == 4);
        assertFalse(new File(media, "SCR_0001.JPG").exists());
        assertFalse(new File(media, "SCR_0004.MP4").exists());
        // Deleting a video also removes its _thm file on the card.
        assertFalse(new File(media, "SCR_0004_thm.MP4").exists());
        assertTrue(new File(media, "SCR_0006_L.MP4").exists());
        assertEquals(ResourcesUtils.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // Both tab counts fall by one.
        assertEquals("photo(2)", ((RadioButton) activity.findViewById(R.id.rb_photo)).getText().toString());
        assertEquals("Video(2)", ((RadioButton) activity.findViewById(R.id.rb_video)).getText().toString());
    }
}
