/*
 * Base activity for the app's screens. On creation it restarts the app and kills the process when
 * App.isLive is false; otherwise it registers for the FINISH_ALL_ACTIVITY_AND_CLEAN_DATA
 * notification, which finishes it. Proxy responses are posted to a handler that holds the activity
 * weakly and forwards ProxyEntity objects to onResponse until onDestroy. Activity results go first
 * to registered listeners, then to permission callbacks and prompt croutons. The class also keeps
 * a single busy dialog, applies slide transitions to every start and finish, hides the keyboard
 * when the root view is tapped, shows the kick-out alert on resume and animates TabHost switches.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.impush.IMPushService;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.NotificationUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.fragment.IFragmentCallbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity基类 
 */
public class BaseActivity extends FragmentActivity implements IFragmentCallbackListener, INotify, View.OnClickListener
{
    /**
     * SHOW_PROMPT is used as a result code: backActivityShowPrompt sets it, and onActivityResult
     * turns the attached text into a Crouton whose style the TYPE_PROMPT value picks.
     */
    public static final int SHOW_PROMPT = 1;
    public static final int TYPE_PROMPT_ALERT = 1;
    public static final int TYPE_PROMPT_CONFIRM = 2;
    public static final int TYPE_PROMPT_INFO = 3;
    // 不喜欢一个人finish掉的标识
    public static final int ACTIVITY_FINISH_DISLIKE_BUTTON = 0x64;
    // 喜欢一个人finish掉的标识
    public static final int ACTIVITY_FINISH_LIKE_BUTTON = 0x65;
    // 修改匹配条件finish掉的标识
    public static final int ACTIVITY_FINISH_MATCH_SETTING_CHANGED_BUTTON = 0x66;
    // 选择男性或者女性finish掉的标识
    public static final int ACTIVITY_FINISH_GENDER_BUTTON = 0x67;
    /**
     * Stays empty until onCreate sets it to the simple class name, so the log calls in the restart
     * branch use an empty tag.
     */
    protected String mTag = "";
    /**
     * 忙等dialog
     */
    private IMLoadingDialog mBusyDialog;
    /**
     * proxy
     */
    protected BaseProxy mProxy;
    /**
     * 页面是否已经销毁
     */
    protected boolean isDestroyed;
    /**
     * 主用于消息处理
     */
    private final Handler mProxyCallbackHandler = new MyHandler(this);

    /**
     * Found once in onStart as the first child of the content frame; taps on it hide the soft
     * keyboard through onClick.
     */
    private View rootView = null;
    /**
     * Keys only grow (see addActivityResultListner), so iterating by index visits listeners in the
     * order they were added.
     */
    private SparseArray<PreferenceManager.OnActivityResultListener> activityResultListenerSparseArray = new SparseArray<>();
    /**
     * tab切换动画
     */
    private static int animDuration = 300;
    /**
     * last and lastIndex record the tab view and index seen by the previous setTabWithAnim call;
     * -1 means no tab has been seen, so the first call always takes the slide-from-right branch.
     */
    private View last;
    private int lastIndex = -1;

    /**
     * 接口返回时主要执行的方法
     * 
     * @param entity ProxyEntity
     */
    protected void onResponse(ProxyEntity entity)
    {
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is dismissed only if showing and is then dropped, so a later setOnBusy call
        // builds a fresh one.
        if (mBusyDialog != null)
        {
            if (mBusyDialog.isShowing())
            {
                mBusyDialog.dismiss();
            }
            mBusyDialog = null;
        }
        // This undoes the registration made in onCreate, so a destroyed activity no longer
        // receives the finish-all notification.
        NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
        // Together with the handler's destroy call on the next line, this makes proxy messages
        // that arrive later get dropped instead of reaching onResponse.
        isDestroyed = true;
        ((MyHandler) mProxyCallbackHandler).destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This static flag on SettingIndustryActivity is cleared whenever any activity of this
        // type is created.
        SettingIndustryActivity.isChangingIndustry = false;
        // When App.isLive is false, LaunchActivity is started by explicit component name and the
        // process is killed, so super.onCreate and the notification registration are never
        // reached.
        if (!App.isLive) {
            // 重新启动app
            android.content.ComponentName componentName = new ComponentName("com.dortefen.peipei",
                    "com.dortefen.peipei.common.login.activity.LaunchActivity");
            try {
                Intent launcherIntent = new Intent();
                launcherIntent.setComponent(componentName);
                startActivity(launcherIntent);
                Logger.d(mTag, "重新启动配配");
            } catch (Exception e) {
                Logger.d(mTag, e.getMessage());
            }
            // 杀死当前进程
            Logger.d(mTag, "杀死当前进程");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        super.onCreate(savedInstanceState);
        // The tag is set after super.onCreate, so it is only available from here onward.
        mTag = this.getClass().getSimpleName();
        // 注册结束所有activity的通知
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The lookup runs once; if the content frame has no child yet, rootView stays null and the
        // lookup is repeated on the next onStart.
        if (rootView == null)
        {
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null)
            {
                rootView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onStop() {
        // IMPushService.startFromApp is called each time any of these activities stops.
        super.onStop();
        // activity停止时开启IMPushService
        IMPushService.startFromApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Registered listeners see every result first, whatever its request code, so each listener
        // must filter on requestCode itself.
        filter(requestCode, resultCode, data);
        // AndroidMPermissionUtil answers code 100 with the intent it was started with
        if (requestCode == 100 && data != null) {
            // Only results that come with data are dispatched; a null intent under code 100 is
            // ignored.
            dispatchPermissionResult(resultCode, data);
        }
        // A permission answer with result code 1 also reaches this check, but it shows nothing
        // unless the intent carries a non-empty prompt extra.
        if (resultCode == SHOW_PROMPT && data != null) {
            String prompt = data.getStringExtra("prompt");
            int promptType = data.getIntExtra("prompt_type", -1);
            if (!StringUtils.isNullOrEmpty(prompt)) {
                // Pending croutons are cleared so that only the new prompt is shown.
                Crouton.cancelAllCroutons();
                switch (promptType) {
                    case TYPE_PROMPT_ALERT:
                        Crouton.makeText(this, prompt, Style.ALERT).show();
                        break;
                    case TYPE_PROMPT_CONFIRM:
                        Crouton.makeText(this, prompt, Style.CONFIRM).show();
                        break;
                    case TYPE_PROMPT_INFO:
                        Crouton.makeText(this, prompt, Style.INFO).show();
                        break;
                    // An unknown prompt_type, including the -1 used when the extra is missing,
                    // falls back to the ALERT style.
                    default:
                        Crouton.makeText(this, prompt, Style.ALERT).show();

                }
            }

        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchPermissionResult(int resultCode, Intent data) {
        int type = data.getIntExtra("PEIPEI_PERMISSION_TYPE", -1);
        // Result code 1 means all were granted and -1 means some were denied; any other code
        // triggers neither callback.
        if (resultCode == 1) {
            onAllPermissionGranted(type);
        } else if (resultCode == -1) {
            // permitted is asked minus denied: asked A, B, C with denied B gives A, C. A null
            // denied list makes every asked permission permitted, and a null asked array gives an
            // empty list.
            ArrayList<String> denied = (ArrayList<String>) data.getSerializableExtra("PEIPEI_DENIED_PERMISSIONS");
            ArrayList<String> permitted = new ArrayList<String>();
            String[] asked = data.getStringArrayExtra("PEIPEI_PERMISSION_KEY");
            for (int i = 0; asked != null && i < asked.length; i++) {
                if (denied == null || !denied.contains(asked[i])) {
                    permitted.add(asked[i]);
                }
            }
            onSomePermissionGranted(type, permitted);
        }
    }

    /** The permissions asked with this type through AndroidMPermissionUtil are all granted. */
    public void onAllPermissionGranted(int code) {
    }

    /** Only some of the permissions asked with this type are granted: those in the list. */
    public void onSomePermissionGranted(int code, ArrayList<String> permittedPermissionList) {
    }

    private void filter(int requestCode, int resultCode, Intent data) {
        if(activityResultListenerSparseArray.size() != 0) {
            // Every listener is called in key order; the size is reread each pass, so a listener
            // that removes itself makes the loop skip the one after it.
            for(int i = 0; i < activityResultListenerSparseArray.size(); i ++) {
                PreferenceManager.OnActivityResultListener listener = activityResultListenerSparseArray.valueAt(i);
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void addActivityResultListner(PreferenceManager.OnActivityResultListener listener) {
        // SparseArray.indexOfValue compares by identity, so adding the same listener object twice
        // is ignored.
        int index = activityResultListenerSparseArray.indexOfValue(listener);
        if(index == -1) {
            int size = activityResultListenerSparseArray.size();
            // 使用比当前最大key大1的key，避免覆盖已有的监听
            int key = size == 0 ? 0 : activityResultListenerSparseArray.keyAt(size - 1) + 1;
            activityResultListenerSparseArray.append(key, listener);
        }
    }

    public void removeActivityResultListner(PreferenceManager.OnActivityResultListener listener) {
        int index = activityResultListenerSparseArray.indexOfValue(listener);
        if(index != -1) {
            activityResultListenerSparseArray.removeAt(index);
        }
    }

    /**
     * 获取TAG
     * 
     * @return TAG
     */
    protected String getTag()
    {
        return mTag;
    }

    /**
     * Proxies post their results here; a ProxyEntity in msg.obj reaches onResponse on this
     * activity unless it has been destroyed.
     */
    public Handler getProxyCallbackHandler()
    {
        return mProxyCallbackHandler;
    }

    @Override
    public void onFragmentCallback(Intent info)
    {
        
    }

    @Override
    public void notifyCallback(NotifyEntity info)
    {
        // 当监听到消息生效的时候，finish当前的activity
        if (info.getKey().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA"))
        {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try {
            // The notification is sent before all notifies are removed, so every registered
            // activity still receives it; an exception here is printed and the cleanup and exit
            // below still run.
            NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", new NotifyEntity());
            NewNotify.getInstance().removeAllNotify();// 移除所有Notify
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationUtil.getInstance(this).cleanAllNotification();
        // Any menu item ends the whole process after the system notifications are cleared.
        System.exit(0);
        return true;
    }

    /**
     * 静态内部类，防止内存泄露
     */
    private static class MyHandler extends Handler
    {
        /**
         * The weak reference lets the activity be collected while messages are still queued.
         */
        private WeakReference<BaseActivity> mActivity;
        /**
         * This flag is separate from the activity's own and is set only through destroy(), which
         * onDestroy calls.
         */
        private boolean isDestroyed;

        public MyHandler(BaseActivity activity)
        {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        public void destroy()
        {
            isDestroyed = true;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (mActivity != null)
            {
                BaseActivity activity = mActivity.get();
                // Messages are dropped silently once the activity is collected or destroyed; only
                // a null or non-ProxyEntity payload is logged.
                if (activity != null && !isDestroyed)
                {
                    if (msg != null && msg.obj != null)
                    {
                        if (msg.obj instanceof ProxyEntity)
                        {
                            ProxyEntity entity = (ProxyEntity)msg.obj;
                            activity.onResponse(entity);
                        }
                        else
                        {
                            Logger.e(activity.mTag, "proxy callback object is not ProxyEntity");
                        }
                    }
                    else
                    {
                        Logger.e(activity.mTag, "proxy callback object is null");
                    }
                }
            }
        }
    }

    /**
     * 开始加载忙等框
     * 
     * @param isShowing 是否显示
     */
    public final void setOnBusy(boolean isShowing)
    {
        // isDestroyed() here is the framework method, not the field; releases before
        // JELLY_BEAN_MR2 skip it, and on later ones the call does nothing after destruction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || (this != null && !this.isDestroyed()))
        {
            if (isShowing)
            {
                // An existing dialog is reused as is, so the cancelable setting and text from when
                // it was built stay in effect.
                if (mBusyDialog == null)
                {
                    mBusyDialog = new IMLoadingDialog.Builder(this)
                            .setCancelable(false)
                            .setText(
                                    this.getText(R.string.loading_tip)
                                            .toString())
                            .setOnBusyDialog(true).create();
                }
                try{
                    // The show is skipped while finishing, and any exception from it is only
                    // logged, so callers never see a failure.
                    if (!isFinishing()) {
                        mBusyDialog.show();
                    }
                } catch (Exception e) {
                    Logger.d(mTag, " mBusyDialog.show() error");
                }
            }
            else
            {
                // Hiding drops the dialog only if it is showing; a built dialog that is not
                // showing is kept for reuse.
                if (mBusyDialog != null && mBusyDialog.isShowing())
                {
                    mBusyDialog.dismiss();
                    mBusyDialog = null;
                }
            }
        }
    }



    /**
     * 开始加载忙等框
     *
     * @param isShowing 是否显示
     * @param isCancelable 是否可返回时关闭
     */
    public final void setOnBusy(boolean isShowing, boolean isCancelable)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || (this != null && !this.isDestroyed()))
        {
            if (isShowing)
            {
                // isCancelable only takes effect when the dialog is built here; an existing dialog
                // keeps the cancelable setting it was built with.
                if (mBusyDialog == null)
                {
                    mBusyDialog = new IMLoadingDialog.Builder(this)
                            .setCancelable(isCancelable)
                            .setText(
                                    this.getText(R.string.loading_tip)
                                            .toString())
                            .setOnBusyDialog(true).create();
                }
                try{
                    if (!isFinishing()) {
                        mBusyDialog.show();
                    }
                } catch (Exception e) {
                    Logger.d(mTag, " mBusyDialog.show() error");
                }
            }
            else
            {
                if (mBusyDialog != null && mBusyDialog.isShowing())
                {
                    mBusyDialog.dismiss();
                    mBusyDialog = null;
                }
            }
        }
    }

    /** The busy dialog, cancelable, with a listener for its cancel. */
    public final void setOnBusy(boolean isShowing, boolean isCancelable, DialogInterface.OnCancelListener cancelListener)
    {
        setOnBusy(isShowing, isCancelable);
        // The listener is attached to whichever dialog setOnBusy left in place, including a reused
        // one.
        if (isShowing && mBusyDialog != null)
        {
            mBusyDialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * 开始加载忙等框
     * @param isShowing 是否显示
     * @param tipMessage 忙等提示信息
     */
    public final void setOnBusyWithString(boolean isShowing,String tipMessage)
    {
        // Unlike setOnBusy, this overload has no destroyed or finishing check, and tipMessage only
        // shows when no dialog exists yet.
        if (isShowing)
        {
            if (mBusyDialog == null)
            {
                mBusyDialog = new IMLoadingDialog.Builder(this)
                        .setCancelable(false)
                        .setText(tipMessage)
                        .setOnBusyDialog(true).create();
            }
            mBusyDialog.show();
        }
        else
        {
            // The dialog is dismissed whether or not it is showing, then dropped.
            if (mBusyDialog != null)
            {
                mBusyDialog.dismiss();
                mBusyDialog = null;
            }
        }
    }

    /**
     * 子activity退出并且给出提示
     */
    protected final void backActivityShowPrompt(String promptMessage, int promptType)
    {
        Intent intent = new Intent();
        intent.putExtra("prompt", promptMessage);
        intent.putExtra("prompt_type", promptType);
        // The caller receives SHOW_PROMPT with prompt and prompt_type, which
        // BaseActivity.onActivityResult shows as a Crouton.
        setResult(SHOW_PROMPT, intent);
        finish();
    }

    public void startActivity(Intent intent, boolean isCloseAnim)
    {
        // true goes through the overridden startActivity with its slide; false starts from the
        // application object, and any exception is only printed.
        if (isCloseAnim)
        {
            startActivity(intent);
        }
        else
        {
            try
            {
                App.getApp().startActivity(intent);
            }
            catch (Exception e) 
            {
               e.printStackTrace();
            }
        }
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        // Every plain start slides the new screen in from the right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // The two-argument form always uses the slide, by routing to the three-argument overload
        // with true.
        this.startActivityForResult(intent, requestCode, true);
    }
    
    /**
     * 无动画跳转
     * 
     * @param intent
     */
    public void startActivityNoAnim(Intent intent)
    {
        if(intent != null)
        {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target forward
            // instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        super.startActivity(intent);
        // overridePendingTransition is given -1, -1 here instead of the slide resources.
        overridePendingTransition(-1, -1);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean isOpenAnim)
    {
        if (isOpenAnim)
        {
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        else
        {
            if(intent != null)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode)
    {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish slides back the opposite way from the start transition, unless a subclass
        // overrides finish again.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * finish但无动画
     */
    public void finishWithoutAnim()
    {
        // Calling super.finish() directly bypasses this class's finish override, so no slide is
        // applied.
        super.finish();
    }
    
    /**
     * 跳转但无动画
     */
    public void startActivityWithoutAnim(Intent intent)
    {
        super.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Taps on the content frame or on rootView hide the keyboard; taps on other views are
            // ignored.
            case android.R.id.content:
                hideIMSoftKeyboard();
                break;
            default:
                if (v == rootView)
                {
                    hideIMSoftKeyboard();
                }
                break;
        }
    }

    public void hideIMSoftKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active and some view has focus.
        if (inputMethodManager.isActive())
        {
            View currentFocus = this.getCurrentFocus();
            if (null != currentFocus)
            {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        if (LoginActivity.aHasKickOut)
        {
            // The static flag is cleared before the alert is built, so only the first activity to
            // resume after a kick-out shows it.
            LoginActivity.aHasKickOut = false; 
            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setEditable(false);
            builder.setTitle(R.string.login_kickout_alert_titie);
            builder.setMessage(R.string.login_kickout_alert_msg);
            builder.setPositiveButton(R.string.login_kickout_relogin_label, new IMAlert.IOnClickListener()
            {
                @Override
                public void onClick(View v, int which)
                {
                    Intent it = new Intent();
                    it.setClass(App.getApp(), LoginActivity.class);
                    // Relogin clears the activities above LoginActivity and passes
                    // restartLoginHasPressed; the other button opens LoginActivity without either.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.putExtra("restartLoginHasPressed", true);
                    startActivity(it);
                }
            });

            builder.setNegativeButton(R.string.login_kickout_console_label, new IMAlert.IOnClickListener()
            {
                @Override
                public void onClick(View view, int i)
                {
                    Intent it = new Intent();
                    it.setClass(App.getApp(), LoginActivity.class);
                    startActivity(it);
                }
            });

            builder.create().show();
        }
        
    }
    
    /**
     *在使用系统tabhost时加上切换动画
     *在相应的tabhost中加上如下，setOnTabChangedListener(this) onTabChanged中加上如下即可，展示往左往右移动的动画
     *setTabWithAnim(tabHost);
     */
    protected void setTabWithAnim(TabHost tabHost) {
        if(tabHost != null) {
            int index = tabHost.getCurrentTab();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int mDisplayWidth = dm.widthPixels;
            // Moving from tab 0 to tab 2 slides the old view out to the left and the new one in
            // from the right; an equal or lower index slides both the other way. With last still
            // null, only the new view animates.
            if (index > lastIndex) {
                if (last != null) {
                    TranslateAnimation animate = new TranslateAnimation(0, -mDisplayWidth, 0, 0);
                    animate.setDuration(animDuration);
                    last.startAnimation(animate);
                }
                TranslateAnimation animate = new TranslateAnimation(mDisplayWidth, 0, 0, 0);
                animate.setDuration(animDuration);
                tabHost.getCurrentView().startAnimation(animate);
            } else {
                if (last != null) {
                    TranslateAnimation animate = new TranslateAnimation(0, mDisplayWidth, 0, 0);
                    animate.setDuration(animDuration);
                    last.startAnimation(animate);
                }
                TranslateAnimation animate = new TranslateAnimation(-mDisplayWidth, 0, 0, 0);
                animate.setDuration(animDuration);
                tabHost.getCurrentView().startAnimation(animate);
            }
            last = tabHost.getCurrentView();
            lastIndex = index;
        }
    }
}
