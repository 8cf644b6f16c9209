/*
 * Grid adapter that loads each picture with Universal Image Loader. It tells a
 * CircleImageView.ISelectPictureListener once every url of the current list has loaded. getView
 * starts a load for each cell, and the load callback records the finished url in mLoaded.
 * setListData swaps the list and clears mLoaded, so the count starts again for the new pictures.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.view.component.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 老板圈图片格子：每格一张图片。本组图片全部加载成功后通知 CircleImageView 的监听一次。
 */
public class BossCircleImageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<String> mUrls;
    private CircleImageView.ISelectPictureListener mListener;
    /** Urls of the current list that have finished loading. */
    private final Set<String> mLoaded = new HashSet<String>();

    public BossCircleImageAdapter(Context context, ArrayList<String> urls) {
        mInflater = LayoutInflater.from(context);
        // The given list is kept, not copied; null becomes an empty list.
        mUrls = urls != null ? urls : new ArrayList<String>();
    }

    public void setCustomListener(CircleImageView.ISelectPictureListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the pictures and refreshes the grid; the all-loaded report starts over.
     */
    public void setListData(ArrayList<String> urls) {
        mUrls = urls != null ? urls : new ArrayList<String>();
        // Without this clear, urls from the old list would count toward the new list's total.
        mLoaded.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.boss_circle_image_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.boss_circle_image_item_image);
        // Captured so the callback can tell whether the list it was started for is still the
        // current one.
        final ArrayList<String> urls = mUrls;
        ImageLoader.getInstance().displayImage(urls.get(position), image,
                ImageLoaderUtils.getNomalPictureOptions(), new SimpleImageLoadingListener() {
                    // The set counts each url once, so a cell reloaded when the grid calls getView
                    // again adds nothing. The report fires on the load that brings the count up to
                    // the list's size, for example the third distinct url of a three-picture list.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A load that finishes after the list was replaced does not count.
                        if (urls == mUrls && mLoaded.add(imageUri) && mLoaded.size() == urls.size()
                                && mListener != null) {
                            // With no listener set, nothing is reported. The same list will not
                            // report later either, since further loads of its urls add nothing to
                            // the set.
                            mListener.onFinishImageLoaderAllPictureSuccess();
                        }
                    }
                });
        return convertView;
    }
}
