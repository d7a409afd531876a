// Stand-in for the WiFi camera (a device): the media side. Makes the camera's JPEG photos (ImageIO) and
// H.264 MP4 videos with their small _thm.MP4 (the bundled ffmpeg program), measures them, cuts the "idr"
// key frame of a video's _thm file, and seeds a fresh folder. Plain JDK + org.bytedeco's ffmpeg program.
package camerastandin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class Media {
    /** Names the camera gives its files: PREFIX_NNNN.JPG, PREFIX_NNNN.MP4 (+ _thm.MP4), PREFIX_NNNN_L.MP4 (+ .txt). */
    static final String PREFIX = "SCR";
    static final String MEDIA_DIR = "100MEDIA";
    private static final Pattern NUMBERED = Pattern.compile("^[A-Za-z]+_(\\d{4})[_.].*");
    private static String ffmpegPath, h264Encoder;

    private Media() {
    }

    /** Path of org.bytedeco's bundled ffmpeg program (extracted on first use). */
    static synchronized String ffmpeg() {
        if (ffmpegPath == null) {
            try {
                ffmpegPath = org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
            } catch (Throwable t) {
                throw new IllegalStateException("cannot load the bundled ffmpeg program (on Debian it needs libpulse0)", t);
            }
        }
        return ffmpegPath;
    }

    /** The H.264 encoder of this ffmpeg build (libx264, else libopenh264), or mpeg4 when it has none. */
    static synchronized String videoEncoder() throws IOException {
        if (h264Encoder == null) {
            String list = new String(run(List.of(ffmpeg(), "-hide_banner", "-encoders"), false), StandardCharsets.UTF_8);
            h264Encoder = list.contains(" libx264 ") ? "libx264" : list.contains(" libopenh264 ") ? "libopenh264" : "mpeg4";
            if (h264Encoder.equals("mpeg4")) {
                System.err.println("camerastandin: this ffmpeg has no H.264 encoder; videos are MPEG-4 part 2");
            }
        }
        return h264Encoder;
    }

    /** Runs a program; returns its stdout (or its stderr when wantStderr), failing on a non-zero exit unless wantStderr. */
    static byte[] run(List<String> cmd, boolean wantStderr) throws IOException {
        Process p = new ProcessBuilder(cmd)
                .redirectError(wantStderr ? ProcessBuilder.Redirect.PIPE : ProcessBuilder.Redirect.DISCARD)
                .redirectOutput(wantStderr ? ProcessBuilder.Redirect.DISCARD : ProcessBuilder.Redirect.PIPE)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .start();
        byte[] out;
        try (InputStream in = wantStderr ? p.getErrorStream() : p.getInputStream()) {
            out = in.readAllBytes();
        }
        try {
            int rc = p.waitFor();
            if (rc != 0 && !wantStderr) throw new IOException("exit " + rc + ": " + String.join(" ", cmd));
        } catch (InterruptedException e) {
            p.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted: " + cmd.get(0));
        }
        return out;
    }

    /** Writes a 640x480 JPEG whose colours follow its number. Made under a hidden name, then renamed. */
    static void makePhoto(File jpg, int number, long time) throws IOException {
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (number * 0.137f) % 1f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.6f, 0.9f), 640, 480, Color.getHSBColor(hue + 0.3f, 0.8f, 0.4f)));
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) { // the number, in binary, as four bars
            if ((number >> i & 1) == 1) g.fillRect(80 + i * 130, 180, 90, 120);
            else g.drawRect(80 + i * 130, 180, 90, 120);
        }
        g.dispose();
        File tmp = new File(jpg.getParentFile(), "." + jpg.getName() + ".part");
        if (!ImageIO.write(img, "jpg", tmp)) throw new IOException("no JPEG writer");
        finish(tmp, jpg, time);
    }

    /** Makes a 320x240 video of the given seconds and its 160x120 _thm copy in one ffmpeg run. */
    static void makeVideo(File mp4, File thm, int seconds, long time) throws IOException {
        String enc = videoEncoder();
        File tmpMain = new File(mp4.getParentFile(), "." + mp4.getName() + ".part");
        File tmpThm = new File(thm.getParentFile(), "." + thm.getName() + ".part");
        List<String> cmd = new ArrayList<>(List.of(ffmpeg(), "-hide_banner", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=" + Math.max(1, seconds)));
        for (File out : new File[]{tmpMain, tmpThm}) {
            cmd.addAll(List.of("-map", "0:v", "-c:v", enc));
            if (enc.equals("libx264")) cmd.addAll(List.of("-preset", "ultrafast"));
            if (out == tmpThm) cmd.addAll(List.of("-vf", "scale=160:120"));
            cmd.addAll(List.of("-pix_fmt", "yuv420p", "-g", "10", "-movflags", "+faststart", "-f", "mp4", out.getPath()));
        }
        run(cmd, false);
        finish(tmpMain, mp4, time);
        finish(tmpThm, thm, time);
    }

    private static void finish(File tmp, File target, long time) throws IOException {
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        target.setLastModified(time);
    }

    /** The first key frame of a video as raw H.264 Annex-B (what the app saves as .h264 and decodes). */
    static byte[] idrFrame(File video) throws IOException {
        byte[] b = run(List.of(ffmpeg(), "-hide_banner", "-loglevel", "error", "-i", video.getPath(), "-an",
                "-frames:v", "1", "-c:v", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "h264", "-"), false);
        if (b.length == 0) throw new IOException("no key frame in " + video);
        return b;
    }

    /** {width, height, duration in whole seconds} of a video, read from `ffmpeg -i`'s report. */
    static int[] probeVideo(File video) throws IOException {
        String info = new String(run(List.of(ffmpeg(), "-hide_banner", "-i", video.getPath()), true), StandardCharsets.UTF_8);
        Matcher d = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)").matcher(info);
        Matcher r = Pattern.compile("Video: .*?[ ,](\\d{2,5})x(\\d{2,5})[ ,\\[]").matcher(info);
        if (!d.find() || !r.find()) throw new IOException("not a video: " + video);
        double secs = Integer.parseInt(d.group(1)) * 3600 + Integer.parseInt(d.group(2)) * 60 + Double.parseDouble(d.group(3));
        return new int[]{Integer.parseInt(r.group(1)), Integer.parseInt(r.group(2)), (int) Math.round(secs)};
    }

    /** {width, height} of an image, from its header. */
    static int[] probeImage(File image) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(image)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) throw new IOException("not an image: " + image);
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
            }
        }
    }

    /** Highest NNNN among PREFIX_NNNN names anywhere under the folder (0 if none). */
    static int highestNumber(File dir) {
        int max = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            if (f.isDirectory()) max = Math.max(max, highestNumber(f));
            Matcher m = NUMBERED.matcher(f.getName());
            if (m.matches()) max = Math.max(max, Integer.parseInt(m.group(1)));
        }
        return max;
    }

    static String name(int number, String tail) {
        return String.format("%s_%04d%s", PREFIX, number, tail);
    }

    /**
     * Seeds DCIM/100MEDIA with 3 photos, 2 one-second videos (+_thm) and a locked two-second video
     * (_L.MP4 + _thm.MP4 + .txt of ruler seconds), a minute apart, ending one minute before now.
     */
    static void seed(File folder) throws IOException {
        File dir = new File(folder, MEDIA_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 7 * 60_000L;
        for (int n = 1; n <= 3; n++) makePhoto(new File(dir, name(n, ".JPG")), n, t0 + n * 60_000L);
        List<Thread> jobs = new ArrayList<>();
        List<IOException> errors = new ArrayList<>();
        for (int n = 4; n <= 6; n++) {
            final int num = n;
            Thread t = new Thread(() -> {
                try {
                    long time = t0 + num * 60_000L;
                    if (num < 6) {
                        makeVideo(new File(dir, name(num, ".MP4")), new File(dir, name(num, "_thm.MP4")), 1, time);
                    } else {
                        makeVideo(new File(dir, name(num, "_L.MP4")), new File(dir, name(num, "_thm.MP4")), 2, time);
                        writeRuler(new File(dir, name(num, ".txt")), Arrays.asList(0, 1), time);
                    }
                } catch (IOException e) {
                    synchronized (errors) {
                        errors.add(e);
                    }
                }
            });
            t.start();
            jobs.add(t);
        }
        for (Thread t : jobs) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!errors.isEmpty()) throw errors.get(0);
        dir.setLastModified(t0 + 6 * 60_000L);
    }

    /** The .txt beside a locked video: its ruler (key frame) seconds, one integer a line. */
    static void writeRuler(File txt, List<Integer> seconds, long time) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int s : seconds) sb.append(s).append('\n');
        Files.write(txt.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
        txt.setLastModified(time);
    }
}
