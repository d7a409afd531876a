package com.jalvotec.scopecamera.widget.musicselect;

import com.jalvotec.library.utils.DataKeeper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Music chosen for a video is used through a copy in the scratch folder, so mixing it in (and
 * deleting it afterwards) never touches the phone's own file.
 */
public class MultiUtils {

    /**
     * Copies the music to the scratch folder; the copy's path, or null when it can't be copied.
     */
    public static String getMusicPath(String musicPath) {
        if (musicPath == null) {
            return null;
        }
        File source = new File(musicPath);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(DataKeeper.tempPath, "music_" + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : ""));
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            copy.delete();
            return null;
        }
    }
}
