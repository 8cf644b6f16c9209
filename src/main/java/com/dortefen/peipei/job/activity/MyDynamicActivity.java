/*
 * Shows the user's own posted photos ("dynamics") in a pull-to-refresh grid and lets them post a
 * new one from the camera or a picture picker. A photo goes through PhotoEditActivity, then
 * afterEditPicture asks MyDynamicProxy to publish it. Proxy results come back through onResponse,
 * which reloads the list and, after a successful publish, opens publishSuccessDialog. From that
 * dialog, sharePic fills the shared ShareInfo and opens PTShareFragment. For some platforms,
 * createSharePic first composes a 640x1136 poster, and uploadPic sends it to the image server.
 * Callbacks hand state across fields: picFile from camera launch to result, mSelectData from the
 * detail screen to a delete result, currentVo and currentTopic_active from publish to share, and
 * dynamicPicPath from edit to poster.
 */
package com.dortefen.peipei.job.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.DynamicPublishVO;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.PhotoEditActivity;
import com.dortefen.peipei.common.view.activity.SelectPictureActivity;
import com.dortefen.peipei.job.adapter.MyDynamicAdapter;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;

import java.io.File;
import java.util.ArrayList;

/**
 * 发 表 动 态
 */
public class MyDynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener, IActionSheetListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Request codes tell apart the four screens started for a result; onActivityResult branches on
     * them together with each screen's result code.
     */
    private final int START_DYNAMIC_DETAIL_REQUEST_CODE = 1003;
    /**
     * onOtherButtonClick dispatches by comparing the chosen label with the literal "拍照". So index
     * 0 opens the camera and any other index opens the picture picker; renaming the first entry
     * would send both buttons to the picker.
     */
    private static final String[] mActionSheetTitle = {"拍照", "从相册选择"};
    private static final int START_CAMERA_REQUEST_CODE = 1000;
    private static final int START_PHOTO_EDIT_REQUEST_CODE = 1001;
    private static final int START_SELECT_PIC_REQUEST_CODE = 1002;
    /**
     * Intent extra keys read in onCreate: POP_CAMERA opens the photo action sheet on arrival, and
     * TOPIC_ID is forwarded to the photo editor.
     */
    public static final String POP_CAMERA = "POP_CAMERA";
    public static final String TOPIC_ID = "TOPIC_ID";
    /**
     * Sent to SelectPictureActivity as "SIZE"; onActivityResult uses only the first returned path
     * in any case.
     */
    private final int MAX_PICTURE_COUNT = 1; //每次最多可上传多少张照片
    /**
     * Set by onClickTakePicture just before the camera starts and read when the camera result
     * arrives, so it must survive between the two.
     */
    private File picFile;
    IMHeadBar mHeadbar;
    PullToRefreshGridView mGridView;
    MyDynamicAdapter mAdapter;
    ArrayList<DynamicListItemData> mData;
    MyDynamicProxy mProxy;
    IMTextView mNoDynamicText, mNoDynamicTextTip;
    IMImageView noDynamicIcon;
    ShareImageGenerator mShareImageGenerator;
    /**
     * Comes from the ADD_DYNAMIC_SUCCESS payload; the share dialog reads the topic id, name and
     * count from it.
     */
    private DynamicPublishVO currentVo;
    /**
     * Recomputed on each share click; when non-null with a prize, both the share title and the
     * poster text switch to the campaign wording.
     */
    private TopicItemVO currentTopic_active;
    String topic_id = null;
    private DynamicListItemData mSelectData;
    private ImageView mImageview;
    private String dynamicPicPath;
    /**
     * One ShareInfo reused for every share: sharePic fills it, and platform handlers either return
     * it as is or work on a clone.
     */
    private ShareInfo info;
    /**
     * Server path from UPLOAD_PICTURE_SUCCESS; used as the share image URL only when non-empty.
     */
    private String dynamicPicServcePath;
    private String compoundpicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_layout);
        // Loaded here because onResume starts this animation on every resume, which runs after
        // onCreate.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mHeadbar = (IMHeadBar) findViewById(R.id.dynamic_headbar);
        mHeadbar.enableDefaultBackEvent(this);
        mGridView = (PullToRefreshGridView) findViewById(R.id.my_dynamic_gv);
        mData = new ArrayList<DynamicListItemData>();
        mAdapter = new MyDynamicAdapter(this, mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        // BOTH enables pull-down, which reloads through refreshDynamicList, and pull-up, which
        // calls getDynamicList.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(this);
        mNoDynamicText = (IMTextView) findViewById(R.id.no_dynamic_text);
        mNoDynamicTextTip = (IMTextView) findViewById(R.id.no_dynamic_text_tip);
        mImageview = (ImageView) findViewById(R.id.dynamic_take_photos);
        noDynamicIcon = (IMImageView) findViewById(R.id.no_dynamic_icon);
        // Handled by this activity's onClick, which routes by view id.
        mImageview.setOnClickListener(this);
        if (getIntent() != null) {
            boolean isPopCamera = getIntent().getBooleanExtra(POP_CAMERA, false);
            if (getIntent().hasExtra(TOPIC_ID)) {
                topic_id = getIntent().getStringExtra(TOPIC_ID);
            }
            if (isPopCamera) {
                // When POP_CAMERA is true, the same action sheet as the camera button is shown 500
                // ms later rather than during onCreate.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ActionSheet.createBuilder(MyDynamicActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle(R.string.cancel)
                                .setOtherButtonTitles(mActionSheetTitle)
                                .setCancelableOnTouchOutside(true)
                                .setListener(MyDynamicActivity.this).show();
                    }
                }, 500);

            }
        }
        // Proxy results are posted to the handler from getProxyCallbackHandler and arrive in
        // onResponse; this first refresh fills the grid or shows the empty tip.
        mProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);
        mProxy.refreshDynamicList();
        // Created here, but its title, text and URL are set only later in sharePic.
        info = new ShareInfo();
    }

    private ArrayList<DynamicListItemData> getData() {
        ArrayList<DynamicListItemData> arrayList = new ArrayList<DynamicListItemData>();
        DynamicListItemData itemData = new DynamicListItemData();
        itemData.setCount("10");
        itemData.setImageurl("http://img.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
        arrayList.add(itemData);
        return arrayList;
    }

    Animation shake;

    @Override
    protected void onResume() {
        super.onResume();
        //动态添加动画
        mImageview.startAnimation(shake);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_take_photos:
                //弹出拍照发表动态
                ActionSheet.createBuilder(this, getSupportFragmentManager()).
                        setCancelButtonTitle(R.string.cancel).
                        setOtherButtonTitles(mActionSheetTitle).
                        setCancelableOnTouchOutside(true).
                        setListener(this).
                        show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.trace("msg_dynamic_click");
        // Kept in a field so a DELETE_DYNAMIC_SUCCESS_RESULT_CODE from the detail screen can
        // remove this same item from mData.
        mSelectData = (DynamicListItemData) parent.getAdapter().getItem(position);
        if (mSelectData != null) {
            Intent intent = new Intent(this, DynamicDetailActivity.class);
            intent.putExtra("DYNAMIC_ID", mSelectData.getDynid());
            startActivityForResult(intent, START_DYNAMIC_DETAIL_REQUEST_CODE);
        }
    }

    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
        // index is the position in mActionSheetTitle: 0 gives "拍照" and the camera, 1 gives the
        // picker.
        if (mActionSheetTitle[index].equals("拍照")) {
            onClickTakePicture();
        } else {
            onSelectPicture();
        }
        // Logged after either choice, whether or not a photo is later published.
        Logger.trace("send_dynamic_2"); //动态发表
    }

    private void onClickTakePicture() {
        //生成图片地址
        File file = new File(Environment.getExternalStorageDirectory() + "/58bangbang/images");
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds, for example 1234 ms gives "1234.jpg".
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        picFile = new File(file, fileName);
        // EXTRA_OUTPUT makes the camera write the image to picFile, which is why the camera branch
        // of onActivityResult ignores the returned data.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intentFromCapture, START_CAMERA_REQUEST_CODE);
    }

    private void onSelectPicture() {
        final Intent selectIntent = new Intent(this, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SIZE", MAX_PICTURE_COUNT);
        selectIntent.putExtras(bundle);
        startActivityForResult(selectIntent, START_SELECT_PIC_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (picFile != null) {
                //打开照片编辑界面
                beginEditPicture(picFile.getPath());
            }
        } else if (requestCode == START_PHOTO_EDIT_REQUEST_CODE && resultCode == START_PHOTO_EDIT_REQUEST_CODE) {
            //从图片编辑界面返回
            if (data != null) {
                // "pic_path" is required; "topicID" and "districtID" are optional and stay null
                // when absent.
                if (!StringUtils.isNullOrEmpty(data.getStringExtra("pic_path"))) {
                    String picPath = data.getStringExtra("pic_path");
                    String topicID = null;
                    if (data.hasExtra("topicID")) {
                        topicID = data.getStringExtra("topicID");
                    }
                    String districtID = null;
                    if (data.hasExtra("districtID")) {
                        districtID = data.getStringExtra("districtID");
                    }
                    afterEditPicture(picPath, topicID, districtID);
                }


            }
        } else if (requestCode == START_SELECT_PIC_REQUEST_CODE && resultCode == SelectPictureActivity.RESULT_CODE_SELECTED) {
            if (data != null) {
                // The picker returns its paths as a serializable list under "dataList"; only the
                // first entry is edited, which matches MAX_PICTURE_COUNT of 1.
                ArrayList<String> result = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                if (result != null) {
                    if (result.size() > 0) {
                        //打开照片编辑界面
                        beginEditPicture(result.get(0));
                    }
                }
            }
        } else if (requestCode == START_DYNAMIC_DETAIL_REQUEST_CODE
                && resultCode == DynamicDetailActivity.DELETE_DYNAMIC_SUCCESS_RESULT_CODE) {
            // Removes the entry opened in onItemClick. If the list becomes empty, it reloads from
            // the server, and the GET_DYNAMIC_LIST_SUCCESS branch then decides between grid and
            // empty tip.
            mData.remove(mSelectData);
            mAdapter.setmData(mData);
            mAdapter.notifyDataSetChanged();
            if (mData == null || mData.size() <= 0) {
                mProxy.refreshDynamicList();
            }
        }
    }

    /**
     * Empty or null paths are ignored. topic_id comes from the launch intent and may be null.
     */
    private void beginEditPicture(String picPath) {
        if (!StringUtils.isNullOrEmpty(picPath)) {
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("PHOTO_PATH", picPath);
            intent.putExtra("TOPIC_ID", topic_id);
            intent.putExtra("NEXT_STEP_TYPE", "ACTION_DONE_GOTO_HOUSE_EDIT_ACTIVITY");
            startActivityForResult(intent, START_PHOTO_EDIT_REQUEST_CODE);
        }
    }

    /**
     * 在调用mproxy方法,并收到返回信息之后，打开发表成功的窗,弹出分享页面
     */
    public void publishSuccessDialog() {
        // Does nothing without a published result; onResponse sets currentVo just before calling
        // this method.
        if (currentVo != null) {
            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setTitle("推荐和分享");
            // For a topic count of 5 and a topic named "abc", the message reads
            // "有5人发布了关于#abc#的动态…".
            builder.setMessage("有" + currentVo.getTopicNum() + "人发布了关于#" + currentVo.getTopicname() +
                    "#的动态，快去看看吧，也可以把动态分享出去哟！");
            builder.setEditable(false);
            builder.setPositiveButton("分享", new IMAlert.IOnClickListener() {
                public void onClick(View v, int which) {
                    Logger.trace("pp_dynamicshare_click"); //分享对话框 分享
                    //分享到各个平台等
                    if (dynamicPicPath != null) {
                        //查询topicid是否有活动
                        currentTopic_active = null;
                        // The topic list cached under "topic_item_message" is scanned for
                        // currentVo's topic id. The last match with hasOperating "1" wins; the
                        // field was reset to null first, so an earlier dialog's topic is never
                        // reused.
                        ArrayList<TopicItemVO> resultMessage = (ArrayList<TopicItemVO>) SharedPreferencesUtil.getObject("topic_item_message");
                        if (resultMessage != null && resultMessage.size() > 0) {
                            for (TopicItemVO vo : resultMessage) {
                                if (vo.getTopicID().equals(currentVo.getTopicid())) {
                                    if (vo.getHasOperating().equals("1")) {
                                        currentTopic_active = vo;
                                    }
                                }
                            }
                        }
                        sharePic();
                    }
                }
            });

            builder.setNegativeButton("去看看", new IMAlert.IOnClickListener() {
                public void onClick(View v, int which) {
                    Logger.trace("pp_recommendedtopic_click"); //分享对话框 去看看
                    // Opens the topic feed with a Topic built from the just-published result's id,
                    // count and name.
                    Intent intent = new Intent(MyDynamicActivity.this, TopicDynamicActivity.class);
                    Topic topic = new Topic();
                    topic.setmTopicId(currentVo.getTopicid());
                    topic.setmTopicNum(currentVo.getTopicNum());
                    topic.setmName(currentVo.getTopicname());
                    intent.putExtra("TOPIC_KEY", topic);
                    startActivity(intent);
                }
            });
            //set Listener keyListener
            IMAlert alert = builder.create();
            // The first back press (repeat count 0) dismisses the dialog; returning false still
            // lets the default key handling run.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        dialogInterface.dismiss();
                    }
                    return false;
                }
            });
            alert.show();
        }
    }

    /**
     * Runs before PTShareFragment shares. WEIXIN_ZONE, SINA_WEIBO and QQ clicks get a generated
     * poster; WX, Message, QZone and cancel return the shared info unchanged through
     * callBack.onSuccess.
     */
    private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {
        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_wechatcircle_click");
            createSharePic(dynamicPicPath, callBack, SharePlatform.WEIXIN_ZONE);
        }

        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_wechatfriend_click");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_weibo_click");
            createSharePic(dynamicPicPath, callBack, SharePlatform.SINA_WEIBO);
        }

        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_message_click");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_qqzone_click");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            Logger.trace("publishshare_qqfriends_click");
            createSharePic(dynamicPicPath, callBack, SharePlatform.QQ);
        }

        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }

    };

    /**
     * Builds a layered 640x1136 image from the items added in order, then runs the generator. Busy
     * is set here and cleared when WEIXIN_ZONE succeeds, on failure, or in uploadPic.
     */
    private void createSharePic(String dynamicPicPath, ShareClickListenerCallBack callBack, SharePlatform type) {
        setOnBusy(true);
        // Created lazily and reused across shares; recycled after each success and in onDestroy.
        if (mShareImageGenerator == null) {
            mShareImageGenerator = new ShareImageGenerator(this);
        }

        SharePicture sharePicture;

        // 背景
        sharePicture = new SharePicture();
        sharePicture.url = "res://com.dortefen.peipei/2130838052";
        sharePicture.width = 640;
        sharePicture.height = 1136;
        sharePicture.type = SharePicture.Type.BG;
        mShareImageGenerator.addItemPicture(sharePicture);

        // 动态图片
        sharePicture = new SharePicture();
        sharePicture.url = dynamicPicPath;
        sharePicture.width = 616;
        sharePicture.height = 616;
        // Centred horizontally: (640 - 616) / 2 = 12, which matches startDrawY 12, giving a 12 px
        // margin on the left, top and right.
        sharePicture.startDrawX = (640 - sharePicture.width) / 2;
        sharePicture.startDrawY = 12;
        sharePicture.type = SharePicture.Type.NORMAL;
        mShareImageGenerator.addItemPicture(sharePicture);

        // 头像
        if (User.getInstance() != null && User.getInstance().getUserInfo() != null) {
            String url = HeadUtils.getNewIconUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
            if (StringUtils.isNotEmpty(url)) {
                sharePicture = new SharePicture();
                sharePicture.url = HeadUtils.getNewIconUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
                sharePicture.width = 142;
                sharePicture.height = 142;
                // (640 - 142) / 2 = 249, so the circular avatar spans x 249–391 and y 555–697.
                sharePicture.startDrawX = (640 - sharePicture.width) / 2;
                sharePicture.startDrawY = 555;
                sharePicture.type = SharePicture.Type.CIRCLE;
                mShareImageGenerator.addItemPicture(sharePicture);
            }

            // 用户名(22个字符以内)
            String name = User.getInstance().getUserInfo().name;
            if (StringUtils.isNotEmpty(name)) {
                ShareText text = new ShareText();
                text.text = name;
                text.maxCount = 22;
                text.textColor = 0xFF333333;
                text.textSize = 26;
                text.startDrawY = 742;
                text.lineSpacing = 10;
                mShareImageGenerator.addItemPicture(text);
            }
        }

        // 文字内容(22个字符)
        ShareText text = new ShareText();
        String textString = "我在58配配上发了张照片，快来给我点赞！";
        // Prize wording replaces the default text only for an active topic with a non-empty prize.
        if (currentTopic_active != null) {
            String prize = currentTopic_active.getOperationPrize();
            if (StringUtils.isNotEmpty(prize)) {
                textString = "我参加了配配的活动，有福利" + prize + "拿哦！";
            }
        }
        text.text = textString;
        text.maxCount = 22;
        text.textColor = 0xFF333333;
        text.textSize = 26;
        text.startDrawY = 780;
        text.lineSpacing = 10;
        mShareImageGenerator.addItemPicture(text);

        // 二维码
        sharePicture = new SharePicture();
        sharePicture.url = "http://short.example/IrDqd";
        sharePicture.width = 260;
        sharePicture.height = 260;
        // (640 - 260) / 2 = 190, so the QR code spans y 808–1068, just above the hint text at
        // 1069.
        sharePicture.startDrawX = (640 - sharePicture.width) / 2;
        sharePicture.startDrawY = 808;
        sharePicture.type = SharePicture.Type.QR;
        mShareImageGenerator.addItemPicture(sharePicture);

        // 分割线
        ShareLine shareLine = new ShareLine();
        // Spans x 12 to 628, the same 12 px side margins as the photo.
        shareLine.startDrawX = 12;
        shareLine.startDrawY = 816;
        shareLine.endDrawX = 628;
        shareLine.endDrawY = 817;
        shareLine.color = 0xFFEBEBEB;
        shareLine.size = 1;
        mShareImageGenerator.addItemPicture(shareLine);

        // 提示语
        text = new ShareText();
        text.text = "新工作，新朋友";
        text.textColor = 0xFF333333;
        text.textSize = 26;
        text.startDrawY = 1069;
        mShareImageGenerator.addItemPicture(text);

        text = new ShareText();
        text.text = "长按识别二维码,查看更多照片";
        text.textColor = 0xFF333333;
        text.textSize = 22;
        text.startDrawY = 1103;
        mShareImageGenerator.addItemPicture(text);

        mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {
            @Override
            public void onShareImageSuccess(Bitmap bitmap, String path) {
                // Platform-specific changes go to info.clone() rather than to info itself.
                final ShareInfo infoClone = info.clone();
                // WEIXIN_ZONE shares the local poster path with the URL blanked and clears busy
                // here. SINA_WEIBO and QQ need a remote URL, so they upload first and uploadPic
                // clears busy.
                if (type == SharePlatform.WEIXIN_ZONE) {
                    infoClone.setUrl("");
                    infoClone.setImageUrl(path);
                    callBack.onSuccess(infoClone);
                    setOnBusy(false);
                } else if (type == SharePlatform.SINA_WEIBO || type == SharePlatform.QQ) {
                    uploadPic(path, type, callBack);
                }
                // Recycled after every successful generation, whatever the platform.
                if (mShareImageGenerator != null) {
                    mShareImageGenerator.recycle();
                }
            }

            @Override
            public void onShareImageFailed(String msg) {
                // Failure returns onError with null info and clears busy.
                callBack.onError(null);
                setOnBusy(false);
            }
        });
        mShareImageGenerator.execute();
    }
    /**
     * Uploads the generated poster file; a valid result path is appended to
     * Config.DOWNLOAD_SERVER_URL() to form the image URL passed back through callBack.
     */
    private void uploadPic(String path, final SharePlatform type,
                           final ShareClickListenerCallBack callBack) {
        File file = new File(path);

        UploadUtils.IUploadImageCompleteResult onUpload = new UploadUtils.IUploadImageCompleteResult() {
            @Override
            public void onResult(String result) {
                Logger.d(MyDynamicActivity.this.getTag(), "上传拼图后返回URL：" + result);
                setOnBusy(false);
                // The upload counts as successful only when a non-empty result contains ".jpg",
                // ".jpeg" or ".png". Otherwise callBack gets onError.
                if (!StringUtils.isNullOrEmpty(result)
                        && (result.contains(".jpg") || result.contains(".jpeg") || result
                        .contains(".png"))) {
                    final String picUrl = Config.DOWNLOAD_SERVER_URL()
                            + result;
                    final ShareInfo infoClone = info.clone();
                    // For QQ, text, title and URL are blanked so only the image is shared;
                    // SINA_WEIBO blanks only the text and keeps the title and URL.
                    if (type == SharePlatform.QQ) {
                        infoClone.setImageUrl(picUrl);
                        infoClone.setText("");
                        infoClone.setTitle("");
                        infoClone.setUrl("");
                    } else if (type == SharePlatform.SINA_WEIBO) {
                        infoClone.setImageUrl(picUrl);
                        infoClone.setText("");
                    }
                    callBack.onSuccess(infoClone);
                } else {
                    callBack.onError(null);
                }
                // A second busy reset, this time with the loading string, after the
                // setOnBusy(false) above.
                setOnBusyWithString(false, getResources().getString(
                        R.string.house_loading));
                Logger.d(MyDynamicActivity.this.getTag(), "上传完成："
                        + System.currentTimeMillis());
            }
        };

        UploadUtils.UploadProcess process = new UploadUtils.UploadProcess();

        UploadUtils.uploadPicFile(file, UploadUtils.getImageServerURL(),
                process, onUpload);
    }

    /**
     * Title and text come from resources unless the active topic has a prize. The image URL is set
     * only if an UPLOAD_PICTURE_SUCCESS response has arrived.
     */
    private void sharePic() {
        String title = getString(R.string.my_dynamic_share_title);
        String textString = getString(R.string.my_dynamic_share_content);
        if (currentTopic_active != null) {
            String prize = currentTopic_active.getOperationPrize();
            if (StringUtils.isNotEmpty(prize)) {
                title = "我参加了配配的活动，有福利" + prize + "拿哦！";
                textString = getString(R.string.topic_share_content);
            }
        }
        info.setTitle(title);
        info.setText(textString);
        info.setUrl("http://short.example/IrDqd");
        if (StringUtils.isNotEmpty(dynamicPicServcePath)) {
            info.setImageUrl(dynamicPicServcePath);
        }


        // The ShareCallBack only logs results and shows errors; myOnClickPlatformListener decides,
        // per platform, what ShareInfo is actually shared.
        new PTShareFragment().open(getSupportFragmentManager(), new ShareCallBack() {

            @Override
            public void onShare(ShareInfo shareInfo) {
            }

            @Override
            public void onCancel(ShareInfo shareInfo) {

            }

            @Override
            public void onComplete(ShareInfo shareInfo) {
                Logger.trace("share_successed_click"); //分享结果
                if (shareInfo != null) {

                    // Each listed platform logs its own trace; platforms without a case log only
                    // the general trace above.
                    switch (shareInfo.getSharePlatform()) {

                        case WEIXIN_ZONE:
                            Logger.trace("pp_share_friendcircle_click"); //朋友圈
                            break;
                        case WEIXIN:
                            Logger.trace("pp_share_weichatfriend_click"); //微信好友
                            break;
                        case QQ:
                            Logger.trace("pp_share_qqfriend_click"); //QQ
                            break;
                        case Q_ZONE:
                            Logger.trace("pp_share_qqzone_click"); //QQ空间
                            break;
                        case SINA_WEIBO:
                            Logger.trace("pp_share_sinaweibo_click"); //新浪微博
                            break;
                    }
                }
            }

            @Override
            public void onError(ShareInfo shareInfo, String msg) {
                // The toast appears only when the error carries a non-empty message.
                if (StringUtils.isNotEmpty(msg)) {
                    IMCustomToast.makeText(MyDynamicActivity.this, msg,
                            IMCustomToast.TYPE_FAIL).show();
                }
            }
        }, myOnClickPlatformListener);

    }

    private void afterEditPicture(String picPath, String topicID, String districtID) {
        Logger.d(getTag(), "edited pic path=" + picPath);
        dynamicPicPath = "file://" + picPath;
        mProxy.publishDynamic(picPath, "", topicID, districtID);
        setOnBusy(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the proxy and any poster generator when the activity goes away.
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
        if (mShareImageGenerator != null) {
            mShareImageGenerator.recycle();
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        Object data = entity.getData();
        if ("ADD_DYNAMIC_SUCCESS".equals(action)) {
            Logger.trace("public_dynamic_success");
            // A successful publish reloads the list and, when the payload is present, opens the
            // share dialog.
            mProxy.refreshDynamicList();

            if (data != null) {
                currentVo = (DynamicPublishVO) data;
                publishSuccessDialog();
            }
        } else if ("ADD_DYNAMIC_FAIL".equals(action)) {
            Crouton.makeText(MyDynamicActivity.this, "发表失败，请稍候再试！", Style.ALERT).show();
        } else if ("GET_DYNAMIC_LIST_SUCCESS".equals(action)) {
            if (data instanceof ArrayList) {
                // Replaces mData with the new list, so the adapter must be given the new
                // reference; a payload that is not an ArrayList leaves the grid unchanged.
                mData = (ArrayList<DynamicListItemData>) data;
                if (mData != null && mData.size() > 0) {
                    showList();
                } else {
                    showNoDataTip();
                }
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_DYNAMIC_LIST_FAIL".equals(action)) {
            Crouton.makeText(MyDynamicActivity.this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
        } else if ("GET_MORE_DYNAMIC_LIST_SUCCESS".equals(action)) {
            if (data instanceof ArrayList) {
                // Appends the next page to the current list instead of replacing it.
                mData.addAll((ArrayList<DynamicListItemData>) data);
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_MORE_DYNAMIC_LIST_FAIL".equals(action)) {
            Crouton.makeText(MyDynamicActivity.this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
        }  else if ("UPLOAD_PICTURE_SUCCESS".equals(action)) {
            // Stores the server path that sharePic later uses as the share image URL.
            dynamicPicServcePath = (String) data;
        }
        mGridView.onRefreshComplete();
        setOnBusy(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads through refreshDynamicList; the response arrives in onResponse.
        mProxy.refreshDynamicList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up calls getDynamicList; its response also arrives in onResponse.
        mProxy.getDynamicList();
    }

    /**
     * 显示列表
     */
    private void showList() {
        // Hides the empty-state text, tip and icon and shows the grid; showNoDataTip does the
        // reverse.
        mNoDynamicText.setVisibility(View.GONE);
        mNoDynamicTextTip.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        noDynamicIcon.setVisibility(View.GONE);
    }

    /**
     * 显示无数据提示
     */
    private void showNoDataTip() {
        // Shows the empty-state text, tip and icon and hides the grid.
        mNoDynamicText.setVisibility(View.VISIBLE);
        mNoDynamicTextTip.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        noDynamicIcon.setVisibility(View.VISIBLE);

    }
}
