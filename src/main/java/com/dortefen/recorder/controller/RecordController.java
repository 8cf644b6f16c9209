package com.dortefen.recorder.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.VideoClip;
import com.dortefen.recorder.VideoClipFile;
import com.dortefen.recorder.effect.VideoProcessor;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.recorder.util.VideoProcessUtils;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.R;
import com.dortefen.video.WBVideoPresenter;
import com.googlecode.mp4parser.util.Matrix;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records clips while the record button is held, shows them on the progress bar, ends at the longest length, and
 * joins the clips into one video for the editor once they pass the shortest length (RecordConfiguration).
 * The camera and the encoder are stand-ins (devices): the camera's picture is the image file that the system property
 * recorder.camera.image names, else a plain picture of one colour (teal from the back camera, purple from the front);
 * the flash gives no light; a clip is written as an MP4 of that picture's JPEG frames at the configured frame rate,
 * for as long as it was recorded.
 */
public class RecordController {
    private final WBVideoPresenter mPresenter;
    private final IWBVideoView mView;
    private final Context mContext;
    private final RecorderConfig mRecorderConfig = RecorderConfig.createRecorderConfig(2);
    private final LinkedList<VideoClip> mClips = new LinkedList<VideoClip>();
    private final LinkedList<VideoClipFile> mClipFiles = new LinkedList<VideoClipFile>();
    private final Handler mHandler = new Handler();
    private String mSession;
    private int mCameraId = -1;
    private boolean mRecording;
    private long mStartTime;

    /** While recording: the clip grows with the clock, and recording ends at the longest length. */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mClips.getLast().duration = SystemClock.uptimeMillis() - mStartTime;
            if (totalDuration() >= config().maxDuration) {
                endRecord();
                mPresenter.onRecordTimeEnd();
            } else {
                mHandler.postDelayed(this, 1000 / mRecorderConfig.frameRate);
            }
        }
    };

    public RecordController(WBVideoPresenter presenter, IWBVideoView view) {
        mPresenter = presenter;
        mView = view;
        mContext = view.getVideoActivity();
        mView.getProgressView().setProgressClipList(mClips);
    }

    private RecordConfiguration config() {
        return RecordConfiguration.getInstance(mContext);
    }

    private long totalDuration() {
        long total = 0;
        for (VideoClip clip : mClips) {
            total += clip.duration;
        }
        return total;
    }

    public void openCamera(int cameraId) {
        mCameraId = cameraId;
    }

    public boolean switchCamera() {
        if (mRecording || mCameraId < 0) {
            return false;
        }
        openCamera(mCameraId == 0 ? 1 : 0);
        return true;
    }

    public boolean isFrontCamera() {
        return mCameraId == 1;
    }

    /** Stand-in: the flash gives no light. */
    public void openFlash(boolean on) {
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean hasClip() {
        return !mClips.isEmpty();
    }

    public boolean isPassMinPoint() {
        return mView.getProgressView().hasReachedMinDuration();
    }

    public void startRecord() {
        if (mRecording || mCameraId < 0 || totalDuration() >= config().maxDuration
                || !config().hasStorageToRecord(mContext)) {
            return;
        }
        setLastClipNormal();
        mSession = VideoFileUtil.generateRecordingSessionName(mSession, 0, mContext);
        mClips.add(new VideoClip());
        mStartTime = SystemClock.uptimeMillis();
        mRecording = true;
        mHandler.postDelayed(mTick, 1000 / mRecorderConfig.frameRate);
        mView.getProgressView().invalidate();
    }

    /** Ends the clip and writes it; a clip shorter than one frame is dropped. */
    public void endRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        VideoClip clip = mClips.getLast();
        clip.duration = Math.min(SystemClock.uptimeMillis() - mStartTime,
                config().maxDuration - (totalDuration() - clip.duration));
        int frames = (int) (clip.duration * mRecorderConfig.frameRate / 1000);
        VideoClipFile file = new VideoClipFile();
        file.mPath = VideoFileUtil.generateVideoFilename(mSession, mContext);
        file.mWidth = mRecorderConfig.width;
        file.mHeight = mRecorderConfig.height;
        file.mFrameRate = mRecorderConfig.frameRate;
        file.mSampleRate = mRecorderConfig.sampleAudioRateInHz;
        file.mSourceInfo = isFrontCamera() ? "front camera" : "back camera";
        try {
            if (frames == 0) {
                throw new IOException("shorter than a frame");
            }
            encode(file.mPath, clip.duration, frames);
            clip.state = 1;
            mClipFiles.add(file);
        } catch (IOException e) {
            mClips.removeLast();
            if (frames > 0) {
                Toast.makeText(mContext, R.string.wbvs_video_gen_failed, Toast.LENGTH_SHORT).show();
            }
        }
        mView.setNextEnable(isPassMinPoint());
        mView.getProgressView().invalidate();
    }

    /** The encoder stand-in: the camera picture as JPEG frames, their durations adding up to the clip's. */
    private void encode(String path, long duration, int frames) throws IOException {
        String image = System.getProperty("recorder.camera.image");
        Bitmap picture = image == null ? null : BitmapFactory.decodeFile(image);
        if (picture == null) {
            picture = Bitmap.createBitmap(mRecorderConfig.width, mRecorderConfig.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(isFrontCamera() ? 0xff8e44ad : 0xff16a085);
        }
        ByteBuffer frame = VideoProcessor.jpeg(Bitmap.createScaledBitmap(picture, mRecorderConfig.width,
                mRecorderConfig.height, true));
        List<ByteBuffer> samples = new ArrayList<ByteBuffer>();
        long[] durations = new long[frames];
        for (int i = 0; i < frames; i++) {
            samples.add(frame.duplicate());
            durations[i] = duration / frames + (i == frames - 1 ? duration % frames : 0);
        }
        VideoProcessor.writeMovie(path, samples, durations, 1000, mRecorderConfig.width, mRecorderConfig.height,
                Matrix.ROTATE_0);
    }

    public void setLastClipPending() {
        if (!mClips.isEmpty()) {
            mClips.getLast().state = 2;
            mView.getProgressView().invalidate();
        }
    }

    public void setLastClipNormal() {
        if (!mClips.isEmpty()) {
            mClips.getLast().state = 1;
            mView.getProgressView().invalidate();
        }
    }

    public void deleteClip() {
        if (mRecording || mClips.isEmpty()) {
            return;
        }
        mClips.removeLast();
        VideoFileUtil.deleteFiles(mClipFiles.removeLast().mPath, true);
        mView.setNextEnable(isPassMinPoint());
        mView.getProgressView().invalidate();
    }

    /** Joins the clips into one video and hands it, with its size, to the view. */
    public void onNextClick() {
        if (mRecording || mClipFiles.isEmpty()) {
            return;
        }
        String output = VideoFileUtil.generateVideoFilename(mSession, mContext);
        VideoProcessUtils.mergeVideoClipList(output, output + ".tmp", mClipFiles,
                new VideoProcessUtils.IMergeVideoListenor() {
                    public void onProcessProgress(int ret, int total) {
                    }

                    public void onProcessCompleted(VideoClipFile videoClip) {
                        VideoRecordSize size = new VideoRecordSize();
                        mView.setRecordSize(size);
                        mView.getVideoResultPath(videoClip.mPath, size);
                    }

                    public void onProcessError(String error) {
                    }
                });
    }

    /** The camera opens again as it was. */
    public void onResume() {
        if (mCameraId >= 0) {
            openCamera(mCameraId);
        }
    }

    public void onPause() {
        endRecord();
    }

    public void onDestroy() {
        endRecord();
    }
}
