/*
 * Pairs a face code string with an int resource value.
 */
package com.dortefen.peipei.common.model.vo;

public class FaceInfo {
    public FaceInfo(String code, int res) {
        mFaceCode = code;
        mRes = res;
    }

    public String mFaceCode;
    public int mRes;
}
