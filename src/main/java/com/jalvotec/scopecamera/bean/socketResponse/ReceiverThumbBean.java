package com.jalvotec.scopecamera.bean.socketResponse;

/**
 * The camera's reply to GET_THUMB (msg 1025): size is the number of raw bytes that follow on the
 * data connection.
 */
public class ReceiverThumbBean {
    private int size;

    public int getSize() {
        return size;
    }
}
