package com.jalvotec.scopecamera.bean.socketResponse;

import java.util.List;

/**
 * The camera's reply to GET_SINGLE_SETTING_OPTIONS (msg_id 9): the values one setting can take,
 * in the camera's order.
 */
public class SettingOptionsBean {
    private List<String> options;

    public List<String> getOptions() {
        return options;
    }
}
