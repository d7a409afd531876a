/*
 * Holds the string keys, camera URLs, device paths, request codes and status flags that the rest
 * of the library reads through static fields. The host-based URLs are built from CAMERA_HOST when
 * the class is first initialized, so setting the camera.host property after that leaves them as
 * they were. Many fields are public static but not final, the booleans among them, and they act as
 * process-wide state: any code can reassign them, and every reader sees the last value written.
 * The nested classes only group further constants and need no Constant instance to be read.
 */
package com.jalvotec.library.socketconnect;

/**
 * @类说明 常量类
 */
public class Constant {

    /**
     * The camera's address: the system property camera.host, else the camera's own 192.168.42.1.
     */
    public static final String CAMERA_HOST = System.getProperty("camera.host", "192.168.42.1");

    /**
     * These key strings have no final modifier, so an assignment anywhere else changes the key
     * that every later caller reads.
     */
    public static String MODE_KEY = "mode_key";
    public static String OPTION_KEY = "option_key";
    public static String OPTION_NAME_KEY = "option_name_key";
    public static String OPTION_CURRENT_KEY = "option_current_key";
    public static String OPTION_COLOR_KEY = "option_color_key";
    public static String OPTION_INDEX = "option_index";

    // /tmp/fuse_d/  root path for camera

    /**
     * 模式切换相关
     */
    public static final String CAPTURE_MODE = "capture_mode";
    /**
     * 上次所设置模式
     */
    public static final String DEFAULT_CAPTURE_MODE = "capture_default_mode";
    /**
     * The stored key is precise_cont_time, not a form of the field name, which puts it with the
     * precise_* keys further down.
     */
    public static final String TIME_INTERVAL = "precise_cont_time";

    /**
     * Concatenated once at class initialization, it holds an RTSP address ending in /live on
     * whatever CAMERA_HOST was at that moment.
     */
    public static String PlayUrl = "rtsp://" + CAMERA_HOST + "/live";
    /**
     * a12的磁盘信息
     */
    public static String FileUrlHeadA12 = "C:\\AMBA";

    public static String CAMERAINFO = "camera_info";

    /**
     * Holds the same value as FileDirectoryA12, but the two are separate mutable fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String FileHeadA12 = "/tmp/SD0/DCIM/";

    public static String FileDirectoryA12 = "/tmp/SD0/DCIM/";

    /**
     * Holds the same value as FileHead and is kept apart from it in the same way; the A12 paths
     * differ from these only in the /tmp/SD0 root instead of /tmp/fuse_d.
     */
    public static String FileDirectory = "/tmp/fuse_d/DCIM/";


    public static String FileHead = "/tmp/fuse_d/DCIM/";

    /**
     * The A12 HTTP root puts /SD before /DCIM/, while UrlHead below goes straight to /DCIM/; both
     * use CAMERA_HOST and are fixed at class initialization.
     */
    public static String UrlHeadA12 = "http://" + CAMERA_HOST + "/SD/DCIM/";

    public static String UrlHead = "http://" + CAMERA_HOST + "/DCIM/";

    public static String KB = "K";

    public static String MB = "M";

    /**
     * It has no initializer, so it stays null until some code assigns a path.
     */
    public static String COMPLETEFILEPATH;

    /**
     * These status flags are shared by the whole process: each starts false and changes only when
     * some caller assigns it, since nothing in this class does.
     */
    public static boolean BURSTCOMPLETE = false;

    public static boolean SELFCAPTURESTOP = false;

    public static boolean PHOTOBURSTCOMPLETE = false;

    public static boolean PHOTOAUTOCOMPLETE = false;

    public static boolean PHOTOTAKEN = false;

    public static boolean STARTVIDEORECORD = false;

    public static boolean VIDEORECORDCOMPLETE = false;

    public static boolean STARTAUTOPHOTO = false;

    public static boolean STARTPHOTOCAPTURE = false;

    public static boolean PRECISECONTCOMPLETE = false;

/**
 * 图片拍摄尺寸
 */
public static final String PHOTO_SIZE = "photo_size";
    /**
     * 视频拍摄质量
     */
    public static final String VIDEO_QUALITY = "video_quality";
    /**
     * 视频循环录制
     */
    public static final String LOOP_RECORD = "loop_record";
    /**
     * 闪烁调节
     */
    public static final String CAMERA_LIGHT_FREQ = "Light_Freq";
    /**
     * 设置日期格式
     */
    public static final String CAMERA_DATE_STYLE = "DateStyle";
    /**
     * 低光照模式调节
     */
    public static final String CAMERA_TWLIGHT_MODE = "Twlight_Mode";

    /**
     * These three codes (100, 200 and 300) are distinct, but because they are not final they are
     * not compile-time constants and cannot be used as switch case labels.
     */
    public static int SELECT_MODE_CODE = 100;
    public static int SELECT_OPTION_CODE = 200;
    public static int WIFI_SET_CODE = 300;
    public static String WIFI_NAME_KEY = "wifi_name_key";
    public static String WIFI_PWD_KEY = "wifi_pwd_key";
    public static String SET_OPTION_KEY = "set_option_key";

    /**
     * camera镜头翻转
     */
    public static final String CAMERA_FLIP_LCD = "Flip_LCD";
    public static final String CAMERA_AUTO_RECORD = "auto_record";
    /**
     * camera自动关机
     */
    public static final String CAMERA_AUTO_SHUTDOWN = "Auto_Shutdown";
    /**
     * camera时钟
     */
    public static final String CAMERA_CLOCK = "camera_clock";
    /**
     * 视频图像自动白平衡
     */
    public static final String CAMERA_VIDEO_AWB = "Video_AWB";
    /**
     * 拍照图像自动白平衡
     */
    public static final String CAMERA_PHOTO_AWB = "Photo_AWB";
    /**
     * 熄屏
     */
    public static final String CAMERA_SCREEN_OFF = "Screen_OFF";
    /**
     * 解码模式
     */
    public static final String CAMERA_DECODE_MODE = "Decode mode";
    /**
     * 拍照是否有时间戳
     */
    public static final String PHOTO_STAMP = "photo_stamp";
    /**
     * 录像是否有时间戳
     */
    public static final String VIDEO_STAMP = "video_stamp";
    public static final String METER_MODE = "meter_mode";
    /**
     * The field name says exposure compensation, but the stored key is EV_Value, in the same
     * mixed-case style as camera-side keys such as Light_Freq.
     */
    public static final String CAMERA_EXPOSURE_COMPENSATION = "EV_Value";

    /**
     * 快速录制时长
     */
    public static final String QUICK_RECORD_TIME = "quick_record_time";
    public static final String PIV_ENABLE = "piv_enable";
    //SD卡状态
    public static final String SD_CARD_STATUS = "sd_card_status";

    /**
     * 矫正校准
     */
    public static final String WARP_ENABLE = "warp_enable";
    /**
     * 数字变焦
     */
    public static final String CAMERA_DIGITAL_ZOOM = "Digitalzoom";
    /**
     * 电子防抖
     */
    public static final String CAMERA_EIS = "EIS";

    /**
     * swithc_Mode
     */
    public static final String CAMERA_SWITCH_MODE = "Switch_mode";
    /**
     * Video 延时摄影
     */
    public static final String CAMERA_TIMELAPSE_VIDEO = "video_timelapse";



    //  -----------------------------系统信息------------------------------
    /**
     * 视频拍照分辨率
     */
    public static final String VIDEO_RESOLUTION = "video_resolution";
    /**
     * 视频制式
     */
    public static final String VIDEO_STANDARD = "video_standard";

    /**
     * 延时摄影
     */
    public static final String CAMERA_TIMELAPSE_PHOTO = "timelapse_photo";
    /**
     * 连拍张数
     */
    public static final String BURST_NUMBER = "burst_capture_number";

    /**
     * 设置设备sn号
     */
    public static final String SERIAL_NUMBER = "serial_number";
    /**
     * 开机时是否启动wifi
     */
    public static final String START_WIFI_WHILE_BOOTED = "start_wifi_while_booted";
    /**
     * 设置wifi名称
     */
    public static final String WIFI_SSID = "wifi_ssid";
    /**
     * 设置wifi密码
     */
    public static final String WIFI_PASSWORD = "wifi_password";
    /**
     * wifi最大连接数
     */
    public static final String WIFI_STA_MAX = "wifi_sta_max";

    /**
     * 设置蜂鸣器音量
     */
    public static final String BUZZER_VOLUME = "buzzer_volume";
    /**
     * 蜂鸣器铃声
     */
    public static final String BUZZER_RING = "buzzer_ring";

    /**
     * 恢复出厂设置
     */
    public static final String RESTORE_FACTORY_SETTINGS = "restore_factory_settings";
    /**
     * 设备重启
     */
    public static final String DEV_REBOOT = "dev_reboot";
    /**
     * 自动关机时间
     */
    public static final String AUTO_POWER_OFF = "auto_power_off";
    /**
     * 启用与否流输出
     */
    public static final String DUAL_STREAM_STATUS = "dual_stream_status";
    /**
     * 流类型
     */
    public static final String STREAM_TYPE = "stream_out_type";

    // -----------------------info--------------------
    public static final String SW_VERSION = "sw_version";
    public static final String HW_VERSION = "hw_version";
    public static final String LED_MODE = "led_mode";

    /**
     * 系统状态
     */
    public static final String SYSTEM_MODE = "system_mode";
    /**
     * 系统默认模式
     */
    public static final String SYSTEM_DEFAULT_MODE = "system_default_mode";
    /**
     * 预览状态
     */
    public static final String PREVIEW_STATUS = "preview_status";

    public static final String APP_STATUS = "app_status";
    /**
     * The two mode values end in _mode, unlike CAMERA_MODE_SLOW_MOTION further down, whose value
     * Slow_Motion uses the mixed-case style.
     */
    public static final String CAMERA_MODE_PHOTO = "photo_mode";
    public static final String CAMERA_MODE_VIDEO = "video_mode";
    /**
     * 系统自动减光模式
     */
    public static final String AUTO_LOW_LIGHT = "auto_low_light";
    /**
     * 是否支持自动减光
     */
    public static final String SUPPORT_AUTO_LOW_LIGHT = "support_auto_low_light";

    /**
     * 慢动作
     */
    public static final String CAMERA_MODE_SLOW_MOTION = "Slow_Motion";

    //-------------------------系统卡信息----------------------//
    public static final String SD_CARD_NEED_FORMAT = "sdcard_need_format";

    public static final String VIDEO_OUTPUT_DEV_TYPE = "video_output_dev_type";

    /**
     * The version string sits in a mutable field, so code can overwrite it at run time.
     */
    public static String APPVersion = "V1.0";
    /**
     * 背景相关
     */
    public static String APPBGKEY = "appbgkey";
    public static String APPBGCOLOR = "appbgcolor";
    public static String APPBGKEYLIGHT = "appbgkeylight";
    public static final String PRECISE_SELF_REMAIN_TIME = "precise_self_remain_time";
    public static final String PRECISE_CONT_CAPTURING = "precise_cont_capturing";
    /**
     * 定时拍照时间
     */
    public static final String PRECISE_SELFTIME = "precise_selftime";
    public static final String PRECISE_SELF_RUNNING = "precise_self_running";
    public static String IMAGE_CACHE = "image_cache";

    /**
     * 本地保存路径
     */
    public class NetworkConstant {
        /**
         * NetworkConstant and the two classes after it are inner classes, not static nested ones;
         * their fields can still be read as Constant.NetworkConstant.savePath because static final
         * String fields with literal values are compile-time constants. The path is a fixed
         * absolute string.
         */
        public static final String savePath = "/mnt/sdcard/DCIM/DC/";
    }

    /**
     * Its two values are updateUI and updateUIFinish; since the second starts with the first, code
     * that tells them apart has to compare whole strings, not prefixes.
     */
    public class LocalActivityConstant {
        //广播：更新界面
        public static final String update_action = "updateUI";
        //广播：更新界面结束
        public static final String update_action_finish = "updateUIFinish";
    }

    /**
     * 下载服务的常量
     */
    public class DownloadServiceConstant {
        /**
         * 广播的过滤器
         */
        public static final String downOverAction = "down_over_action";
    }
}
