/*
 * Gives the video recorder guide flags that fire only once, and sends its analytics to the app's
 * log. showOnce returns true the first time it is asked about a key and stores a flag in shared
 * preferences, so later calls return false. Recorder events go to Logger.trace with a
 * pp_video_record_ prefix, and tracePublished logs a published clip's duration.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.videowrapper.DataPointInterface;
import com.dortefen.videowrapper.GuideInterface;

/**
 * 录视频页的引导与打点：拍摄引导和最短时长引导各只显示一次（记在本地），打点记进应用的统计；发布了视频记下时长。
 */
public class VideoRecordHelper implements GuideInterface, DataPointInterface {

    private static final String RECORD_GUIDE = "VIDEO_RECORD_GUIDE_SHOWN";
    private static final String MIN_GUIDE = "VIDEO_MIN_GUIDE_SHOWN";

    /** 发布了一段视频（时长毫秒，-1 为不知道） */
    public static void tracePublished(int duration) {
        Logger.trace("pp_videopublish_successed", String.valueOf(duration));
    }

    @Override
    public boolean showRecordGuide() {
        return showOnce(RECORD_GUIDE);
    }

    @Override
    public boolean showMinGuide() {
        return showOnce(MIN_GUIDE);
    }

    private static boolean showOnce(String key) {
        if (SharedPreferencesUtil.getInstance().getBoolean(key, false)) {
            return false;
        }
        // The flag is stored before the guide is shown, so a guide that is interrupted is not
        // offered again.
        SharedPreferencesUtil.getInstance().setBoolean(key, true);
        return true;
    }

    @Override
    public void onPostEventID(String key) {
        // For example, the key "start" is traced as "pp_video_record_start".
        Logger.trace("pp_video_record_" + key);
    }

    @Override
    public void onPostEventID(String key, String expression) {
        Logger.trace("pp_video_record_" + key, expression);
    }

    @Override
    public void onEvent(String key, String value, String isOn) {
        Logger.trace("pp_video_record_" + key, value, "on", isOn);
    }
}
