/*
 * Adapts a list of picture paths for a grid whose cells can be dragged into a new order, sizing
 * each cell as a square from the screen width. getView draws each entry as a placeholder, a remote
 * URL or a local file, marks the first real picture, and hides the cell at mHidePosition. While a
 * drag runs, the grid calls setHideItem and reorderItems, which edit mPics in place. onStopDrag
 * compares mPics with the snapshot in mOldPics, reports a changed order to the listener, then
 * takes a new snapshot.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.DragGridView.DragGridBaseAdapter;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class DragPublishPictureAdapter extends BaseAdapter implements DragGridBaseAdapter {

    /**
     * An entry equal to this marker is drawn as the placeholder image and never gets the head
     * marker.
     */
    private static final String DEFAULT_TAG = "DEFAULT";
    private Context mContext;
    private ArrayList<String> mPics;
    /**
     * -1 matches no position, so every cell is visible outside a drag.
     */
    private int mHidePosition = -1;
    /**
     * Copy of mPics as it stood when the data was last set or the last drag ended, so a drag can
     * be judged against it.
     */
    private ArrayList<String> mOldPics;
    private IOnDragSuccessListener mListener;
    private int picW;
    private boolean mShowHeadIcon = true;
    private DisplayImageOptions options = ImageLoaderUtils.getCarPublishPicGridListOptions();

    /**
     * @param context
     * @param Pics
     * @param columns     GridView 列数
     * @param margin_left GridView marginLeft and marginRight(单位:dp)
     */
    public DragPublishPictureAdapter(Context context, ArrayList<String> Pics, int columns, int margin_left) {
        this.mContext = context;
        // The caller's list is kept by reference, so reorderItems reorders that same list.
        this.mPics = Pics;
        this.mOldPics = new ArrayList<String>();
        mOldPics.addAll(Pics);
        //gridview的marginLeft和marginRight
        int marginLeft = margin_left;
        int marginRight = margin_left;
        marginLeft = dip2px(marginLeft);
        marginRight = dip2px(marginRight);

        //图片之间的水平间隙距离(dp)
        int hGap = margin_left;
        hGap = dip2px(hGap);

        //设备屏幕宽
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // Example: a 1080 px screen at density 3 with 4 columns and margin 8 gives 24 px for each
        // margin and gap, so (1080 - 24 - 24 - 3 * 24) / 4 = 240 px per square cell.
        picW = (screenWidth - marginLeft - marginRight - (columns - 1) * hGap) / columns;
    }

    public DragPublishPictureAdapter(Context context, ArrayList<String> Pics) {
        this(context, Pics, 4, 8);
    }

    public void setmListener(IOnDragSuccessListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 8 dp at density 1.5 gives 12.5,
     * which becomes 12.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_item_select_picture_view, null);
            holder = new Holder();
            holder.mHeadIcon = (IMTextView) convertView.findViewById(R.id.head_image);
            holder.mPic = (IMImageView) convertView.findViewById(R.id.select_picture);
            //set pic width
            ViewGroup.LayoutParams params = holder.mPic.getLayoutParams();
            params.width = picW;
            params.height = picW;
            holder.mPic.setLayoutParams(params);
        } else {
            // The holder is stored as the tag on every pass below, so a recycled view always
            // carries one.
            holder = (Holder) convertView.getTag();
        }
        String pic = mPics.get(position);
        if (mShowHeadIcon) {//头像设置
            // Only the first cell shows the head marker, and only when it holds a real picture
            // rather than the placeholder.
            if (position == 0 && !DEFAULT_TAG.equals(pic)) {
                holder.mHeadIcon.setVisibility(View.VISIBLE);
            } else holder.mHeadIcon.setVisibility(View.GONE);
        }
        //用默认图片
        if (DEFAULT_TAG.equals(pic)) {
            ImageLoader.getInstance().displayImage("drawable://2130837507", holder.mPic, options);
        }
        //用加载的图片
        else {
            // Any path containing an http or https scheme is loaded as a URL; anything else is
            // treated as a local path and given the file scheme.
            if (pic.contains("http://") || pic.contains("https://")) {//去远程找
                ImageLoader.getInstance().displayImage(pic, holder.mPic, options);
            } else {//本地文件
                ImageLoader.getInstance().displayImage("file://" + pic, holder.mPic, options);
            }
        }
        //存储
        convertView.setTag(holder);

        // INVISIBLE rather than GONE keeps the cell's space in the grid while the dragged copy is
        // shown elsewhere.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void showHeadIcon(boolean show) {
        mShowHeadIcon = show;
    }

    public void setListData(ArrayList<String> dataArr) {
        if (dataArr != null) {
            // A null list is ignored, leaving the current data and snapshot unchanged.
            this.mPics = dataArr;
            mOldPics.clear();
            mOldPics.addAll(dataArr);
            notifyDataSetChanged();
        }
    }

    private static class Holder {
        private IMTextView mHeadIcon;
        private IMImageView mPic;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        Logger.d("drag", "DragPublicPictureAdapter: recordItems " + oldPosition + " :" + newPosition);
        String movedPic = mPics.get(oldPosition);
        // Adjacent swaps carry the item one step at a time, shifting the items in between.
        // Example: [A,B,C,D] from 0 to 2 gives [B,A,C,D], then [B,C,A,D].
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(mPics, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(mPics, i, i - 1);
            }
        }
        mPics.set(newPosition, movedPic);
    }

    @Override
    public void onStopDrag() {
        // Comparing the toString forms compares the paths in order, so the listener fires only
        // when a drag leaves the order changed.
        if (mPics != null && mOldPics != null && !mPics.toString().equals(mOldPics.toString())) {//拖动成功
            if (mListener != null) {
                mListener.onDragSuccess(mPics);
            }
        }
        // The new order becomes the baseline, so the next drag is compared only against it.
        mOldPics.clear();
        mOldPics.addAll(mPics);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public interface IOnDragSuccessListener {
        void onDragSuccess(ArrayList<String> paths);
    }
}
