package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.model.config.ResultCode;

/**
 * Texts for the error codes that a screen shows when the server gives no message.
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case ResultCode.FAIL_OTHER_SERVER:
                return "兑换失败，请稍后再试";
            default:
                return "网络不给力，请稍后再试";
        }
    }
}
