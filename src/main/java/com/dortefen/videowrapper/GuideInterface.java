package com.dortefen.videowrapper;

/**
 * 配置是否显示引导图
 */
public interface GuideInterface {
    /**
     * 是否需要视频拍摄引导
     *
     * @return true 表示需要显示
     */
    boolean showRecordGuide();

    /**
     * 是否需要显示 Min 引导
     *
     * @return true表示需要显示
     */
    boolean showMinGuide();
}
