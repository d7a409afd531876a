/*
 * Serializable holder pairing a path string with a long time value; toString quotes both, the
 * number included.
 */
package com.jalvotec.scopecamera.bean;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    private static final long serialVersionUID = -7482374140715027418L;
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" + "path='" + path + '\'' + ", time='" + time + '\'' + '}';
    }
}
