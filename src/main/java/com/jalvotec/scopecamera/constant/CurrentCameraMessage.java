/*
 * Keeps one process-wide record of the camera in use: its mode, id, BSSID, SSID and whether this
 * user is the main user. Every caller reads and writes the same instance through getInstance, so a
 * value set on one screen is seen by all others until reset clears it.
 */
package com.jalvotec.scopecamera.constant;

/**
 * 当前摄像机的信息
 */
public class CurrentCameraMessage {
    private String cameraMode;
    private long id;
    private String bssid;
    private boolean isMainUser;
    private String SSID;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private CurrentCameraMessage() {

    }

    /**
     * The JVM builds sCameraMessage only when getInstance first touches this nested class, and
     * class initialization runs once, so a single instance exists even across threads.
     */
    private static class CreateCurrentCameraMessage {
        private final static CurrentCameraMessage sCameraMessage = new CurrentCameraMessage();
    }

    public static CurrentCameraMessage getInstance() {
        return CreateCurrentCameraMessage.sCameraMessage;
    }


    public String getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(String cameraMode) {
        this.cameraMode = cameraMode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public boolean isMainUser() {
        return isMainUser;
    }

    public void setMainUser(boolean mainUser) {
        isMainUser = mainUser;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }


    /**
     * 重置该类
     */
    public void reset() {
        this.cameraMode = null;
        // A fresh instance starts with id 0 because long fields default to zero, but reset sets
        // -1; SSID resets to an empty string while cameraMode and bssid reset to null.
        this.id = -1;
        this.SSID = "";
        this.bssid = null;
        this.isMainUser = false;
    }
}
