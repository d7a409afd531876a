/*
 * Builds share intents for downloaded files and clips and opens the system chooser. Each public
 * method turns its file paths into content URIs through uris() and picks a MIME type through
 * mimeType(). It then hands both to send(), which uses a single stream extra or a list extra
 * depending on the action.
 */
package com.jalvotec.scopecamera.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.ClipFileBean;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands media files to other apps with the system share sheet (content URIs from the app's
 * FileProvider, read permission granted).
 */
public class ShareUtils {

    /**
     * Only static helpers; no instances.
     */
    private ShareUtils() {
    }

    /**
     * Shares one downloaded file.
     */
    public static void share(LocalFileBean bean, Context context) {
        send(context, Intent.ACTION_SEND, mimeType(bean.getFileType()), uris(context, bean.getLocalPath()));
    }

    /**
     * Shares several downloaded files at once (the caller allows 2 to 9).
     */
    public static void share(List<LocalFileBean> beans, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean photos = false;
        boolean videos = false;
        for (LocalFileBean bean : beans) {
            uris.addAll(uris(context, bean.getLocalPath()));
            if (bean.getFileType() == FileType.VIDEO) videos = true;
            else photos = true;
        }
        send(context, Intent.ACTION_SEND_MULTIPLE, photos && videos ? "*/*" : mimeType(videos ? FileType.VIDEO : FileType.PHOTO), uris);
    }

    /**
     * Shares one clip (fileType 1 is a photo clip, otherwise a video clip).
     */
    public static void shareClip(ClipFileBean bean, Context context) {
        send(context, Intent.ACTION_SEND, mimeType(bean.getFileType()), uris(context, bean.getClipFilePath()));
    }

    private static String mimeType(int fileType) {
        return fileType == FileType.VIDEO ? "video/*" : "image/*";
    }

    private static ArrayList<Uri> uris(Context context, String path) {
        ArrayList<Uri> list = new ArrayList<>();
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException for a file outside the paths it is configured to serve.
        list.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        return list;
    }

    private static void send(Context context, String action, String type, ArrayList<Uri> uris) {
        Intent intent = new Intent(action);
        intent.setType(type);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Receiving apps can read the content URIs only with this read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // NEW_TASK lets this start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
