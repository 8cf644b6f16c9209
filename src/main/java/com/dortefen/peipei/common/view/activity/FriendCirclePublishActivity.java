/*
 * Lets the user compose a post of text plus either a grid of up to nine pictures or one recorded
 * video, publish it, and then offer to share it. Pictures arrive through onActivityResult from the
 * picture selector (request code 0), the camera (1) and the photo editor (1111), and each result
 * is pushed into pictureSelectView. A recording arrives under request code 111 and replaces the
 * grid with a single video item. The header's right button then publishes: pictures go straight to
 * publishPresenter, while a video first uploads its cover through uploadPresenter and continues in
 * onResponse. The static accessors let the separate listener and dialog classes reach this
 * screen's private state.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.DynamicPrePublishData;
import com.dortefen.peipei.common.model.vo.FriendCirclePublishVo;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.OnPermissionResultListener;
import com.dortefen.peipei.proguard.ImageHost;
import com.dortefen.peipei.proguard.BusinessConfig;
import com.dortefen.peipei.proguard.PublishPresenter;
import com.dortefen.peipei.proguard.ShareOutcomeListener;
import com.dortefen.peipei.proguard.ShareCallback;
import com.dortefen.peipei.proguard.FileDownloader;
import com.dortefen.peipei.proguard.FileProcessor;
import com.dortefen.peipei.proguard.AppConfig;
import com.dortefen.peipei.proguard.VideoPathUtil;
import com.dortefen.peipei.proguard.VideoRecordHelper;
import com.dortefen.peipei.proguard.VideoUploader;
import com.dortefen.peipei.proguard.DialogBuilder;
import com.dortefen.peipei.proguard.DragSuccessListener;
import com.dortefen.peipei.proguard.TopicClickListener;
import com.dortefen.peipei.proguard.ShareDialogKeyListener;
import com.dortefen.peipei.proguard.ShareDialogListener;
import com.dortefen.peipei.proguard.PublishShareListener.ShareDialogCallback;
import com.dortefen.peipei.proguard.PublishShareListener;
import com.dortefen.peipei.proguard.SharePosterCallback;
import com.dortefen.peipei.proguard.ShareVideoCallback;
import com.dortefen.peipei.proguard.ContinueEditingListener;
import com.dortefen.peipei.proguard.GiveUpListener;
import com.dortefen.peipei.proguard.PictureSelectListener;
import com.dortefen.peipei.proguard.MobileNetworkListener;
import com.dortefen.peipei.proguard.PreviewFailRetryListener;
import com.dortefen.peipei.proguard.VideoUploadResultListener;
import com.dortefen.peipei.proguard.RetryPublishListener;
import com.dortefen.peipei.proguard.CancelRetryListener;
import com.dortefen.peipei.proguard.RetryDialogKeyListener;
import com.dortefen.peipei.proguard.ShareTopicListener;
import com.dortefen.peipei.proguard.TopicTag;
import com.dortefen.peipei.proguard.OnPictureSelectListener;
import com.dortefen.peipei.proguard.PictureDeleteDialog;
import com.dortefen.peipei.proguard.PicturePreviewDialog;
import com.dortefen.peipei.proguard.OnPictureChangeListener;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.WBVideoUtils;
import com.dortefen.videowrapper.WBVideoRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交友圈的发布界面
 */
public class FriendCirclePublishActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, OnPermissionResultListener, OnPictureSelectListener, OnPictureChangeListener {

    private IMHeadBar headBar;
    private ScrollView scrollView;
    private EditText contentInput;
    private TextView topicLabel;
    private CarPublishSelectView pictureSelectView;
    /**
     * Both dialog references are weak, so they read null once nothing else holds the dialog; every
     * use checks get() before calling it.
     */
    private WeakReference<PicturePreviewDialog> previewDialogRef;
    private WeakReference<PictureDeleteDialog> deleteDialogRef;
    private IMLoadingDialog loadingDialog;
    private String fromPageType = "";

    private ViewGroup videoLayout;
    private SimpleDraweeView videoCover;
    private ViewGroup pictureLayout;
    private ImageView deleteButton;
    /**
     * A non-null videoMedia marks a video as attached; it decides both the publish route in
     * onRightBtnClick and the outcome of a successful publish in onResponse.
     */
    private MediaModel videoMedia;
    private String videoCoverPath;
    /**
     * The recorded file; recordVideo and removeVideo clear it, and onRightBtnClick takes the video
     * route only while it names an existing regular file.
     */
    private File videoFile;
    /**
     * Remembers which grid picture went to the photo editor, so the edited path can replace it
     * when request code 1111 returns.
     */
    private String editingPhotoPath;
    /**
     * Topic the page was opened with; an edited picture returning from the photo editor resets it
     * to "".
     */
    public String topicId = null;
    /**
     * Holds -1 while unknown; otherwise it is the recording's duration metadata, which
     * MediaMetadataRetriever reports in milliseconds. It goes back to -1 after a successful video
     * publish.
     */
    private int videoDuration = -1;//获取视频传给服务器的时候用到
    /**
     * Created lazily by shareImage and reused by later calls.
     */
    public ShareImageGenerator sharePoster;
    /**
     * When it carries an operation prize, shareDynamic and shareImage both replace their default
     * title or caption with the prize text.
     */
    private TopicItemVO topic;

    private VideoRecordHelper videoRecordHelper;

    private PublishPresenter publishPresenter;
    private IMAlert commonDialog;

    private PersonalInfoProxy uploadPresenter;

    /**
     * Permission request codes, dispatched in onAllPermissionGranted; they are separate from the
     * activity request codes used with startActivityForResult.
     */
    private final int photoPermissionCode = 1;
    private final int videoPermissionCode = 2;
    private final int galleryPermissionCode = 3;

    /**
     * Keyed by the picture path returned from the photo editor. refreshTopicLabel and
     * onRightBtnClick look tags up by the grid's current paths, so a tag counts only while a grid
     * picture has exactly that path.
     */
    private HashMap<String, TopicTag> topicTags = new HashMap<String, TopicTag>();

    // Let the screen's dialogs and listeners reach its state
    public static void openPicture(FriendCirclePublishActivity activity, List<String> pictures, String picture) {
        activity.showDeleteDialog(pictures, picture);
    }

    public static void shareDynamic(FriendCirclePublishActivity activity) {
        activity.shareDynamic();
    }

    public static ShareInfo getShareContent(FriendCirclePublishActivity activity) {
        // Filled in by shareDynamic just before the share fragment is shown.
        return activity.shareContent;
    }

    public static PublishPresenter getPublishPresenter(FriendCirclePublishActivity activity) {
        return activity.publishPresenter;
    }

    public static PersonalInfoProxy getUploadPresenter(FriendCirclePublishActivity activity) {
        return activity.uploadPresenter;
    }

    public static IMLoadingDialog getLoadingDialog(FriendCirclePublishActivity activity) {
        return activity.loadingDialog;
    }

    public static String getVideoCoverPath(FriendCirclePublishActivity activity) {
        return activity.videoCoverPath;
    }

    public static String getContent(FriendCirclePublishActivity activity) {
        // Reads the text at call time, so the caller gets whatever has been typed up to that
        // moment.
        return activity.contentInput.getText().toString();
    }

    public static int getVideoDuration(FriendCirclePublishActivity activity) {
        return activity.videoDuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_publish_circle_of_friend);
        initViews();
        // Also creates videoRecordHelper and loadingDialog, which recordVideo and the video
        // publish route rely on.
        readIntentExtras();
        // Both presenters deliver their results through the activity's proxy callback handler, and
        // those results arrive in onResponse as action strings.
        publishPresenter = new PublishPresenter(getProxyCallbackHandler(), this);
        uploadPresenter = new PersonalInfoProxy(getProxyCallbackHandler(), this);
    }

    private void initViews() {
        headBar = (IMHeadBar) findViewById(R.id.publish_circle_of_friend_headBar);
        headBar.showBackButtonIcon(false);
        // The activity handles both header buttons itself: back asks whether to give up, and the
        // right button publishes.
        headBar.setOnBackClickListener(this);
        headBar.setOnRightBtnClickListener(this);
        contentInput = (EditText)findViewById(R.id.circle_of_friend_text);
        topicLabel = (TextView)findViewById(R.id.publish_topic_label);
        scrollView = (ScrollView)findViewById(R.id.circle_of_friend_scrollview);

        pictureSelectView = (CarPublishSelectView)findViewById(R.id.select_picture_view);
        pictureSelectView.setParentSV(scrollView);
        pictureSelectView.setFragmentManager(getSupportFragmentManager());
        // Limits the grid to nine pictures, the same limit that openPictureSelector passes as
        // SIZE.
        pictureSelectView.setMaxPicture(9);
        // The business type follows the global BusinessConfig flag, not anything passed to this
        // screen.
        if (BusinessConfig.isPublishBusiness) {
            pictureSelectView.setBusinessType("publish");
        } else {
            pictureSelectView.setBusinessType("default");
        }
        pictureSelectView.setmDragSuccessListener(new DragSuccessListener(this));
        pictureSelectView.setListener(new PictureSelectListener(this));

        videoLayout = (ViewGroup) findViewById(R.id.select_video_layout);
        videoCover = (SimpleDraweeView) findViewById(R.id.select_picture);
        pictureLayout = (ViewGroup) findViewById(R.id.select_picture_layout);
        // Both views route to onClick: tapping the video cover previews it, and the delete icon
        // removes the video.
        pictureLayout.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.pic_delete);
        deleteButton.setOnClickListener(this);
    }

    private void openPictureSelector() {
        Intent intent = new Intent(this , SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current grid paths and the limit of nine; the selection comes back under
        // request code 0 with RESULT_CODE_SELECTED.
        bundle.putStringArrayList("SELECTED_PICTURE", pictureSelectView.getPictureData());
        bundle.putInt("SIZE", 9);
        intent.putExtras(bundle);
        startActivityForResult(intent , 0);
    }

    @Override
    public void onAllPermissionGranted(int code) {
        super.onAllPermissionGranted(code);
        // Each granted code starts its matching action; any other code is ignored after the base
        // class has handled it.
        if (code == photoPermissionCode) {
            capturePhoto();
        } else if (code == videoPermissionCode) {
            recordVideo();
        } else if (code == galleryPermissionCode) {
            openPictureSelector();
        }
    }

    @Override
    public void onSomePermissionGranted(int code, ArrayList<String> permittedPermissionList) {
        // Only delegates, so a partial grant starts no camera, recorder or selector.
        super.onSomePermissionGranted(code, permittedPermissionList);
    }

    /**
     * Target file for the camera capture; request code 1 with RESULT_OK reads the picture from
     * here, not from the returned intent.
     */
    private File photoFile;

    private void capturePhoto() {
        //系统常量， 启动相机的关键
        File dir = new File(Environment.getExternalStorageDirectory()+ "/58bangbang/images");
        // The result of mkdirs is ignored, so an existing directory is fine.
        dir.mkdirs();
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        //照片命名
        String fileName = String.valueOf(System.currentTimeMillis())+".jpg";
        //指定照片保存路径  sd卡
        photoFile = new File(dir, fileName);
        // The camera writes the full image to this file URI, named from the current time in
        // milliseconds plus ".jpg".
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(photoFile));
        try {
            // If the camera activity cannot be started, the exception is dropped and the screen
            // stays as it was.
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
        }
    }

    private void recordVideo() {
        // The recorder reads these interfaces through static setters, so they must be set before
        // the activity is launched.
        WBVideoRecordActivity.setGuideInterface(videoRecordHelper);
        WBVideoRecordActivity.setDataPointInterface(videoRecordHelper);

        Intent intent = new Intent();
        intent.setClass(this, WBVideoRecordActivity.class);

        // The working path is configured on the shared RecordConfiguration before launch, so the
        // recorder writes under VideoPathUtil's record path.
        RecordConfiguration.getInstance(this).setWorkingVideoPath(VideoPathUtil.getRecordPath());
        // The result returns under request code 111 with result code 11.
        startActivityForResult(intent, 111);

        // Clearing the file and duration here stops onRightBtnClick from taking the video route
        // until a new recording returns.
        videoFile = null;
        videoDuration = -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.select_picture_layout:
                previewPictures();
                break;
            case R.id.pic_delete:
                removeVideo();
                break;
        }
    }

    private void previewPictures() {
        // The dialog is held only through a weak reference, so a local reference keeps it
        // reachable while it is set up and shown.
        PicturePreviewDialog previewDialog = new PicturePreviewDialog(this);
        previewDialogRef = new WeakReference<>(previewDialog);
        ArrayList<MediaModel> pictureList = new ArrayList<>();
        // The preview shows just the one video item, in delete mode.
        pictureList.add(videoMedia);
        previewDialog.setMediaList(pictureList);
        previewDialog.setMode(MediaLocalImagePager.Mode.DELETE);
        int[] location = new int[2];
        videoCover.getLocationInWindow(location);
        previewDialog.show(getSupportFragmentManager());
    }

    private void removeVideo() {
        // Clearing both the model and the file makes publishing fall back to the picture route,
        // and the grid is shown again in place of the video layout.
        videoMedia = null;
        videoFile = null;
        pictureSelectView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        // The preview dialog is dismissed only if it still exists, because the reference is weak.
        if (previewDialogRef != null && previewDialogRef.get() != null) {
            previewDialogRef.get().dismiss();
        }
    }

    /**
     * Every caller in this class passes the full list with isAdd set to true; nothing happens
     * before initViews has set the view.
     */
    private void refreshPictures(List<String> pictures, boolean isAdd) {
        if (pictureSelectView != null) {
            pictureSelectView.addPictureData(pictures, isAdd);
        }
    }

    private void readIntentExtras() {
        if (this.getIntent() != null) {
            // The extras may be missing and read as null; onRightBtnClick treats a null topicId as
            // "".
            topicId = this.getIntent().getStringExtra("TOPIC_ID");
            fromPageType = this.getIntent().getStringExtra("FROM_PAGE_TYPE");
        }
        videoRecordHelper = new VideoRecordHelper();
        // Not cancelable, so the user cannot dismiss it while the video cover upload is running.
        loadingDialog = new IMLoadingDialog.Builder(this).setCancelable(false).setText(getText(R.string.loading_upload_tip).toString()).setOnBusyDialog(true).create();
    }

    /**
     * Removes the entry that indexOfPicture matches, which for local files means matching by file
     * name, and pushes the shortened list back into the grid. A null argument, or a path with no
     * match, leaves everything unchanged.
     */
    private void removePicture(List<String> picturePathList, String picturePath) {
        if (picturePathList == null || picturePath == null) {
            return;
        }
        int position = indexOfPicture(picturePath, picturePathList);
        Logger.trace("devuser", new Object[]{"delete:" + position});
        Logger.trace("devuser", new Object[]{"delete:" + picturePath});
        Logger.trace("devuser", new Object[]{"delete" + picturePathList.toString()});
        if (position < 0 || position >= picturePathList.size()) {
            return;
        }

        // The list passed in is changed in place before it is pushed to the grid.
        picturePathList.remove(position);
        Logger.trace("devuser", new Object[]{"delete" + picturePathList.toString()});
        refreshPictures(picturePathList, true);
    }

    /**
     * Opens the delete dialog at the tapped picture, or at the first picture when no match is
     * found. An empty list opens nothing.
     */
    private void showDeleteDialog(List<String> pictureList, String selectedPicturePath) {
        int position = indexOfPicture(selectedPicturePath, pictureList);
        if (pictureList != null && pictureList.size() != 0) {
            PictureDeleteDialog deleteDialog = new PictureDeleteDialog();
            deleteDialogRef = new WeakReference<>(deleteDialog);
            deleteDialog.setMode("DELETE_MODE");
            deleteDialog.setPictures(pictureList);
            deleteDialog.setPosition(Math.max(position, 0));
            deleteDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * A blank path is ignored. Otherwise the editor opens with the topic id, and its result
     * returns under request code 1111.
     */
    private void editPicture(List<String> pictureList, String selectedPicturePath) {
        if (StringUtils.isBlank(selectedPicturePath)) {
            return;
        }

        editingPhotoPath = selectedPicturePath;

        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("PHOTO_PATH", selectedPicturePath);
        intent.putExtra("TOPIC_ID", topicId);
        intent.putExtra("NEXT_STEP_TYPE", "ACTION_DONE_GOTO_HOUSE_EDIT_ACTIVITY");
        startActivityForResult(intent, 1111);
    }

    /**
     * Returns the index of the last match, or -1 when nothing matches, because the loops never
     * break early.
     */
    private int indexOfPicture(String selectedPicturePath, List<String> pictureList) {
        int position = -1;
        if (selectedPicturePath.startsWith("http://")) {
            //网络图片，直接进行比较
            for (int i = 0; i < pictureList.size(); i++) {
                String picturePath = pictureList.get(i);
                if (TextUtils.equals(selectedPicturePath, picturePath)) {
                    position = i;
                }
            }
        } else {
            //本地图片，进行末尾的文件名比较
            String[] list_large = selectedPicturePath.split("/");
            // Example: selecting "/a/b/x.jpg" in ["/c/x.jpg", "/d/y.jpg", "/e/x.jpg"] compares
            // "x.jpg" with each name, matches at 0 and then at 2, and returns 2.
            String file_name = list_large[list_large.length - 1];
            for (int i = 0; i < pictureList.size(); i++) {
                String picturePath = pictureList.get(i);
                String[] list = picturePath.split("/");

                String name = list[list.length - 1];
                if (TextUtils.equals(file_name, name)) {
                    position  = i;
                }
            }
        }
        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns a list under "dataList" that is pushed into the grid; a null or
        // empty list leaves the grid unchanged.
        if (requestCode == 0 && resultCode == SelectPictureActivity.RESULT_CODE_SELECTED) {
            if (data != null) {
                Bundle bunde = data.getExtras();
                ArrayList<String> list = (ArrayList<String>) bunde.getSerializable("dataList");
                if (list != null && list.size() > 0) {
                    refreshPictures(list, true);
                }
            }
        } else if(requestCode == 1 && resultCode == RESULT_OK) {
            // The captured file's path is appended to the grid's current list, which is then
            // pushed back into the grid.
            if (photoFile != null) {
                ArrayList<String> picturePathList = pictureSelectView.getPictureData();
                picturePathList.add(photoFile.getPath());
                refreshPictures(picturePathList, true);
            }
        } else if(requestCode == 1111 && resultCode == PhotoEditActivity.RESULT_CODE_DYNAMIC_EDIT) {
            // An edit result without a path ends here, before either the grid or the tags are
            // touched.
            if (data == null || StringUtils.isBlank(data.getStringExtra("pic_path"))) {
                return;
            }

            String selectedPicturePath  = data.getStringExtra("pic_path");
            if (StringUtils.isNotEmpty(editingPhotoPath)) {
                List<String> pictureList = pictureSelectView.getPictureData();
                // The edited picture is found by its old path, using the same file-name matching
                // as elsewhere, and its slot is overwritten with the new path.
                int position = indexOfPicture(editingPhotoPath, pictureList);
                if (position >= 0 && position < pictureList.size()) {
                    pictureList.set(position, selectedPicturePath);
                    refreshPictures(pictureList, true);
                }
            }

            // Only the extras that are present get set on the tag. The tag is stored under the new
            // path, so lookups by grid path will find it.
            TopicTag topicTag = new TopicTag();
            if (data.hasExtra("topicID")) {
                TopicTag.setTopicId(topicTag, data.getStringExtra("topicID"));
            }
            if (data.hasExtra("topicName")) {
                TopicTag.setTopicName(topicTag, data.getStringExtra("topicName"));
            }
            if (data.hasExtra("districtID")) {
                TopicTag.setDistrictId(topicTag, data.getStringExtra("districtID"));
            }
            if (data.hasExtra("districtName")) {
                TopicTag.setDistrictName(topicTag, data.getStringExtra("districtName"));
            }
            topicTags.put(selectedPicturePath, topicTag);
            refreshTopicLabel();
            // Runs for every edit result, even when the new tag carries no topic, so the publish
            // topic then comes only from the tags.
            topicId = "";
        }

        else if (111 == requestCode
                && 11 == resultCode
                && null != data) {
            // 处理WBVideoRecordActivity回调
            String path = data
                    .getStringExtra(WBVideoUtils.FileNameArg);
            // The recorder returns the path of the recorded file in the extra named by
            // WBVideoUtils.FileNameArg.
            videoFile = new File(path);

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // If reading or parsing the duration fails, videoDuration keeps its previous
                // value, which is -1 after recordVideo.
                videoDuration = Integer.valueOf(duration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The frame at 2000 ms becomes the cover image.
            Bitmap bitmap = VideoFileUtil.getFrameAtTime(path, 2000L);
            saveBitmap(bitmap);
            // saveBitmap leaves videoCoverPath null when writing fails; the recording is then
            // dropped, because publishing a video needs an uploaded cover.
            if (videoCoverPath == null) {
                videoFile = null;
                return;
            }
            // The grid and the video layout are shown one at a time, so a post holds either
            // pictures or a video.
            pictureSelectView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoMedia = new MediaModel();
            videoMedia.setType(2);
            videoMedia.setPhotoPath("file://"+videoCoverPath);
            videoMedia.setVideoPath("file://"+videoFile.getPath());
            videoMedia.localVideoPath = videoFile.getPath();
            videoCover.setImageURI(Uri.parse(videoMedia.getPhotoPath()));
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 60, named from the current time in milliseconds, in
     * the configured image directory, and asks the media scanner to index it. The returned path is
     * returned even on failure, so callers must check videoCoverPath.
     */
    public String saveBitmap(Bitmap bitmap) {
        long time = System.currentTimeMillis();
        String file = Config.getDir(Config.DIR_IMAGE) + "/" + time + ".jpg";
        File mImageFile = new File(file);
        // The file and its parent directories are created first, so the stream can open even on a
        // fresh install.
        if (!mImageFile.exists() || mImageFile.isDirectory()) {
            FileUtil.createNewFileAndParentDir(mImageFile);
        }

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // compress returns false when it cannot write. An exception, including one from a null
            // bitmap, also leaves saved false.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            Log.d(getTag(), "file:  " + file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(file));
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(getTag(), "exception", e);
            Log.d(getTag(), "保存到磁盘遇到异常！");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The bitmap is recycled whether or not it was saved, so the caller must not use it
            // afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

            Log.d(getTag(), "保存到磁盘完成！");
        }

        // videoCoverPath is cleared when writing failed.
        videoCoverPath = saved ? file : null;
        return file;
    }

    /**
     * Shows "#name#" for the first grid picture, in order, whose tag has both a topic id and a
     * name. For example, a name of "Run" shows "#Run#". If no picture qualifies, the label is
     * hidden and its old text stays.
     */
    private void refreshTopicLabel() {
        if (topicTags == null) {
            topicLabel.setVisibility(View.GONE);
            return;
        }

        String topicName = "";
        for (String picturePath : pictureSelectView.getPictureData()) {
            TopicTag topicTag = topicTags.get(picturePath);
            if (topicTag == null) {
                continue;
            }

            if (StringUtils.isNotEmpty(TopicTag.getTopicId(topicTag)) && StringUtils.isNotEmpty(TopicTag.getTopicName(topicTag))) {
                topicLabel.setText("#" + TopicTag.getTopicName(topicTag) + "#");
                topicName = TopicTag.getTopicName(topicTag);
                break;
            }
        }

        if (StringUtils.isEmpty(topicName)) {
            topicLabel.setVisibility(View.GONE);
        } else {
            topicLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Topic changes reported here cause no action; the label is driven only by refreshTopicLabel.
     */
    @Override
    public void onTopicChanged(String topicName, boolean isShow) {

    }

    @Override
    public void onPicturesChanged(List<String> picturePathList, int position) {
        // Copying the weak reference into a local keeps the null check and the later calls on the
        // same reference.
        WeakReference<PictureDeleteDialog> deleteDialogReference = deleteDialogRef;
        List<String> list = picturePathList == null ? new ArrayList<String>() : picturePathList;
        // A position below 0 or above the list size is reset to 0. For example, -1, or 4 with
        // three pictures, becomes 0, while 3 with three pictures is kept.
        if (position < 0 || position > list.size()) {
            position = 0;
        }

        if (pictureSelectView != null) {
            refreshPictures(list, true);
        }

        if (deleteDialogReference != null && deleteDialogReference.get() != null) {
            Logger.trace("BUGFIX", new Object[]{"mCarImageViewReference.get() is not null"});
            // Once the last picture is gone, the delete dialog closes; otherwise it is refreshed
            // with the new list and position.
            if (list.size() <= 0) {
                if (deleteDialogReference.get() instanceof PictureDeleteDialog) {
                    deleteDialogReference.get().dismiss();
                }
            } else {
                if (deleteDialogReference.get() instanceof PictureDeleteDialog) {
                   deleteDialogReference.get().update(picturePathList, position);;
                }
            }
        } else {
            Logger.trace("BUGFIX", new Object[]{"mCarImageViewReference.get() is null"});
        }
    }

    @Override
    public void onPictureItemChanged(String removedItem, int position) {

    }

    @Override
    public void onPicturesCleared() {

    }

    @Override
    public void onRightBtnClick(View view) {
        // Three routes: an attached video file takes the upload chain, an empty post is rejected
        // with an error message, and anything else publishes the pictures.
        ArrayList<String> pictures = pictureSelectView.getPictureData();
        if (videoFile != null && videoFile.exists() && videoFile.isFile()) {
            if (NetworkDetection.getIsNetworkConnected(this)) {
                boolean isNetworkAvailable = NetworkDetection.isWifi();
                // The upload starts at once on Wi-Fi or when the mobile-data tip is turned off;
                // otherwise MobileNetworkListener decides from the user's answer in the dialog.
                if (isNetworkAvailable || !AppConfig.needMobileNetworkTip) {
                    loadingDialog.show();
                    // Only the cover is uploaded here; the video upload follows when onResponse
                    // receives UPLOAD_PIC_SUCCESS.
                    uploadPresenter.publishIcon(videoCoverPath);
                } else {
                    commonDialog = DialogBuilder.create(this, false,
                            new MobileNetworkListener(this)).build();
                    commonDialog.show();
                }
            } else {
                // With no connection, only a toast is shown and nothing is uploaded.
                IMCustomToast.makeText(this, getResources().getString(R.string.common_chat_network_prompt), 3).show();
            }
        } else if (pictures == null || (pictures.size() <= 0 && videoMedia == null)) {
            Logger.trace("pp_dynamic_publish_uploadpic_click");
            Crouton.makeText(this, getResources().getString(R.string.please_add_pic), Style.ERROR).show();
        } else {
            Logger.trace("pp_dynamic_publish_click");
            if (!(videoMedia != null)) {
                // Busy mode stays on until onResponse receives a success or failure action.
                setOnBusy(true);
                // Starts from the topic the page was opened with, which an edited picture's own tag
                // clears (onActivityResult).
                String topicId = this.topicId == null ? "" : this.topicId;
                String districtId = "";
                // Each of topicId (when still empty) and districtId comes from the first picture, in grid order,
                // whose tag has both its id and its name. The loop stops once both are found.
                // Either may remain "" if no picture qualifies.
                if (topicTags != null) {
                    for (String picturePath : pictureSelectView.getPictureData()) {
                        TopicTag topicTag = topicTags.get(picturePath);
                        if (StringUtils.isEmpty(topicId) && topicTag != null && StringUtils.isNotEmpty(TopicTag.getTopicId(topicTag)) && StringUtils.isNotEmpty(TopicTag.getTopicName(topicTag))) {
                            topicId = TopicTag.getTopicId(topicTag);
                        }
                        if (StringUtils.isEmpty(districtId) && topicTag != null && StringUtils.isNotEmpty(TopicTag.getDistrictId(topicTag)) && StringUtils.isNotEmpty(TopicTag.getDistrictName(topicTag))) {
                            districtId = TopicTag.getDistrictId(topicTag);
                        }
                        if (StringUtils.isNotEmpty(topicId) && StringUtils.isNotEmpty(districtId)) {
                            break;
                        }
                    }
                }
                // Sends the text, the grid's current paths and the chosen ids; the outcome returns
                // to onResponse as PUBLISH_DYNAMIC_SUCCESS, PUBLISH_DYNAMIC_FAIL or
                // SOME_PIC_UPLOAD_FAIL.
                publishPresenter.publish(contentInput.getText().toString(), pictureSelectView.getPictureData(), districtId, topicId);
            }
        }
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        String action = proxyEntity.getAction();
        Object data = proxyEntity.getData();
        if ("PUBLISH_DYNAMIC_SUCCESS".equals(action)) {
            setOnBusy(false);
            // Result 101 tells the caller that opened this screen with startWithTopic (request
            // code 100) that a post was published.
            setResult(101);
            Logger.trace("pp_newpublish_successed");
            Crouton.makeText(this, "发布动态成功", Style.SUCCESS).show();
            // A video post, or a reply that is not a FriendCirclePublishVo, closes the screen. A
            // picture post with a FriendCirclePublishVo keeps the screen open for the share
            // dialog.
            if (videoMedia != null || !(data instanceof FriendCirclePublishVo  )) {
                VideoRecordHelper.tracePublished(videoDuration);
                videoDuration = -1;
                finish();
            } else if (videoMedia == null) {
                showShareDialog((FriendCirclePublishVo)data);
            }
        } else if ("PUBLISH_DYNAMIC_FAIL".equals(action)) {
            setOnBusy(false);
            Logger.trace("pp_dynamic_publish_fail_click", "", "from", "2");
            Crouton.makeText(this, "发布动态失败", Style.ERROR).show();
            if (videoMedia != null) {
                Logger.trace("pp_videopublish_failed", "", "result", "4");
            }
        } else if ("SOME_PIC_UPLOAD_FAIL".equals(action)) {
            // Some pictures failed to upload; the retry dialog lets the user publish anyway with
            // the data returned.
            showRetryDialog(data);
        } else if (PersonalInfoProxy.UPLOAD_PIC_FAIL.equals(action)) {
            Logger.trace("pp_dynamic_publish_fail_click", "", "from", "4");
            // The video cover upload failed, so the loading dialog shown by onRightBtnClick is
            // closed and a retry is offered.
            loadingDialog.dismiss();
            commonDialog = DialogBuilder.createRetry(this, new PreviewFailRetryListener(this)).build();
            commonDialog.show();
            Logger.trace("pp_videopublish_failed", "", "result", "1");
        } else if (PersonalInfoProxy.UPLOAD_PIC_SUCCESS.equals(action) && data instanceof String) {
            String photo = (String) data;
            // The uploaded cover path is prefixed with the image host to form the cover key that
            // goes along with the video upload.
            String key = ImageHost.getHost() + photo;
            uploadVideo(videoFile, key);
        }
    }


    private void uploadVideo(final File file, String key) {
        VideoUploader videoUploader = new VideoUploader(this);
        // The upload result goes to VideoUploadResultListener, which receives both the file and
        // the cover key.
        videoUploader.upload(file, new VideoUploadResultListener(this, file, key));
    }

    private void showRetryDialog(Object data) {
        Logger.trace("pp_dynamic_publish_fail_click", "", "from", "1");
        // Data of any other type is only logged, and no dialog is shown.
        if (data instanceof DynamicPrePublishData) {
            final DynamicPrePublishData dynamicPrePublishData = (DynamicPrePublishData)data;
            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setTitle("部分图片上传失败,是否继续发布");
            // Publish continues through RetryPublishListener with the partly uploaded data; cancel
            // goes to CancelRetryListener. The dialog cannot be cancelled by touching outside it.
            builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.publish), new RetryPublishListener(this, dynamicPrePublishData)).setNegativeButton(getResources().getString(R.string.cancel), new CancelRetryListener(this));
            IMAlert commonDialog = builder.create();
            commonDialog.setOnKeyListener(new RetryDialogKeyListener(this));
            commonDialog.show();
        }
    }

    public void showShareDialog(final FriendCirclePublishVo publishVo) {
        if (publishVo == null) {
            return;
        }

        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setTitle("推荐和分享");
        String pickVersion = "";
        String topicName = "";
        String topicId = "";
        // Remembers the first grid picture as a file URI and the server's first image URL, for use
        // by the later share steps.
        sharePictureUrl = "file://" + pictureSelectView.getFirstPicture();
        shareFirstImgUrl = publishVo.getFirstImgUrl();
        if (publishVo != null && publishVo.getTopic() != null) {
            pickVersion = publishVo.getTopic().getmTopicNum();
            topicName = publishVo.getTopic().getmName();
            topicId = publishVo.getTopic().getmTopicId();
        }
        // Without a topic in the reply, the count and the name are empty strings inside the
        // message.
        builder.setMessage("有" + pickVersion + "人发布了关于#" + topicName + "#的动态，快去看看吧，也可以把动态分享出去哟！");
        // Share goes to ShareTopicListener and "have a look" goes to TopicClickListener, both with
        // the topic id from the reply.
        builder.setCancelable(false).setPositiveButton("分享", new ShareTopicListener(this, topicId)).setNegativeButton("去看看", new TopicClickListener(this, topicId, topicName));
        IMAlert commonDialog = builder.create();
        commonDialog.setOnKeyListener(new ShareDialogKeyListener(this));
        commonDialog.show();
    }

    private void shareDynamic() {
        String title = getString(R.string.my_dynamic_share_title);
        String content = getString(R.string.my_dynamic_share_content);
        // A topic with an operation prize replaces the default title and content with the prize
        // text.
        if (topic != null && StringUtils.isNotEmpty(topic.getOperationPrize())) {
            title = "我参加了配配的活动，有福利" + topic.getOperationPrize() + "拿哦！";
            content = getString(R.string.topic_share_content);
        }
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setUrl("http://share.example/app");
        // An image is attached only when showShareDialog has already set sharePictureUrl;
        // otherwise the shared object keeps its previous image.
        if (StringUtils.isNotEmpty(sharePictureUrl)) {
            shareContent.setImageUrl(sharePictureUrl);
        }
        PTShareFragment fragment = new PTShareFragment();
        fragment.setOnDismissListener(new ShareDialogListener(this));
        // The fragment reports through ShareDialogCallback and through shareListener, which route
        // back into this screen.
        fragment.show(getSupportFragmentManager(), new ShareDialogCallback(this),shareListener);
    }

    /**
     * One ShareInfo instance serves every share; shareDynamic overwrites its fields each time.
     */
    private ShareInfo shareContent = new ShareInfo();

    private String sharePictureUrl = "";

    private String shareFirstImgUrl = "";

    /**
     * Created by the field initializer, so it holds this activity from construction onward.
     */
    private ShareOutcomeListener shareListener = new PublishShareListener(this);

    /**
     * Lays out a poster on a 640 by 1136 canvas. Elements are added from top to bottom, the
     * callback is set, and then build is called.
     */
    private void shareImage(final String imagePath, final ShareCallback shareCallback, final SharePlatform platform) {
        setOnBusy(true);
        if (sharePoster == null) {
            sharePoster = new ShareImageGenerator(this);
        }
        // 背景
        SharePicture bg = new SharePicture();
        bg.url = "res://com.dortefen.peipei/2130838145";
        bg.width = 640;
        bg.height = 1136;
        bg.type = SharePicture.Type.BG;
        sharePoster.add(bg);

        // 核心图片
        SharePicture image = new SharePicture();
        image.url = imagePath;
        image.width = 616;
        image.height = 616;
        // Centering: (640 - 616) / 2 = 12, so the picture fills from 12 to 628 across and from 12
        // to 628 down.
        image.startDrawX = (640 - image.width) / 2;
        image.startDrawY = 12;
        image.type = SharePicture.Type.NORMAL;
        sharePoster.add(image);

        // The avatar and the name are each added only when the user's info exists and that value
        // is not empty.
        if (User.getInstance() != null && User.getInstance().getUserInfo() != null) {
            if (StringUtils.isNotEmpty(HeadUtils.getSizedUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG))) {
                // 头像
                SharePicture avatar = new SharePicture();
                avatar.url = HeadUtils.getSizedUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
                avatar.width = 142;
                avatar.height = 142;
                // (640 - 142) / 2 = 249; from 555 the avatar ends at 697, overlapping the bottom
                // of the main picture.
                avatar.startDrawX = (640 - avatar.width) / 2;
                avatar.startDrawY = 555;
                avatar.type = SharePicture.Type.CIRCLE;
                sharePoster.add(avatar);
            }

            String name = User.getInstance().getUserInfo().name;
            if (StringUtils.isNotEmpty(name)) {
                // 姓名
                ShareText username = new ShareText();
                username.text = name;
                username.startDrawY = 742;
                username.textSize = 26;
                username.textColor = 0xff333333;
                username.lineSpacing = 10;
                username.maxCount = 22;
                sharePoster.add(username);
            }
        }

        // "我在58配配上发了张照片，快来给我点赞！"
        ShareText caption = new ShareText();
        caption.text = "我在58配配上发了张照片，快来给我点赞！";
        // The prize caption matches the title that shareDynamic uses for the same topic.
        if (topic != null && StringUtils.isNotEmpty(topic.getOperationPrize())) {
            caption.text = "我参加了配配的活动，有福利" + topic.getOperationPrize() + "拿哦！";
        }
        caption.startDrawY = 780;
        caption.textSize = 26;
        caption.textColor = 0xff333333;
        caption.lineSpacing = 10;
        caption.maxCount = 22;
        sharePoster.add(caption);

        // 二维码
        SharePicture qrCodeImage = new SharePicture();
        qrCodeImage.url = "http://share.example/app";
        qrCodeImage.width = 260;
        qrCodeImage.height = 260;
        // (640 - 260) / 2 = 190; the code runs from 808 to 1068, just above the slogan at 1069.
        qrCodeImage.startDrawX = (640 - qrCodeImage.width) / 2;
        qrCodeImage.startDrawY = 808;
        qrCodeImage.type = SharePicture.Type.QR;
        sharePoster.add(qrCodeImage);

        // 分隔线
        ShareLine line = new ShareLine();
        line.startDrawX = 12;
        line.startDrawY = 816;
        line.endDrawX = 628;
        line.endDrawY = 817;
        line.color = 0xffebebeb;
        line.size = 1;
        sharePoster.add(line);

        // "新工作，新朋友"
        ShareText slogan = new ShareText();
        slogan.text = "新工作，新朋友";
        slogan.startDrawY = 1069;
        slogan.textSize = 26;
        slogan.textColor = 0xff333333;
        sharePoster.add(slogan);

        // "长按识别二维码，查看更多照片"
        ShareText scanHint = new ShareText();
        scanHint.text = "长按识别二维码,查看更多照片";
        scanHint.startDrawY = 1103;
        scanHint.textSize = 22;
        scanHint.textColor = 0xff333333;
        sharePoster.add(scanHint);

        // The poster callback receives the platform and the share callback, so the finished image
        // can go on to that platform.
        sharePoster.setCallback(new SharePosterCallback(this, platform, shareCallback));
        sharePoster.build();
    }

    private void shareVideo(String videoPath, final SharePlatform platform, final ShareCallback shareCallback) {
        File file = new File(videoPath);
        ShareVideoCallback callback = new ShareVideoCallback(this, platform, shareCallback);
        // The path becomes a File, which is handed to FileDownloader with default options; the
        // result reaches ShareVideoCallback together with the platform and share callback.
        FileDownloader.start(file, FileDownloader.defaultOptions(), new FileProcessor(), callback);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including one started from a listener class, slides the screen down out of
        // view.
        overridePendingTransition(0 , R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the publish presenter is destroyed here.
        if (publishPresenter != null) {
            publishPresenter.destroy();
        }
    }

    @Override
    public void onBackClick(View v) {
        onCancelPublish();
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only with none left does back ask whether
        // to give up the post.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            onCancelPublish();
        }
    }

    private void onCancelPublish() {
        Logger.trace("pp_dynamic_cancel_click");
        showGiveUpDialog();
    }


    private void showGiveUpDialog() {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        // Not cancelable, so the user must choose either to give up (GiveUpListener) or to keep
        // editing (ContinueEditingListener).
        IMAlert confirmDialog = builder.setCancelable(false).setTitle(getResources().getString(R.string.give_up_publishing_this_dynamic))
                .setPositiveButton(R.string.give_up, new GiveUpListener(this))
                .setNegativeButton(R.string.go_on_editing, new ContinueEditingListener(this)).create();
        confirmDialog.show();
    }

    @Override
    public void onPictureSelectionUpdated(List<MediaModel> mediaList, int defaultSelection) {
        // Any selection update from the picture component drops the attached video and shows the
        // grid again.
        removeVideo();
    }


    public static void startFromPage(Context context, String fromPageType) {
        // Opens with no preset topic.
        startWithTopic(context, fromPageType, "");
    }

    public static void startWithTopic(Context context, String fromPageType, String topicId) {
        // Only a BaseActivity can launch the screen; any other context does nothing.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            Intent intent = new Intent(context, FriendCirclePublishActivity.class);
            intent.putExtra("TOPIC_ID", topicId);
            intent.putExtra("FROM_PAGE_TYPE", fromPageType);
            activity.startActivityForResult(intent, 100);
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.match_success_zoom_out);
        }
    }
}
