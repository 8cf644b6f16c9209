/*
 * Plays a rose animation full-screen, then lets the user share the moment as text, a link or a
 * composed picture. When RoseSurfaceView reports the end of the animation through onFinish, the
 * back and share buttons appear. The share button logs an event and calls sharePic, which builds
 * the shared shareInfo and opens PTShareFragment with a result callback and a per-platform
 * listener. WeChat friends, QZone and cancel get shareInfo unchanged, and messages get a text-only
 * clone. WeChat moments, Weibo and QQ go through createSharePic, which composes a 640x1136 picture
 * with ShareImageGenerator; WeChat moments gets a local file path, while Weibo and QQ get a remote
 * URL from uploadPic.
 */
package com.dortefen.peipei.common.view.rose;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.config.Config;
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
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.model.RoseUserParcel;

import java.io.File;

public class RoseAnimationSurfaceActivity extends BaseActivity implements RoseSurfaceView.OnAnimationListener {

    /**
     * Headline picture of the composed image: ONE is used when receive is 1, TWO for every other
     * value.
     */
    static final String SHARE_BACKGROUND_HEAD_ONE = "res://com.dortefen.peipei/2130838037";
    static final String SHARE_BACKGROUND_HEAD_TWO = "res://com.dortefen.peipei/2130838038";

    private RelativeLayout mContainer;
    private RoseSurfaceView mRoseView;
    private IMImageView mRoseImage;
    private IMImageView mBackBtn;
    private IMTextView mShareBtn;
    private RoseUserParcel mFromUser;
    /**
     * Only 1 and 0 log trace events; title, caption and layout test only for 1, so 0 and -1 both
     * take the send branch. It stays -1 when the intent has no extras, and Bundle.getInt yields 0
     * when extras exist without the "receive" key.
     */
    private int receive = -1;

    /**
     * Created on the first createSharePic call and kept for later calls; recycled after each
     * successful composition.
     */
    ShareImageGenerator mShareImageGenerator;

    /**
     * Rebuilt by every sharePic call before the dialog opens, so the platform handlers below can
     * clone or pass it; they read whatever the latest sharePic produced.
     */
    private ShareInfo shareInfo;

    /**
     * Handlers called by PTShareFragment when a platform is picked; each must end by calling
     * callBack.onSuccess or onError, directly or after the picture is composed.
     */
    private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {

        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            createSharePic(callBack, SharePlatform.WEIXIN_ZONE);
        }

        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(shareInfo);
        }

        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            createSharePic(callBack, SharePlatform.SINA_WEIBO);
        }

        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            // 只设置文字需要屏蔽icon 标题
            ShareInfo info = shareInfo.clone();
            // Working on a clone keeps the shared shareInfo intact for the other platforms; the
            // title becomes the message body and the image is blanked.
            info.setNotNeedTittlePrex(true);
            info.setText(info.getTitle());
            info.setImageUrl("");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(shareInfo);
        }

        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            createSharePic(callBack, SharePlatform.QQ);
        }

        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(shareInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_animation_surface_layout);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mRoseView = (RoseSurfaceView) findViewById(R.id.surface_view);
        mRoseImage = (IMImageView) findViewById(R.id.image_view);
        mBackBtn = (IMImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        // A hardware layer for the surface view that draws the animation.
        mRoseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRoseView.setOnAnimationListener(this);

        mShareBtn = (IMTextView) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        // Without extras mFromUser stays null and receive stays -1, so no trace is logged and
        // sharing uses the send wording with the generic title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFromUser = (RoseUserParcel) bundle.getParcelable("user_bundle");
            receive = bundle.getInt("receive");
        }

        if (receive == 1) {
            Logger.trace("rose_closed_animation", null, "sex", UserInfo.getUserSex());
        } else if (receive == 0) {
            Logger.trace("rose_send_animation", null, "sex", UserInfo.getUserSex());
        }
    }

    /**
     * Finishing on every stop means the activity does not remain in the back stack once it leaves
     * the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the transition after super.finish removes the exit animation on every finish
        // path: back button, onStop and the system.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the back and share ids are acted on
        // here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.share_btn:
            share();
            break;
        default:
            break;
        }
    }

    private void share() {

        if (receive == 1) {
            Logger.trace("rose_closed_share", null, "sex", UserInfo.getUserSex());
        } else if (receive == 0) {
            Logger.trace("rose_send_share", null, "sex", UserInfo.getUserSex());
        }

        sharePic();
    }

    /**
     * Callback from RoseSurfaceView at the end of the animation. The visibility changes are posted
     * with runOnUiThread so they run on the main thread whichever thread reports the end.
     */
    public void onFinish() {
        runOnUiThread(new Runnable() {
            public void run() {
                mBackBtn.setVisibility(View.VISIBLE);
                mShareBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void sharePic() {
        UserInfo info = null;
        User user = User.getInstance();
        if (user != null) {
            info = user.getUserInfo();
        }
        // Without a logged-in user's info no dialog opens and nothing is shown to the user.
        if (info == null) {
            Log.e("", "user info is null");
            return;
        }
        shareInfo = new ShareInfo();

        String shareText = getString(R.string.my_dynamic_share_content);
        String title = "";

        // Title choice, e.g. receive 1 with sex "0" gives receive_woman_rose_share. On the send
        // side, own sex "1" and sender sex 0 gives send_rose_share_to_woman; equal sexes, a null
        // mFromUser or a sex outside "0"/"1" give send_rose_share.
        if (receive == 1) {
            if ("0".equals(info.sex)) {
                title = getString(R.string.receive_woman_rose_share);
            } else {
                title = getString(R.string.receive_man_rose_share);
            }
        } else {

            // getSex is turned into a String so it can be compared with the string form of
            // info.sex.
            if (mFromUser == null || info.sex.equals(String.valueOf(mFromUser.getSex()))) {
                title = getString(R.string.send_rose_share);
            } else {
                if ("0".equals(info.sex)) {
                    if ("1".equals(String.valueOf(mFromUser.getSex()))) {
                        title = getString(R.string.send_rose_share_to_man);
                    } else {
                        title = getString(R.string.send_rose_share);
                    }
                } else if ("1".equals(info.sex)) {
                    if ("0".equals(String.valueOf(mFromUser.getSex()))) {
                        title = getString(R.string.send_rose_share_to_woman);
                    } else {
                        title = getString(R.string.send_rose_share);
                    }
                } else {
                    title = getString(R.string.send_rose_share);
                }
            }

        }

        shareInfo.setTitle(title);
        shareInfo.setText(shareText);
        // The same address is drawn as the QR code in createSharePic.
        shareInfo.setUrl("http://short.example/rose");

        // An image URL is set only when both the stored icon and its small-size conversion are
        // non-empty; otherwise shareInfo carries no image.
        if (StringUtils.isNotEmpty(info.icon)) {
            String iconurl = HeadUtils.getNewIconUrl(info.icon, HeadUtils.PIC_TYPE_SMALL);
            if (StringUtils.isNotEmpty(iconurl)) {
                shareInfo.setImageUrl(iconurl);
            }
        }
        // Result callback for the dialog: success and cancel are only logged, and failures also
        // show a toast when a message is supplied.
        ShareCallBack cb = new ShareCallBack() {
            public void onShare(ShareInfo info) {

            };

            public void onError(ShareInfo info, java.lang.String msg) {
            	Logger.trace("share_fail", null, "sex", UserInfo.getUserSex());
                if (StringUtils.isNotEmpty(msg)) {
                    IMCustomToast.makeText(RoseAnimationSurfaceActivity.this, msg, IMCustomToast.TYPE_FAIL).show();
                }
            };

            public void onComplete(ShareInfo info) {
            	Logger.trace("share_success", null, "sex", UserInfo.getUserSex());
            };

            public void onCancel(ShareInfo info) {
            	Logger.trace("share_cancel", null, "sex", UserInfo.getUserSex());
            };
        };

        PTShareFragment dialog = new PTShareFragment();
        // The dialog gets cb for outcomes and myOnClickPlatformListener to prepare content per
        // platform.
        dialog.open(getSupportFragmentManager(), cb, myOnClickPlatformListener);
    }

    private void createSharePic(final ShareClickListenerCallBack callBack, final SharePlatform type) {
        // Busy is cleared on missing user info, on composition failure, on WeChat moments success,
        // or when the upload answers.
        this.setOnBusy(true);
        UserInfo info = null;
        User user = User.getInstance();
        if (user != null) {
            info = user.getUserInfo();
        }
        if (info == null) {
            this.setOnBusy(false);
            Log.e("", "user info is null");
            return;
        }

        if (mShareImageGenerator == null) {
            mShareImageGenerator = new ShareImageGenerator(this);
        }

        // 背景图
        SharePicture bg = new SharePicture();
        // Full 640x1136 canvas; every coordinate below is in this pixel space.
        bg.url = "res://com.dortefen.peipei/2130838052";
        bg.width = 640;
        bg.height = 1136;
        bg.type = SharePicture.Type.BG;
        mShareImageGenerator.addItemPicture(bg);

        // part1 <1>
        SharePicture gensture = new SharePicture();
        if (receive == 1) {
            gensture.url = SHARE_BACKGROUND_HEAD_ONE;
        } else {
            gensture.url = SHARE_BACKGROUND_HEAD_TWO;
        }

        gensture.width = 640;
        gensture.height = 637;
        // (640 - 640) / 2 = 0, so the headline spans the full width across the top 637 pixels.
        gensture.startDrawX = (640 - gensture.width) / 2;
        gensture.startDrawY = 0;
        gensture.type = SharePicture.Type.NORMAL;
        mShareImageGenerator.addItemPicture(gensture);

        // part1 <2>
        SharePicture head1 = null;

        // Receive: one avatar centered in the headline at x (640 - 200) / 2 = 220, y (637 - 200) /
        // 2 = 218.
        if (receive == 1) {
            head1 = new SharePicture();
            if (StringUtils.isNotEmpty(info.icon)) {
                head1.url = info.icon;
            } else {
                head1.url = "res://com.dortefen.peipei/2130837927";
            }

            // 绘制头像
            head1.width = 200;
            head1.height = 200;
            head1.startDrawX = (640 - head1.width ) / 2;
            head1.startDrawY = (637 - head1.height) / 2;
            head1.type = SharePicture.Type.CIRCLE;

            mShareImageGenerator.addItemPicture(head1);
        } else {

            head1 = new SharePicture();
            if (StringUtils.isNotEmpty(info.icon)) {
                head1.url = info.icon;
            } else {
                head1.url = "res://com.dortefen.peipei/2130837927";
            }

            // 绘制头像
            head1.width = 200;
            head1.height = 200;
            // Send: own avatar at x 50 and the sender's at 590 - 200 = 390, both at y 218, leaving
            // a 50-pixel margin on each side.
            head1.startDrawX = 50;
            head1.startDrawY = (637 - head1.height) / 2;
            head1.type = SharePicture.Type.CIRCLE;

            mShareImageGenerator.addItemPicture(head1);

            SharePicture head2 = new SharePicture();
            // The other user's icon is used only when it passes isHttpPicUrl; otherwise the fixed
            // placeholder is drawn.
            if (mFromUser != null && StringUtils.isHttpPicUrl(mFromUser.getIcon())) {
                Log.d("", "mFromUser.getIcon() = " + mFromUser.getIcon());
                head2.url = mFromUser.getIcon();
            } else {
                head2.url = "res://com.dortefen.peipei/2130837927";
            }

            // 绘制头像
            head2.width = 200;
            head2.height = 200;
            head2.startDrawX = 590 - head2.width;
            head2.startDrawY = (637 - head2.height) / 2;
            head2.type = SharePicture.Type.CIRCLE;

            mShareImageGenerator.addItemPicture(head2);
        }

        // part1 <3>
        ShareText caption = new ShareText();
        // Caption wording follows the same rules as the title in sharePic; both branches must
        // change together to stay consistent.
        if (receive == 1) {
            if ("0".equals(info.sex)) {
                caption.text = getString(R.string.receive_woman_rose_share);
            } else {
                caption.text = getString(R.string.receive_man_rose_share);
            }
        } else {

            if (mFromUser == null || info.sex.equals(String.valueOf(mFromUser.getSex()))) {
                caption.text = getString(R.string.send_rose_share);
            } else {
                if ("0".equals(info.sex)) {
                    if ("1".equals(String.valueOf(mFromUser.getSex()))) {
                        caption.text = getString(R.string.send_rose_share_to_man);
                    } else {
                        caption.text = getString(R.string.send_rose_share);
                    }
                } else if ("1".equals(info.sex)) {
                    if ("0".equals(String.valueOf(mFromUser.getSex()))) {
                        caption.text = getString(R.string.send_rose_share_to_woman);
                    } else {
                        caption.text = getString(R.string.send_rose_share);
                    }
                } else {
                    caption.text = getString(R.string.send_rose_share);
                }
            }

        }

        // Only the vertical position is given; the generator places the text horizontally using
        // these size, color, spacing and count settings.
        caption.startDrawY = 780;
        caption.textSize = 26;
        caption.textColor = 0xff333333;
        caption.lineSpacing = 10;
        caption.maxCount = 22;
        mShareImageGenerator.addItemPicture(caption);

        // part 2 <1>
        SharePicture qr = new SharePicture();
        qr.url = "http://short.example/rose";
        qr.width = 260;
        qr.height = 260;
        // QR centered at x (640 - 260) / 2 = 190, covering y 808 to 1068.
        qr.startDrawX = (640 - qr.width) / 2;
        qr.startDrawY = 808;
        qr.type = SharePicture.Type.QR;
        mShareImageGenerator.addItemPicture(qr);

        // part 2 <2>
        ShareLine subline = new ShareLine();
        // A 1-pixel light divider from x 12 to 628 at y 816 to 817.
        subline.startDrawX = 12;
        subline.startDrawY = 816;
        subline.endDrawX = 628;
        subline.endDrawY = 817;
        subline.color = 0xffebebeb;
        subline.size = 1;
        mShareImageGenerator.addItemPicture(subline);

        // part 2 <3>
        ShareText slogan = new ShareText();
        slogan.text = "新工作，新朋友";
        // The slogan sits at y 1069, just under the QR bottom at 1068, with the scan hint below at
        // 1103.
        slogan.startDrawY = 1069;
        slogan.textSize = 26;
        slogan.textColor = 0xff333333;
        mShareImageGenerator.addItemPicture(slogan);

        // part 2 <4>
        ShareText scanHint = new ShareText();
        scanHint.text = "长按识别图中二维码，发现更多朋友";
        scanHint.startDrawY = 1103;
        scanHint.textSize = 22;
        scanHint.textColor = 0xff333333;
        mShareImageGenerator.addItemPicture(scanHint);

        mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {

            @Override
            public void onShareImageSuccess(Bitmap image, final String filePath) {

                // Weibo and QQ upload the file at this fixed external-storage path; WeChat moments
                // is given the generator's filePath.
                String fileurl = Environment.getExternalStorageDirectory() + "/share.png";
                ShareInfo info = shareInfo.clone();

                // WeChat moments: the link is cleared so the post is the image alone, and busy
                // ends here; for Weibo and QQ it ends in the upload result.
                if (type == SharePlatform.WEIXIN_ZONE) {
                    info.setUrl("");
                    info.setImageUrl(filePath);
                    callBack.onSuccess(info);
                    RoseAnimationSurfaceActivity.this.setOnBusy(false);
                } else if (type == SharePlatform.SINA_WEIBO || type == SharePlatform.QQ) {
                    uploadPic(fileurl, type, callBack);
                }

                // Recycled once the result is dispatched; the upload reads a file path, not this
                // Bitmap.
                if (mShareImageGenerator != null) {
                    mShareImageGenerator.recycle();
                }
            }

            @Override
            public void onShareImageFailed(String failureCause) {
                // No ShareInfo is available on failure, so null is reported.
                callBack.onError(null);
                Log.e("", "onShareImageFailed = " + failureCause);
                RoseAnimationSurfaceActivity.this.setOnBusy(false);
            }
        });
        // Starts composition; the result arrives through the listener set just above.
        mShareImageGenerator.execute();
    }

    /**
     * Uploads the composed picture and hands the platform a remote copy. callBack.onSuccess fires
     * only when the returned URL is non-empty and contains .jpg, .jpeg or .png. Otherwise
     * callBack.onError is told.
     */
    private void uploadPic(final String path, final SharePlatform type, final ShareClickListenerCallBack callBack) {

        File uploadFile = new File(path);

        UploadUtils.IUploadImageCompleteResult upresult = new UploadUtils.IUploadImageCompleteResult() {
            @Override
            public void onResult(String remoteUrl) {
                Logger.d(getTag(), "上传拼图后返回URL：" + remoteUrl);

                RoseAnimationSurfaceActivity.this.setOnBusy(false);

                // remoteUrl is appended to the download server base, e.g. a returned "a/b.png"
                // becomes DOWNLOAD_SERVER_URL() + "a/b.png".
                if (!StringUtils.isNullOrEmpty(remoteUrl)
                        && (remoteUrl.contains(".jpg") || remoteUrl.contains(".jpeg") || remoteUrl.contains(".png"))) {

                    String mPicUrl = Config.DOWNLOAD_SERVER_URL() + remoteUrl;
                    ShareInfo info = shareInfo.clone();

                    // QQ gets the picture alone with title, text and link blanked; Weibo keeps
                    // title and link and blanks only the text.
                    if (type == SharePlatform.QQ) {
                        info.setImageUrl(mPicUrl);
                        info.setText("");
                        info.setTitle("");
                        info.setUrl("");
                    } else if (type == SharePlatform.SINA_WEIBO) {
                        info.setImageUrl(mPicUrl);
                        info.setText("");
                    }

                    callBack.onSuccess(info);
                } else {
                    callBack.onError(null);
                }
                // Runs after both outcomes, again clearing the busy state set by createSharePic.
                setOnBusyWithString(false, getResources().getString(R.string.house_loading));
                Logger.d(getTag(), "上传完成：" + System.currentTimeMillis());
            }
        };
        // The upload server address comes from UploadUtils, and each upload gets a new
        // UploadProcess.
        String uploadImageURL = UploadUtils.getImageServerURL();
        UploadUtils.uploadPicFile(uploadFile, uploadImageURL, new UploadUtils.UploadProcess(), upresult);
    }

}
