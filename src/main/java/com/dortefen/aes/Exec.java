/*
 * Declares static native methods that take byte arrays, lengths and sometimes keys, backed by a
 * JNI library loaded once in the static block; a load failure is only logged, so later native
 * calls throw UnsatisfiedLinkError.
 */
package com.dortefen.aes;

import com.dortefen.peipei.common.utils.log.Logger;

public class Exec {
    static {
        try {
            // Runs once, when the class is first used, so the native methods are bound before any
            // call.
            System.loadLibrary("com_dortefen_aes_ExecV3_0_0");
        }catch (Throwable e){
            Logger.d("Exec","load com_dortefen_aes_ExecV3_0_0 fail");
            e.printStackTrace();
        }
    }

    public static native int  encryptBound( int len);
    public static native byte[] encryptData(byte[] data, int len, byte[] key);
    public static native byte[] decryptData(byte[] data, int len, byte[] key);
    public static native byte[] decryptPhoneData(byte[] data,int len);
    public static native byte[] encryptPhoneData(byte[] data,int len);

}
