package com.dortefen;

/**
 * Thrown by the filter library when the GL context cannot be set up; code tells the step (30002: EGL set-up failed,
 * 30008: no pbuffer surface).
 */
public class MyFilterExceptipon extends RuntimeException {
    public final int code;

    public MyFilterExceptipon(int code, Throwable cause) {
        super("filter error " + code, cause);
        this.code = code;
    }
}
