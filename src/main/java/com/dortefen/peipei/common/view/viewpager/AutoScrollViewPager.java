/*
 * ViewPager that advances itself on a timer. startAutoScroll posts a runnable on a main-thread
 * Handler; each run moves one page forward with animation and reposts itself while the scrolling
 * flag is on. Detaching from the window clears both the flag and the pending post.
 */
package com.dortefen.peipei.common.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll 之后每隔 interval 毫秒翻到下一页，到最后一页回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	private int mInterval = 3000;
	private boolean mScrolling;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or only one page there is nowhere to move, but the timer keeps
			// running.
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				// Wraps at the end: with 4 pages, the page after item 3 is (3+1)%4 = 0.
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			if (mScrolling) {
				mHandler.postDelayed(this, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect at the next repost, not on a post that is already pending.
	 */
	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mScrolling = true;
		// Removing the pending post first keeps repeated starts from stacking timers and paging
		// faster.
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, mInterval);
	}

	@Override
	protected void onDetachedFromWindow() {
		mScrolling = false;
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
