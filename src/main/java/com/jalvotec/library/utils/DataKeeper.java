package com.jalvotec.library.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
    public static String storeImageToCatch(Bitmap bitmap, String path) {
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
}
