/*
 * Gives a pager one full-size SimpleDraweeView per image URL, created in code rather than from a
 * layout. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged after setmImages
 * destroys and re-creates every page instead of keeping stale images.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 用户资料页顶部的头像翻页：每页一张头像铺满；地址为空的一页显示默认头像。
 */
public class UserInfoIconPageViewAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mImages;

    public UserInfoIconPageViewAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        // A null list becomes empty so getCount returns 0.
        mImages = images != null ? images : new ArrayList<String>();
    }

    /**
     * Does not refresh; the caller calls notifyDataSetChanged afterwards.
     */
    public void setmImages(ArrayList<String> images) {
        mImages = images != null ? images : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after every notifyDataSetChanged, so a new icon list always shows.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        String url = mImages.get(position);
        if (StringUtils.isNullOrEmpty(url)) {
            url = "res://com.dortefen.peipei/" + R.drawable.default_head_male;
        }
        image.setImageURI(Uri.parse(url));
        // MATCH_PARENT in both directions makes the picture fill the whole page.
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
