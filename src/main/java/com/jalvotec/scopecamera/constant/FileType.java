/*
 * Integer codes for the file kind a media query asks for: ALL is 0, PHOTO 1 and VIDEO 2.
 */
package com.jalvotec.scopecamera.constant;

/**
 *  文件类型
 */
public class FileType {
    public static final int ALL = 0;
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
}
