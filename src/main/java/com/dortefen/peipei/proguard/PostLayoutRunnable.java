/*
 * Re-applies the pager's current page index through setImagePosition, then calls
 * resumeCurrentVideo; the position is always set before the video resumes.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.job.adapter.MediaLocalImagePager;

/**
 * 大图页布局完成后：标题显示当前位置，当前页是已就绪的视频就开始播放。
 */
public class PostLayoutRunnable implements Runnable {

    private final MediaLocalImagePager pager;

    public PostLayoutRunnable(MediaLocalImagePager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setImagePosition(MediaLocalImagePager.accessViewPager(pager).getCurrentPageIndex());
        pager.resumeCurrentVideo();
    }
}
