/*
 * PicturePreviewDialog calls this on its activity after a size change, always with position 0.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.job.model.MediaModel;

import java.util.List;

/**
 * 预览里删改了选中的图片或视频：剩下的列表和当前位置。
 */
public interface OnPictureSelectListener {
    void onPictureSelectionUpdated(List<MediaModel> mediaList, int defaultSelection);
}
