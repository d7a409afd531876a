package com.jalvotec.library.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The phone's own camera app, used to scan the QR code on the camera that joins its WiFi.
 */
public class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Opens the system camera in still-image mode; the caller picks up again in onResume.
     */
    public static void launchSystemCamera(Activity activity) {
        try {
            activity.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(e.getMessage());
        }
    }
}
