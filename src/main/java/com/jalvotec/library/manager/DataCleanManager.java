package com.jalvotec.library.manager;

import android.content.Context;

import com.jalvotec.library.utils.MediaUtils;

import java.io.File;

/**
 * Removes the app's own stored files.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * Deletes the folder named dirName (a camera's cache of thumbnails and files) from the app's
     * internal and external cache folders, with everything in it.
     */
    public static void clearDir(Context context, String dirName) {
        MediaUtils.deleteFile(new File(context.getCacheDir(), dirName));
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            MediaUtils.deleteFile(new File(externalCache, dirName));
        }
    }
}
