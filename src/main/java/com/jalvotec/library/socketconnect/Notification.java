/*
 * Names the event strings the camera side sends: viewfinder start and stop, upper-case card and
 * storage error codes, and lower-case capture, mode, update and power events. All of them are
 * compile-time constants, so they can serve as switch case labels. A handler has to match the
 * stored values, which in places differ from the field names.
 */
package com.jalvotec.library.socketconnect;

/**
 * @类说明 相机端通知命令
 */
public class Notification {
    public static final String VF_START = "vf_start";
    public static final String VF_STOP = "vf_stop";

    /**
     * These codes are upper case while most events below are lower case, so matching must keep
     * case exactly.
     */
    public static final String MUXER_FILE_LIMIT = "MUXER_FILE_LIMIT";
    public static final String MUXER_INDEX_LIMIT = "MUXER_INDEX_LIMIT";
    public static final String CANNOT_ISSUE_PIV = "CANNOT_ISSUE_PIV";
    public static final String LOW_SPEED_CARD = "LOW_SPEED_CARD";
    public static final String CARD_SIZE_INVALID = "CARD_SIZE_INVALID";
    /**
     * The value is STORAGE_RUNOUT, without the underscore that the field name has.
     */
    public static final String STORAGE_RUN_OUT = "STORAGE_RUNOUT";
    public static final String STORAGE_IO_ERROR = "STORAGE_IO_ERROR";
    public static final String CARD_NOT_EXIST = "CARD_NOT_EXIST";


    public static final String PIV_COMPLETE = "piv_complete";
    public static final String PHOTO_TAKEN = "photo_taken";
    //    写入读取START PHOTO CAPTURE
    public static final String START_TAKE_PHOTO = "start_photo_capture";
    //    写入读取START RECORD
    public static final String START_RECORD = "start_video_record";
    public static final String RECORD_COMPLETE = "video_record_complete";
    public static final String RECORD_PAUSE = "record_pause";
    public static final String RECORD_RESUME = "record_resume";
    /**
     * The value reverses the name's word order: start_quick_record.
     */
    public static final String QUICK_RECORD_START = "start_quick_record";
    //    拍照是否结束
    public static final String PRECISE_CONT_COMPLETE = "precise_cont_complete";
    public static final String CARD_REMOVED = "CARD_REMOVED";
    /**
     * 切换到录制模式
     */
    public static final String SWITCH_TO_RECORD_MODE = "switch_to_rec_mode";
    /**
     * Like the line above, the value shortens record and capture to rec and cap.
     */
    public static final String SWITCH_TO_CAPTURE_MODE = "switch_to_cap_mode";
    public static final String START_FW_UPDATE = "start_fwupdate";
    public static final String START_USB_STORAGE = "start_usb_storage";
    public static final String BURST_COMPLETE = "burst_complete";
    /**
     * It holds the same text as Constant.SD_CARD_STATUS, but the two fields are separate, so
     * changing one leaves the other as it was.
     */
    public static final String SD_CARD_STATUS = "sd_card_status";
    public static final String BATTERY = "battery";
    public static final String BATTERY_STATUS = "battery_status";
    public static final String ADAPTER_STATUS = "adapter_status";
}
