/*
 * Integer event codes for an event bus: refreshes of the camera list, local media, clips and last
 * image use 10000 to 10003, and camera disconnect uses 9999.
 */
package com.jalvotec.scopecamera.constant;

/**
 * 事件码
 */
public class RxBusCode {
    public static final int REFRESH_CAMERA_LIST = 10000;
    public static final int REFRESH_MY_MEDIA_LIST = 10001;
    public static final int REFRESH_MY_CLIP_LIST = 10002;
    public static final int REFRESH_LAST_IMAGE = 10003;

    public static final int DISCONNECT_CAMERA = 9999;
}
