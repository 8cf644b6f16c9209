/*
 * Keeps the pictures as MediaModel entries of type 1 and shows them in a pager that is rebuilt in
 * onCreateDialog. shownCount holds the size last shown or reported, and onDismiss reports to the
 * activity only when the list's size differs from it. Paths, mode, page and count are saved across
 * recreation, and onCreate restores them before the dialog is built again.
 * PicturePreviewDialog.fullScreen supplies the full-screen dialog and closes it from the pager's
 * back button and picture tap.
 */
package com.dortefen.peipei.proguard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.dortefen.peipei.job.adapter.MediaLocalImagePager;
import com.dortefen.peipei.job.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页已选图片的大图预览：全屏的 MediaLocalImagePager，从点中的那张开始翻页；删除模式（DELETE_MODE）下可删除当前
 * 这张。关闭时若删过图，把剩下的图片和当前位置告诉页面（OnPictureChangeListener）。
 */
public class PictureDeleteDialog extends DialogFragment {

    /**
     * Final; setPictures clears and refills it rather than replacing it, so the object passed to
     * the pager stays the same one.
     */
    private final List<MediaModel> mediaList = new ArrayList<MediaModel>();
    /**
     * Only the exact string "DELETE_MODE" turns on deletion; any other value, null included, gives
     * the default mode.
     */
    private String mode;
    /**
     * The page to open on, and the value saved when no pager exists yet.
     */
    private int position;
    /**
     * The picture count last shown or reported. For example, 3 shown and one deleted gives a size
     * of 2, which differs from 3, so onDismiss reports.
     */
    private int shownCount;
    /**
     * Null until onCreateDialog runs, so update, saving and dismissal all check it.
     */
    private MediaLocalImagePager pager;

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Each path becomes a type-1 MediaModel, and shownCount is reset to the new size, so a fresh
     * list counts as unchanged.
     */
    public void setPictures(List<String> pictures) {
        mediaList.clear();
        for (String picture : pictures) {
            MediaModel media = new MediaModel(picture);
            media.setType(1);
            mediaList.add(media);
        }
        shownCount = mediaList.size();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void show(FragmentManager manager) {
        show(manager, "PictureDeleteDialog");
    }

    /** 页面的图片变了：换上新的图片，停在给出的位置 */
    public void update(List<String> pictures, int position) {
        // Resetting through setPictures also resets shownCount, so pictures replaced from outside
        // are not reported back on dismiss.
        setPictures(pictures);
        setPosition(position);
        // Before the dialog exists, only the stored list and position change, and onCreateDialog
        // uses them later.
        if (pager != null) {
            pager.setMediaList(mediaList);
            // Order: set the list, reset the adapter, then move to the position.
            pager.resetAdapter();
            pager.setImagePosition(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (the screen turned, the process restored): the pictures come back from the state.
        if (savedInstanceState != null) {
            setPictures(savedInstanceState.getStringArrayList("pictures"));
            mode = savedInstanceState.getString("mode");
            position = savedInstanceState.getInt("position");
            // Read after setPictures, which had reset it, so a deletion made before recreation is
            // still reported on dismiss.
            shownCount = savedInstanceState.getInt("shownCount");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> pictures = new ArrayList<String>();
        for (MediaModel media : mediaList) {
            pictures.add(media.getPhotoPath());
        }
        outState.putStringArrayList("pictures", pictures);
        outState.putString("mode", mode);
        // With a pager, the page on screen is saved instead of the opening position, so the
        // preview reopens where it was.
        outState.putInt("position", pager == null ? position : MediaLocalImagePager.accessViewPager(pager).getCurrentPageIndex());
        outState.putInt("shownCount", shownCount);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pager = new MediaLocalImagePager(getActivity());
        pager.setMediaList(mediaList);
        pager.setMode("DELETE_MODE".equals(mode) ? MediaLocalImagePager.Mode.DELETE : MediaLocalImagePager.Mode.DEFAULT);
        pager.setImagePosition(position);
        return PicturePreviewDialog.fullScreen(this, pager);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mediaList.size() != shownCount && getActivity() instanceof OnPictureChangeListener) {
            ArrayList<String> pictures = new ArrayList<String>();
            for (MediaModel media : mediaList) {
                pictures.add(media.getPhotoPath());
            }
            // Updated before the call, so a second dismiss without a new deletion reports nothing.
            shownCount = pictures.size();
            // Clamps the page into 0..size-1. For example, 2 pictures left on page index 2 gives
            // min(2, 1) = 1, an empty list gives 0, and no pager also gives 0.
            int current = pager == null ? 0 : Math.min(MediaLocalImagePager.accessViewPager(pager).getCurrentPageIndex(), Math.max(pictures.size() - 1, 0));
            ((OnPictureChangeListener) getActivity()).onPicturesChanged(pictures, current);
        }
    }
}
