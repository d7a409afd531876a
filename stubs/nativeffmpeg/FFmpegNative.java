// Stand-in for the app's native ffmpeg (not served here): the app ran ffmpeg command lines through an
// ffmpeg library built into the APK and called over JNI. This runs the same command line with the ffmpeg
// program bundled in org.bytedeco:ffmpeg and hands each line ffmpeg writes (its log and progress) to
// the caller; the exit code is the result. Blocking: call it off the main thread.
package nativeffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegNative {

    /** Gets each line ffmpeg writes to its log (stderr); progress lines end in '\r' and come one by one. */
    public interface OnLog {
        void onLog(String line);
    }

    private FFmpegNative() {
    }

    /**
     * Runs one ffmpeg command; cmd[0] is the program name ("ffmpeg"), as in ffmpeg's main(argc, argv).
     *
     * @return ffmpeg's exit code (0: done), or -1 when it could not be run
     */
    public static int exec(String[] cmd, OnLog log) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        try {
            args.set(0, org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
            Process p = new ProcessBuilder(args)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getErrorStream(), StandardCharsets.UTF_8))) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = in.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        if (line.length() > 0 && log != null) log.onLog(line.toString());
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                if (line.length() > 0 && log != null) log.onLog(line.toString());
            }
            return p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        } catch (Throwable t) {
            if (log != null) log.onLog("ffmpeg: " + t);
            return -1;
        }
    }
}
