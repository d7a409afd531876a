package com.jalvotec.scopecamera.bean.socketResponse;

/**
 * One folder of the camera's DCIM listing (msg 1282): its full camera path, ending with "/", and
 * the time the camera gave it.
 */
public class DirInfoBean {
    private String dirName;
    private String time;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
