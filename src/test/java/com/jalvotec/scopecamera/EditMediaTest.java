/*
 * Drives the media picker and the photo editor end to end under Robolectric with native graphics.
 * Helpers write real PNG files and plain byte files, record them in LocalFileDbManager, and insert
 * them into a SQLite-backed MediaStore provider registered under MediaStore's authority. Each
 * click is followed by reading the intent the shadow recorded, and the next activity is built from
 * that intent by hand. The photo test drags on the IMGView canvas, compares saveBitmap() output
 * pixel by pixel, and then checks the saved clip in ClipFileDbManager, the RxBus event and the My
 * clips list.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.ui.activity.EditPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.EditVideoActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.activity.SelectMediaToEditActivity;
import com.jalvotec.scopecamera.ui.adapter.MyClipAdapter;
import com.jalvotec.scopecamera.ui.adapter.SelectMediaMyMediaAdapter;
import com.jalvotec.scopecamera.ui.fragment.SelectMediaToEditMediaFragment;
import com.jalvotec.scopecamera.ui.fragment.SelectMediaToEditPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.view.IMGView;

/**
 * J36 (pick media to edit) and J37 (edit a photo into a clip).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMediaTest {
    /**
     * Shared by the file helpers and the database managers; every file written here goes under its
     * external files directory.
     */
    private final Context context = AppUtils.getContext();
    /**
     * Only the photo test sets this, so tearDown checks it for null before unregistering.
     */
    private ClipListener listener;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // Unregistering keeps one test's listener from receiving bus events posted in a later
        // test.
        if (listener != null) RxBus.get().unRegister(listener);
    }

    /** The app's start → My clips tab → its select button → the picker it starts. */
    static SelectMediaToEditActivity startPicker(MainActivity main) {
        // The click must start the picker. The shadow records the intent instead of launching it,
        // so the picker is built from that intent, and the main looper is idled so work its
        // fragments post has run before callers read their grids.
        main.findViewById(R.id.iv_select).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectMediaToEditActivity.class.getName(), started.getComponent().getClassName());
        SelectMediaToEditActivity picker = Robolectric.buildActivity(SelectMediaToEditActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void j36_pickerListsDownloadedAndPhoneMediaNewestFirstAndOpensTheEditors() throws Exception {
        File photo = picture("SCR_0001.JPG", 64, 48);
        File video = file("SCR_0004.MP4");
        LocalFileDbManager db = LocalFileDbManager.getInstance(context);
        db.insertOrReplace(new LocalFileBean(null, photo.getPath(), photo.getPath(), "SCR_0001.JPG", "5",
                "2024-05-01 10:00:00", "0", 1, "ScopeCamera"));
        db.insertOrReplace(new LocalFileBean(null, video.getPath(), video.getPath(), "SCR_0004.MP4", "9",
                "2024-05-01 10:01:00", "00:05", 2, "ScopeCamera"));

        // The provider must be created before the first insert; its authority routes the
        // resolver's MediaStore URIs, and the app's queries, to FakeMediaStore.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(mediaStoreInfo());
        // The modification times, in seconds, set the expected order: anim 400, new 300, the
        // middle video 200 and old 100 (last three digits).
        phoneImage("old.jpg", "image/jpeg", 1_700_000_100L);
        phoneImage("new.png", "image/png", 1_700_000_300L);
        phoneImage("anim.gif", "image/gif", 1_700_000_400L);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, file("middle.mp4").getPath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, "middle.mp4");
        v.put(MediaStore.Video.Media.SIZE, 4096);
        v.put(MediaStore.Video.Media.DURATION, 65_000);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, 1_700_000_200L);
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // This row lands in the video table because table() reads the second path segment of the
        // external video URI.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

        SelectMediaToEditActivity picker = startPicker(TestSupport.myClipsTab());
        RecyclerView mine = grid(picker, SelectMediaToEditMediaFragment.class);
        // The grid fills asynchronously, so the test waits for the adapter count before reading
        // names.
        TestSupport.await(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals(List.of("SCR_0001.JPG", "SCR_0004.MP4"), names(mine));

        picker.findViewById(R.id.rbPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView phone = grid(picker, SelectMediaToEditPhoneFragment.class);
        TestSupport.await(() -> phone.getAdapter().getItemCount() == 3);
        // Four phone items were inserted but three are expected: the GIF is absent, and images and
        // video are merged in descending date_modified order.
        assertEquals(List.of("new.png", "middle.mp4", "old.jpg"), names(phone));
        // Position 1 is middle.mp4, and its 65_000 ms duration must read as 1 minute 5 seconds.
        assertEquals("01:05", ((SelectMediaMyMediaAdapter) phone.getAdapter()).getData().get(1).getVideoTime());

        // Each click consumes the next recorded intent, so the photo at position 0 and the video
        // at position 1 are checked one after the other.
        Intent edit = click(picker, phone, 0);
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("new.png", ((LocalFileBean) edit.getSerializableExtra("localFileBean")).getFileName());
        edit = click(picker, phone, 1);
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());

        // The media tab is reselected before clicking in mine, which still holds the media
        // fragment's grid found earlier.
        picker.findViewById(R.id.rbMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit = click(picker, mine, 1);
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), ((LocalFileBean) edit.getSerializableExtra("localFileBean")).getLocalPath());

        // Recreated (e.g. turned) on the phone tab: only the phone fragment shows.
        ActivityController<SelectMediaToEditActivity> again =
                Robolectric.buildActivity(SelectMediaToEditActivity.class, picker.getIntent()).setup();
        // A separate picker built from the same intent is switched to the phone tab before
        // recreate(). After the restore, exactly one unhidden fragment may sit in R.id.content,
        // and it must be the phone fragment.
        again.get().findViewById(R.id.rbPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : again.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof SelectMediaToEditPhoneFragment);
    }

    /**
     * Takes one 160 x 120 photo from the picker through doodle, mosaic, filter, crop and rotate to
     * a saved clip, checking the canvas after each tool.
     */
    @Test
    public void j37_doodleMosaicFilterAndCropChangeThePhotoAndSaveMakesAClip() throws Exception {
        File photo = picture("P1.png", 160, 120);
        LocalFileDbManager.getInstance(context).insertOrReplace(new LocalFileBean(null, photo.getPath(),
                photo.getPath(), "P1.png", "20", "2024-05-01 10:00:00", "0", 1, "ScopeCamera"));
        MainActivity main = TestSupport.myClipsTab();
        SelectMediaToEditActivity picker = startPicker(main);
        RecyclerView mine = grid(picker, SelectMediaToEditMediaFragment.class);
        TestSupport.await(() -> mine.getAdapter().getItemCount() == 1);
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, click(picker, mine, 0))
                .setup().get();
        IMGView canvas = editor.findViewById(R.id.image_canvas);
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        // Before any tool is used, the editor must show the file unchanged.
        assertTrue(original.sameAs(canvas.saveBitmap()));
        float w = canvas.getWidth(), h = canvas.getHeight();
        // The picture is fitted into the canvas and centred, so picture coordinate p maps to left
        // + p * scale. For example, a 480 x 480 canvas gives scale min(3, 4) = 3, left 0 and top
        // (480 - 360) / 2 = 60, so picture row 90 sits at view y 330.
        float scale = Math.min(w / 160, h / 120);
        float left = (w - 160 * scale) / 2, top = (h - 120 * scale) / 2;

        // Doodle in blue across the middle.
        editor.findViewById(R.id.tab_one).performClick();
        editor.findViewById(R.id.cr_blue).performClick();
        // The stroke passes through the canvas centre, which is picture point (80, 60), while row
        // 30 must keep its original pixel.
        drag(canvas, w * 0.3f, h / 2, w * 0.7f, h / 2);
        Bitmap doodled = canvas.saveBitmap();
        assertEquals(Color.BLUE, doodled.getPixel(80, 60));
        assertEquals(original.getPixel(80, 30), doodled.getPixel(80, 30));

        // Mosaic along the row three quarters down.
        editor.findViewById(R.id.tab_two).performClick();
        // The stroke runs from picture x 20 to 140 along row 90. Of the 100 pixels checked from x
        // 30 to 129, more than half must differ, and the doodle at (80, 60) must still be blue.
        drag(canvas, left + 20 * scale, top + 90 * scale, left + 140 * scale, top + 90 * scale);
        Bitmap mosaic = canvas.saveBitmap();
        int changed = 0;
        for (int x = 30; x < 130; x++) if (mosaic.getPixel(x, 90) != doodled.getPixel(x, 90)) changed++;
        assertTrue("mosaic changed " + changed + " pixels", changed > 50);
        assertEquals(Color.BLUE, mosaic.getPixel(80, 60));

        // Vivid filter.
        editor.findViewById(R.id.tab_four).performClick();
        editor.findViewById(R.id.rb_vivid).performClick();
        Bitmap vivid = canvas.saveBitmap();
        // Point (10, 10) lies outside both strokes, so only the filter can change it.
        assertNotEquals(mosaic.getPixel(10, 10), vivid.getPixel(10, 10));

        // Crop: the top-left corner dragged to the middle.
        editor.findViewById(R.id.tab_three).performClick();
        // Dragging the frame's top-left corner from just inside the picture to the canvas centre
        // keeps the bottom-right quarter, 80 x 60. Its top row is picture row 60, where the blue
        // line runs, so cropped (10, 0) is picture (90, 60).
        drag(canvas, left + 1, top + 1, w / 2, h / 2);
        editor.findViewById(R.id.iv_confirm_clip).performClick();
        Bitmap cropped = canvas.saveBitmap();
        assertEquals(80, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(10, 0));

        // Rotate, then Save with the crop tool still on: its frame turns with the picture.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.iv_share).performClick();
        Bitmap turned = canvas.saveBitmap();
        // A clockwise quarter turn of the 80 x 60 crop maps (x, y) to (59 - y, x), so the blue
        // pixel at (10, 0) is expected at (59, 10).
        assertEquals(Color.BLUE, turned.getPixel(59, 10));

        // Registered just before Save, so paths can hold only what Save posts.
        listener = new ClipListener();
        RxBus.get().register(listener);
        // Save must store exactly one clip with file type 1, the same type the photo's
        // LocalFileBean carries. Its file must decode to the turned 60 x 80 picture, identical to
        // the canvas output.
        editor.tvToolbarRight.performClick();
        List<ClipFileBean> clips = ClipFileDbManager.getInstance(context).findAllClipFile();
        assertEquals(1, clips.size());
        ClipFileBean clip = clips.get(0);
        assertEquals(1, clip.getFileType());
        assertTrue(new File(clip.getClipFilePath()).exists());
        Bitmap saved = BitmapFactory.decodeFile(clip.getClipFilePath());
        assertEquals(60, saved.getWidth());
        assertEquals(80, saved.getHeight());
        assertTrue(turned.sameAs(saved));
        // The bus must have delivered exactly one event, carrying the stored clip's path.
        assertEquals(List.of(clip.getClipFilePath()), listener.paths);
        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // main was built before the picker and must already list the new clip without being
        // rebuilt.
        RecyclerView myClips = TestSupport.list(main, R.id.rv_clips);  // the re-edit of a clip: MyClipsTest (J35)
        assertEquals(1, myClips.getChildCount());
        assertEquals(clip.getClipFilePath(), ((MyClipAdapter) myClips.getAdapter()).getData().get(0).getClipFilePath());
    }

    /**
     * Collects the clip path of each ClipFileBean that RxBus delivers under the annotated code.
     */
    public static class ClipListener {
        final List<String> paths = new ArrayList<>();

        @Subscribe(code = 10002)
        public void clipAdded(ClipFileBean bean) {
            paths.add(bean.getClipFilePath());
        }
    }

    /**
     * Returns the rv list of the first fragment of the given type, whose view must already exist.
     * Throws AssertionError when the fragment manager holds no fragment of that type.
     */
    static RecyclerView grid(SelectMediaToEditActivity picker, Class<? extends Fragment> type) {
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Reads the adapter's data list rather than the visible children, so items not laid out still
     * count.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (LocalFileBean b : ((SelectMediaMyMediaAdapter) grid.getAdapter()).getData()) names.add(b.getFileName());
        return names;
    }

    /**
     * Idles first so the holders are bound. findViewHolderForAdapterPosition returns null for a
     * position not laid out, which fails here with a NullPointerException. Returns the intent the
     * click started, or null if none was started.
     */
    static Intent click(SelectMediaToEditActivity picker, RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * Sends one down, one move at the midpoint and one up, 10 ms apart, straight to the view with
     * no meta state.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** A PNG picture whose every pixel differs from its neighbours, so a mosaic shows. */
    private File picture(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Red rises with x, green with y, and blue alternates between 0 and 90 like a
                // checkerboard, so neighbouring pixels always differ in blue. For example, (80,
                // 60) in a 160 x 120 picture has red and green 127 and blue 0.
                b.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, ((x + y) % 2) * 90));
            }
        }
        // An existing file of the same name is overwritten.
        File f = new File(context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private File file(String name) throws Exception {
        File f = new File(context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file is 4096 zero bytes, not a decodable video.
            out.write(new byte[4096]);
        }
        return f;
    }

    private void phoneImage(String name, String mime, long modified) throws Exception {
        ContentValues v = new ContentValues();
        // Each phone image is a real 32 x 24 PNG, so its DATA path names a file that exists.
        v.put(MediaStore.Images.Media.DATA, picture(name, 32, 24).getPath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.SIZE, 2048);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static ProviderInfo mediaStoreInfo() {
        // Only the authority is set, since that is what routes MediaStore URIs to the provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        return info;
    }

    /** The phone's media provider: one SQLite table per MediaStore collection (images, video, video thumbnails). */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database that lives as long as this
            // provider instance. Column names match MediaStore's, so the app's projections and
            // sort orders resolve against these tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER,"
                    + " date_modified INTEGER, _display_name TEXT, mime_type TEXT)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, duration INTEGER, _size INTEGER,"
                    + " _display_name TEXT, date_added INTEGER, date_modified INTEGER, mime_type TEXT)");
            db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            List<String> s = uri.getPathSegments();
            // Examples: external/images/media gives images, external/video/media gives video, and
            // external/video/thumbnails gives videothumbnails. A URI with fewer than three path
            // segments throws here.
            return "thumbnails".equals(s.get(2)) ? "videothumbnails" : s.get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order go straight to SQLite, so the result order comes
            // from the caller's sortOrder.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the collection URI. SQLiteDatabase.insert returns -1
            // on failure, which then ends the URI.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        /**
         * getType returns null, and delete and update change nothing and report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
