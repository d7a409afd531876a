/*
 * Plain data holder for a settings reply: an int message id, an int result value and a nested
 * ParamBean carrying named settings. Nothing here parses, validates or converts. Each setting
 * stays as the raw String it was given, and every accessor is a direct get or set with no side
 * effects. The outer object holds one ParamBean reference, which stays null until setParam is
 * called, so callers reading settings through getParam must handle that case.
 */
package com.jalvotec.scopecamera.bean.socketResponse;

public class AllCurrentCameraSetting {

    /**
     * Defaults to 0 when never set, so a zero here cannot be told apart from an absent value.
     */
    private int msg_id;
    /**
     * Null until setParam is called; getParam hands back this same reference, so changes made
     * through it show up here.
     */
    private ParamBean param;
    /**
     * Also a primitive int that defaults to 0; nothing in this class checks or interprets its
     * value.
     */
    private int rval;

    /**
     * Plain getter; returns 0 if setRval was never called.
     */
    public int getRval() {
        return rval;
    }

    public void setRval(int rval) {
        this.rval = rval;
    }

    public int getMsg_id() {
        return msg_id;
    }

    /**
     * Overwrites msg_id with no range check; negative values are stored as given.
     */
    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    /**
     * Returns the stored reference, so callers share the nested settings object and can change it.
     */
    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Each field is an
     * independent String that defaults to null. Field names keep their mixed casing and spelling
     * as written, and the accessor names follow them, so renaming a field means renaming its pair
     * of accessors too.
     */
    public static class ParamBean {

        /**
         * Several fields start with a capital letter. Setters such as setBeep still assign them
         * without this, because the lowercase parameter name is a separate identifier in
         * case-sensitive Java.
         */
        private String Beep;
        private String Loop_Record;
        private String Dual_Files;
        private String Decode_mode;
        private String camera_clock;
        private String Slow_Motion;
        private String Status_LED;
        private String wifi;
        private String wifi_LED;
        private String wifi_ssid;
        private String wifi_password;
        private String TV_Mode;
        private String sw_version;
        private String hw_version;
        private String app_status;
        private String Light_Freq;
        private String video_coding_format;
        private String Auto_DVR;
        private String Photo_Metering;
        private String Video_Metering;
        /**
         * Photo and video variants of metering, ISO, AWB, sharpness and EV are separate fields;
         * setting one never updates its counterpart.
         */
        private String Photo_ISO;
        private String Video_ISO;
        private String Scene_Mode;
        private String Effect_Mode;
        private String Video_AWB;
        private String Photo_AWB;
        private String Video_Sharpness;
        private String Phoro_Sharpness;
        private String EV_Value;
        private String Video_EV_Value;
        private String Language;
        private String TV_OUT;
        private String FOV;
        private String Auto_Shutdown;
        private String Screen_OFF;
        private String DateStyle;
        private String DigitalZoom;
        private String Flip_LCD;
        private String Twlight_Mode;
        private String Delay_OFF;
        private String camera_mode;
        private String video_resolution;
        private String photo_size;
        private String video_quality;
        private String photo_quality;
        private String Switch_mode;
        private String Auto_record;
        private String EIS;
        private String Detection;
        private String Long_Exposure;
        private String video_stamp;
        private String photo_stamp;
        private String photo_selfTimer;
        private String photo_burstRate;
        private String timelapse_photo;
        private String video_timelapse;
        /**
         * Battery level is a String too, so any numeric use needs parsing by the caller, which
         * must handle null and non-numeric text.
         */
        private String Battery_level;

        /**
         * Accessors follow the field names exactly, underscores included, rather than standard
         * camel case.
         */
        public String getVideo_resolution() {
            return video_resolution;
        }

        public void setVideo_resolution(String video_resolution) {
            this.video_resolution = video_resolution;
        }

        public String getPhoto_size() {
            return photo_size;
        }

        public void setPhoto_size(String photo_size) {
            this.photo_size = photo_size;
        }

        public String getVideo_quality() {
            return video_quality;
        }

        public void setVideo_quality(String video_quality) {
            this.video_quality = video_quality;
        }

        public String getPhoto_quality() {
            return photo_quality;
        }

        public void setPhoto_quality(String photo_quality) {
            this.photo_quality = photo_quality;
        }

        public String getAuto_record() {
            return Auto_record;
        }

        /**
         * Assigns the capitalized field Auto_record from the lowercase parameter; no this prefix
         * is needed because the names differ in case.
         */
        public void setAuto_record(String auto_record) {
            Auto_record = auto_record;
        }

        public String getEIS() {
            return EIS;
        }

        /**
         * Here the parameter has the field's exact name, so this.EIS is required; without it the
         * parameter would be assigned to itself and the field would stay unchanged.
         */
        public void setEIS(String EIS) {
            this.EIS = EIS;
        }

        public String getDetection() {
            return Detection;
        }

        public void setDetection(String detection) {
            Detection = detection;
        }

        public String getLong_Exposure() {
            return Long_Exposure;
        }

        public void setLong_Exposure(String long_Exposure) {
            Long_Exposure = long_Exposure;
        }

        public String getDual_Files() {
            return Dual_Files;
        }

        public void setDual_Files(String dual_Files) {
            Dual_Files = dual_Files;
        }

        public String getVideo_stamp() {
            return video_stamp;
        }

        public void setVideo_stamp(String video_stamp) {
            this.video_stamp = video_stamp;
        }

        public String getPhoto_stamp() {
            return photo_stamp;
        }

        public void setPhoto_stamp(String photo_stamp) {
            this.photo_stamp = photo_stamp;
        }

        /**
         * Returns null until the setter runs; no setting in this class has a default value.
         */
        public String getSlow_Motion() {
            return Slow_Motion;
        }

        public void setSlow_Motion(String slow_Motion) {
            Slow_Motion = slow_Motion;
        }

        public String getVideo_timelapse() {
            return video_timelapse;
        }

        public void setVideo_timelapse(String video_timelapse) {
            this.video_timelapse = video_timelapse;
        }

        public String getLoop_Record() {
            return Loop_Record;
        }

        public void setLoop_Record(String loop_Record) {
            Loop_Record = loop_Record;
        }

        /**
         * Self-timer and burst rate are separate strings, and no relationship between them is
         * enforced here.
         */
        public String getPhoto_selfTimer() {
            return photo_selfTimer;
        }

        public void setPhoto_selfTimer(String photo_selfTimer) {
            this.photo_selfTimer = photo_selfTimer;
        }

        public String getPhoto_burstRate() {
            return photo_burstRate;
        }

        public void setPhoto_burstRate(String photo_burstRate) {
            this.photo_burstRate = photo_burstRate;
        }

        public String getTimelapse_photo() {
            return timelapse_photo;
        }

        public void setTimelapse_photo(String timelapse_photo) {
            this.timelapse_photo = timelapse_photo;
        }

        public String getAuto_DVR() {
            return Auto_DVR;
        }

        public void setAuto_DVR(String auto_DVR) {
            Auto_DVR = auto_DVR;
        }

        public String getDelay_OFF() {
            return Delay_OFF;
        }

        public void setDelay_OFF(String delay_OFF) {
            Delay_OFF = delay_OFF;
        }

        public String getTV_Mode() {
            return TV_Mode;
        }

        /**
         * The parameter has the same name as the field again, so this.TV_Mode is what sends the
         * assignment to the field.
         */
        public void setTV_Mode(String TV_Mode) {
            this.TV_Mode = TV_Mode;
        }

        public String getLight_Freq() {
            return Light_Freq;
        }

        public void setLight_Freq(String light_Freq) {
            Light_Freq = light_Freq;
        }

        public String getAuto_Shutdown() {
            return Auto_Shutdown;
        }

        public void setAuto_Shutdown(String auto_Shutdown) {
            Auto_Shutdown = auto_Shutdown;
        }

        public String getScreen_OFF() {
            return Screen_OFF;
        }

        public void setScreen_OFF(String screen_OFF) {
            Screen_OFF = screen_OFF;
        }

        public String getStatus_LED() {
            return Status_LED;
        }

        public void setStatus_LED(String status_LED) {
            Status_LED = status_LED;
        }

        public String getWifi_LED() {
            return wifi_LED;
        }

        public void setWifi_LED(String wifi_LED) {
            this.wifi_LED = wifi_LED;
        }

        public String getTV_OUT() {
            return TV_OUT;
        }

        /**
         * this.TV_OUT is required for the same reason as in setTV_Mode; TV_Mode and TV_OUT are
         * distinct fields.
         */
        public void setTV_OUT(String TV_OUT) {
            this.TV_OUT = TV_OUT;
        }

        public String getBeep() {
            return Beep;
        }

        public void setBeep(String beep) {
            Beep = beep;
        }

        /**
         * Reads Mic_Volume, which is declared just below; Java resolves fields anywhere in the
         * class body, so declaration order does not matter.
         */
        public String getMic_Volume() {
            return Mic_Volume;
        }

        public void setMic_Volume(String mic_Volume) {
            Mic_Volume = mic_Volume;
        }

        /**
         * Declared after its accessors rather than with the other fields, so a scan of the field
         * block above will miss it.
         */
        private String Mic_Volume;

        public String getVideo_Sharpness() {
            return Video_Sharpness;
        }

        public void setVideo_Sharpness(String video_Sharpness) {
            Video_Sharpness = video_Sharpness;
        }

        public String getPhoro_Sharpness() {
            return Phoro_Sharpness;
        }

        public void setPhoro_Sharpness(String phoro_Sharpness) {
            Phoro_Sharpness = phoro_Sharpness;
        }

        public String getVideo_AWB() {
            return Video_AWB;
        }

        public void setVideo_AWB(String video_AWB) {
            Video_AWB = video_AWB;
        }

        public String getPhoto_AWB() {
            return Photo_AWB;
        }

        public void setPhoto_AWB(String photo_AWB) {
            Photo_AWB = photo_AWB;
        }

        public String getEV_Value() {
            return EV_Value;
        }

        /**
         * The parameter named EV_Value matches the field, so the this prefix is essential to the
         * assignment.
         */
        public void setEV_Value(String EV_Value) {
            this.EV_Value = EV_Value;
        }

        public String getVideo_EV_Value() {
            return Video_EV_Value;
        }

        /**
         * Writes only Video_EV_Value; EV_Value keeps its own value.
         */
        public void setVideo_EV_Value(String video_EV_Value) {
            Video_EV_Value = video_EV_Value;
        }

        public String getScene_Mode() {
            return Scene_Mode;
        }

        public void setScene_Mode(String scene_Mode) {
            Scene_Mode = scene_Mode;
        }

        public String getEffect_Mode() {
            return Effect_Mode;
        }

        public void setEffect_Mode(String effect_Mode) {
            Effect_Mode = effect_Mode;
        }

        public String getPhoto_ISO() {
            return Photo_ISO;
        }

        public void setPhoto_ISO(String photo_ISO) {
            Photo_ISO = photo_ISO;
        }

        public String getVideo_ISO() {
            return Video_ISO;
        }

        public void setVideo_ISO(String video_ISO) {
            Video_ISO = video_ISO;
        }

        public String getVideo_Metering() {
            return Video_Metering;
        }

        public void setVideo_Metering(String video_Metering) {
            Video_Metering = video_Metering;
        }

        public String getPhoto_Metering() {
            return Photo_Metering;
        }

        public void setPhoto_Metering(String photo_Metering) {
            Photo_Metering = photo_Metering;
        }

        /**
         * The clock value is returned as stored; no date parsing or time zone handling happens
         * here.
         */
        public String getCamera_clock() {
            return camera_clock;
        }

        public void setCamera_clock(String camera_clock) {
            this.camera_clock = camera_clock;
        }

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String language) {
            Language = language;
        }

        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public String getWifi_ssid() {
            return wifi_ssid;
        }

        public void setWifi_ssid(String wifi_ssid) {
            this.wifi_ssid = wifi_ssid;
        }

        public String getWifi_password() {
            return wifi_password;
        }

        /**
         * Stores the value exactly as given, including null or empty strings; no length or format
         * check is done.
         */
        public void setWifi_password(String wifi_password) {
            this.wifi_password = wifi_password;
        }

        /**
         * Version strings are opaque here: this class offers no comparison or parsing, so callers
         * compare them as text.
         */
        public String getSw_version() {
            return sw_version;
        }

        public void setSw_version(String sw_version) {
            this.sw_version = sw_version;
        }

        public String getHw_version() {
            return hw_version;
        }

        public void setHw_version(String hw_version) {
            this.hw_version = hw_version;
        }

        public String getApp_status() {
            return app_status;
        }

        public void setApp_status(String app_status) {
            this.app_status = app_status;
        }

        public String getSwitch_mode() {
            return Switch_mode;
        }

        public void setSwitch_mode(String switch_mode) {
            Switch_mode = switch_mode;
        }

        /**
         * Returned as the raw String; mapping it to an encoder choice is left to callers.
         */
        public String getVideo_coding_format() {
            return video_coding_format;
        }

        public void setVideo_coding_format(String video_coding_format) {
            this.video_coding_format = video_coding_format;
        }

        public String getCamera_mode() {
            return camera_mode;
        }

        public void setCamera_mode(String camera_mode) {
            this.camera_mode = camera_mode;
        }

        public String getFOV() {
            return FOV;
        }

        /**
         * The parameter shadows the field FOV, so the this prefix is needed for the write to reach
         * the field.
         */
        public void setFOV(String FOV) {
            this.FOV = FOV;
        }

        public String getTwlight_Mode() {
            return Twlight_Mode;
        }

        public void setTwlight_Mode(String twlight_Mode) {
            Twlight_Mode = twlight_Mode;
        }

        public String getDateStyle() {
            return DateStyle;
        }

        public void setDateStyle(String dateStyle) {
            DateStyle = dateStyle;
        }

        public String getDigitalZoom() {
            return DigitalZoom;
        }

        /**
         * The zoom setting is a String, so a numeric value arrives as text in whatever format the
         * caller supplied.
         */
        public void setDigitalZoom(String digitalZoom) {
            DigitalZoom = digitalZoom;
        }

        public String getFlip_LCD() {
            return Flip_LCD;
        }

        public void setFlip_LCD(String flip_LCD) {
            Flip_LCD = flip_LCD;
        }

        public String getDecode_mode() {
            return Decode_mode;
        }

        public void setDecode_mode(String decode_mode) {
            Decode_mode = decode_mode;
        }

        public String getBattery_level() {
            return Battery_level;
        }

        /**
         * Last accessor pair; like all the others it neither notifies listeners nor touches any
         * other field.
         */
        public void setBattery_level(String battery_level) {
            Battery_level = battery_level;
        }
    }
}
