package com.jalvotec.scopecamera.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app ships in its assets.
 */
public class AssetsUtil {

    /**
     * Copies the asset fileName into the app's cache folder (under the same name) and returns that
     * file, so it can be read as a plain file of known length.
     */
    public static File getFileFromAssetsFile(Context context, String fileName) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
