/*
 * Activity that sends a web share to a messaging app. shareToMms starts it with action code 6 and
 * the payload as an extra, and doShare then builds an ACTION_SEND intent whose text is the title,
 * description and link. When an image is given, it is attached from a network download, a drawable
 * resource or a local path. Every launch uses request code 88, and onActivityResult finishes the
 * activity after logging completion; a failed launch logs failure and finishes.
 */
package com.dortefen.client.share.platform.mm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.core.info.WebInfo;
import com.dortefen.peipei.proguard.ImageDownloader;
import com.dortefen.peipei.proguard.ImageSourceUtils;
import com.dortefen.peipei.proguard.BitmapSaver;
import com.dortefen.peipei.proguard.MmsImageCallback;
import com.dortefen.peipei.proguard.ShareActivity;
import com.dortefen.peipei.proguard.ShareStateLogger;

import java.io.File;
import java.util.List;

/**
 * The callback of MMS.
 *
 */

public class MMSCallBack extends ShareActivity {

    /**
     * Lets code outside this class launch a prepared intent with the same request code and failure
     * handling as launchIntent.
     */
    public static void startShareIntent(MMSCallBack activity, Intent shareIntent) {
        activity.launchIntent(shareIntent);
    }

    @Override protected void onCreateShare(Bundle savedInstanceState) {/*DO NOTHING*/}

    @Override protected void doShare(ShareInfo shareInfo) {
        // A null payload is ignored: no state is logged and the activity stays open.
        if (shareInfo != null) {
            ShareStateLogger.setMmsState("STATE_SHARING");

            if (shareInfo.isWebType()) {
                shareWeb((WebInfo) shareInfo);
            } else {
                // Only WEB payloads are supported, so a PIC payload is logged as failed and the
                // activity closes.
                ShareStateLogger.setMmsStateWithReason("STATE_FAILED", "短信不支持 PicInfo");
                finish();
            }
        }
    }

    @Override protected void startOAuth() {/*NOT SUPPORT*/}

    private void shareWeb(WebInfo webInfo) {
        // Probes which activities accept an image ACTION_SEND and takes the first whose package
        // name contains com.android.mms, so the message can be addressed to that app directly.
        Intent mmsIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mmsIntent, 0);
        ComponentName component = null;
        for (ResolveInfo info : resInfos) {
            if (info.activityInfo.packageName.contains("com.android.mms")) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
        // A fresh intent is built so the probe's settings are not carried over. If a component
        // matched, the intent is explicit; otherwise it is resolved implicitly by the image type.
        mmsIntent = new Intent(Intent.ACTION_SEND);
        if (component != null) {
            mmsIntent.setComponent(component);
        } else {
            mmsIntent.setType("image/*");
        }
        // Title, description and link are joined by single spaces, and a null field appears as the
        // text null. For example, title Hi with no description and link u gives "Hi null u".
        mmsIntent.putExtra("sms_body", new StringBuilder().append(webInfo.getTitle()).append(" ").append(webInfo.getDescription()).append(" ").append(webInfo.getActionUrl()).toString());
        String imageUrl = webInfo.getImageUrl();
        if (imageUrl != null && imageUrl.length() > 0) {
            mmsIntent.setType("image/*");
            if (ImageSourceUtils.isNetworkUrl(imageUrl)) {
                // Network images are downloaded asynchronously and the callback receives the
                // prepared intent, so this method returns without launching anything.
                new ImageDownloader().download(imageUrl, this, new MmsImageCallback(this, mmsIntent));
                return;
            } else if (ImageSourceUtils.isResourceId(imageUrl)) {
                // A resource id string is decoded and written to mms.png in the cache directory.
                // It is then shared through the packageName.fileprovider authority, with read
                // permission granted to the receiving app.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageUrl));
                File mmsFile = new File(getCacheDir(), "mms.png");
                BitmapSaver.saveBitmap(bitmap, mmsFile, Bitmap.CompressFormat.PNG);
                mmsIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mmsFile));
                mmsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                launchIntent(mmsIntent);
                // Recycled only after the file is written and the intent launched. The null check
                // covers a decode that returned nothing.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            } else {
                // Any other value is treated as a filesystem path and attached as a file URI.
                mmsIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + webInfo.getImageUrl()));
                launchIntent(mmsIntent);
            }
        } else {
            launchIntent(mmsIntent);
        }
    }

    private void launchIntent(Intent shareIntent) {
        try {
            // 88 is the request code onActivityResult checks; a launch failure records a failed
            // state and closes the activity.
            startActivityForResult(shareIntent, 88);
        } catch (Exception e) {
            e.printStackTrace();
            ShareStateLogger.setMmsStateWithReason("STATE_FAILED", String.valueOf(e.getMessage()));
            finish();
        }
    }

    /**
     * The activity finishes on every result, but only request code 88 logs completion; resultCode
     * is not examined.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (88 == requestCode) {
            ShareStateLogger.setMmsState("STATE_COMPLETED");
        }
        finish();
    }

    /**
     * A null context does nothing. The payload goes under share_info_key as a Serializable extra,
     * and 6 matches MMS_ACTION in Platform.
     */
    public static void shareToMms(ShareInfo shareInfo, Context context) {
        if (context != null) {
            Intent msIntent = new Intent(context, MMSCallBack.class);
            msIntent.putExtra(ACTION_CODE, 6);
            msIntent.putExtra("share_info_key", shareInfo);
            context.startActivity(msIntent);
        }
    }
}
