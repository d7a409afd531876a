package com.jalvotec.library.utils;

import android.os.Environment;

import java.io.File;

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
}
