/*
 * Empty type with no fields or methods, so instances hold no data.
 */
package com.jalvotec.scopecamera.bean.socketResponse;

public class StartSessionBean {
}
