/*
 * Pages full screen through MediaModel items, images and videos, in a MazyHackyViewPager, with a
 * head bar titled "n / total" and an optional delete button behind a confirmation dialog.
 * setMediaList stores the host's list and hands the adapter a new list of the same models, whose
 * http photo paths now point at big images; the private fields are also exposed through static
 * accessors. Page callbacks drive video playback: the selected video page is played or requested
 * through the item click listener and the page just left is paused, while scrolling fills in
 * cached local video paths. Pages are found by scanning attached children for PageHolder tags, so
 * only attached pages can be controlled.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.MazyHackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.proguard.VideoPlayerItem;
import com.dortefen.peipei.proguard.VideoPathUtil;
import com.dortefen.peipei.proguard.MenuBarClickListener;
import com.dortefen.peipei.proguard.DeleteCancelListener;
import com.dortefen.peipei.proguard.DeleteConfirmListener;
import com.dortefen.peipei.proguard.PostLayoutRunnable;
import com.dortefen.peipei.proguard.MediaPagerAdapter;
import com.dortefen.peipei.proguard.PageHolder;
import com.dortefen.peipei.proguard.OnVideoPlayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图的Pager
 */
public class MediaLocalImagePager extends FrameLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private MazyHackyViewPager viewPager;
	private MediaPagerAdapter adapter;
	private List<MediaModel> mediaList;
	private IMHeadBar headBar;
	
	private BossCircleLocalImagePager.OnItemLongClickListener itemLongClickListener;
	private View.OnClickListener backClickListener;
	private OnVideoPlayListener itemClickListener;
	private IMTextView deleteButton;
	/**
	 * Starts as DEFAULT, so the delete button keeps its layout visibility until setMode(DELETE) is
	 * called.
	 */
	private Mode mode = Mode.DEFAULT;
	
	/**
	 * Page indexes recorded by setRefreshPage and read through accessRefreshPages; null until the
	 * first setRefreshPage call, and emptied by resetAdapter.
	 */
	private List<Integer> refreshPages;

	// Static accessors for the pager's state
	public static MazyHackyViewPager accessViewPager(MediaLocalImagePager pager) {
		return pager.viewPager;
	}

	public static List accessMediaList(MediaLocalImagePager pager) {
		return pager.mediaList;
	}

	public static LayoutInflater accessInflater(MediaLocalImagePager pager) {
		return pager.inflater;
	}

	public static BossCircleLocalImagePager.OnItemLongClickListener accessItemLongClickListener(MediaLocalImagePager pager) {
		return pager.itemLongClickListener;
	}

	public static Context accessContext(MediaLocalImagePager pager) {
		return pager.context;
	}

	public static View.OnClickListener accessBackClickListener(MediaLocalImagePager pager) {
		return pager.backClickListener;
	}

	public static OnVideoPlayListener accessItemClickListener(MediaLocalImagePager pager) {
		return pager.itemClickListener;
	}

	public static List accessRefreshPages(MediaLocalImagePager pager) {
		return pager.refreshPages;
	}
	
	/**
	 * Inflation must come first because every findViewById below reads the inflated layout; the
	 * adapter is installed while mediaList is still null, before any setMediaList call.
	 */
	public MediaLocalImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.media_image_pager, this);
		
		viewPager = (MazyHackyViewPager) findViewById(R.id.job_circle_image_pager_viewpager);
		viewPager.setPageChangeListener(this);
		adapter = new MediaPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		
		// headbar
		headBar = (IMHeadBar) findViewById(R.id.circle_image_pager_headbar);
		// The cast requires the head bar's parent in the layout to be a LinearLayout; a top margin
		// equal to the status bar height keeps the bar below the status bar.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headBar.getLayoutParams();
		layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(context), 0, 0);
		headBar.setLayoutParams(layoutParams);
		
		// PostLayoutRunnable is posted to the pager, so it runs later on the UI thread, not inside
		// this constructor.
		postInitialLayout();
		
		findViewById(R.id.layout_menu_bar).setOnClickListener(new MenuBarClickListener(this));
		deleteButton = (IMTextView)findViewById(R.id.image_pager_delete);
		deleteButton.setOnClickListener(this);
	}

	public MediaLocalImagePager(Context context) {
		this(context, null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_pager_delete:
			showDeleteDialog();
			break;
		}
	}
	
	/**
	 * Reads the current item, so mediaList must be set and the current index must be in range;
	 * type 2 gets the video wording and any other type gets the image wording. The dialog is built
	 * non-cancelable, leaving the choice to its two buttons, whose listeners receive this pager.
	 */
	private void showDeleteDialog() {
		String deleteText = getResources()
				.getString(R.string.image_pager_want_delete);
		if (mediaList.get(viewPager.getCurrentPageIndex()).getType() == 2) {
			deleteText = getResources().getString(R.string.video_pager_want_delete);
		}

		new IMAlert.Builder(context).setCancelable(
				false).setMessage(deleteText).setPositiveButton(R.string.delete,
				new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel,
				new DeleteCancelListener(this)).create().show();
	}
	
	public void setMode(Mode mode) {
		this.mode = mode;
		updateDeleteVisibility();
	}
	
	private void updateDeleteVisibility() {
		if (mode == Mode.DELETE) {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null listener is ignored, so any earlier head bar listener stays in place.
	 */
	public void setOnBackClickListener(IMHeadBar.IOnBackClickListener l) {
		if (l != null) {
			headBar.setOnBackClickListener(l);
		}
	}

	/**
	 * Used by onPageSelected when the selected video page is not ready and its video path is set
	 * but not cached.
	 */
	public void setmOnItemClickListener(OnVideoPlayListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 设置当前查看图片的位置
	 * 
	 * @param dataPosition
	 *            当前图片在mediaList中的位置
	 */
	public void setImagePosition(int dataPosition) {
		// Ignored before setMediaList or when dataPosition is not below the list size, e.g. with 3
		// items position 3 does nothing; the title is set here directly.
		if(viewPager != null && mediaList != null && mediaList.size() > dataPosition) {
			viewPager.setCurrentItem(dataPosition);
			updateTitle(dataPosition);
		}
	}
	
	/**
	 * 设置媒体的list
	 * 
	 * @param mediaList
	 */
	public void setMediaList(List<MediaModel> mediaList) {
		// The adapter gets the list from getBigImageUrl: a new list of the same MediaModel
		// objects, whose http photo paths are rewritten in place; a null list passes null.
		this.mediaList = mediaList;
		if(adapter != null) {
			MediaPagerAdapter.setMediaList(adapter, getBigImageUrl());
		}
	}

	public List<MediaModel> getMediaList() {
		return this.mediaList;
	}

	/**
	 * Replaces any pages set earlier with this single one.
	 */
	public void setRefreshPage(int page) {
		if (refreshPages == null) {
			refreshPages = new ArrayList<Integer>();
		} else {
			refreshPages.clear();
		}
		refreshPages.add(page);
	}

    public void setRefreshPage(List<Integer> pages) {
        if (refreshPages == null) {
            refreshPages = new ArrayList<Integer>();
        } else {
            refreshPages.clear();
        }
        // A null list leaves the recorded pages empty.
        if (pages != null) {
            refreshPages.addAll(pages);
        }
    }

	public void resetAdapter() {
		if (refreshPages != null) {
			refreshPages.clear();
		}
		adapter = new MediaPagerAdapter(this);
		viewPager.setAdapter(adapter);
    }
	
	private List<MediaModel> getBigImageUrl(){
		List<MediaModel> returnThumbList = null;
		if(mediaList == null){
			return null;
		}
		returnThumbList =  new ArrayList<MediaModel>();
		for (MediaModel mediaModel : mediaList) {
			if(mediaModel.getPhotoPath().startsWith("http://")){
				mediaModel.setPhotoPath(mediaModel.getPhotoPath().replace("/tiny/", "/big/"));
			}
			returnThumbList.add(mediaModel);
		}
		return returnThumbList;
	}
	
	public void setmBackListener(View.OnClickListener backListener) {
		this.backClickListener = backListener;
	}
	
	/**
	 * 布局完成后处理
	 */
	private void postInitialLayout() {
		viewPager.post(new PostLayoutRunnable(this));
	}
	
	/**
	 * Acts only when the current page is attached, is a VideoPlayerItem and reports ready;
	 * resumeCurrentVideo does the same but plays instead of pausing.
	 */
	public void pauseCurrentVideo() {
		if(viewPager != null) {
			PageHolder pageHolder = findPageHolder(viewPager.getCurrentPageIndex());
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.pause();
				}
			}
		}
	}
	
	public void resumeCurrentVideo() {
		if(viewPager != null) {
			PageHolder pageHolder = findPageHolder(viewPager.getCurrentPageIndex());
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.play();
				}
			}
		}
	}
	
	/**
	 * Takes each item whose download reached 100, that has no local path yet and whose video is
	 * cached, stores the cached path and reloads it. reloadVideoAt only touches the current page,
	 * so the other items just keep the stored path, and the empty check skips them on later
	 * passes. Needs mediaList to be set.
	 */
	private void updateLocalVideoPaths() {
		for(int i = 0; i < mediaList.size(); i++) {
			MediaModel mediaModel = mediaList.get(i);
			if(mediaModel.downloadProgress == 100 && StringUtils.isEmpty(mediaModel.localVideoPath) && VideoPathUtil.isVideoCached(mediaModel.getVideoPath())) {
				mediaModel.localVideoPath = VideoPathUtil.getCachedPath(mediaModel.getVideoPath());
				reloadVideoAt(i);
			}
		}
	}
	
	/**
	 * Linear scan of the pager's attached children; returns null when none carries a PageHolder
	 * for that position, as for a page the pager has not kept attached.
	 */
	private PageHolder findPageHolder(int index) {
		for(int i = 0; i < viewPager.getChildCount(); i++) {
			Object tag = viewPager.getChildAt(i).getTag();
			if(tag instanceof PageHolder) {
				PageHolder pageHolder = (PageHolder) tag;
				if(pageHolder.position == index) {
					return pageHolder;
				}
			}
		}
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateLocalVideoPaths();
	}

	@Override
	public void onPageSelected(int position) {
		// The title changes on every selection; video handling depends on the direction the pager
		// reports, and any state other than BACK, NEXT or QUIT does nothing more.
		updateTitle(position);
		
		if(viewPager.getScrollPageState() == MazyHackyViewPager.ScrollPageState.BACK) {
			PageHolder pageHolder = findPageHolder(position);
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.play();
				} else {
					// When the video is not ready, a non-empty video path that is not yet cached
					// is passed with the item to the listener; a cached or empty path, or a
					// missing listener, does nothing.
					String videoPath = mediaList.get(position).getVideoPath();
					if(StringUtils.isNotEmpty(videoPath) && !VideoPathUtil.isVideoCached(mediaList.get(position).getVideoPath()) 
							&& itemClickListener != null) {
						itemClickListener.onVideoPlay(videoPlayerItem, position);
					}
				}
			}
			
			// Under BACK the page just left is one index higher, e.g. selecting 2 pauses page 3.
			PageHolder lastPageHolder = findPageHolder(position + 1);
			if(lastPageHolder != null && lastPageHolder.view != null && lastPageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) lastPageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.pause();
				}
			}
		} else if(viewPager.getScrollPageState() == MazyHackyViewPager.ScrollPageState.NEXT) {
			PageHolder pageHolder = findPageHolder(position);
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.play();
				} else {
					String videoPath = mediaList.get(position).getVideoPath();
					if(StringUtils.isNotEmpty(videoPath) && !VideoPathUtil.isVideoCached(mediaList.get(position).getVideoPath()) 
							&& itemClickListener != null) {
						itemClickListener.onVideoPlay(videoPlayerItem, position);
					}
				}
			}
			
			// Under NEXT the page just left is one index lower, e.g. selecting 2 pauses page 1.
			PageHolder lastPageHolder = findPageHolder(position - 1);
			if(lastPageHolder != null && lastPageHolder.view != null && lastPageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) lastPageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.pause();
				}
			}
		} else if(viewPager.getScrollPageState() == MazyHackyViewPager.ScrollPageState.QUIT) {
			// QUIT only plays a ready selected video; nothing is paused or requested.
			PageHolder pageHolder = findPageHolder(position);
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				if(videoPlayerItem.isVideoReady()) {
					videoPlayerItem.play();
				}
			}
		}
	}
	
	/**
	 * Progress for any page but the current one is dropped.
	 */
	public void updateVideoProgress(int index, int progress) {
		if(viewPager.getCurrentPageIndex() == index) {
			PageHolder pageHolder = findPageHolder(index);
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				videoPlayerItem.setProgress(progress);
			}
		}
	}
	
	/**
	 * Only the current, attached video page is reloaded, from the item's localVideoPath, and it
	 * starts playing at once.
	 */
	public void reloadVideoAt(int index) {
		if(viewPager.getCurrentPageIndex() == index) {
			PageHolder pageHolder = findPageHolder(index);
			if(pageHolder != null && pageHolder.view != null && pageHolder.view instanceof VideoPlayerItem) {
				VideoPlayerItem videoPlayerItem = (VideoPlayerItem) pageHolder.view;
				videoPlayerItem.setVideoPath(mediaList.get(index).localVideoPath);
				videoPlayerItem.play();
			}
		}
	}
	
	/**
	 * One-based, e.g. index 0 of 5 items shows "1 / 5"; needs mediaList to be set.
	 */
	private void updateTitle(int index) {
		if(headBar != null) {
			headBar.setTitle((index + 1) + " / " + mediaList.size());
		}
	}

	public void setOnItemLongClickListener(BossCircleLocalImagePager.OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public enum Mode {

		DEFAULT,
	
		DELETE,
	}
}
