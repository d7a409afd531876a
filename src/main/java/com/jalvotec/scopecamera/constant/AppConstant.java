/*
 * Holds app-wide constants on top of the inherited socket constants: the database file name,
 * camera firmware identifiers, and the camera mode strings grouped under CameraSetting.
 */
package com.jalvotec.scopecamera.constant;

import com.jalvotec.library.socketconnect.Constant;

/**
 * 常量
 */
public class AppConstant extends Constant{

    /**
     * These three fields are static but not final, so any code can reassign them while the app
     * runs.
     */
    public static String DB_NAME="scope_camera.db";
    public static String CAMERA_SOFTWARE_VERSION="SCR1wA210701";
    public static String CAMERA_SOFTWARE_NAME="SCOPE_FWUPDATE.bin";


    /**
     * 摄像机模式
     */
    public interface CameraSetting {
        String VIDEO_MODE = "normal_record";
        String PHOTO_MODE = "normal_capture";
        String PHOTO_TIMELAPSE_MODE = "timelapse_photo";//延时摄影
        String VIDEO_TIMELAPSE_MODE = "timelapse_video";//延时摄影
        String VIDEO_LOOP_MODE = "loop_record";//循环录影
        /**
         * These two are short kind labels, separate from the two timelapse mode strings above.
         */
        String TIMELAPSE_PHOTO = "PHOTO";
        String TIMELAPSE_VIDEO = "VIDEO";
    }







}
