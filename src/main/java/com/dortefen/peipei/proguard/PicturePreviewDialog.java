/*
 * Shows a copy of the given media full screen in a MediaLocalImagePager, always opening on the
 * first item. When the dialog is dismissed, it passes the remaining list to the activity if the
 * size changed since setMediaList. The static fullScreen helper builds the dialog for this class
 * and for PictureDeleteDialog. Both the pager's back listener and its back-click listener dismiss
 * the fragment, allowing state loss.
 */
package com.dortefen.peipei.proguard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;
import com.dortefen.peipei.job.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页所选视频（或图片）的全屏预览：MediaLocalImagePager，可播放，删除模式下可删除。关闭时若删过，把剩下的告诉页面
 * （OnPictureSelectListener）。
 */
public class PicturePreviewDialog extends DialogFragment {

    /**
     * The dialog's own list: setMediaList copies the caller's entries into it with addAll, so
     * later changes to the caller's list do not reach it.
     */
    private final List<MediaModel> mediaList = new ArrayList<MediaModel>();
    private MediaLocalImagePager.Mode mode = MediaLocalImagePager.Mode.DEFAULT;
    /**
     * The size at the last setMediaList or report; onDismiss compares the current size with it.
     */
    private int shownCount;

    public PicturePreviewDialog() {
    }

    public PicturePreviewDialog(Context context) {
    }

    public void setMediaList(List<MediaModel> list) {
        mediaList.clear();
        mediaList.addAll(list);
        shownCount = mediaList.size();
    }

    public void setMode(MediaLocalImagePager.Mode mode) {
        this.mode = mode;
    }

    public void show(FragmentManager manager) {
        show(manager, "PicturePreviewDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (the screen turned, the process restored): the videos come back from the state.
        if (savedInstanceState != null) {
            // shownCount is restored after setMediaList has reset it, so a deletion made before
            // recreation still counts.
            setMediaList((List<MediaModel>) savedInstanceState.getSerializable("mediaList"));
            mode = (MediaLocalImagePager.Mode) savedInstanceState.getSerializable("mode");
            shownCount = savedInstanceState.getInt("shownCount");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs a Serializable, and the field is declared as List, so a new
        // ArrayList copy is stored.
        outState.putSerializable("mediaList", new ArrayList<MediaModel>(mediaList));
        outState.putSerializable("mode", mode);
        outState.putInt("shownCount", shownCount);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaLocalImagePager pager = new MediaLocalImagePager(getActivity());
        pager.setMediaList(mediaList);
        pager.setMode(mode);
        // Always starts at the first item, unlike PictureDeleteDialog, which keeps a position.
        pager.setImagePosition(0);
        return fullScreen(this, pager);
    }

    /** The pager shown full screen in the fragment's dialog; its back button and a tap on a picture close it. */
    static Dialog fullScreen(final DialogFragment fragment, MediaLocalImagePager pager) {
        // Black full-screen theme with no title bar.
        Dialog dialog = new Dialog(fragment.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // setmBackListener and setOnBackClickListener are two separate hooks on the pager, and
        // both close the fragment.
        pager.setmBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the activity's state has already
                // been saved, unlike dismiss.
                fragment.dismissAllowingStateLoss();
            }
        });
        pager.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                fragment.dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(pager);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports only on a size change, and only to an activity that implements the listener.
        if (mediaList.size() != shownCount && getActivity() instanceof OnPictureSelectListener) {
            // Reset before the call, so a repeated dismiss does not report twice.
            shownCount = mediaList.size();
            ((OnPictureSelectListener) getActivity()).onPictureSelectionUpdated(new ArrayList<MediaModel>(mediaList), 0);
        }
    }
}
