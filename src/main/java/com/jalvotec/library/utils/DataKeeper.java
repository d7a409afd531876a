package com.jalvotec.library.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps its files on the phone, and storing them.
 */
public class DataKeeper {
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ScopeCamera";

    /** Edited photos and videos (clips). */
    public static final String cropPath = rootPath + File.separator + "crop";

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
