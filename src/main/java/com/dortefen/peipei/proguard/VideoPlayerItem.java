/*
 * A square feed tile that stacks a VideoView, a cover image, a centred play icon and a progress
 * bar along the bottom. The owner passes download progress to setProgress and, once a local file
 * exists, gives the path to setVideoPath. play hides the cover and icon and starts the video, and
 * pause shows the icon again. stopPlay ends playback and shows the cover again. The stopped flag
 * makes the next play set the path again before starting.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;

/**
 * 动态里的视频：封面、视频、播放按钮和下载进度。有了本地视频路径才算就绪，可以播放和暂停；播放时封面和按钮隐藏。
 */
public class VideoPlayerItem extends FrameLayout {

    private final SimpleDraweeView cover;
    private final VideoView videoView;
    private final IMImageView playerIV;
    private final ProgressBar progressBar;
    /**
     * Null until a playable path is set; isVideoReady and play depend on it.
     */
    private String videoPath;
    /**
     * Set by stopPlay so that play loads the path again before starting.
     */
    private boolean stopped;

    public VideoPlayerItem(Context context) {
        super(context);
        videoView = new VideoView(context);
        // Children are added in drawing order: the video at the bottom, the cover over it, then
        // the icon and the progress bar on top.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new SimpleDraweeView(context);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerIV = new IMImageView(context);
        playerIV.setImageResource(android.R.drawable.ic_media_play);
        addView(playerIV, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** 视图的宽（高与宽相同） */
    public void setmWidth(int width) {
        // Replaces any earlier layout params with plain ViewGroup ones; for example, 300 gives a
        // 300 x 300 px tile.
        setLayoutParams(new ViewGroup.LayoutParams(width, width));
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return cover;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public View getPlayerIV() {
        return playerIV;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A null path clears readiness but leaves the VideoView's old source and the progress bar
        // as they are.
        if (path != null) {
            videoView.setVideoPath(path);
            progressBar.setVisibility(GONE);
        }
    }

    public boolean isVideoReady() {
        return videoPath != null;
    }

    public void setProgress(int progress) {
        // Progress runs from 0 to 100; the bar shows below 100 and hides at 100 or more.
        progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
        progressBar.setProgress(progress);
    }

    public void startPlay() {
        play();
    }

    public void play() {
        // Without a path this does nothing, so the cover and icon stay visible.
        if (isVideoReady()) {
            if (stopped) {
                videoView.setVideoPath(videoPath);
                stopped = false;
            }
            cover.setVisibility(GONE);
            playerIV.setVisibility(GONE);
            videoView.start();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        // The cover stays hidden, so the paused frame shows under the icon.
        videoView.pause();
        playerIV.setVisibility(VISIBLE);
    }

    public void stopPlay() {
        videoView.stopPlayback();
        stopped = true;
        cover.setVisibility(VISIBLE);
        playerIV.setVisibility(VISIBLE);
    }
}
