/*
 * Records microphone audio into an AMR_NB file through MediaRecorder. While recording, it reports
 * a volume level from 1 to 10 to an IRecordAudioListener every 100 ms, and it stops on its own
 * once the elapsed time passes mMaxTime. init() must run before startRecord(), because init()
 * creates the recorder and the Timer that startRecord() uses. stopRecord() releases and nulls
 * both, so every new recording needs init() again. The timer task and stopRecord() lock the same
 * instance, so the task never reads a recorder that stopRecord() is releasing.
 */
package com.dortefen.peipei.common.model.recordaudio;

import android.media.MediaRecorder;

import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordAudio {
    private MediaRecorder mMediaRecorder;

    private Timer mTimer; // 计时器

    private IRecordAudioListener mListener;

    private long startTime;

    /**
     * Limit in milliseconds, compared on every timer tick with System.currentTimeMillis() minus
     * startTime.
     */
    private final long mMaxTime;

    private boolean isRunning = false;

    public RecordAudio(long maxTime) {
        mMaxTime = maxTime;
    }

    public void init() {
        // 创建MediaRecorder对象
        mMediaRecorder = new MediaRecorder();

        try {
            // 设置录音的声音来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
        }

        try {
            // 设置录制的音频格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        } catch (Exception e) {
        }

        try {
            // 设置音频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } catch (Exception e) {
        }

        // 定时更新音量
        mTimer = new Timer();
        isRunning = false;
    }

    /**
     * 开始录音
     * 
     * @param path 音频文件目录
     * @param name 音频文件名
     */
    public void startRecord(String path, String name, IRecordAudioListener listener) {

        // Returns with no callback if a recording is already running, or if path or name is null
        // or empty.
        if (isRunning || StringUtils.isNullOrEmpty(path) || StringUtils.isNullOrEmpty(name))
            return;
        try {
            startTime = System.currentTimeMillis();
            mListener = listener;
            // 目录不存在时先创建
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 准备开始录制
            File file = new File(dir.getCanonicalPath() + File.separator + name);
            // The directory exists after mkdirs(), so any old file with this name is deleted and
            // createNewFile() starts empty. delete() on a missing file just returns false.
            if (dir.exists()) {
                file.delete();
            }
            file.createNewFile();
            mMediaRecorder.setOutputFile(file.getCanonicalPath());
            // MediaRecorder needs setOutputFile() before prepare(), and prepare() before start().
            mMediaRecorder.prepare();
            // 开始录制
            mMediaRecorder.start();
            mListener.recordStart(file.getCanonicalPath());
            // 动态的变更录音的声音大小，超过最大时长时停止录音
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    synchronized (RecordAudio.this) {
                    if (mMediaRecorder != null && isRunning) {
                        // getMaxAmplitude() gives the peak since the previous call, scaled down by
                        // 500 and clamped to 1..10. For example, 2600 gives 5, 7000 gives 14 and
                        // is capped to 10, and 300 gives 0 and is raised to 1.
                        int amplitude = mMediaRecorder.getMaxAmplitude() / 500;
                        int volume = 0;
                        if (amplitude > 10) {
                            volume = 10;
                        } else if (amplitude <= 0) {
                            volume = 1;
                        } else {
                            volume = amplitude;
                        }

                        mListener.recordVolume(volume);
                    }
                    }

                    // Runs outside the lock because stopRecord() takes the same lock itself.
                    if (System.currentTimeMillis() - startTime > mMaxTime) {
                        stopRecord();
                    }
                }
            }, 0, 100);
            // Set only after start() and scheduling succeed, so any exception above leaves the
            // recorder marked as not running.
            isRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            isRunning = false;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {

        synchronized (this) {
        if (mMediaRecorder != null) {
            isRunning = false;
            int audioTime = (int) (System.currentTimeMillis() - startTime);
            // 录音时长不足1秒时，先将error回调置空
            if (audioTime < 1000) {
                mMediaRecorder.setOnErrorListener(null);
            }
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                Logger.e("RecordAudio", "MediaRecorder stop error! ", e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            mTimer.cancel();
            mTimer = null;

            // Reports the elapsed milliseconds even when stop() threw.
            mListener.recordStop(audioTime);
        }
        }

    }

    /**
     * recordVolume is called from the Timer's background thread, recordStart receives the
     * canonical file path, and recordStop receives the duration in milliseconds.
     */
    public interface IRecordAudioListener {
        void recordVolume(int recordVolume);

        void recordStart(String path);

        void recordStop(int time);
    }

}
