package com.jalvotec.scopecamera.bean.socketResponse;

/**
 * The camera's reply to GET_MEDIAINFO (msg 1026) for a video: duration in seconds, size in KB,
 * resolution ("WxH") and the date the camera gives it.
 */
public class VideoInfoBean {
    private int duration;
    private int size;
    private String resolution;
    private String date;

    public int getDuration() {
        return duration;
    }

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
