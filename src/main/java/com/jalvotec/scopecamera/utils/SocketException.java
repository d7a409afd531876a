package com.jalvotec.scopecamera.utils;

import com.jalvotec.scopecamera.constant.ErrorMsg;

/**
 * A camera reply with a failing rval; the message is the text ErrorMsg gives that code.
 */
public class SocketException extends Exception {
    public SocketException(int code) {
        super(ErrorMsg.getErrorMsg(code));
    }
}
