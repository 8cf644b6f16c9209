/*
 * Builds one pager page per URL in the caller's list. Each page is inflated from the caller's
 * layout, its SimpleDraweeView loads the URL, and taps go to one shared listener. Pages are
 * inflated anew in instantiateItem and removed in destroyItem, so nothing is kept between visits.
 */
package com.dortefen.peipei.common.view.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 图片轮播的页：每页用调用方给的布局显示一张网络图片，点击交给调用方的监听。
 */
public class ImageFlipperAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private int mLayoutId;
    private ArrayList<String> mPicUrls;
    private View.OnClickListener mClickListener;

    /**
     * The layout must hold a SimpleDraweeView with the id image_flipper_item_image. The list is
     * read, not copied.
     */
    public ImageFlipperAdapter(Activity activity, int layoutId, ArrayList<String> picUrls,
            View.OnClickListener clickListener) {
        mInflater = LayoutInflater.from(activity);
        mLayoutId = layoutId;
        // A null list becomes empty so getCount returns 0.
        mPicUrls = picUrls != null ? picUrls : new ArrayList<String>();
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mPicUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached by inflate; addView below puts it in the pager.
        View page = mInflater.inflate(mLayoutId, container, false);
        SimpleDraweeView image = (SimpleDraweeView) page.findViewById(R.id.image_flipper_item_image);
        String url = mPicUrls.get(position);
        // When the URL fails this check, no image is requested for the page.
        if (StringUtils.isNotEmpty(url)) {
            image.setImageURI(Uri.parse(url));
        }
        // The tag tells the listener which picture was tapped.
        image.setTag(position);
        // The listener receives the image view, not the page root, so it reads the position from
        // that view's tag.
        image.setOnClickListener(mClickListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
