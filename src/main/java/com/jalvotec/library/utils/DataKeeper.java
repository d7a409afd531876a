package com.jalvotec.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * The app's folders on the phone's storage: downloaded images, edited clips, and scratch files.
 */
public class DataKeeper {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ScopeCamera";
    /** Photos (and pictures made while editing). */
    public static final String imagePath = ROOT + File.separator + "Image";
    /** Edited clips. */
    public static final String cropPath = ROOT + File.separator + "Crop";
    /** Scratch files, e.g. a video's thumbnails while it is edited; may be deleted when done. */
    public static final String tempPath = ROOT + File.separator + "Temp";

    static {
        for (String path : new String[]{imagePath, cropPath, tempPath}) {
            new File(path).mkdirs();
        }
    }

    /**
     * Writes the bitmap to path, as PNG when the name ends in .png and JPEG otherwise, making the
     * folder as needed. Returns path, or null when the file could not be written.
     */
    public static String storeImageToCache(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return null;
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return null;
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /** Downloaded videos. */
    public static final String videoPath = ROOT + File.separator + "Video";
    /** Copies of the thumbnails of downloaded files (their rows outlive a camera's cache). */
    private static final String thumbPath = ROOT + File.separator + "Thumb";

    /** The cache folder named key (a camera's thumbnails), made if missing. */
    public static String getCachePath(String key) {
        Context context = AppUtils.getContext();
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, key);
        dir.mkdirs();
        return dir.getPath();
    }

    /** Writes data to path, making its folder; returns path, or null when it can't be written. */
    public static String storeImageToCache(byte[] data, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return path;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Copies the thumbnail src into the kept-thumbnails folder, named by fileName's base name and
     * src's extension (SCR_0004.MP4 with .../SCR_0004.jpg gives Thumb/SCR_0004.jpg). Returns the
     * copy's path, or null when src can't be copied.
     */
    public static String fileCopy_channel(String src, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String name = new File(src).getName();
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        File target = new File(thumbPath, base + ext);
        target.getParentFile().mkdirs();
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            in.transferTo(0, in.size(), out);
            return target.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
