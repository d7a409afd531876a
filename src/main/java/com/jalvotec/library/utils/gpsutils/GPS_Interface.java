/*
 * Callback contract for reporting GPS on/off switch changes to a listener.
 */
package com.jalvotec.library.utils.gpsutils;

/**
 * 定义gps变化事件接口

 */
public interface GPS_Interface {
    public void gpsSwitchState(boolean gpsSwitchState);
}
