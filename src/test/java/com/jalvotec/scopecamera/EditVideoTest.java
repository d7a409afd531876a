/*
 * Builds a real six-second H.264 video and a sine-wave AAC song with the bundled ffmpeg, tells
 * Robolectric's media shadows the video's length and frame size, and registers a one-row music
 * provider. It reaches EditVideoActivity through EditMediaTest's picker helpers, then trims, adds
 * a text, picks the song and a filter, and saves. The saved file is inspected with ffmpeg for
 * duration, codecs and mean volume against the song's, and one decoded RGB frame is checked for
 * grey colour and bright text. Finally the clip is followed from My clips to its detail screen and
 * re-edit intent.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.widget.TextInputDialog;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.dbmanager.ClipFileDbManager;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.ui.activity.EditVideoActivity;
import com.jalvotec.scopecamera.ui.activity.LocalClipFileActivity;
import com.jalvotec.scopecamera.ui.activity.MainActivity;
import com.jalvotec.scopecamera.ui.activity.SelectMediaToEditActivity;
import com.jalvotec.scopecamera.ui.adapter.MyClipAdapter;
import com.jalvotec.scopecamera.ui.fragment.SelectMediaToEditMediaFragment;
import com.jalvotec.scopecamera.widget.RangeSeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J38: a video picked for editing is trimmed, gets a text, music and a filter, and Save makes a clip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoTest {
    /**
     * Size of the generated video and of the player shadow's frame; frame() expects exactly W * H
     * * 3 = 230400 bytes.
     */
    private static final int W = 320, H = 240;

    /**
     * Holds the generated video and song; JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registered inside the test and unregistered in tearDown whether the test passes or fails.
     */
    private final ClipListener clips = new ClipListener();
    /**
     * Kept from startEditor because the test later reads My clips from this same activity.
     */
    private MainActivity main;

    /**
     * Records each ClipFileBean that RxBus delivers under the annotated code; the test waits for
     * the first one to know Save has finished.
     */
    public static class ClipListener {
        final List<ClipFileBean> saved = new ArrayList<>();

        @Subscribe(code = 10002)
        public void clipSaved(ClipFileBean clip) {
            saved.add(clip);
        }
    }

    /** The phone's music as MediaStore lists it: one song. */
    public static class PhoneMusic extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself; it must be set before the
         * provider is queried.
         */
        static String songPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns one row, whatever its URI or selection: the DATA column holds
            // songPath and every other column holds "Test song". A null projection throws here.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Audio.Media.DATA) ? songPath : "Test song";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        RxBus.get().unRegister(clips);
    }

    @Test
    public void savesTheTrimmedVideoWithTextMusicAndFilterAsAClip() throws Exception {
        // Called inside the test because the class has no @Before method.
        TestSupport.resetSingletons();
        // A silent 6 s video in one flat colour (as the camera's are silent), and a song on the phone.
        File video = new File(tmp.getRoot(), "SCR_0100.MP4");
        // The lavfi source generates a flat colour at 10 frames per second for 6 seconds, encoded
        // with libopenh264, with no audio track.
        ffmpeg("-f", "lavfi", "-i", "color=c=0x3060c0:s=" + W + "x" + H + ":r=10:d=6",
                "-c:v", "libopenh264", "-pix_fmt", "yuv420p", video.getPath());
        File song = new File(tmp.getRoot(), "song.m4a");
        // Ten seconds of an 880 Hz tone, longer than the trimmed clip.
        ffmpeg("-f", "lavfi", "-i", "sine=f=880:d=10", "-c:a", "aac", song.getPath());
        PhoneMusic.songPath = song.getPath();
        // Registered under MediaStore's authority, so the music dialog's query is answered by
        // PhoneMusic.
        Robolectric.setupContentProvider(PhoneMusic.class, MediaStore.AUTHORITY);
        RxBus.get().register(clips);

        EditVideoActivity activity = startEditor(new LocalFileBean(null, video.getPath(), video.getPath(), video.getName(),
                "100", "2026-01-01 10:00:00", "00:06", FileType.VIDEO, video.getName()));
        LinearLayout seekBarLayout = activity.findViewById(R.id.id_seekBarLayout);
        // The range bar is added asynchronously and needs a width before drag() can place touches
        // on it.
        TestSupport.await(() -> seekBarLayout.getChildCount() == 1 && seekBarLayout.getChildAt(0).getWidth() > 0);

        // Trim to 1.4 s .. 4.6 s: the clip keeps whole seconds 1 .. 4.
        RangeSeekBar bar = (RangeSeekBar) seekBarLayout.getChildAt(0);
        // The end thumb moves first, from 6000 to 4600 ms, then the start thumb from 0 to 1400 ms.
        drag(bar, 6000, 4600);
        drag(bar, 0, 1400);
        assertEquals(activity.getString(R.string.total) + "3s", ((TextView) activity.findViewById(R.id.tv_cut_time)).getText().toString());

        activity.findViewById(R.id.tab_two).performClick();
        activity.findViewById(R.id.btn_add_text).performClick();
        TextInputDialog input = (TextInputDialog) ShadowDialog.getLatestDialog();
        input.getEditInput().setText("HELLO");
        input.findViewById(R.id.btn_text_input_done).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the sticker is laid out with its text

        activity.findViewById(R.id.tab_three).performClick();
        activity.findViewById(R.id.tv_select_music).performClick();
        ListView songs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_music);
        // Row 0 is the single song PhoneMusic returns.
        shadowOf(songs).performItemClick(0);

        activity.findViewById(R.id.tab_four).performClick();
        activity.findViewById(R.id.rb_nori).performClick();

        activity.tvToolbarRight.performClick();
        // Saving finishes asynchronously, and the listener's first event marks its end.
        TestSupport.await(() -> !clips.saved.isEmpty());

        ClipFileBean clip = clips.saved.get(0);
        assertEquals(clip.getClipFilePath(), ClipFileDbManager.getInstance(AppUtils.getContext()).findAllClipFile().get(0).getClipFilePath());
        assertEquals("00:03", clip.getVideoTime());
        File out = new File(clip.getClipFilePath());
        assertFalse(out.getName().contains("temp_"));
        // volumedetect with the null muxer decodes the whole file without writing anything. The
        // merged log carries the input's Duration and stream lines and the mean volume.
        String info = ffmpeg("-i", out.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // The pattern matches only durations under one minute.
        Matcher d = Pattern.compile("Duration: 00:00:(\\d+\\.\\d+)").matcher(info);
        assertTrue(info, d.find());
        assertEquals(3.0, Double.parseDouble(d.group(1)), 0.25);
        assertTrue(info, info.contains("Video: h264") && info.contains("Audio: aac"));
        // The song, at the music bar's 50 of 100: half its level, 6 dB under it.
        assertEquals(meanVolume(ffmpeg("-i", song.getPath(), "-af", "volumedetect", "-f", "null", "-")) - 6,
                meanVolume(info), 1.5);

        // The picture: grey (the Noir filter) with the white text in its middle.
        byte[] rgb = frame(out);
        // Pixels are packed as 0xRRGGBB; & 0xff reads the blue channel, which serves as brightness
        // because the frame should be grey.
        int corner = pixel(rgb, 5, 5);
        assertTrue("grey: " + Integer.toHexString(corner), isGrey(corner));
        int brightest = 0;
        // Scans the middle third vertically and the middle half horizontally, x 80 to 239 and y 80
        // to 159.
        for (int y = H / 3; y < 2 * H / 3; y++) {
            for (int x = W / 4; x < 3 * W / 4; x++) {
                brightest = Math.max(brightest, pixel(rgb, x, y) & 0xff);
            }
        }
        assertTrue("text drawn: " + brightest + " over " + (corner & 0xff), brightest > (corner & 0xff) + 80);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The clip shows in My clips; its detail's re-edit opens the editor with it.
        RecyclerView myClips = TestSupport.list(main, R.id.rv_clips);
        assertEquals(clip.getClipFilePath(), ((MyClipAdapter) myClips.getAdapter()).getData().get(0).getClipFilePath());
        // The clip's photo must open LocalClipFileActivity, whose iv_clip must start
        // EditVideoActivity with the saved file's path.
        myClips.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalClipFileActivity.class.getName(), detail.getComponent().getClassName());
        LocalClipFileActivity detailScreen = Robolectric.buildActivity(LocalClipFileActivity.class, detail).setup().get();
        detailScreen.findViewById(R.id.iv_clip).performClick();
        Intent reEdit = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), reEdit.getComponent().getClassName());
        assertEquals(out.getPath(), ((LocalFileBean) reEdit.getSerializableExtra("localFileBean")).getLocalPath());
    }

    /** The app's start → My clips tab → select → the picked video → the editor it starts. */
    private EditVideoActivity startEditor(LocalFileBean picked) throws Exception {
        // The shadows answer only for this exact path, so they are keyed on the bean's local path
        // before any activity opens the file.
        String path = picked.getLocalPath();
        // What the phone's media framework tells of this file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        // MediaInfo(6000, 0) means 6000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Each MediaPlayer shadow created from now on reports W x H through its private fields.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", W);
            ReflectionHelpers.setField(shadow, "videoHeight", H);
        });
        LocalFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(picked);
        main = TestSupport.myClipsTab();
        SelectMediaToEditActivity picker = EditMediaTest.startPicker(main);
        RecyclerView mine = EditMediaTest.grid(picker, SelectMediaToEditMediaFragment.class);
        TestSupport.await(() -> mine.getAdapter().getItemCount() == 1);
        Intent intent = EditMediaTest.click(picker, mine, 0);
        assertEquals(EditVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
    }

    /** Drags the range bar's thumb at one value to another, as a finger would. */
    private static void drag(RangeSeekBar bar, long fromMs, long toMs) {
        // Assumes 6 dp of padding at each end and a 6000 ms range mapped linearly across the rest.
        // For example, width 312 at density 1 gives pad 6 and span 300, so 4600 ms lands at 6 +
        // 0.7667 * 300, about 236.
        float pad = 6 * bar.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - 2 * pad;
        float from = pad + fromMs / 6000f * span, to = pad + toMs / 6000f * span, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // The move reaches the midpoint 50 ms after the down, and the up lands on the target 50 ms
        // later.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static double meanVolume(String log) {
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(log);
        // Fails with the whole log as the message when no mean_volume line is found.
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }

    private static byte[] frame(File video) throws Exception {
        // Seeks 1 s in, decodes a single frame and writes it to stdout as raw rgb24; -v error
        // keeps the log quiet.
        Process p = new ProcessBuilder(ffmpegPath(), "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        // The exit code must be 0 and the byte count must equal one W x H frame.
        assertEquals(0, p.waitFor());
        assertEquals(W * H * 3, rgb.length);
        return rgb;
    }

    private static int pixel(byte[] rgb, int x, int y) {
        // Example: pixel (5, 5) starts at index (5 * 320 + 5) * 3 = 4815.
        int i = (y * W + x) * 3;
        return (rgb[i] & 0xff) << 16 | (rgb[i + 1] & 0xff) << 8 | (rgb[i + 2] & 0xff);
    }

    private static boolean isGrey(int c) {
        int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
        // Red against green and green against blue must each differ by less than 10.
        return Math.abs(r - g) < 10 && Math.abs(g - b) < 10;
    }

    private static String ffmpegPath() {
        // JavaCPP's Loader loads the ffmpeg bundled with the test dependencies and returns the
        // executable's path.
        return org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
    }

    /** Runs the bundled ffmpeg; its log. */
    private static String ffmpeg(String... args) throws Exception {
        // -hide_banner shortens the log, and -y overwrites output files without asking.
        List<String> cmd = new ArrayList<>(List.of(ffmpegPath(), "-hide_banner", "-y"));
        cmd.addAll(List.of(args));
        // ffmpeg writes its log to stderr, so stderr is merged into stdout and read to the end
        // before waitFor, which keeps the process from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(log);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        // A non-zero exit fails the test with the log as the message.
        assertEquals(text, 0, p.waitFor());
        return text;
    }
}
