/*
 * Keeps its own copy of the image paths in mImageList and pushes it into a private adapter. The
 * adapter rebuilds every page whenever the list changes. Each page change, list change, mode
 * change or selection change ends in changeTitle, which rewrites the counter title, the right
 * button text and the complete button text. The head bar's right button dispatches on mMode.
 * Results go out only through the hosting activity when it implements IImageRefresh. The pager
 * never removes an image itself: after onImageDelete the activity must pass the new list back
 * through setImages before the page disappears.
 */
package com.dortefen.peipei.common.view.component;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMPhotoView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.photoview.PhotoViewAttacher;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalImageView里的大图翻页（本地或网络图片），标题显示“当前 / 总数”。
 * DELETE_MODE：右上角“删除”去掉当前图片，把剩下的图片和位置交给页面（IImageRefresh.onImageDelete）。
 * SELECT_MODE：右上角选中/取消当前图片（最多totalSize张，onImageSelected），底部“编辑”（onEdit）和“完成”（onComplete）。
 * VIEW_MODE：只浏览。
 * 页面（创建它的FragmentActivity）实现IImageRefresh时才收到这些回调。
 */
public class LocalImagePager extends FrameLayout implements ViewPager.OnPageChangeListener {

    public static final String SELECT_MODE = "SELECT_MODE";
    public static final String DELETE_MODE = "DELETE_MODE";
    /** 只浏览，没有删除和选择 */
    public static final String VIEW_MODE = "VIEW_MODE";

    /**
     * The activity is checked for IImageRefresh on every callback, in getRefresh.
     */
    private final FragmentActivity mActivity;
    private final LayoutInflater mInflater;
    private final IMHeadBar mHeadBar;
    private final HackyViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mCompleteButton;
    private ImagePagerAdapter mPageAdapter;

    /**
     * Selection mode is the default until setMode is called; the constructor applies it through
     * applyMode.
     */
    private String mMode = SELECT_MODE;
    /**
     * A private copy of the paths, so later changes to the caller's list have no effect; the
     * adapter holds a second copy of its own.
     */
    private List<String> mImageList = new ArrayList<String>();
    /**
     * Paths matched with equals, so an image that appears twice in mImageList shares one selected
     * state.
     */
    private List<String> mSelectedList = new ArrayList<String>();
    /**
     * The selection limit; 0 or below means no limit, as the checks in toggleCurrent and
     * changeTitle test for > 0.
     */
    private int mTotalSize = 0;
    /**
     * Kept so that a single tap on a photo acts the same as the back button.
     */
    private IMHeadBar.IOnBackClickListener mOnBackClickListener;

    private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        // Only a finished load does anything: the bitmap is set again on the page's photo view,
        // provided it is still usable.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && !loadedImage.isRecycled() && view != null) {
                ((IMPhotoView) view).setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    public LocalImagePager(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // The layout is inflated into this frame, so the head bar and the pager below are found
        // among this view's own children.
        mInflater.inflate(R.layout.job_circle_image_pager, this);
        mHeadBar = (IMHeadBar) findViewById(R.id.circle_image_pager_headbar);
        mViewPager = (HackyViewPager) findViewById(R.id.job_circle_image_pager_viewpager);
        // Page changes refresh the title and the button texts through onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        mPageAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mHeadBar.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                // In VIEW_MODE, or with an unknown mode string, a click does nothing; applyMode
                // also hides the button in those cases.
                if (DELETE_MODE.equals(mMode)) {
                    deleteCurrent();
                } else if (SELECT_MODE.equals(mMode)) {
                    toggleCurrent();
                }
            }
        });

        // 选择模式的底部按钮
        mBottomBar = new LinearLayout(activity);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // Semi-transparent black behind the edit and complete buttons.
        mBottomBar.setBackgroundColor(0x99000000);
        // 12 dp converted to pixels, for example 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView edit = createBarButton(activity.getString(R.string.edit), padding);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewPager.getCurrentItem();
                // The bounds check covers an empty list, where the current item is still 0.
                if (getRefresh() != null && position < mImageList.size()) {
                    getRefresh().onEdit(mImageList.get(position), position);
                }
            }
        });
        mCompleteButton = createBarButton(activity.getString(R.string.complete), padding);
        mCompleteButton.setGravity(Gravity.RIGHT);
        mCompleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRefresh() != null) {
                    getRefresh().onComplete();
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the bar into two equal halves.
        mBottomBar.addView(edit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomBar.addView(mCompleteButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Added after the inflated layout, so the bar is drawn over the bottom of the pager.
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // applyMode must run only after mBottomBar and mCompleteButton exist, because it changes
        // the bar's visibility and may set the button's text.
        applyMode();
    }

    private TextView createBarButton(String text, int padding) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private IImageRefresh getRefresh() {
        // Null when the activity does not implement the interface; every caller checks for null
        // before calling it.
        return mActivity instanceof IImageRefresh ? (IImageRefresh) mActivity : null;
    }

    public void setOnBackClickListener(IMHeadBar.IOnBackClickListener listener) {
        // A null listener is ignored, so the previous listener stays in place.
        if (listener != null) {
            mOnBackClickListener = listener;
            mHeadBar.setOnBackClickListener(listener);
        }
    }

    public void setMode(String mode) {
        // Compared with equals against the three constants; any other string acts like VIEW_MODE,
        // with no right button and no bottom bar.
        mMode = mode;
        applyMode();
    }

    public void setImages(List<String> images) {
        // Null becomes an empty list; a non-null list is copied.
        mImageList = images == null ? new ArrayList<String>() : new ArrayList<String>(images);
        mPageAdapter.update(mImageList);
        changeTitle(mViewPager.getCurrentItem());
    }

    /**
     * The selection and the limit are stored before setImages, so the title built there already
     * shows them.
     */
    public void setImages(List<String> images, List<String> selectedImages, int totalSize) {
        mSelectedList = selectedImages == null ? new ArrayList<String>() : new ArrayList<String>(selectedImages);
        mTotalSize = totalSize;
        setImages(images);
    }

    public void setSelectedChange(List<String> selectedImages) {
        // Only the title and button texts are refreshed; the pages are not rebuilt.
        mSelectedList = selectedImages == null ? new ArrayList<String>() : new ArrayList<String>(selectedImages);
        changeTitle(mViewPager.getCurrentItem());
    }

    /**
     * 位置超出当前图片列表时不动
     */
    public void setImagePosition(int position) {
        if (position >= 0 && position < mImageList.size()) {
            // false jumps to the page without a smooth-scroll animation; changeTitle is then
            // called directly instead of waiting for onPageSelected.
            mViewPager.setCurrentItem(position, false);
            changeTitle(position);
        }
    }

    /**
     * 清空所有页面（换上新的空适配器）
     */
    public void setWipePage() {
        // mImageList keeps its contents; only the adapter starts again with an empty list, so the
        // pager shows no pages.
        mPageAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mPageAdapter);
    }

    private void applyMode() {
        boolean select = SELECT_MODE.equals(mMode);
        // The right button shows in SELECT_MODE and DELETE_MODE; the bottom bar shows only in
        // SELECT_MODE.
        mHeadBar.setRightButtonVisibility(select || DELETE_MODE.equals(mMode) ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(select ? View.VISIBLE : View.GONE);
        changeTitle(mViewPager.getCurrentItem());
    }

    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        if (position < 0 || position >= mImageList.size()) {
            return;
        }
        // Works on a copy: for [a, b, c] at position 1 the activity receives ([a, c], 1), and this
        // pager still shows all three until setImages is called.
        List<String> left = new ArrayList<String>(mImageList);
        left.remove(position);
        if (getRefresh() != null) {
            getRefresh().onImageDelete(left, position);
        }
    }

    private void toggleCurrent() {
        int position = mViewPager.getCurrentItem();
        if (position < 0 || position >= mImageList.size()) {
            return;
        }
        String path = mImageList.get(position);
        boolean selected;
        // A selected path is deselected without any limit check; only adding a path is limited.
        if (mSelectedList.contains(path)) {
            mSelectedList.remove(path);
            selected = false;
        } else {
            // With mTotalSize 9 and 9 paths selected, a toast appears and nothing changes, so
            // onImageSelected is not called.
            if (mTotalSize > 0 && mSelectedList.size() >= mTotalSize) {
                IMCustomToast.makeText(getContext(), "最多选择" + mTotalSize + "张图片", 1000, IMCustomToast.TYPE_FAIL).show();
                return;
            }
            mSelectedList.add(path);
            selected = true;
        }
        // The title is refreshed before the callback, so the right button already shows the new
        // state when the activity hears about it.
        changeTitle(position);
        if (getRefresh() != null) {
            getRefresh().onImageSelected(path, selected);
        }
    }

    private void changeTitle(int position) {
        int count = mImageList.size();
        // Position 1 of 5 images gives "2 / 5"; an empty list gives an empty title.
        mHeadBar.setTitle(count == 0 ? "" : (position + 1) + " / " + count);
        if (DELETE_MODE.equals(mMode)) {
            mHeadBar.setRightButtonText(R.string.delete);
        } else if (SELECT_MODE.equals(mMode)) {
            // The position < count test keeps get from throwing when the list is empty.
            boolean selected = position < count && mSelectedList.contains(mImageList.get(position));
            mHeadBar.setRightButtonText(selected ? "取消选择" : "选择");
            String complete = getContext().getString(R.string.complete);
            // With a limit of 9 and 3 paths selected, the label gets "(3/9)" appended; without a
            // limit it is the plain label.
            mCompleteButton.setText(mTotalSize > 0 ? complete + "(" + mSelectedList.size() + "/" + mTotalSize + ")" : complete);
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

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * The adapter's own list, filled only by update.
         */
        private final List<String> mImages = new ArrayList<String>();

        void update(List<String> images) {
            mImages.clear();
            mImages.addAll(images);
            // Since getItemPosition always returns POSITION_NONE, this call destroys and
            // re-creates every live page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片列表换了以后所有页面重建
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container below once it is set up.
            View page = mInflater.inflate(R.layout.common_im_image_pager_item, container, false);
            IMPhotoView imageView = (IMPhotoView) page.findViewById(R.id.common_im_image_pager_item_photoview);
            ProgressBar spinner = (ProgressBar) page.findViewById(R.id.common_im_image_pager_item_loading);
            // The spinner is always hidden; the loading listener never shows it again.
            spinner.setVisibility(View.GONE);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (mOnBackClickListener != null) {
                        mOnBackClickListener.onBackClick(view);
                    }
                }
            });
            try {
                String img = mImages.get(position);
                if (!img.startsWith("http://") && !img.startsWith("https://") && !img.startsWith("file://")) {
                    img = "file://" + img;
                }
                ImageLoader.getInstance().displayImage(img, imageView, ImageLoaderUtils.getDefaultOptions(), mImageLoadingListener);
            } catch (Exception e) {
                IMCustomToast.makeText(getContext(), getContext().getString(R.string.load_picture_fail), 1000, IMCustomToast.TYPE_FAIL).show();
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }
    }

    public interface IImageRefresh {
        void onImageSelected(String path, boolean isSelected);

        void onComplete();

        void onImageDelete(List<String> imageList, int position);

        void onEdit(String path, int position);
    }
}
