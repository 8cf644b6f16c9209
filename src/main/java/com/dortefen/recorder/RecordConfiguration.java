/*
 * Process-wide recorder settings, created once through getInstance from the first caller's
 * Context. The constructor resolves the working video folder, reads usage counters and share
 * switches from a private SharedPreferences file, and turns low counters into show-guide flags.
 * Duration limits and other tuning values are public mutable fields with defaults.
 * setWorkingVideoPath and hasStorageToRecord check or create the folder on disk before recording
 * starts.
 */
package com.dortefen.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.dortefen.recorder.util.StringUtils;
import com.dortefen.recorder.util.VideoFileUtil;

import java.io.File;

public class RecordConfiguration {
    public static final int MODE_NOR = 1;//普通视频模式
    /**
     * Evaluates to 2.
     */
    public static final int MODE_LONG = MODE_NOR * 2;
    public static final int FROM_TYPE_NOR = MODE_NOR;//普通视频模式，用于上传流程
    public static final int FROM_TYPE_DRAFT = 7;//进入草稿模式，用于上传流程
    /**
     * Durations are in milliseconds; the defaults below pair the 8 second limit with a 3 second
     * minimum.
     */
    private static final int DURATION_8SEC = 8000;//视频最大时常8秒
    private static final int DURATION_10SEC = 10000;
    private static final int DURATION_MIN_IN_8SEC = 3000;//可发布的最短时间
    private static final int DURATION_15SEC = 15000;
    private static final int DURATION_MIN_IN_15SEC = 3000;//15秒可发布的最短时间
    private static final int DURATION_45SEC = 45000;
    private static final int DURATION_MIN_IN_45SEC = 5000;//45秒可发布的最短时间
    private static final int DURATION_EXTRA = 300;//视频多录制时常
    private static final int DURATION_UPLOAD_ANIM = 1000;
    public static final int VIDEO_UPLOAD_SERVER = 1;

    //工作目录SDK目录路径
    private static final String WORKING_VIDEO_PATH = "videos";//视频目录

    private static final String WORKING_PICUTRE_PATH = "pictures";//图片目录

    private static final String WORKING_MUSIC_PATH = "music";//录音目录

    private static final String WORKING_WATERMARK_PATH = "watermark";//水印目录


    /**
     * 10485760 bytes equals 10 * 1024 * 1024, the 10 MB floor checked by hasStorageToRecord.
     */
    private static final int RECORD_MIN_STORAGE = 10485760;//录制视频最小要求空间
    private static final String SAVE_VIDEO_PATH = "wuba/videos";//生成视频
    private static final String SAVE_PICTURE_PATH = "wuba/pictures";  //生成图片


    private static final String SP_NAME = "wuba_recorder";

    private static final String SP_KEY_RECORDER_TIMES = "recorder_times";
    private static final String SP_KEY_DELAY_TIMES = "recorder_delay_times";
    private static final String SP_KEY_FOCUS_TIMES = "recorder_focus_times";
    private static final String SP_KEY_FOCUS_DOWN_TIMES = "recorder_focus_down_times";
    private static final String SP_KEY_SHARE_WEIXIN_OPEN = "share_wexin_open";
    private static final String SP_KEY_SHARE_WEIBO_OPEN = "share_weibo_open";
    private static final String SP_KEY_UPLOAD_TIMES = "recorder_upload_times";



    /**
     * A guide flag is raised while its counter is below this value, so counts 0, 1 and 2 show the
     * guide and 3 hides it.
     */
    private static final int SHOW_GUIDE_TIMES = 3;
    /**
     * Used only for the delay guide: with a threshold of 1, that guide shows only while
     * delayUseTimes is 0.
     */
    private static final int SHOW_OTHER_GUIDE_TIMES = 1;

    public int recorderUseTimes;
    public int delayUseTimes;
    public int focusTimes;
    public int focusDownTimes;
    public int uploadTimes;

    public boolean shareWeixin;
    public boolean shareWeibo;

    public boolean showRecorderGuide;
    public boolean showDelayGuide;
    public boolean showFocusGuide;
    public boolean showFocusDownGuide;
    public boolean showUploadDlg;

    public String workingVideoFolder;//工作目录视频保存目录路径

    private Context context;

    public int maxDuration = DURATION_8SEC;//可录制的最大时长
    public int minDuration = DURATION_MIN_IN_8SEC;//可发布的最短时间
    public int extraDuration = DURATION_EXTRA;//额外时间
    public int uploadAnimDuration = DURATION_UPLOAD_ANIM;
    public int videoUploadType = VIDEO_UPLOAD_SERVER;
    public int fromType = FROM_TYPE_NOR;//从哪进入的上传流程

    private SharedPreferences pref;

    protected RecordConfiguration(Context context) {
        workingVideoFolder = getWorkingPath(context, WORKING_VIDEO_PATH);
        // The constructor only reads these keys; missing keys fall back to 0 for counters, false
        // for shareWeixin and true for shareWeibo.
        this.pref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.recorderUseTimes = pref.getInt(SP_KEY_RECORDER_TIMES, 0);
        this.delayUseTimes = pref.getInt(SP_KEY_DELAY_TIMES, 0);
        this.focusTimes = pref.getInt(SP_KEY_FOCUS_TIMES, 0);
        this.focusDownTimes = pref.getInt(SP_KEY_FOCUS_DOWN_TIMES, 0);
        this.uploadTimes = pref.getInt(SP_KEY_UPLOAD_TIMES, 0);
        this.shareWeixin = pref.getBoolean(SP_KEY_SHARE_WEIXIN_OPEN, false);
        this.shareWeibo = pref.getBoolean(SP_KEY_SHARE_WEIBO_OPEN, true);
        // All flags are cleared first, so each one is true only when its counter check below
        // passes.
        this.showRecorderGuide = false;
        this.showDelayGuide = false;
        this.showFocusGuide = false;
        this.showFocusDownGuide = false;
        this.showUploadDlg = false;
        if (this.recorderUseTimes < SHOW_GUIDE_TIMES) {
            this.showRecorderGuide = true;
        }
        if (this.delayUseTimes < SHOW_OTHER_GUIDE_TIMES) {
            this.showDelayGuide = true;
        }
        if (this.focusTimes < SHOW_GUIDE_TIMES) {
            this.showFocusGuide = true;
        }
        if (this.focusDownTimes < SHOW_GUIDE_TIMES) {
            this.showFocusDownGuide = true;
        }
        if (this.uploadTimes < SHOW_GUIDE_TIMES) {
            this.showUploadDlg = true;
        }
    }

    private static volatile RecordConfiguration instance;

    /**
     * Double-checked locking on a volatile field creates the instance once; the Context of the
     * first call fixes the working folder and preferences, and the contexts passed in later calls
     * are ignored.
     */
    public static RecordConfiguration getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordConfiguration.class) {
                if (instance == null) {
                    instance = new RecordConfiguration(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置工作目录
     *
     * @param workingVideoFolder 视频
     */
    public void setWorkingVideoPath(String workingVideoFolder) {
        // A null or empty path is ignored and the current folder is kept.
        if (!StringUtils.isEmpty(workingVideoFolder)) {
            File file = new File(workingVideoFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The field changes only if the directory exists after the mkdirs attempt; otherwise
            // the previous folder stays and the log shows that old value.
            if (file != null && file.exists()) {
                this.workingVideoFolder = workingVideoFolder;
            }
            Log.d("RecordConfiguration", "workingVideoFolder = " + this.workingVideoFolder);
        }
    }

    /**
     * 可用空间检查 小于10m禁止录制
     */
    public boolean hasStorageToRecord(Context context) {
        // Starts true and is cleared when the folder is missing or short on space.
        boolean result = true;
        // Restores the default folder under the external files directory if the path was cleared.
        if (StringUtils.isEmpty(workingVideoFolder)) {
            workingVideoFolder = getWorkingPath(context, WORKING_VIDEO_PATH);
        }
        File videoPath = new File(workingVideoFolder);
        if (videoPath != null && !videoPath.exists()) {
            try {
                videoPath.mkdirs();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        Log.d("RecordConfiguration", "videoPath root =" + workingVideoFolder);
        // For example, 8 MB of usable space is below the 10485760-byte floor, so the result is
        // false and recording should not start.
        if (videoPath == null || !videoPath.exists() || videoPath.getUsableSpace() < RECORD_MIN_STORAGE) {
            result = false;
        }
        return result;
    }

    private String getWorkingPath(Context context, String path) {
        // Builds the folder as a child of the directory from VideoFileUtil.getExternalFilesDir and
        // tries to create it; the mkdirs result is not checked, so the path is returned even if
        // creation failed.
        File file = new File(VideoFileUtil.getExternalFilesDir(context), path);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    private String getSavePath(String path) {
        // Returns null when external storage is not mounted; otherwise it returns the path under
        // the storage root, creating the folder if it is missing.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(),  path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }else {
            return null;
        }
    }

}
