/*
 * Loads a photo from a local path or an http(s) URL, fits it into a square area as wide as the
 * display, and lets the user rotate, crop, toggle a fixed set of colour filters and paint mosaic
 * before saving it as a JPEG. Two bitmaps are shared by every tool: mActionBitmap is what the crop
 * view shows and what gets saved, while mBitmap is the backup that restore copies from. A tool
 * button sets mActionType and swaps the tool bar for a restore/complete bar; restore and complete
 * then act on mActionType and swap the bars back. Cropping starts on its own once the image loads.
 * Saving runs on a background thread, writes into the app cache, and picks the next screen from
 * the NEXT_STEP_TYPE extra.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AppUtils;
import com.dortefen.peipei.common.utils.BitmapUtils;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.CropImageView;
import com.dortefen.peipei.common.view.component.MosaicView;
import com.dortefen.peipei.common.view.component.PhotoEditCommonEvent;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageContrastFilter;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageFilter;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageFilterGroup;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageLevelsFilter;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageSaturationFilter;
import com.dortefen.peipei.common.view.component.gpuimagefilter.GPUImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于添加图片编辑-人员头像编辑
 */
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: the source path or URL, the slot index sent back to the
     * publish screen, and the kind of screen the user came from.
     */
    public static final String PHOTO_PATH = "PHOTO_PATH";
    public static final String PHOTO_POSITION = "PHOTO_POSITION";
    public static final String PHOTO_LAST_TYPE = "PHOTO_LAST_TYPE";

    /**
     * Key under which the map in a PhotoEditCommonEvent carries the auto-mosaic result bitmap read
     * in onEvent.
     */
    public static final int AUTO_MOSAIC_OK_TYPE = 0;

    /**
     * Result codes passed to setResult; the two after this one are picked in the face dialog by
     * comparing mLastType with fixed values.
     */
    public static final int RESULT_CODE_PERSONAL_INFO_ACTIVITY = 1000;      // 个人资料页面返回代码
    public static final int RESULT_CODE_PHOTO_LAST_TYPE_TAKE = 1002;        // 拍完照片
    public static final int RESULT_CODE_PHOTO_LAST_TYPE_SELECT = 1003;      // 选完照片
    public static final int RESULT_CODE_PUBLISH_ACTIVITY = 2107;      // 返回发布到发布页
    public static final int RESULT_CODE_DYNAMIC_EDIT = 1001;      // 返回动态
    /**
     * Used both to start ImageAddTipActivity and to recognise its answer in onActivityResult.
     */
    public static final int START_LABEL_EDIT_REQUEST_CODE = 10000;      //开始标签编辑

    /**
     * Accepted values of the NEXT_STEP_TYPE extra; gotoNextStep acts only on the back-to-publish,
     * personal-info and house-edit values, and any other value leaves the activity open after
     * saving.
     */
    public static final String ACTION_DONE_GOTO_PERSONAL = "ACTION_DONE_GOTO_PERSONAL";
    public static final String ACTION_DONE_JUMP_PUBLISH = "ACTION_DONE_JUMP_PUBLISH";
    public static final String ACTION_DONE_GOTO_PUBLISH = "ACTION_DONE_GOTO_PUBLISH";
    public static final String ACTION_DONE_BACKTO_PUBLISH = "ACTION_DONE_BACKTO_PUBLISH";//发布
    public static final String ACTION_DONE_GOTO_PERSONAL_INFO = "ACTION_DONE_GOTO_PERSONAL_INFO";//个人信息页面
    public static final String ACTION_DONE_GOTO_HOUSE_EDIT_ACTIVITY = "ACTION_DONE_GOTO_HOUSE_EDIT_ACTIVITY";//房产动态编辑
    public static final String NEXT_STEP_TYPE = "NEXT_STEP_TYPE";
    /**
     * Boolean extra; when true, the first press of complete may send the image to the proxy for a
     * face check.
     */
    public static final String IS_NEED_FACEDETECT = "IS_NEED_FACEDETECT";
    /**
     * Values of mActionType; only the cut and mosaic values have their own branches in
     * restoreAction and completeAction.
     */
    private static final String ACTION_TYPE_OVERTURN = "ACTION_TYPE_OVERTURN";
    private static final String ACTION_TYPE_CUT = "ACTION_TYPE_CUT";
    private static final String ACTION_TYPE_BEAUTIFY = "ACTION_TYPE_BEAUTIFY";
    private static final String ACTION_TYPE_MOSAIC = "ACTION_TYPE_MOSAIC";
    /**
     * Angle added to the crop view's rotation on each press of the rotate button.
     */
    private static final int ROTATE_NINETY_DEGREES = 90;
    /**
     * JPEG quality on the 0 to 100 scale passed to Bitmap.compress when saving.
     */
    public static final int PICTURE_QUALITY = 60;
    private Intent mIntent;
    private TextView mCancelButt;
    private TextView mGoonButt;
    private GPUImageView mFilterView;
    private CropImageView mPhoto;
    private RelativeLayout mFilterViewCanvas;
    private MosaicView mMosaicView;
    // 底部bar
    private LinearLayout mActionBar;
    private TextView mOverturnButt;
    private TextView mCutButt;
    private TextView mBeautifyButt;
    private TextView mMosaicButt;
    // 动作按钮bar
    private RelativeLayout mActionButtBar;
    private TextView mRestoreButt;
    private TextView mCompleteButt;


    /**
     * Current tool; onClick changes it, and the load listener sets it to cut before cropping
     * starts.
     */
    private String mActionType = ACTION_TYPE_OVERTURN;
    /**
     * True while mActionBitmap holds the filtered render; completeMosaic takes a different path
     * when it is set.
     */
    private boolean isFiltered = false;//美化和原图的切换
    private DisplayImageOptions options = ImageLoaderUtils.getDefaultOptions();
    /**
     * 输入-图片路径和编辑完成后下一步的操作[返回到发布地址 \ 裁切 ]
     */
    private String mPhotoPath;
    /**
     * Stays null when the extra is absent, in which case gotoNextStep does nothing after the save.
     */
    private String mActionDoneNextStep = null;
    /**
     * 图片大小
     */
    private float mPhotoAreaW;
    /**
     * Both are set to the display width in onCreate, so the working area is square, e.g. 1080 by
     * 1080.
     */
    private float mPhotoAreaH;
    /**
     * 所有的编辑操作是对Bitmap进行的
     */
    private android.graphics.Bitmap mActionBitmap;
    /**
     * Backup image: restore copies it into mActionBitmap, cutPhoto hands it to the crop view, and
     * the face check sends a copy of it.
     */
    private android.graphics.Bitmap mBitmap;
    /**
     * Created on the first save and reused after that; its looper is quit in onDestroy.
     */
    private Handler mSaveHandler;

    /* 主要用于头像编辑 */
    private PersonalInfoProxy mProxy;

    /**
     * Index sent back by backPublish; it stays 0 when the extra is absent, and -1 is only the
     * fallback for a mistyped value.
     */
    private int mPhotoPosition;

    /**
     * Set when the user picks continue in the face dialog, and returned to the personal info
     * screen.
     */
    private boolean isNotSpotFace = false;//默认认为检测到人脸.
    /**
     * Compared with two fixed values in the face dialog to pick the result code; -1 matches
     * neither.
     */
    private int mLastType = -1;//上个页面的类型：拍照或选图
    /**
     * Also makes setNewBitmap keep the backup as ARGB_8888 until the first restore or complete.
     */
    private boolean isFirstAction = true;//判断是不是第一次操作图片，第一次操作图片第一次还原时finish()

    /**
     * Each extra is read only when present, so an absent one keeps its field default; initView
     * runs last and starts the image load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        mProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
        //参数初始化
        mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        if (mIntent.hasExtra(NEXT_STEP_TYPE)) {
            mActionDoneNextStep = bundle.getString(NEXT_STEP_TYPE);
        }
        if (mIntent.hasExtra(PHOTO_PATH)) {
            mPhotoPath = bundle.getString(PHOTO_PATH);
        }
        if (mIntent.hasExtra(PHOTO_POSITION)) {
            mPhotoPosition = bundle.getInt(PHOTO_POSITION, -1);
        }
        if (mIntent.hasExtra(PHOTO_LAST_TYPE)) {
            mLastType = bundle.getInt(PHOTO_LAST_TYPE);
        }
        // Reset before reading so that an absent extra turns the face check off.
        isNeedFaceDetect = false;
        if (mIntent.hasExtra(IS_NEED_FACEDETECT)) {
            isNeedFaceDetect = bundle.getBoolean(IS_NEED_FACEDETECT);
        }

        // Kept to be forwarded to the label editor in enterHouseEditPictureActivity.
        if (mIntent.hasExtra("TOPIC_ID")) {
            topic_id = bundle.getString("TOPIC_ID");
        }

        isNotSpotFace = false;
        isFirstAction = true;
        // Width is used for both sides, which is what makes the working area square.
        mPhotoAreaW = DensityUtil.gettDisplayWidth(this);
        mPhotoAreaH = DensityUtil.gettDisplayWidth(this);
        Log.d("asdf", "mPhotoPathA:" + mPhotoPath);

        // initView ends in showPhoto, so the image load is started from here.
        initView();

    }

    /**
     * The filter, crop and mosaic views are laid over each other and all sized to a square as wide
     * as the display, so bitmaps fitted to mPhotoAreaW line up across them.
     */
    private void initView() {
        mCancelButt = (TextView) findViewById(R.id.cancel_butt);
        mGoonButt = (TextView) findViewById(R.id.goon_butt);
        mFilterView = (GPUImageView) findViewById(R.id.filter_view);
        mPhoto = (CropImageView) findViewById(R.id.photo);
        mMosaicView = (MosaicView) findViewById(R.id.mosaic_view);
        ViewGroup.LayoutParams filterLayoutParams = mFilterView.getLayoutParams();
        filterLayoutParams.width = DensityUtil.gettDisplayWidth(this);
        filterLayoutParams.height = DensityUtil.gettDisplayWidth(this);
        ViewGroup.LayoutParams cropLayoutParams = mPhoto.getLayoutParams();
        cropLayoutParams.width = DensityUtil.gettDisplayWidth(this);
        cropLayoutParams.height = DensityUtil.gettDisplayWidth(this);
        ViewGroup.LayoutParams mosaicLayoutParams = mMosaicView.getLayoutParams();
        mosaicLayoutParams.width = DensityUtil.gettDisplayWidth(this);
        mosaicLayoutParams.height = DensityUtil.gettDisplayWidth(this);

        mActionBar = (LinearLayout) findViewById(R.id.action_bar);
        mOverturnButt = (TextView) findViewById(R.id.overturn_butt);
        mCutButt = (TextView) findViewById(R.id.cut_butt);
        mBeautifyButt = (TextView) findViewById(R.id.beautify_butt);
        mMosaicButt = (TextView) findViewById(R.id.mosaic_butt);
        mActionButtBar = (RelativeLayout) findViewById(R.id.butt_bar);
        mRestoreButt = (TextView) findViewById(R.id.action_restore_butt);
        mCompleteButt = (TextView) findViewById(R.id.action_complete_butt);
        mCancelButt.setOnClickListener(this);
        mGoonButt.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mOverturnButt.setOnClickListener(this);
        mCutButt.setOnClickListener(this);
        mBeautifyButt.setOnClickListener(this);
        mMosaicButt.setOnClickListener(this);
        mRestoreButt.setOnClickListener(this);
        mCompleteButt.setOnClickListener(this);

        // Until the first restore or complete, this button reads cancel, and pressing it closes
        // the activity.
        mRestoreButt.setText(R.string.cancel);
        // Opens on the restore/complete bar because cropping begins as soon as the image has
        // loaded.
        switchActionBar(false);
        showPhoto();
    }

    /**
     * Only the face check result matters here; any response clears the busy state set in onClick,
     * and a nonzero error code opens the dialog asking for a real photo.
     */
    @Override
    protected void onResponse(ProxyEntity result) {
        String action = result.getAction();
        int code = result.getErrorCode();
        setOnBusy(false);

        if ("THIS_PHOTO_IS_FACE".equals(action)) {
            if (code != 0) {
                showAlertAboutFace();
            }
        }
    }

    /**
     * 上传真实头像提示弹窗
     */
    private void showAlertAboutFace() {
        // Change picture closes the screen with a result code chosen from mLastType; continue
        // closes only the dialog and records that no face was found.
        Logger.trace("alert_upload_real_picture");

        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(R.string.user_upload_photo_tip_title);
        builder.setMessage(R.string.user_upload_photo_tip_content);

        builder.setTitleStyle(R.style.custom_alert_title_style);
        builder.setAlertTheme(R.style.custom_white_alert_style);
        builder.setButtonStyle(R.drawable.alert_white_button_background);

        builder.setPositiveButton(R.string.change_the_picture, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                // The intent carries no data; when mLastType matches neither value, no result code
                // is set before finish.
                Intent intent = new Intent();
                //如果上个页面是拍照页面
                if (mLastType == 2006) {
                    setResult(RESULT_CODE_PHOTO_LAST_TYPE_TAKE, intent);
                } else if (mLastType == 2005) {
                    //如果上个页面是选择图片页面
                    setResult(RESULT_CODE_PHOTO_LAST_TYPE_SELECT, intent);
                }
                finish();
                Logger.trace("setting_change_click");



            }
        });

        builder.setNegativeButton(R.string.goon, new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View v, int which) {
                        // Editing goes on; the flag is later returned by
                        // backToPersonalInfoActivity.
                        isNotSpotFace = true;
                        Logger.trace("setting_goon_click");
                    }
                }
        );

        builder.create().show();
    }

    private void showPhoto() {
        if (mPhotoPath != null) {
            try {
                if (!mPhotoPath.startsWith("http://") && !mPhotoPath.startsWith("https://")) {
                    mPhotoPath = "file://" + mPhotoPath;
                }
                // Loading is asynchronous; the bitmap arrives in mImageLoadingListener.
                ImageLoader.getInstance().loadImage(
                        mPhotoPath,
                        options,
                        mImageLoadingListener
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 该图片加载监听在图片加载完成时将图片设置到视图上，同时做好备份，并初始化该滤镜和马赛克组件
     */
    private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
            // A null or recycled bitmap is ignored, so no editing state is set up for it.
            if (loadedImage != null && !loadedImage.isRecycled()) {
                //加载完成后进入裁剪
                mPhoto.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("asdf", "post:");
                                    // The posted runnable runs after this callback returns, so
                                    // cutPhoto hands the crop view the mBitmap that setNewBitmap
                                    // creates just below.
                                    mActionType = ACTION_TYPE_CUT;
                                    cutPhoto();
                                }
                            }

                );
                //设置图片
                setNewBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Filled from the TOPIC_ID extra and null when absent.
     */
    private String topic_id;

    /**
     * 计算照片需要等比缩放的比例
     *
     * @param containerW 容器宽度
     * @param containerH 容器高度
     * @param bitmapW    图片原始宽度
     * @param bitmapH    图片原始高度
     * @return 缩放比例
     */
    private float getRatioScale(int containerW, int containerH, int bitmapW, int bitmapH) {
        // A square bitmap uses the width ratio alone; otherwise the smaller ratio makes it fit.
        // Example: a 1080 by 1080 area and a 2160 by 1440 bitmap give 0.5 and 0.75, so 0.5 and a
        // 1080 by 720 result; a 540 square gives 2.0 and is scaled up.
        float retScale = 1.0f;
        if (bitmapW == bitmapH) {
            retScale = (1.0f * containerW) / bitmapW;
        } else {
            float scaleW = 1.0f * containerW / bitmapW;
            float scaleH = 1.0f * containerH / bitmapH;
            retScale = Math.min(scaleW, scaleH);
        }
        return retScale;
    }

    /**
     * 图片成功加载
     *
     * @param newImage 加载成功的Bitmap
     */
    private void setNewBitmap(android.graphics.Bitmap newImage) {
        //获取缩放比例
        float ratio = getRatioScale((int) mPhotoAreaW, (int) mPhotoAreaH, newImage.getWidth(), newImage.getHeight());
        // Every new image, whether loaded or cropped, is fitted to the area and then copied into
        // both mActionBitmap and mBitmap, recycling the old ones first, so after this the backup
        // equals what is shown.
        android.graphics.Bitmap tmpBitmap = BitmapUtils.zoom(newImage, ratio, ratio);
        Log.d("asdf", "等比缩放后图片大小：" + tmpBitmap.getWidth() + " " + tmpBitmap.getHeight());
        if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
            mActionBitmap.recycle();
        }
        mActionBitmap = tmpBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        Log.d("asdf", "mActionBitmap大小：" + mActionBitmap.getWidth() + " " + mActionBitmap.getHeight());
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // The backup stays ARGB_8888 until the first restore or complete; after that it is RGB_565
        // like the working copy.
        if (isFirstAction) {
            mBitmap = tmpBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        }else{
            mBitmap = tmpBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        }
        Log.d("asdf", "mBitmap大小：" + mBitmap.getWidth() + " " + mBitmap.getHeight());
        mPhoto.setImageBitmap(mActionBitmap);
        // Rotation is reset to 0, so the new image is shown and later saved without rotation.
        mPhoto.setDegreesRotated(0);
        // Refreshes the filter view so that beautify works on the new image.
        setFilterView();
    }

    /**
     * 完成美化操作时要设置Filter的视图大小、图片大小
     */
    private void setFilterView() {
        // 获取缩放比例
        float ratio = getRatioScale((int) mPhotoAreaW, (int) mPhotoAreaH, mActionBitmap.getWidth(), mActionBitmap.getHeight());
        //设置滤镜视图的大小
        mFilterView.deleteImage();
        // The old image is removed before resizing. Because mActionBitmap was already fitted, the
        // ratio is usually 1, e.g. a 1080 by 720 bitmap gives ratios 1.0 and 1.5, so the view
        // becomes 1080 by 720.
        ViewGroup.LayoutParams filterLayoutParams = mFilterView.getLayoutParams();
        filterLayoutParams.width = (int) (mActionBitmap.getWidth() * ratio);
        filterLayoutParams.height = (int) (mActionBitmap.getHeight() * ratio);
        Log.d("asdf", "美化组件的WH:" + filterLayoutParams.width + " " + filterLayoutParams.height);
        mFilterView.setLayoutParams(filterLayoutParams);
        mFilterView.setImage(mActionBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without calling setResult, so the caller gets the default result.
            case R.id.cancel_butt:
                finish();
                break;
            // Only reachable while the tool bar is shown, since switchActionBar hides this button
            // during a tool.
            case R.id.goon_butt:
                saveEditedPictureToDisk();
                break;
            case R.id.overturn_butt:
                mActionType = ACTION_TYPE_OVERTURN;
                overturnPhoto();
                break;
            case R.id.cut_butt:
                mActionType = ACTION_TYPE_CUT;
                cutPhoto();
                break;
            case R.id.beautify_butt:
                mActionType = ACTION_TYPE_BEAUTIFY;
                beautifyPhoto();
                break;
            case R.id.mosaic_butt:
                mActionType = ACTION_TYPE_MOSAIC;
                mosaicPhoto();
                break;
            // The first press closes the activity; later presses undo the current tool. Either way
            // the flag is cleared and the label changes to restore.
            case R.id.action_restore_butt:
                if (isFirstAction) {
                    finish();
                } else {
                    restoreAction();
                }
                isFirstAction = false;
                mRestoreButt.setText(R.string.restore);
                break;
            // On the first complete only, and only when both reported CPU ABIs contain armeabi,
            // face detection was requested and the usericon_warn preference is true (default
            // true), an ARGB_8888 copy of mBitmap goes to the proxy. completeAction runs straight
            // after without waiting; the check result comes later in onResponse.
            case R.id.action_complete_butt:
                if (isFirstAction) {
                    String cpuAbi = Build.CPU_ABI;
                    String cpuAbi2 = Build.CPU_ABI2;
                    if (StringUtils.isNotEmpty(cpuAbi) && cpuAbi.contains("armeabi")
                            && StringUtils.isNotEmpty(cpuAbi2) && cpuAbi2.contains("armeabi")) {
                        if (isNeedFaceDetect && SharedPreferencesUtil.getInstance(this).getBoolean("usericon_warn", true)) {
                            if (mBitmap != null) {
                                setOnBusy(true);
                                // The proxy gets its own copy, apart from mBitmap, which later
                                // edits recycle.
                                android.graphics.Bitmap bitmap = mBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
                                mProxy.isPersonalFace(this, bitmap);
                            }
                        }
                    }
                }

                isFirstAction = false;
                mRestoreButt.setText(R.string.restore);
                completeAction();
                break;
        }
    }

    /**
     * 改变美化按钮的颜色（是否被选中）
     */
    private void switchBeautifyButt() {
        // setCompoundDrawables draws nothing without bounds, so each icon is given bounds at its
        // minimum size.
        if (isFiltered) {
            Drawable drawable_MH = getResources().getDrawable(R.drawable.meihua_selected);
            drawable_MH.setBounds(0, 0, drawable_MH.getMinimumWidth(), drawable_MH.getMinimumHeight());
            mBeautifyButt.setTextColor(getResources().getColor(R.color.red_text));
            mBeautifyButt.setCompoundDrawables(null, drawable_MH, null, null);
        } else {
            Drawable drawable_MH = getResources().getDrawable(R.drawable.meihua);
            drawable_MH.setBounds(0, 0, drawable_MH.getMinimumWidth(), drawable_MH.getMinimumHeight());
            mBeautifyButt.setTextColor(getResources().getColor(R.color.white));
            mBeautifyButt.setCompoundDrawables(null, drawable_MH, null, null);
        }
    }

    /**
     * 自动马赛克完成，回调函数
     *
     * @param event 携带自动马赛克结果图片的事件
     */
    public void onEvent(PhotoEditCommonEvent event) {
        // Turns the auto-mosaic result back to the unrotated orientation and stores it as the
        // backup. At 90 or 270 degrees it is first scaled so that its height matches the area
        // width, e.g. width 1080 and height 720 give 1.5, then rotated back; at 180 it is only
        // rotated; at 0 it is used as is.
        Log.d("asdf", "自动马赛克完成事件:onEvent");
        Map<Integer, Object> map = (Map<Integer, Object>) event.getMap();
        android.graphics.Bitmap autoMosaicBitmap = (android.graphics.Bitmap) map.get(AUTO_MOSAIC_OK_TYPE);
        int mosaicBitmapW = autoMosaicBitmap.getWidth();
        int mosaicBitmapH = autoMosaicBitmap.getHeight();
        Matrix matrix = new Matrix();
        if (mPhoto.getDegreesRotated() == 90 || mPhoto.getDegreesRotated() == 270) {
            float mosaicRatio = mPhotoAreaW / mosaicBitmapH;
            android.graphics.Bitmap tempBitmap = BitmapUtils.zoom(autoMosaicBitmap, mosaicRatio, mosaicRatio);
            matrix.postRotate(0 - mPhoto.getDegreesRotated());
            autoMosaicBitmap = android.graphics.Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            tempBitmap.recycle();
        } else if (mPhoto.getDegreesRotated() == 180) {
            matrix.postRotate(0 - mPhoto.getDegreesRotated());
            autoMosaicBitmap = android.graphics.Bitmap.createBitmap(autoMosaicBitmap, 0, 0, autoMosaicBitmap.getWidth(), autoMosaicBitmap.getHeight(), matrix, true);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // The backup is an RGB_565 copy; the event's bitmap is recycled right after.
        mBitmap = autoMosaicBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        autoMosaicBitmap.recycle();
        autoMosaicBitmap = null;
        mMosaicView.clear();
    }

    /**
     * 旋转照片90°
     */
    private void overturnPhoto() {
        // The crop view keeps the total angle; exeScreenShot reads it back and applies it to the
        // saved image.
        mPhoto.rotateImage(ROTATE_NINETY_DEGREES, false);
    }

    /**
     * 裁剪照片
     */
    private void cutPhoto() {
        // Shows the crop frame and allows zoom, gives the crop view the backup, and swaps in the
        // restore/complete bar.
        mPhoto.showCropView(true);
        mPhoto.setCanZoom(true);
        mPhoto.setBackupBitmap(mBitmap);
        switchActionBar(false);
    }

    /**
     * A null crop leaves the image as it was; otherwise setNewBitmap fits the crop and makes it
     * the backup too, so a later restore returns to the cropped image.
     */
    private void completeCut() {
        mPhoto.showCropView(false);
        mPhoto.setCanZoom(false);
        android.graphics.Bitmap tempBitmap = mPhoto.getCroppedImage();
        if (tempBitmap != null) {
            setNewBitmap(tempBitmap);
        }
    }

    /**
     * 美颜开启与关闭
     */
    private void beautifyPhoto() {
        // Toggles the filter. Turning it off rebuilds mActionBitmap from the unfiltered mBitmap;
        // turning it on renders the filter group on the GPU view and reads the result back
        // asynchronously.
        Log.d("asdf", "点击美化图片");
        if (isFiltered) {
            Log.d("asdf", "还原美化后的图片 mBitmap:" + mBitmap);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
                    mActionBitmap.recycle();
                }

                mActionBitmap = mBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
                mPhoto.setImageBitmap(mActionBitmap);
                Log.d("asdf", "还原图片的翻转角度：" + mPhoto.getDegreesRotated());
                // The crop view is given the existing angle again so the new bitmap keeps the
                // user's rotation.
                mPhoto.rotateImage(mPhoto.getDegreesRotated(), true);
                setFilterView();
            }
            // The flag is cleared even when mBitmap is null or recycled, in which case the shown
            // image is left unchanged.
            isFiltered = false;
            //美化按钮恢复未选中状态
            switchBeautifyButt();
        } else {
            // The filters run in list order: saturation, then levels, then contrast.
            GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(1.0f);
            saturationFilter.setSaturation(DensityUtil.range(70, 0.0f, 2.0f));//0<=x<=2
            GPUImageLevelsFilter filter_1 = new GPUImageLevelsFilter();
            filter_1.setMin(0.0f, DensityUtil.range(120, 0.0f, 1.0f), 1.0f);
            GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
            contrastFilter.setContrast(DensityUtil.range(60, 0.0f, 2.0f));//0<=x<=2

            List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
            filters.add(saturationFilter);//饱和度
            filters.add(filter_1);
            filters.add(contrastFilter);//对比度
            GPUImageFilterGroup group = new GPUImageFilterGroup(filters);

            mFilterView.setFilter(group);
            mFilterView.requestRender();

            // Only mActionBitmap is replaced by the render; mBitmap keeps the unfiltered image,
            // which is what turning beautify off goes back to.
            final GPUImageView.OnBitmapFiltedListener listener = new GPUImageView.OnBitmapFiltedListener() {
                @Override
                public void onBitmapFilted(android.graphics.Bitmap bm) {
                    Log.d("asdf", "图片渲染好了！" + bm.getWidth() + " " + bm.getHeight());
                    if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
                        mActionBitmap.recycle();
                    }
                    mActionBitmap = bm;
                    mPhoto.setImageBitmap(mActionBitmap);
                    mPhoto.rotateImage(mPhoto.getDegreesRotated(), true);
                    isFiltered = true;
                    //美化按钮设置为选中状态
                    switchBeautifyButt();
                }
            };


            // This handler is bound to the current thread's looper, so the read-back runs in a
            // later message, after this click handler has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("asdf", "开始获取美化后图片！");
                    mFilterView.getFilteredBitmap(listener);
                }
            });
        }
    }

    /**
     * 开启马赛克
     */
    private void mosaicPhoto() {
        //显示马赛克组件
        android.graphics.Bitmap handBitmap = mPhoto.getImage();
        // With no usable image this returns before showing anything, although mActionType is
        // already set to mosaic.
        if (handBitmap == null || handBitmap.isRecycled()) {
            return;
        }
        mMosaicView.setVisibility(View.VISIBLE);
        // The bitmap is loaded into the mosaic view off the UI thread; SetBitmapToMosaicView
        // redraws the view when it finishes.
        new SetBitmapToMosaicView().execute(handBitmap);
        switchActionBar(false);
    }

    /**
     * 马赛克操作时还原[取消马赛克]
     */
    private void restoreMosaic() {
        // Puts back the image the mosaic view started from and clears the strokes; mBitmap is not
        // touched.
        android.graphics.Bitmap bitmap = mMosaicView.getOriginalBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mActionBitmap = bitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        mPhoto.setImageBitmap(mActionBitmap);
        setFilterView();
        mMosaicView.clear();
    }

    /**
     * 完成选马赛克
     */
    private void completeMosaic() {
        // The painted result is turned back to the unrotated orientation and shown. At 90 or 270
        // degrees it is scaled by area width over its height, and mBitmap is scaled by the inverse
        // and rotated forward to match it; e.g. a height of 720 in a 1080 area gives 1.5 and
        // 1/1.5.
        android.graphics.Bitmap mosaicBitmap = mMosaicView.getBitmap();
        android.graphics.Bitmap bitmap = mBitmap;
        if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
            return;
        }
        int mosaicBitmapW = mosaicBitmap.getWidth();
        int mosaicBitmapH = mosaicBitmap.getHeight();
        Matrix matrix = new Matrix();
        Matrix matrixBitmap = new Matrix();
        if (mPhoto.getDegreesRotated() == 90 || mPhoto.getDegreesRotated() == 270) {
            float mosaicRatio = mPhotoAreaW / mosaicBitmapH;
            android.graphics.Bitmap tempBitmap = BitmapUtils.zoom(mosaicBitmap, mosaicRatio, mosaicRatio);
            matrix.postRotate(0 - mPhoto.getDegreesRotated());
            mosaicBitmap = android.graphics.Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            tempBitmap.recycle();
            tempBitmap = null;
            float bitmapRatio = 1.0f / mosaicRatio;
            tempBitmap = BitmapUtils.zoom(bitmap, bitmapRatio, bitmapRatio);
            matrixBitmap.postRotate(mPhoto.getDegreesRotated());
            bitmap = android.graphics.Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrixBitmap, true);
            tempBitmap.recycle();
            tempBitmap = null;
        } else if (mPhoto.getDegreesRotated() == 180) {
            matrix.postRotate(0 - mPhoto.getDegreesRotated());
            mosaicBitmap = android.graphics.Bitmap.createBitmap(mosaicBitmap, 0, 0, mosaicBitmap.getWidth(), mosaicBitmap.getHeight(), matrix, true);
            matrixBitmap.postRotate(mPhoto.getDegreesRotated());
            bitmap = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
            mActionBitmap.recycle();
        }
        // The shown copy is given the crop view's angle again, the same way the beautify branches
        // do.
        mActionBitmap = mosaicBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        mPhoto.setImageBitmap(mActionBitmap);
        mPhoto.rotateImage(mPhoto.getDegreesRotated(), true);
        setFilterView();

        // While filtered, the rotated backup goes to autoMosaic, and a non-null bitmap reported to
        // the listener replaces mBitmap.
        if (isFiltered) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            mMosaicView.autoMosaic(bitmap);
            mMosaicView.setAutoCompleteMosaicListener(
                    new MosaicView.onAutoCompleteMosaic() {
                        @Override
                        public void autoCompleteMosaic(android.graphics.Bitmap bitmap) {
                            if (bitmap != null) {
                                Log.d("asdf", "autoMosaicG");
                                if (mBitmap != null && !mBitmap.isRecycled()) {
                                    mBitmap.recycle();
                                }
                                mBitmap = bitmap;
                                bitmap = null;
                            }
                        }
                    }
            );
        } else {
            // Unfiltered, the mosaic result also becomes the backup, so a later restore does not
            // undo a completed mosaic.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = mosaicBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
            mMosaicView.clear();
        }
        mMosaicView.setVisibility(View.GONE);
    }

    /**
     * Mosaic and cut have undo branches; for rotate and beautify only the tool bar comes back. Cut
     * hides the crop frame and rebuilds mActionBitmap from mBitmap, keeping the current rotation.
     */
    private void restoreAction() {
        if (mActionType.equals(ACTION_TYPE_MOSAIC)) {
            restoreMosaic();
        } else if (mActionType.equals(ACTION_TYPE_CUT)) {
            mPhoto.showCropView(false);
            mPhoto.setCanZoom(false);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
                    mActionBitmap.recycle();
                }
                mActionBitmap = mBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
                mPhoto.setImageBitmap(mActionBitmap);
                mPhoto.rotateImage(mPhoto.getDegreesRotated(), true);
            }
        }
        switchActionBar(true);
    }

    /**
     * Cut and mosaic commit their result; the other tools take effect at once and only swap the
     * bars back.
     */
    private void completeAction() {
        if (mActionType.equals(ACTION_TYPE_MOSAIC)) {
            completeMosaic();
        } else if (mActionType.equals(ACTION_TYPE_CUT)) {
            completeCut();
        }
        switchActionBar(true);
    }

    /**
     * True shows the tool bar with cancel and continue; false shows the restore/complete bar and
     * hides cancel and continue.
     */
    private void switchActionBar(boolean showToolBar) {
        if (showToolBar) {
            mActionBar.setVisibility(View.VISIBLE);
            mActionButtBar.setVisibility(View.GONE);
            mCancelButt.setVisibility(View.VISIBLE);
            mGoonButt.setVisibility(View.VISIBLE);
        } else {
            mActionBar.setVisibility(View.GONE);
            mActionButtBar.setVisibility(View.VISIBLE);
            mCancelButt.setVisibility(View.GONE);
            mGoonButt.setVisibility(View.GONE);
        }
    }

    /**
     * One background thread is created on the first save and reused after that; the busy indicator
     * is shown before the job is posted.
     */
    private void saveEditedPictureToDisk() {
        // Encoding and writing the JPEG run on a background thread, away from the UI thread.
        if (mSaveHandler == null) {
            HandlerThread handlerThread = new HandlerThread("save");
            handlerThread.start();
            mSaveHandler = new Handler(handlerThread.getLooper());
        }
        Log.d(getTag(), "开始保存到磁盘！");
        setOnBusyWithString(true, getResources().getString(R.string.in_hand));
        mSaveHandler.post(new Runnable() {
            @Override
            public void run() {
                exeScreenShot();
            }
        });
    }

    /**
     * The rotation lives only in the crop view, so it is applied here to a copy of mActionBitmap,
     * e.g. 90 degrees turns 1080 by 720 into 720 by 1080. The copy is written to
     * images/<millis>.jpg in the app cache, announced to the media scanner, and passed to
     * gotoNextStep.
     */
    private synchronized void exeScreenShot() {
        Matrix matrix = new Matrix();
        matrix.postRotate(mPhoto.getDegreesRotated());
        if (mActionBitmap == null || mActionBitmap.isRecycled()) {
            setOnBusyWithString(false, getResources().getString(R.string.in_hand));
            return;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(mActionBitmap, 0, 0, mActionBitmap.getWidth(), mActionBitmap.getHeight(), matrix, true);
        if (bitmap == null || bitmap.isRecycled()) {
            Log.d(getTag(), "编辑图片数据为null！");
            setOnBusyWithString(false, getResources().getString(R.string.in_hand));
            return;
        }
        long nowMillis = System.currentTimeMillis();
        String fileName = AppUtils.getAppCacheDir() + "/images/" + nowMillis + ".jpg";
        FileOutputStream fos = null;
        File f = new File(fileName);
        // Creates the file and any missing parent folders before the stream opens.
        if (!f.exists() || f.isDirectory()) {
            FileUtil.createNewFileAndParentDir(f);
        }

        try {
            fos = new FileOutputStream(fileName);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fos);
            Log.d(getTag(), "file:  " + fileName);

            Intent it = new Intent();
            it.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            it.setData(Uri.fromFile(new File(fileName)));
            sendBroadcast(it);

            // Busy is cleared before moving on, because gotoNextStep may finish the activity.
            setOnBusyWithString(false, getResources().getString(R.string.in_hand));
            gotoNextStep(fileName);
        } catch (Exception e) {
            Log.e(getTag(), "exception", e);
            Log.d(getTag(), "保存到磁盘遇到异常！");
            setOnBusyWithString(false, getResources().getString(R.string.in_hand));
        } finally {
            if (fos != null) {
                try {
                    fos.close(); // 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the rotated copy is recycled here; mActionBitmap is kept, so editing can go on
            // after a failed save.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle(); // 回收bitmap空间
                System.gc();// 提醒系统及时回收
            }
            Log.d(getTag(), "保存到磁盘完成！");
        }
    }

    /**
     * 根据不同的操作进入到不同的页面
     *
     * @param fileName 编辑后图片的保存路径
     */
    private void gotoNextStep(String fileName) {
        //跳到别的页面
        Logger.d(getTag(), "picpath=" + fileName);
        // A null or empty next step does nothing, and so does any value without a branch, leaving
        // the activity open.
        if (!StringUtils.isNullOrEmpty(mActionDoneNextStep)) {
            if (mActionDoneNextStep.equals(ACTION_DONE_BACKTO_PUBLISH)) {
                backPublish(fileName);
            } else if (mActionDoneNextStep.equals(ACTION_DONE_GOTO_PUBLISH)) {
            } else if (mActionDoneNextStep.equals(ACTION_DONE_JUMP_PUBLISH)) {
            } else if (mActionDoneNextStep.equals(ACTION_DONE_GOTO_PERSONAL)) {
            } else if (mActionDoneNextStep.equals(ACTION_DONE_GOTO_PERSONAL_INFO)) {
                backToPersonalInfoActivity(fileName);
            } else if (mActionDoneNextStep.equals(ACTION_DONE_GOTO_HOUSE_EDIT_ACTIVITY)) {
                enterHouseEditPictureActivity(fileName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label editor's answer with a non-empty pic_path is handled; it forwards topicID
        // and districtID when present, plus pic_path, under RESULT_CODE_DYNAMIC_EDIT, and closes.
        if (requestCode == START_LABEL_EDIT_REQUEST_CODE && resultCode == ImageAddTipActivity.DYNAMIC_EDIT_LABEL_RESULT_CODE && data != null && !StringUtils.isNullOrEmpty(data.getStringExtra("pic_path"))) {
            Intent intent = new Intent();
            if (data.hasExtra("topicID")) {
                intent.putExtra("topicID", data.getStringExtra("topicID"));
            }
            if (data.hasExtra("districtID")) {
                intent.putExtra("districtID", data.getStringExtra("districtID"));
            }
            intent.putExtra("pic_path", data.getStringExtra("pic_path"));
            setResult(PhotoEditActivity.RESULT_CODE_DYNAMIC_EDIT, intent);
            finish();
        }
    }

    /**
     * 进入到房产动态编辑页面
     *
     * @param fileName 编辑后图片的保存路径
     */
    private void enterHouseEditPictureActivity(String fileName) {
        // An empty path starts nothing.
        if (!StringUtils.isNullOrEmpty(fileName)) {
            Intent intent = new Intent(this,ImageAddTipActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picPath", fileName);
            // The request code also goes into the extras, next to the picture path and optional
            // topic id.
            bundle.putInt("requestCode", START_LABEL_EDIT_REQUEST_CODE);
            if (topic_id != null) {
                bundle.putString("TOPIC_ID", topic_id);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, START_LABEL_EDIT_REQUEST_CODE);
        }
    }

    //是否需要检测人脸，不是人脸时弹窗提示

    private boolean isNeedFaceDetect;

    /**
     * 完成编辑，返回个人资料页面
     *
     * @param fileName 编辑后图片的保存路径
     */
    private void backToPersonalInfoActivity(String fileName) {
        // Returns the saved path and the continue-anyway flag from the face dialog.
        Logger.trace("publishhead_click");
        Log.d(getTag(), "完成编辑！从个人资料页面来 返回个人资料页面 path:" + fileName);
        Intent intent = new Intent();
        intent.putExtra("photo_path", fileName);
        intent.putExtra("isNotSpotFace", isNotSpotFace);
        this.setResult(RESULT_CODE_PERSONAL_INFO_ACTIVITY, intent);
        finish();
    }

    /**
     * 完成编辑，返回发布页面
     *
     * @param fileName 编辑后图片的保存路径
     */
    private void backPublish(String fileName) {
        // Returns the saved path together with the slot index received in PHOTO_POSITION.
        Log.d(getTag(), "完成编辑！从发布页来 返回发布页 path:" + fileName);
        Intent intent = new Intent();
        intent.putExtra("photo_path", fileName);
        intent.putExtra("photo_position", mPhotoPosition);
        this.setResult(RESULT_CODE_PUBLISH_ACTIVITY, intent);
        finish();
    }

    /**
     * Releases the views' images, stops the save thread, and recycles both editing bitmaps;
     * quitting the looper drops any save still waiting in its queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFilterView.deleteImage();
        mMosaicView.clear();
        mPhoto.destroy();
        if (mSaveHandler != null) {
            mSaveHandler.getLooper().quit();
        }
        if (mActionBitmap != null && !mActionBitmap.isRecycled()) {
            mActionBitmap.recycle();
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        System.gc();
    }

    /**
     * Loads the chosen bitmap into the mosaic view off the UI thread; doInBackground returns -1
     * when loadBitmap throws and 0 otherwise.
     */
    private class SetBitmapToMosaicView extends AsyncTask<android.graphics.Bitmap, Integer, Integer> {

        @Override
        protected Integer doInBackground(android.graphics.Bitmap... params) {
            if (mMosaicView != null) {
                try {
                    mMosaicView.loadBitmap(params[0]);
                } catch (Exception e) {
                    return -1;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mMosaicView != null) {
                mMosaicView.invalidate();
                mMosaicView.requestLayout();
            }
        }
    }

}
