/*
 * Removes the pager's current item from its media list once the user confirms. When nothing
 * remains, it leaves through the back listener; otherwise it rebuilds the adapter and moves to a
 * valid page.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.MazyHackyViewPager;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;

import java.util.List;

/**
 * 确认删除大图页当前这一项：从列表（调用方的同一列表）删掉，页面重建并停在原位置（或新的最后一项）；删空了就返回。
 */
public class DeleteConfirmListener implements IMAlert.IOnClickListener {

    private final MediaLocalImagePager pager;

    public DeleteConfirmListener(MediaLocalImagePager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v, int which) {
        MazyHackyViewPager viewPager = MediaLocalImagePager.accessViewPager(pager);
        List mediaList = MediaLocalImagePager.accessMediaList(pager);
        int index = viewPager.getCurrentPageIndex();
        // A missing list or an out-of-range page does nothing.
        if (mediaList == null || index < 0 || index >= mediaList.size()) {
            return;
        }
        mediaList.remove(index);
        if (mediaList.isEmpty()) {
            View.OnClickListener back = MediaLocalImagePager.accessBackClickListener(pager);
            if (back != null) {
                // The pager itself is passed as the clicked view.
                back.onClick(pager);
            }
            return;
        }
        pager.resetAdapter();
        pager.setMediaList(pager.getMediaList());
        // Example: with 3 items, deleting index 2 leaves 2 items and shows index 1; deleting index
        // 0 stays on index 0, which is now the old second item.
        pager.setImagePosition(Math.min(index, mediaList.size() - 1));
    }
}
