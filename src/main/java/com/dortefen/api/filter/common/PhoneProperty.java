package com.dortefen.api.filter.common;

/**
 * What the filters need to know of the phone: whether pictures are worked on small (a heap under 128 MB), and its
 * beauty type, which picks the beauty curves by phone model; no model is listed, so every phone has type 0.
 */
public class PhoneProperty {
    private static final PhoneProperty INSTANCE = new PhoneProperty();

    public static PhoneProperty instance() {
        return INSTANCE;
    }

    public boolean isUseSmallPicture() {
        return Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024;
    }

    public int getFaceBeautyType() {
        return 0;
    }
}
