/*
 * Runs the app's setup in stages through one lazily created shared instance. The main-process
 * stage sets up logging, crash reporting, image loading, push, the common database and sharing,
 * creates an external image folder, and records a first-install event only once. The after-login
 * stage reads the logged-in User. It tags crash reports with the uid, starts a location lookup and
 * opens a per-user database. It then copies per-user preference flags into User and registers the
 * data models in ModelManager under string keys.
 */
package com.dortefen.peipei;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.model.FileModel;
import com.dortefen.peipei.common.model.model.MainModel;
import com.dortefen.peipei.common.model.model.MessageModel;
import com.dortefen.peipei.common.model.model.ModelManager;
import com.dortefen.peipei.common.model.model.UserModel;
import com.dortefen.peipei.common.model.model.WebModel;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.push.PushProxy;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.AppUtils;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;

/**
 * 系统相关的初始化工作
 */
public class SystemInitialiser {
    /**
     * Used as the log tag when creating the image folder fails.
     */
    private final String TAG = SystemInitialiser.class.getSimpleName();

    private static SystemInitialiser instance = null;

    // bang的db文件存放目录
    private final String DB_DIR = "/data/com.dortefen.peipei/com.dortefen.bangbang/Local Store/ANTON";

    private SystemInitialiser() {
    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static SystemInitialiser getInstance() {
        if (instance == null) {
            instance = new SystemInitialiser();
        }

        return instance;
    }

    /**
     * 系统参数初始化
     */
    public void initSystemParameters(Context context) {

    }

    /**
     * 系统相关功能（log，bugly等）初始化 仅在MainProgress
     */
    public void initSystemParametersInMainProgress(Context context) {

        // Read once and reused for both the crash-report strategy and the install trace.
        String channel = AndroidUtil.getChannel(context);

        Alarm.getInstance().init(context);
        // Debug output is switched off before Logger is initialised.
        Logger.setDebug(false);
        Logger.init(context);
        // The strategy is built before initCrashReport so the channel is attached to every report
        // from the start.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(App.getApp().getApplicationContext());
        // Concatenating with "" turns a null channel into the text "null" rather than passing
        // null.
        strategy.setAppChannel(channel + "");
        CrashReport.initCrashReport(App.getApp().getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        Logger.uploadTraceImmediately();
        ImageLoaderUtils.init(context);
        // Fresco must be initialised before any Drawee view is inflated, or inflation fails.
        Fresco.initialize(context);
        AppUtils.setApplicationContent(context);
        PushProxy.getInstance().init(context);

        IMCommonDaoMgr.getInstance().init(context);

        // shareSDK
        ShareSDK.initSDK(App.getApp());

        // 安装跟踪
        String installFlag = SharedPreferencesUtil.getInstance(context).getString("first_installed");
        // TextUtils.isEmpty is true for both null and "", so a never-written flag counts as a
        // first install. The trace is sent and the flag stored, and later launches skip this
        // block.
        if (TextUtils.isEmpty(installFlag)) {
            Logger.trace("installed", "", "fromid", channel);
            SharedPreferencesUtil.getInstance(context).setString("first_installed",
                    "FIRST_INSTALLED");
        }
        // A failure here is only logged, so the rest of startup is not interrupted.
        try {
            // The folder is created under the external storage root, including any missing parent
            // directories.
            File f = new File(Environment.getExternalStorageDirectory() + "/58bangbang/" + "images");
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

    }

    /**
     * 系统后续初始化 仅在MainProgress
     */
    public void initSystemParametersAfterLogin(Context context) {
        // Every setting below is read for this user's uid, so User must already hold the logged-in
        // account.
        User user = User.getInstance();
        CrashReport.setUserId(String.valueOf(user.getUid()));
        IMLocaltionService.getInstance().init(context);
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
            @Override
            public void onSuccess(LocationInfo location) {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });

        // Each account gets its own database name, for example uid 42 gives "42-db".
        IMUserDaoMgr.getInstance().init(user.getUid() + "-db");

        // Keys are prefixed with the uid so each account on the device keeps separate settings.
        // For uid 42 this reads "42remind_sound" and defaults to true when the key is absent.
        user.setSound(SharedPreferencesUtil.getInstance(context).getBoolean(
                user.getUid() + "remind_sound", true));
        user.setVibrator(SharedPreferencesUtil.getInstance(context).getBoolean(
                user.getUid() + "remind_vibrator", true));
        user.setJobRemind(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "job_remind", true));
        // Only one footprint flag is loaded, chosen by industry ID. ID 1 reads the car key,
        // defaulting to false. IDs 0, 4, 2 and 3 read the house, job, life and other keys,
        // defaulting to true. Any other ID loads none.
        if (user.getIndustryID() == 1) {
            user.setFootprintRemind_car(SharedPreferencesUtil.getInstance(context).getBoolean(
                    user.getUid() + "footprint_remind_car", false));
        } else if (user.getIndustryID() == 0) {
            user.setFootPrintRemind_honse(SharedPreferencesUtil.getInstance(context).getBoolean(
                    user.getUid() + "footprint_remind_house", true));
        } else if (user.getIndustryID() == 4) {
            user.setFootprintRemind_job(SharedPreferencesUtil.getInstance(context).getBoolean(
                    user.getUid() + "footprint_remind_job", true));
        } else if (user.getIndustryID() == 2) {
            user.setFootprintRemind_life(SharedPreferencesUtil.getInstance(context).getBoolean(
                    user.getUid() + "footprint_remind_life", true));
        } else if (user.getIndustryID() == 3) {
            user.setFootprintRemind_other(SharedPreferencesUtil.getInstance(context).getBoolean(
                    user.getUid() + "footprint_remind_other", true));
        }

        user.setNoDisturb(SharedPreferencesUtil.getInstance(context).getBoolean(
                user.getUid() + "remind_nodisturb", true));

        user.setmPeiPeiSuccessRemind(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "PEIPEI_SUCCESS_REMIND", true));
        user.setmDynamicRemind(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "DYNAMIC_REMIND", true));
        user.setmMessageRemind(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "MESSAGE_REMIND", true));
        user.setmMatchVisible(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "MATCH_VISIBLE", true));
        user.setmMatchSound(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "MATCH_SOUND_REMIND", true));
        // Unlike the flags above, this one defaults to false when no value is stored.
        user.setmMatchLikeVisible(SharedPreferencesUtil.getInstance(context).getBoolean(user.getUid() + "MATCH_LIKED_VISIBLE", false));

        // New model objects are created on every call of this method.
        FileModel fileModel = new FileModel();
        MessageModel msgModel = new MessageModel();
        UserModel userModel = new UserModel();
        WebModel webModel = new WebModel();
        MainModel mainModel = new MainModel(false);

        ModelManager.getInstance().addModel("file", fileModel);
        ModelManager.getInstance().addModel("msg", msgModel);
        ModelManager.getInstance().addModel("user", userModel);
        ModelManager.getInstance().addModel("web", webModel);
        // The key is the literal text "MainModel.class", not a Class object, so lookups must use
        // that exact string.
        ModelManager.getInstance().addModel("MainModel.class", mainModel);
    }
}
