/*
 * Adapts CarPublishSelectView's picker callbacks to the publish activity. Each action only hands
 * off: the permission requests carry a code, and the activity acts later, when the permission
 * screen answers with that same code. A tap on a chosen picture passes the whole list and the
 * tapped path to the activity's openPicture.
 */
package com.dortefen.peipei.proguard;

import android.Manifest;

import com.dortefen.peipei.common.utils.permission.AndroidMPermissionUtil;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;

import java.util.List;

/**
 * 发布页选图：拍照（要相机与存储权限，权限码 1）、从相册选（存储权限，码 3），都经权限页，得到授权后发布页接着做；
 * 点一张已选的图片打开可翻页、可删除的预览。
 */
public class PictureSelectListener implements CarPublishSelectView.ISelectPictureListener {

    private final FriendCirclePublishActivity activity;

    public PictureSelectListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTakePicture() {
        // Code 1 marks the camera request, so its answer can be told apart from the gallery
        // request.
        AndroidMPermissionUtil.startPermissionActivity(activity,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onSelectPicture() {
        // The gallery needs only read access to storage, with no camera, under code 3.
        AndroidMPermissionUtil.startPermissionActivity(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
    }

    @Override
    public void onClickPicture(List<String> imageList, String selUrl) {
        FriendCirclePublishActivity.openPicture(activity, imageList, selUrl);
    }

    /**
     * Loader results need no action here.
     */
    @Override
    public void onFinishImageLoaderAllPictureSuccess() {
    }

    @Override
    public void onFinishImageLoaderAllPictureFail() {
    }
}
