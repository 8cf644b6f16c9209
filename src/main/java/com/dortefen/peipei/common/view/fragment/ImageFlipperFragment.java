/*
 * Shows a swipeable image carousel in a ViewPager fed by a list of picture URLs, with a page-dot
 * indicator and an optional cover layer on top. Callers may set the URLs and the cover state
 * before the view exists, and onCreateView reads both when it builds the pager, the indicator and
 * the cover. Once those views exist, the setters also update them directly. Each scroll-state
 * change of the pager refreshes the indicator from the current item and is then passed to an
 * optional listener, which setPagerItem can install.
 */
package com.dortefen.peipei.common.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.other.PageCircleView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.ImageFlipperAdapter;

import java.util.ArrayList;

public class ImageFlipperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /** 轮播pager的图片 */
    private ArrayList<String> mPicUrls = new ArrayList<String>();

    /** 轮播pager的adapter的点击事件 */
    private AdapterClickListener mAdapterClickListener;

    /** 轮播pager */
    private ViewPager mPager;

    /** 轮播layout */
    private View mLayoutRoot;

    /** 页数标识符件 */
    private PageCircleView mPageCircleLayout;

    private IMRelativeLayout mCoverLayout;

    /**
     * Kept so that onCreateView can apply a cover state that was set before the view was inflated.
     */
    private boolean mConverdState;

    /**
     * Receives every pager scroll-state change and stays set until replaced, so a listener passed
     * to setPagerItem also hears later manual swipes.
     */
    private OnScrollBackToStartListener mOnScrollBackToStartListener = null;

    /**
     * 图片点击事件，暂未用到这里
     */
    private static class AdapterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    public void setPicUrls(ArrayList<String> picUrls) {
        Logger.d(getTag(), "setPicUrls:", picUrls);
        this.mPicUrls = picUrls;
        // Checks the indicator against the new list size. Before onCreateView the indicator is
        // null, so this step does nothing.
        this.setPageCircleViewVisibility(View.VISIBLE);
    }

    public ArrayList<String> getPicUrls() {
        return this.mPicUrls;
    }

    public void setConver(boolean state) {
        mConverdState = state;
        // Null before onCreateView. In that case only the stored flag changes, and onCreateView
        // applies it later.
        if (mCoverLayout != null) {
            if (state) {
                mCoverLayout.setVisibility(View.VISIBLE);
            } else {
                mCoverLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public View getRootLayout() {
        return this.mLayoutRoot;
    }

    public void setPageCircleViewVisibility(int visibility) {
        if(mPageCircleLayout != null) {
            // Fewer than two pictures always hide the dots, whatever is requested. For example,
            // one URL with VISIBLE still gives INVISIBLE.
            if(this.mPicUrls.size()<2){
                mPageCircleLayout.setVisibility(View.INVISIBLE);
            }else{
                mPageCircleLayout.setVisibility(visibility);
            }
        }
    }

    public int getPagerCurrentItem() {
        // Reads the pager directly, so call this only after onCreateView has created it.
        return mPager.getCurrentItem();
    }

    public void setPagerItem(int item, OnScrollBackToStartListener listener) {
        this.setOnScrollBackToStartListener(listener);
        // true asks for a smooth scroll, so the listener set just above sees the scroll states
        // this change produces.
        this.mPager.setCurrentItem(item, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(getTag(), "onCreateView");

        // 初始化LayoutInflater、 设定layout、mActivity
        this.mLayoutRoot = inflater.inflate(R.layout.common_image_flipper_fragment, container, false);
        this.mAdapterClickListener = new AdapterClickListener();

        this.mPager = (ViewPager) this.mLayoutRoot.findViewById(R.id.car_detail_image_pager);
        // The adapter receives the list object held in mPicUrls at this moment, together with an
        // AdapterClickListener whose onClick is empty. A later setPicUrls only swaps the field.
        this.mPager.setAdapter(new ImageFlipperAdapter(this.mActivity, R.layout.common_image_flipper_list_item,
                this.mPicUrls, this.mAdapterClickListener));
        this.mPager.setOnPageChangeListener(this);

        this.mPageCircleLayout = (PageCircleView) this.mLayoutRoot.findViewById(R.id.car_detail_page_circle_layout);
        // The dots start at page 0 for the current list size.
        this.mPageCircleLayout.setData(this.mPicUrls.size(), 0);
        if(this.mPicUrls.size()<2){
            setPageCircleViewVisibility(View.INVISIBLE);
        }

        this.mCoverLayout = (IMRelativeLayout) this.mLayoutRoot.findViewById(R.id.cover_up_layout);

        if (this.mConverdState) {
            this.mCoverLayout.setVisibility(View.VISIBLE);
        } else {
            this.mCoverLayout.setVisibility(View.INVISIBLE);
        }

        return this.mLayoutRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int currentPageNum = this.mPager.getCurrentItem();
        Logger.d(this.getTag(), "getCurrentItem:", currentPageNum);
        // Updated on every scroll-state change, not in onPageSelected. The dots therefore follow
        // whatever item the pager reports at each state change, including after it settles.
        mPageCircleLayout.setData(this.mPicUrls.size(), currentPageNum);
        // The raw ViewPager scroll state is passed on unchanged.
        if (this.mOnScrollBackToStartListener != null) {
            this.mOnScrollBackToStartListener.scrollto(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    public void setOnScrollBackToStartListener(OnScrollBackToStartListener listener) {
        this.mOnScrollBackToStartListener = listener;
    }

    public interface OnScrollBackToStartListener {
        public void scrollto(int state);
    }
}
