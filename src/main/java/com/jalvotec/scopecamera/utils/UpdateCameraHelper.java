package com.jalvotec.scopecamera.utils;

import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.constant.AppConstant;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera firmware the app ships (the asset AppConstant.CAMERA_SOFTWARE_NAME).
 */
public class UpdateCameraHelper {

    /**
     * The firmware image for the camera hardware hwVersion, from its first byte. The app ships one
     * image, for the one camera hardware it serves, so every hardware version gets that image.
     * It is read from a plain file copy of the asset, so available() is the image's whole size.
     */
    public static InputStream getUpdateFileInputStream(String hwVersion) throws IOException {
        return new FileInputStream(AssetsUtil.getFileFromAssetsFile(AppUtils.getContext(),
                AppConstant.CAMERA_SOFTWARE_NAME));
    }
}
