/*
 * Grid adapter for a post with several pictures. Each cell is a square SimpleDraweeView whose side
 * is the width given to setImageWidth, and it shows either a network picture at its small size or
 * a local file.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.common.utils.HeadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态里多张图片的九宫格：每格一张正方形小图。
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private List<String> images;
    /**
     * Side length in pixels for every cell; it stays 0, making cells zero-sized, until
     * setImageWidth is called.
     */
    private int imageWidth;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageList(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a drawee view; otherwise a new one is built.
        SimpleDraweeView image = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                : new SimpleDraweeView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        String path = images.get(position);
        image.setImageURI(Uri.parse(path.startsWith("http://") || path.startsWith("https://") ? HeadUtils.getSizedUrl(path, HeadUtils.PIC_TYPE_SMALL)
                : path.startsWith("file://") ? path : "file://" + path));
        return image;
    }
}
