package com.jalvotec.scopecamera.bean.socketResponse;

/**
 * The camera's reply to GET_MEDIAINFO (msg 1026) for a photo: size in KB, resolution ("WxH") and
 * the date the camera gives it.
 */
public class PhotoInfoBean {
    private int size;
    private String resolution;
    private String date;

    public int getSize() {
        return size;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDate() {
        return date;
    }
}
