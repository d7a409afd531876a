/*
 * Tests the My media tab against files written to the app's media folder and saved in the local
 * file database before the app starts. It checks select mode with a multi-row delete, sharing up
 * to nine files but refusing ten, and the downloaded-photo viewer and video player, each with its
 * own share and delete. The photos are real JPEGs produced through Bitmap, and the video is
 * encoded by an ffmpeg binary at test time, so the viewer and player load real content. Rows are
 * tapped through tapRow, which lays out a very tall list so every row has a view holder.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.ui.activity.LocalMediaPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.LocalMediaVideoActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.adapter.MyMediaAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The My media tab, from the app's start: select and delete (J31), share (J32), view a downloaded
 * photo and play a downloaded video, and share or delete each there (J33).
 */
@RunWith(RobolectricTestRunner.class)
public class MyMediaTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Creates the app's external "media" folder if needed and returns it; every test file lives
     * here.
     */
    private static File dir() {
        File dir = new File(AppUtils.getContext().getExternalFilesDir(null), "media");
        dir.mkdirs();
        return dir;
    }

    /**
     * Videos (fileType 2) get a duration of "00:01" and other files "0". The last field is "SCOPE"
     * plus characters 4 to 7 of the name, so SCR_0001.JPG gives "SCOPE0001", the photo viewer
     * title checked later. Names shorter than eight characters would throw.
     */
    private static LocalFileBean save(File file, File thumb, int fileType, String time) {
        LocalFileBean bean = new LocalFileBean(null, file.getPath(), thumb.getPath(), file.getName(), "3", time,
                fileType == 2 ? "00:01" : "0", fileType, "SCOPE" + file.getName().substring(4, 8));
        LocalFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        return bean;
    }

    /**
     * Writes n decodable 64×48 JPEGs named SCR_0001.JPG upward and saves each as a photo, with
     * take times one minute apart in file order.
     */
    private static ArrayList<File> photos(int n) throws Exception {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            File f = new File(dir(), String.format("SCR_%04d.JPG", i));
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            save(f, f, 1, String.format("2024-05-01 10:%02d:00", i));
            files.add(f);
        }
        return files;
    }

    /** The app's start, on the My media tab once its list shows `rows` files. */
    private static MainActivity myMediaTab(int rows) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.bottomNavigation.setSelectedItemId(R.id.nav_my_media);
        RecyclerView rv = a.findViewById(R.id.rv_medias);
        // Waits because the tab loads its list asynchronously after the tab switch.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == rows);
        return a;
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife's debounce lets the next tap through
    }

    /** Taps the list's row i (laid out tall enough to hold every row). */
    private static void tapRow(MainActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rv_medias);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        tap(rv.findViewHolderForAdapterPosition(i).itemView);
    }

    private static int rows(MainActivity a) {
        return ((MyMediaAdapter) ((RecyclerView) a.findViewById(R.id.rv_medias)).getAdapter()).getData().size();
    }

    // J31
    @Test
    public void selectAndDelete() throws Exception {
        ArrayList<File> files = photos(3);
        MainActivity a = myMediaTab(3);
        // Select mode starts from the toolbar's right view; delete with nothing selected shows a
        // toast and opens no dialog.
        tap(a.tvToolbarRight);  // Select
        tap(a.findViewById(R.id.btn_delete));
        assertEquals(a.getString(R.string.pls_select_local_file_del), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // After two rows are selected and delete is confirmed, exactly one file is left in the
        // list, in the database and on disk, and the row left is the file still on disk.
        tapRow(a, 0);
        tapRow(a, 1);
        tap(a.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        TestSupport.await(() -> rows(a) == 1);
        assertEquals(1, LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFile().size());
        int left = 0;
        for (File f : files) if (f.exists()) left++;
        assertEquals(1, left);
        assertTrue(new File(((MyMediaAdapter) ((RecyclerView) a.findViewById(R.id.rv_medias)).getAdapter())
                .getData().get(0).getLocalPath()).exists());
        assertEquals(View.GONE, a.findViewById(R.id.ll_dl_or_del).getVisibility());  // select mode ended
    }

    // J31: the deleted photo's row, reused for a video whose thumbnail is gone, keeps no picture of it
    @Test
    public void aReusedRowWithoutThumbnailShowsNothingOfTheDeletedFile() throws Exception {
        photos(1);
        // The video's thumbnail file is never written, so its row has no picture to load.
        save(new File(dir(), "SCR_0002.MP4"), new File(dir(), "SCR_0002.jpg"), 2, "2024-05-01 11:00:00");
        MainActivity a = myMediaTab(2);
        RecyclerView rv = TestSupport.list(a, R.id.rv_medias);
        // Waits until the photo's row shows its image, so that row's view holds a drawable before
        // it is reused.
        TestSupport.await(() -> ((ImageView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo)).getDrawable() != null);
        tap(a.tvToolbarRight);
        tapRow(a, 0);
        tap(a.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        TestSupport.await(() -> rows(a) == 1);
        TestSupport.list(a, R.id.rv_medias);
        // After the photo is deleted, the video moves into that row; a null drawable shows the old
        // picture was cleared rather than kept.
        assertNull(((ImageView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo)).getDrawable());
    }

    // J32
    @Test
    public void shareOneToNineButNotTen() throws Exception {
        photos(10);
        MainActivity a = myMediaTab(10);
        tap(a.tvToolbarRight);
        // With one row selected, share sends a single stream in an ACTION_SEND intent.
        tapRow(a, 0);
        tap(a.findViewById(R.id.btn_share));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // Rows 1 to 8 join row 0, making nine selected, which are shared together as
        // ACTION_SEND_MULTIPLE with nine Uris.
        for (int i = 1; i < 9; i++) tapRow(a, i);
        tap(a.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(9, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A tenth selection makes share start nothing and show the nine-file limit toast.
        tapRow(a, 9);
        tap(a.findViewById(R.id.btn_share));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.only_support_nine_pic), ShadowToast.getTextOfLatestToast());
    }

    // J33
    @Test
    public void downloadedPhotoOpensAndVideoPlaysEachSharedAndDeletedThere() throws Exception {
        File photo = photos(1).get(0);
        File video = new File(dir(), "SCR_0004.MP4");
        // Loader.load unpacks the bundled ffmpeg binary and returns its path, which then encodes a
        // 1 s, 160×120, 10 fps test-pattern MP4; exit code 0 is asserted.
        String ffmpeg = org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
        Process p = new ProcessBuilder(ffmpeg, "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", video.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        save(video, video, 2, "2024-05-01 11:00:00");
        MainActivity a = myMediaTab(2);

        tapRow(a, 0);  // the photo (newest download last)
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalMediaPhotoActivity.class.getName(), open.getComponent().getClassName());
        LocalMediaPhotoActivity ph = Robolectric.buildActivity(LocalMediaPhotoActivity.class, open).setup().get();
        TestSupport.await(() -> ((ImageView) ph.findViewById(R.id.photo_view)).getDrawable() != null);
        // The title is the last save field, built from the file name's digits.
        assertEquals("SCOPE0001", ph.tvToolbarTitle.getText().toString());
        tap(ph.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(ph).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri must come from the app's file provider and end with the photo's file
        // name.
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.jalvotec.scopecamera.fileprovider/")
                && uri.toString().endsWith("/SCR_0001.JPG"));
        tap(ph.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // Confirming delete finishes the viewer and removes the photo file from disk.
        assertTrue(ph.isFinishing());
        assertFalse(photo.exists());
        TestSupport.await(() -> rows(a) == 1);  // the tab refreshed on RxBus 10001
        assertEquals(1, LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFile().size());

        // The remaining row is the video, fileType 2, so tapping it opens the video player.
        assertEquals(2, ((MyMediaAdapter) ((RecyclerView) a.findViewById(R.id.rv_medias)).getAdapter())
                .getData().get(0).getFileType());
        tapRow(a, 0);
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalMediaVideoActivity.class.getName(), open.getComponent().getClassName());

        LocalMediaVideoActivity v = Robolectric.buildActivity(LocalMediaVideoActivity.class, open).setup().get();
        JzvdStd player = v.findViewById(R.id.player);
        tap(player.startButton);
        // ExoPlayer's playback thread times its work by the (Robolectric) clock: let it run
        long end = System.currentTimeMillis() + 10_000;
        // The loop waits for both the playing state and a positive duration, advancing the looper
        // clock 50 ms for every 20 ms of real sleep, for up to 10 s.
        while ((player.currentState != Jzvd.CURRENT_STATE_PLAYING || player.getDuration() <= 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState);
        // The duration must be within 200 ms of the 1 s length of the encoded clip.
        assertEquals(1000, player.getDuration(), 200);

        tap(v.findViewById(R.id.btn_share));
        // The video share is checked only for its inner ACTION_SEND intent and video type.
        send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());

        tap(v.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(v.isFinishing());
        assertFalse(video.exists());
        // Deleting the video as well leaves the tab's list empty.
        TestSupport.await(() -> rows(a) == 0);
    }
}
