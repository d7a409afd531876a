/*
 * Turns numeric camera error codes into user-facing text looked up from the app's string
 * resources. Each private constant names one negative code, and getErrorMsg switches on the code
 * to pick the matching resource string, with every unlisted value falling through to the generic
 * unknown-error string.
 */
package com.jalvotec.scopecamera.constant;

import com.jalvotec.library.utils.ResourcesUtils;
import com.jalvotec.scopecamera.R;

/**
 * 错误信息
 */
public class ErrorMsg {
    private static final int CAMERA_CODE_17 = -17;
    private static final int CAMERA_CODE_18 = -18;
    private static final int CAMERA_CODE_19 = -19;
    private static final int CAMERA_CODE_20 = -20;
    private static final int CAMERA_CODE_21 = -21;
    /**
     * Public so other classes can compare against -1, but getErrorMsg has no case for it, so
     * getErrorMsg(-1) returns the unknown-error text.
     */
    public static final int CAMERA_CODE_1 = -1;
    private static final int CAMERA_CODE_3 = -3;
    private static final int CAMERA_CODE_5 = -5;
    private static final int CAMERA_CODE_8 = -8;
    private static final int CAMERA_CODE_26 = -26;
    private static final int CAMERA_CODE_30 = -30;
    //http错误代码
    public static final int HTTP_CODE_404 = 404;


    /**
     * For example, getErrorMsg(-17) returns the no_more_space string, while getErrorMsg(404) has
     * no matching case and returns unknown_error.
     */
    public static String getErrorMsg(int code) {

        String result = "";
        // The constants are distinct, so case order does not matter; a new code needs both a
        // constant and a case here, or it shows the generic text.
        switch (code) {
            case CAMERA_CODE_17:
                result = ResourcesUtils.getString(R.string.no_more_space);
                break;
            case CAMERA_CODE_18:
                result = ResourcesUtils.getString(R.string.card_protected);
                break;
            case CAMERA_CODE_19:
                result =ResourcesUtils.getString(R.string.no_more_memory);
                break;
            case CAMERA_CODE_20:
                result =ResourcesUtils.getString(R.string.piv_not_allowed);
                break;
            case CAMERA_CODE_21:
                result = ResourcesUtils.getString(R.string.system_busy);
                break;
            case CAMERA_CODE_26:
                result = ResourcesUtils.getString(R.string.invalid_path);
                break;
            case CAMERA_CODE_30:
                result =ResourcesUtils.getString(R.string.error_netctrl_no_card);
                break;
            case CAMERA_CODE_3:
                result =ResourcesUtils.getString(R.string.session_start_fail);
                break;
            case CAMERA_CODE_5:
                result =ResourcesUtils.getString(R.string.reach_max_clnt);
                break;
            case CAMERA_CODE_8:
                result = ResourcesUtils.getString(R.string.json_package_timeout);
                break;
            default:
                result =ResourcesUtils.getString(R.string.unknown_error);
                break;
        }
        return result;
    }
}
