package com.jalvotec.library.manager;

import android.content.Context;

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
        deleteRecursively(new File(context.getCacheDir(), dirName));
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            deleteRecursively(new File(externalCache, dirName));
        }
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
