/*
 * Joins recorded clips into one MP4. The clip paths are stitched into a temporary file, and that
 * file is rotated by the first clip's rotation into the output path, then deleted. The result is
 * reported to the listener on the calling thread as a VideoClipFile with a fixed 1:1 size.
 */
package com.dortefen.recorder.util;

import android.util.Log;

import com.dortefen.recorder.VideoClipFile;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.ffmpeg.RecorderConfig;

import java.util.LinkedList;

public class VideoProcessUtils {
    public static final String TAG = "VideoProcess";

    public static interface IMergeVideoListenor {
        void onProcessProgress(int ret, int total);
        void onProcessCompleted(VideoClipFile videoClip);
        void onProcessError(String error);
    }


    public static void mergeVideoClipList(String output, String tmpoutput,
                                             LinkedList<VideoClipFile> clipList, IMergeVideoListenor listenor) {
        String[] inputlist = new String[clipList.size()];
        // LinkedList.get(i) walks the list, so this loop is quadratic in the clip count.
        for (int i=0; i<clipList.size(); i++) {
            inputlist[i] = clipList.get(i).mPath;
            Log.e("Robin","----duration["+i +"] = " + MP4ParserUtil.getDuration(inputlist[i]));
        }
        // Rotation and source info come from the first clip only; an empty list throws here.
        int rotate = clipList.get(0).mRotation;
        // mergeMovie
        MP4ParserUtil.stitchMovies(inputlist, tmpoutput);

        // rotateVideo
        MP4ParserUtil.rotateVideo(tmpoutput,output,rotate);
        VideoFileUtil.deleteFiles(tmpoutput, true);
        VideoClipFile videoClip = new VideoClipFile();

        RecorderConfig conf = RecorderConfig.createRecorderConfig(2);
        videoClip.mHeight = VideoRecordSize.RECORD_1_TO_1_HEIGHT;
        videoClip.mWidth = VideoRecordSize.RECORD_1_TO_1_WIDTH;
        videoClip.mFrameRate = conf.frameRate;
        videoClip.mSourceInfo = clipList.get(0).mSourceInfo;
        videoClip.mSampleRate = conf.sampleAudioRateInHz;
        videoClip.mPath = output;
        // Only onProcessCompleted is called; this method reports no progress or errors.
        if(listenor != null){
            listenor.onProcessCompleted(videoClip);
        }


    }
}
