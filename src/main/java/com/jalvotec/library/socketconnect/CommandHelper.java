/*
 * Turns app-level camera actions into CameraMessage requests and passes them to the handler from
 * SocketConnection.getInstance(). Each send method builds a new message with an id from Command or
 * a literal id, fills "param" and/or "type", and attaches mMessageCallback so the reply can reach
 * it. It then calls sendMessage. As a ConnectionController, the helper is bound by startSession,
 * so connection states arrive at onConnectionNotify and are forwarded to the same callback as
 * START_SESSION messages. The no-argument constructor makes the helper its own callback, and its
 * callback methods do nothing.
 */
package com.jalvotec.library.socketconnect;

import com.jalvotec.library.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CommandHelper extends ConnectionController implements CameraMessageCallback {

    /**
     * Fetched once per helper. Every command, raw byte send, receive and handler registration goes
     * through this one reference.
     */
    private CameraCommandHandler commandHandler = SocketConnection.getInstance();
    /**
     * Holds only the request built most recently; each send method overwrites it.
     */
    private CameraMessage message;
    /**
     * Attached to each message at construction. When it is null, messages carry no callback and
     * onConnectionNotify reports nothing.
     */
    private CameraMessageCallback mMessageCallback;


    public static final String TYPE_ZOOM_FAST = "fast";

    public static final String TYPE_APP_STATUS = "app_status";
    public static final String TYPE_PIV_ENABLE = "piv_enable";
    public static final String TYPE_PRECISE_CONT_CAPTURING = "precise_cont_capturing";
    public static final String TYPE_VIDEO_RESOLUTION = "video_resolution";
    public static final String TYPE_CAPTURE_MODE = "capture_mode";
    public static final String TYPE_PHOTO_SIZE = "photo_size";
    public static final String TYPE_SD_CARD_STATUS = "sd_card_status";
    public static final String OPTION_LISTING = " -D -S";

    /**
     * With this helper as its own callback, replies and connection events land in the empty
     * methods below until setMessageHandler swaps in another callback.
     */
    public CommandHelper() {
        this.mMessageCallback = this;
    }

    public CommandHelper(CameraMessageCallback callback) {
        this.mMessageCallback = callback;
    }

    /**
     * Connection state is reported as a START_SESSION message with null JSON: 1 goes to
     * onReceiveMessage, 2 to onReceiveErrorMessage; any other value, including
     * SESSION_START_FAILED, is ignored.
     */
    @Override public void onConnectionNotify(int state) {
        // A fresh message with no fields and no callback is passed, so the receiver can tell
        // connection events only by the START_SESSION id.
        CameraMessage message = new CameraMessage(Command.START_SESSION);
        switch (state) {
            case CONNECTION_SUCCESS:
                if (mMessageCallback != null) {
                    mMessageCallback.onReceiveMessage(message, null);
                }

                break;
            case CONNECTION_FAILED:
                if (mMessageCallback != null) {
                    mMessageCallback.onReceiveErrorMessage(message, null);
                }
                break;

            default:
                break;
        }

    }

    public void registerNotificationHandler(CameraMessageCallback handler) {
        commandHandler.registerNotificationHandler(handler);
    }

    /**
     * Sends CANCEL_GET_FILE with param as its only field.
     */
    public void sendCancelGetFile(String param) {
        message = new CameraMessage(Command.CANCEL_GET_FILE, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    /**
     * Uses the same CANCEL_GET_FILE id as sendCancelGetFile; only the added sent_size field tells
     * the two apart.
     */
    public void sendCancelPutFile(String param, int size) {
        message = new CameraMessage(Command.CANCEL_GET_FILE, mMessageCallback);
        message.put("param", param);
        message.put("sent_size", size);
        commandHandler.sendMessage(message);

    }

    /**
     * bps is stored as an int, so the JSON holds a number rather than text.
     */
    public void sendChangeBitRate(int bps) {
        message = new CameraMessage(Command.CHANGE_BITRATE, mMessageCallback);
        message.put("param", bps);
        commandHandler.sendMessage(message);

    }

    public void sendChangeDirectory(String folderName) {
        message = new CameraMessage(Command.CD, mMessageCallback);
        message.put("param", folderName);
        commandHandler.sendMessage(message);

    }

    /**
     * 1284 is a literal id with no Command constant, and the message has no fields.
     */
    public void sendDirectoryPWD() {
        message = new CameraMessage(1284, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendDeleteFile(String param) {
        message = new CameraMessage(Command.DEL_FILE, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);

    }

    /**
     * Sends BOSS_RESETVF with no fields; sendResetVF sends the same id with param "none_force".
     */
    public void sendForceResetVF() {
        message = new CameraMessage(Command.BOSS_RESETVF, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    public void sendFormat(String param) {
        message = new CameraMessage(Command.FORMAT, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);

    }

    public void sendGetAllCurrentSetting() {
        message = new CameraMessage(Command.GET_ALL_CURRENT_SETTINGS, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    /**
     * Reuses the GET_ALL_CURRENT_SETTINGS id of sendGetAllCurrentSetting, but adds a param field.
     */
    public void sendGetAllSettingOption(String param) {
        message = new CameraMessage(Command.GET_ALL_CURRENT_SETTINGS, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    public void sendGetBatteryLevel() {
        message = new CameraMessage(Command.GET_BATTERY_LEVEL, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendGetDigitalZoomInfo(String type) {
        message = new CameraMessage(Command.DIGITAL_ZOOM_INFO, mMessageCallback);
        message.put("type", type);
        commandHandler.sendMessage(message);
    }

    /**
     * offset and size are long values, stored under "offset" and "fetch_size" next to param.
     */
    public void sendGetFile(String param, long offset, long size) {
        message = new CameraMessage(Command.GET_FILE, mMessageCallback);
        message.put("param", param);
        message.put("offset", offset);
        message.put("fetch_size", size);
        commandHandler.sendMessage(message);

    }

    public void sendGetMediaInfo(String param) {
        message = new CameraMessage(Command.GET_MEDIAINFO, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);

    }

    public void sendGetRecordTime() {
        message = new CameraMessage(Command.GET_RECORD_TIME, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    /**
     * Here the setting name goes under type, as in sendGetSpace, while sendGetSingleSettingOptions
     * puts its argument under param.
     */
    public void sendGetSetting(String param) {
        message = new CameraMessage(Command.GET_SETTING, mMessageCallback);
        message.put("type", param);
        commandHandler.sendMessage(message);
    }

    public void sendGetSingleSettingOptions(String type) {
        message = new CameraMessage(Command.GET_SINGLE_SETTING_OPTIONS, mMessageCallback);
        message.put("param", type);
        commandHandler.sendMessage(message);

    }

    public void sendGetSpace(String param) {
        message = new CameraMessage(Command.GET_SPACE, mMessageCallback);
        message.put("type", param);
        commandHandler.sendMessage(message);

    }

    /**
     * path is stored under type and localPath under param.
     */
    public void sendGetThumb(String path, String localPath) {
        message = new CameraMessage(Command.GET_THUMB, mMessageCallback);
        message.put("type", path);
        message.put("param", localPath);
        commandHandler.sendMessage(message);

    }

    /**
     * Sends the link type in "type" and the phone's WiFi IP in "param", with the SEND_WIFI_IP id.
     */
    public void sendWifiIp(String type, String ip) {
        message = new CameraMessage(Command.SEND_WIFI_IP, mMessageCallback);
        message.put("type", type);
        message.put("param", ip);
        commandHandler.sendMessage(message);

    }

    /**
     * Uses the literal id 16777229, which has no Command constant; sendOutIdleStateMode uses
     * 16777230.
     */
    public void sendIntoIdleStateMode() {
        message = new CameraMessage(16777229, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    public void sendListing() {
        message = new CameraMessage(Command.LS, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    public void sendListingWithOption(String param) {
        message = new CameraMessage(Command.LS, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    /**
     * The no-argument overload sends the same bare LS message as sendListing.
     */
    public void sendListingWithOption() {
        message = new CameraMessage(Command.LS, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    /**
     * Appends OPTION_LISTING; its leading space keeps the flags apart from the path.
     */
    public void sendListingWithOptions(String param) {
        message = new CameraMessage(Command.LS, mMessageCallback);
        message.put("param", param + OPTION_LISTING);
        commandHandler.sendMessage(message);
    }

    public void sendOutIdleStateMode() {
        message = new CameraMessage(16777230, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendPIV() {
        message = new CameraMessage(16777227, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    /**
     * The file argument is not read. size comes from available() on the asset named fileName,
     * opened through the app context, and the stream is closed before sending. offset is always 0.
     * If the asset cannot be opened, IOException is thrown before anything is sent.
     */
    public void sendPutFile(File file, String fileName) throws IOException {
        message = new CameraMessage(Command.SEND_SW, mMessageCallback);
        message.put("md5sum", "3661cecfee74708d00f5f0fff6cc0535");
        message.put("param", fileName);
        InputStream input = AppUtils.getContext().getAssets().open(fileName);
        int size = input.available();
        message.put("size", size);
        input.close();
        message.put("offset", 0);
        commandHandler.sendMessage(message);
    }

    /**
     * The quick-record trio uses literal ids: 16777221 starts, 16777222 pauses and 16777223
     * resumes, none with fields.
     */
    public void sendQuickRecordPause() {
        message = new CameraMessage(16777222, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendQuickRecordResume() {
        message = new CameraMessage(16777223, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendQuickRecordStart() {
        message = new CameraMessage(16777221, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendResetVF() {
        message = new CameraMessage(Command.BOSS_RESETVF, mMessageCallback);
        message.put("param", "none_force");
        commandHandler.sendMessage(message);
    }

    /**
     * Two restart variants: this one sends 16777224, and sendRestartWiFis sends 1537. Neither
     * carries fields.
     */
    public void sendRestartWiFi() {
        message = new CameraMessage(16777224, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendRestartWiFis() {
        message = new CameraMessage(1537, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendSetCaptureMode(String param) {
        message = new CameraMessage(16777228, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    public void sendSetDigitalZoom(String type, String param) {
        message = new CameraMessage(Command.DIGITAL_ZOOM, mMessageCallback);
        message.put("type", type);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    public void sendSetSetting(String type, String param) {
        message = new CameraMessage(Command.SET_SETTING, mMessageCallback);
        message.put("type", type);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    public void sendStartRecord() {
        message = new CameraMessage(Command.RECORD_START, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendStopRecord() {
        message = new CameraMessage(Command.RECORD_STOP, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendAddFrame() {
        message = new CameraMessage(Command.ADD_FRAME, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendStopVF() {
        message = new CameraMessage(Command.STOP_VF, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public void sendTakePhoto() {
        message = new CameraMessage(Command.TAKE_PHOTO, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    /**
     * Literal id 16777220, with the mode given in type stored under param.
     */
    public void sendTakePhotoWithMode(String type) {
        message = new CameraMessage(16777220, mMessageCallback);
        message.put("param", type);
        commandHandler.sendMessage(message);
    }

    /**
     * Literal id 16777238 with no fields.
     */
    public void sendStopTimerCapture() {
        message = new CameraMessage(16777238, mMessageCallback);
        commandHandler.sendMessage(message);

    }

    /**
     * Literal id 16777219 with param; sendUpdate below sends the bare id 8.
     */
    public void sendUpgrade(String param) {
        message = new CameraMessage(16777219, mMessageCallback);
        message.put("param", param);
        commandHandler.sendMessage(message);
    }

    public void sendUpdate() {
        message = new CameraMessage(8, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    public CameraMessageCallback getMessageHandler() {
        return mMessageCallback;
    }

    /**
     * Affects only messages built after the call; messages already queued keep the callback they
     * were created with.
     */
    public void setMessageHandler(CameraMessageCallback handler) {
        this.mMessageCallback = handler;
    }

    public void unRegisterMessageHandler() {
        this.mMessageCallback = null;
    }

    /**
     * Sets a callback on the shared handler itself, not on outgoing messages as setMessageHandler
     * does.
     */
    public void setCameraMessageCallBack(CameraMessageCallback handler) {
        commandHandler.setCallBack(handler);
    }

    /**
     * Empty, so a helper built with the no-argument constructor discards every reply, error and
     * connection event.
     */
    @Override public void onReceiveMessage(CameraMessage msg, JSONObject object) {
    }

    @Override public void onReceiveErrorMessage(CameraMessage msg, JSONObject object) {
    }

    /**
     * Static, so no helper instance is needed. It calls clearMessageQueue and then
     * forceSendStopSessionMessage on SocketConnection, sending STOP_SESSION with no callback.
     */
    public static void stop() {
        CameraMessage message = new CameraMessage(Command.STOP_SESSION, null);
        SocketConnection.getInstance().clearMessageQueue();
        SocketConnection.getInstance().forceSendStopSessionMessage(message);
    }

    public void unRegisterNotificationHandler(CameraMessageCallback handler) {
        commandHandler.unRegisterNotificationHandler(handler);
    }

    /**
     * Runs in this order: start the handler, queue START_SESSION with the current callback, then
     * bind this helper so later states reach onConnectionNotify.
     */
    public void startSession() {
        message = new CameraMessage(Command.START_SESSION, mMessageCallback);
        commandHandler.start();
        commandHandler.sendMessage(message);
        commandHandler.bindController(this);
    }

    /**
     * Raw bytes pass straight to and from the handler, bypassing message JSON.
     */
    public byte[] recv(int recvSize) {
        return commandHandler.recv(recvSize);
    }

    public void send(byte[] data) {
        commandHandler.send(data);

    }

    /**
     * Unlike static stop, this queues STOP_SESSION with the current callback and leaves the queue
     * as it is.
     */
    public void stopSession() {
        message = new CameraMessage(Command.STOP_SESSION, mMessageCallback);
        commandHandler.sendMessage(message);
    }

    /**
     * Generic sender: param and type are added only when non-null and non-empty. For example,
     * sendMessage(5, "", "x") sends msg_id 5 with only type "x".
     */
    public void sendMessage(int what, String param, String type) {
        message = new CameraMessage(what, mMessageCallback);
        if (param != null && !param.equals("") && param.length() != 0) {
            message.put("param", param);
        }
        if (type != null && !type.equals("") && type.length() != 0) {
            message.put("type", type);
        }
        commandHandler.sendMessage(message);
    }

}
