/*
 * Integer result codes: zero means success, and each failure kind has its own negative value, from
 * -1 to -7.
 */
package com.dortefen.peipei.common.model.config;

public class WFResultCode {

    public static final int SUCCESS = 0;
    public static final int PPU_ERROR = -1;
    public static final int GET_PARAM = -2;
    public static final int POST_PARAM = -3;
    public static final int EXIST_USER = -4;
    public static final int SERVER_ERROR = -5;
    public static final int CLIENT_ERROR = -6;
    public static final int RETURN_ERROR = -7;

}
