/*
 * Pager adapter for the full-screen media viewer; it builds each page on demand from its own copy
 * of the media list. Type 2 entries become VideoPlayerItem pages. Their play button either plays
 * at once or asks the pager's video listener to load the video. Other entries become zoomable
 * photo pages that pass taps and long presses to listeners held by MediaLocalImagePager.
 * getItemPosition reads the pager's refresh list, so adding a position there before
 * notifyDataSetChanged rebuilds that page.
 */
package com.dortefen.peipei.proguard;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMPhotoView;
import com.dortefen.bangbang.uicomponents.photoview.PhotoViewAttacher;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.job.adapter.BossCircleLocalImagePager;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;
import com.dortefen.peipei.job.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图页的页面：图片用可缩放的 IMPhotoView（点一下返回，长按交给长按监听），视频用 VideoPlayerItem（已在本地的
 * 直接可播，否则点播放请调用方加载）。每页以 PageHolder 为 tag；refresh 列表里的页在下次更新时重建。
 */
public class MediaPagerAdapter extends PagerAdapter {

    private final MediaLocalImagePager pager;
    /**
     * Holds a copy, so changes to the caller's list show only after setMediaList is called again.
     */
    private final List<MediaModel> mediaList = new ArrayList<MediaModel>();

    public MediaPagerAdapter(MediaLocalImagePager pager) {
        this.pager = pager;
    }

    public static void setMediaList(MediaPagerAdapter adapter, List<MediaModel> list) {
        adapter.mediaList.clear();
        // A null list empties the pager.
        if (list != null) {
            adapter.mediaList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final MediaModel media = mediaList.get(position);
        View page;
        if (media.getType() == 2) {
            final VideoPlayerItem video = new VideoPlayerItem(MediaLocalImagePager.accessContext(pager));
            video.getSimpleDraweeView().setImageURI(Uri.parse(media.getPhotoPath()));
            // A locally stored video comes first. A remote path is set only when VideoPathUtil
            // accepts it; otherwise no path is set and the play button turns to the listener.
            if (media.localVideoPath != null) {
                video.setVideoPath(media.localVideoPath);
            } else if (VideoPathUtil.isAvailable(media.getVideoPath())) {
                video.setVideoPath(VideoPathUtil.getPlayPath(media.getVideoPath()));
            }
            video.getPlayerIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are looked up at click time, so ones set on the pager after the
                    // page was built still apply.
                    OnVideoPlayListener listener = MediaLocalImagePager.accessItemClickListener(pager);
                    if (video.isVideoReady()) {
                        video.play();
                    } else if (listener != null) {
                        listener.onVideoPlay(video, position);
                    }
                }
            });
            page = video;
        } else {
            page = MediaLocalImagePager.accessInflater(pager).inflate(R.layout.common_im_image_pager_item, container, false);
            final IMPhotoView photo = (IMPhotoView) page.findViewById(R.id.common_im_image_pager_item_photoview);
            // The loading indicator is hidden at once; ImageLoader draws into the photo view when
            // the picture arrives.
            page.findViewById(R.id.common_im_image_pager_item_loading).setVisibility(View.GONE);
            photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    View.OnClickListener back = MediaLocalImagePager.accessBackClickListener(pager);
                    if (back != null) {
                        back.onClick(view);
                    }
                }
            });
            photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BossCircleLocalImagePager.OnItemLongClickListener l = MediaLocalImagePager.accessItemLongClickListener(pager);
                    // The long press counts as handled only when a listener exists and returns
                    // true.
                    return l != null && l.onLongClick(photo, media.getPhotoPath());
                }
            });
            String image = media.getPhotoPath();
            if (!image.startsWith("http://") && !image.startsWith("https://") && !image.startsWith("file://")) {
                image = "file://" + image;
            }
            ImageLoader.getInstance().displayImage(image, photo, ImageLoaderUtils.getDefaultOptions());
        }
        // The tag records the position that getItemPosition reads back.
        page.setTag(new PageHolder(position, page));
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        List refresh = MediaLocalImagePager.accessRefreshPages(pager);
        int position = ((PageHolder) ((View) object).getTag()).position;
        // The Integer cast makes remove delete by value rather than by index. A hit is removed, so
        // the page is rebuilt on this update only.
        if (refresh != null && refresh.remove((Integer) position)) {
            return POSITION_NONE;
        }
        // Pages past the current size, e.g. position 4 after the list shrank to 3, are dropped.
        return position < mediaList.size() ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
