package com.jalvotec.scopecamera.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvotec.library.utils.DataKeeper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one camera file over HTTP into DataKeeper.videoPath (".mp4"/".MP4" names) or
 * DataKeeper.imagePath (the rest), under its own name, on a background thread. The listener hears
 * of start, progress, finish and failure (the HTTP status, or -1) on the main thread; a removed
 * (cancelled) download tells it nothing more and leaves no partial file.
 */
public class DownloadHelper {
    private final String url;
    private final File target;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public interface DownloadListener {
        void onStart();

        void onProgress(long finished, long total);

        void onFinish(String path, long total);

        void onFailed(int errorCode);
    }

    private DownloadHelper(String fileName, String url) {
        this.url = url;
        boolean video = fileName.endsWith(".mp4") || fileName.endsWith(".MP4");
        this.target = new File(video ? DataKeeper.videoPath : DataKeeper.imagePath, fileName);
    }

    /** A helper for one download of url to fileName. */
    public static DownloadHelper getInstance(Context context, String fileName, String url) {
        return new DownloadHelper(fileName, url);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload() {
        cancelled = false;
        new Thread(this::download, "download-" + target.getName()).start();
    }

    /** Cancels the download; its partial file is deleted. */
    public void removeDownload() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    /** Cancels and forgets the listener (the screen is going). */
    public void onDestroy() {
        removeDownload();
        listener = null;
    }

    private void download() {
        post(() -> listener.onStart());
        File part = new File(target.getPath() + ".part");
        int failure = -1;
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                failure = code;
                throw new IOException("HTTP " + code);
            }
            long total = c.getContentLengthLong();
            long finished = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[32 * 1024];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    finished += n;
                    final long done = finished;
                    post(() -> listener.onProgress(done, total > 0 ? total : done));
                }
            }
            if (cancelled) {
                part.delete();
                return;
            }
            if (!part.renameTo(target)) throw new IOException("cannot write " + target);
            final long size = finished;
            post(() -> listener.onFinish(target.getPath(), size));
        } catch (IOException e) {
            part.delete();
            if (!cancelled) {
                final int code = failure;
                post(() -> listener.onFailed(code));
            }
        } finally {
            connection = null;
        }
    }

    private void post(Runnable call) {
        mainHandler.post(() -> {
            if (!cancelled && listener != null) call.run();
        });
    }
}
