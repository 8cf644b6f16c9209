/*
 * Shows a list of images full screen, one per swipeable page, with a head bar above them whose
 * title reads "n / total". setImages keeps the raw list and gives the adapter a converted copy.
 * The adapter creates one page per position and loads each image through the shared ImageLoader.
 * The loading listener then puts the bitmap into the page's photo view. mRefreshPosition is shared
 * between this class and the adapter: positions queued with setRefreshPage make those pages be
 * rebuilt on the next data change. Tap and long-press handlers are attached only when a page is
 * created, so listeners set afterwards do not reach pages that already exist.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMPhotoView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.photoview.PhotoViewAttacher;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览状态的事件图片显示类（显示本地或服务器上的图片）
 *
 */
public class BossCircleLocalImagePager extends FrameLayout implements ViewPager.OnPageChangeListener{

    /**
     * Kept so instantiateItem can build the failure toast.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by a new, empty adapter in setWipePage.
     */
    private ImagePagerAdapter mPageAdapter;
    private HackyViewPager mHackyViewPager;

    // 要显示的图片的列表
    private List<String> mImageList;
    private IMHeadBar mHeadBar;
    /**
     * Read in instantiateItem to wire tap-to-back on each new page; it stays null until a non-null
     * listener is passed.
     */
    private IMHeadBar.IOnBackClickListener mOnBackClickListener;
    /**
     * Positions whose pages must be rebuilt; getItemPosition removes each one as it is used. Stays
     * null until the first setRefreshPage call.
     */
    private List<Integer> mRefreshPosition;

    // 图片加载完成后显示到PhotoView上
    private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The view is the IMPhotoView passed to displayImage in instantiateItem, so the cast
            // holds; a null view or a recycled bitmap is skipped.
            if (!loadedImage.isRecycled() && view != null) {
                ((IMPhotoView) view).setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public BossCircleLocalImagePager(Context context) {
        this(context, null);
    }

    public BossCircleLocalImagePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BossCircleLocalImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(context);

        // 图片显示
        mInflater.inflate(R.layout.job_circle_image_pager, this);

        // 图片的viewpager
        mHackyViewPager = (HackyViewPager) findViewById(R.id.job_circle_image_pager_viewpager);
        // Registers this class so that onPageSelected keeps the title in step with swiping.
        mHackyViewPager.setOnPageChangeListener(this);

        // 设置图片的data
        mPageAdapter = new ImagePagerAdapter();
        // The adapter starts empty (count 0) until setImages calls update.
        mHackyViewPager.setAdapter(mPageAdapter);
        mHackyViewPager.setCurrentItem(0);

        mHeadBar = (IMHeadBar) findViewById(R.id.circle_image_pager_headbar);
        // The cast requires the head bar's parent in this layout to be a LinearLayout; the top
        // margin pushes the bar down by the status bar height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeadBar.getLayoutParams();
        int top = AndroidUtil.getSystemStatusBarHeight(context);
        lp.setMargins(0, top, 0, 0);
        mHeadBar.setLayoutParams(lp);
    }

    /**
     * 设置返回的listerner
     *
     * @param l
     */
    public void setOnBackClickListener(IMHeadBar.IOnBackClickListener l) {
        // A null argument is ignored, and the previous listener stays in place.
        if (l != null) {
            mOnBackClickListener = l;
            mHeadBar.setOnBackClickListener(l);
        }
    }

    /**
     * 设置mViewPager的position
     *
     * @param position
     */
    public void setImagePosition(int position) {
        // Only positions below the list size are applied. changeTitle is called directly because
        // the pager reports no page change when the position equals the current item.
        if (mHackyViewPager != null && mImageList != null && mImageList.size() > position) {
            mHackyViewPager.setCurrentItem(position);
            changeTitle(position);
        }
    }

    /**
     * 设置要显示的图片的列表
     *
     * @param images
     */
    public void setImages(List<String> images) {
        // The raw list backs getImages and the title count, while the adapter pages through the
        // converted copy.
        mImageList = images;

        if (mPageAdapter != null) {
            // update also clears any queued refresh positions.
            mPageAdapter.update(getBigImageUrl());
        }
    }

    /**
     * 获取图片列表
     *
     * @return
     */
    public List<String> getImages() {
        return mImageList;
    }

    /**
     * 设置需要局部刷新的页面(用于实时更新图片)
     *
     * @param position
     */
    public void setRefreshPage(int position) {
        // Replaces any queued positions rather than adding to them.
        if (mRefreshPosition == null) {
            mRefreshPosition = new ArrayList<Integer>();
        } else {
            mRefreshPosition.clear();
        }

        mRefreshPosition.add(position);
    }

    /**
     * 设置需要局部刷新的页面(用于实时更新图片)
     *
     * @param position
     */
    public void setRefreshPage(List<Integer> position) {
        if (mRefreshPosition == null) {
            mRefreshPosition = new ArrayList<Integer>();
        } else {
            mRefreshPosition.clear();
        }

        // A null list leaves the queue empty.
        if (position != null) {
            mRefreshPosition.addAll(position);
        }
    }

    /**
     * 清除所有图片
     */
    public void setWipePage() {
        if (mRefreshPosition != null) {
            mRefreshPosition.clear();
        }
        // 设置图片的data
        mPageAdapter = new ImagePagerAdapter();
        mHackyViewPager.setAdapter(mPageAdapter);
    }

    /**
     * 获取列表图片的大图url
     *
     * @return
     */
    private List<String> getBigImageUrl() {
        List<String> bigList = mImageList == null ? null : new ArrayList<String>();
        if (mImageList != null) {
            for (String item : mImageList) {
                if(item.startsWith("http://")) {
                    item = item.replace("/tiny/", "/big/");
                }
                bigList.add(item);
            }
        }
        return bigList;
    }

    /**
     * Holds its own copy of the converted list, so later changes to the caller's list do not
     * affect the pages.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<String> mImages;

        ImagePagerAdapter() {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Returns 0 before the first update.
            return mImages != null ? mImages.size() : 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching; it is added to the pager at index 0 just before
            // returning.
            View imageLayout = mInflater.inflate(R.layout.common_im_image_pager_item, view, false);
            // The tag records the page position that getItemPosition reads back.
            imageLayout.setTag(position);

            final IMPhotoView imageView = (IMPhotoView) imageLayout.findViewById(R.id.common_im_image_pager_item_photoview);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.common_im_image_pager_item_loading);
            // The tap listener is attached only if a back listener exists now.
            if (mOnBackClickListener != null) {
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (mOnBackClickListener != null) {
                            mOnBackClickListener.onBackClick(view);
                        }
                    }
                });
            }

            // The URL handed to the long-click listener is the adapter's converted entry, not the
            // raw one.
            if (onItemLongClickListener != null) {
                imageView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClickListener.onLongClick(imageView, mImages.get(position));
                    }
                });
            }

            // The spinner is hidden, and the loading listener's start and fail callbacks leave it
            // hidden.
            spinner.setVisibility(View.GONE);
            try {
                String img = mImages.get(position);
                if (!img.startsWith("http://") && !img.startsWith("https://")) {
                    img = "file://" + img;
                }

                ImageLoader.getInstance().displayImage(img, imageView, ImageLoaderUtils.getDefaultOptions(), mImageLoadingListener);
            } catch (Exception e) {
                e.printStackTrace();
                IMCustomToast.makeText(mContext, mContext.getString(R.string.load_picture_fail), 1000, IMCustomToast.TYPE_FAIL).show();
            }

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison is enough.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // A tagged position found in the queue is removed and reported as POSITION_NONE, so
            // the pager destroys and recreates that page. Every other page gets the default
            // result, which keeps it. Example: with the queue [2], one data change rebuilds page 2
            // and empties the queue; the next change rebuilds nothing.
            int i;
            View v = (View) object;
            int pos = (Integer) v.getTag();
            if (pos >= 0 && mRefreshPosition != null && mRefreshPosition.contains(pos)) {
                // The cast to Integer makes remove work by value; remove(int) would remove by
                // index.
                mRefreshPosition.remove((Integer) pos);
                i = POSITION_NONE;
            } else {
                i = super.getItemPosition(object);
            }

            return i;
        }

        @SuppressWarnings("unused")
        private List<String> getImages() {
            return mImages;
        }

        /**
         * Copies into the adapter's own list and then notifies the pager.
         */
        private void update(List<String> images) {
            if (mImages == null) {
                mImages = new ArrayList<String>();
            } else {
                mImages.clear();
            }

            if (images != null) {
                mImages.addAll(images);
            }

            notifyDataSetChanged();

            // The queue is cleared only after the notification, so queued positions still take
            // effect in this pass; entries for pages not currently created are dropped.
            if (mRefreshPosition != null) {
                mRefreshPosition.clear();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void changeTitle(int position) {
        if (mHeadBar != null) {
            // The addition runs left to right, so the number is added before the string join:
            // position 2 of 7 images gives "3 / 7".
            mHeadBar.setTitle(position + 1 + " / " + mImageList.size());
        }
    }

    /****************************************************** 长按监听 *******************************************************/
    public static interface OnItemLongClickListener {
        /**
         * The returned value becomes the view's long-click result, where true consumes the press.
         */
        boolean onLongClick(View v, String imageUrl);
    }

    /**
     * Read only when a page is created.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public static interface IImageRefresh {

        void onImageDelete(List<String> imageUrl, int position);

        void onImagePositionChanged(List<String> imageUrl, int position);

    }

}
