/*
 * A base fragment that gives subclasses shared helpers: on start it listens for taps on the
 * activity's top content view and hides the soft keyboard. setOnBusy overloads show and dismiss
 * one cached loading dialog. Proxy responses arrive through a static handler and reach onResponse
 * only while the fragment is added. The startActivity overloads either slide in the new screen or
 * reorder an existing one to the front without the default transition. The host activity must
 * implement IFragmentCallbackListener, because onAttach casts it.
 */
package com.dortefen.peipei.common.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled from App.getApp() in onCreate, so getApp returns null if called before onCreate.
     */
    private App mApp;

    /**
     * proxy请求操作类，由子Activity按需提供
     */
    protected BaseProxy mProxy;
    protected String mTag;

    /**
     * 重写该处理Proxy回调请求的Handler，防止内部引用导致内存泄露
     */
    private final Handler mProxyCallbackHandler = new MyHandler(this);

    /**
     * {@link #setOnBusy(boolean)}创建的busy Dialog
     */
    private IMLoadingDialog mBusyDialog;
    /**
     * <code>onAttach</code>时附着的Activity
     */
    protected Activity mAttachActivity;
    protected Activity mActivity;
    protected IFragmentCallbackListener mListener;

    /**
     * First child of the activity's content frame, found once; the null check stops a second
     * listener lookup on every later onStart.
     */
    private View rootView = null;

    @Override
    public void onStart() {
        super.onStart();
        if (rootView == null) {
            rootView = ((ViewGroup) this.getActivity().findViewById(android.R.id.content)).getChildAt(0);
            rootView.setOnClickListener(this);
        }
    }

    protected App getApp() {
        return mApp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = App.getApp();

        // Simple class name of the concrete subclass; for a subclass named HomeFragment, setOnBusy
        // logs under "HomeFragment".
        mTag = this.getClass().getSimpleName();

        // Kept as a fallback for getIMActivity and as the owner of the busy dialog once
        // getActivity may no longer be usable.
        mActivity = this.getActivity();
        // Runs after mActivity and mTag are set, so a subclass override can rely on both.
        getArgument();
    }

    /**
     * get arguments
     */
    protected void getArgument() {

    }

    /** 将一些update的操作放在改接口中 **/
    protected void update() {

    }

    /**
     * 获取兼容老宿主版本的Resouces。
     */
    protected Resources getIMResources() {
        // Uses the application's resources when the fragment is not added, so callers still get a
        // Resources object after detach.
        return isAdded() ? getResources() : App.getApp().getResources();
    }

    public Activity getHostActivity() {
        return getIMActivity();
    }

    /**
     * 获取兼容老宿主版本的Activity。
     */
    protected Activity getIMActivity() {
        // When not added, logs the three activity references and returns the one captured in
        // onCreate.
        if (this == null || !isAdded()) {
            Logger.e("BaseFragment", "getActivity is null isAdded()=" + isAdded() + "  mActivity=" + mActivity + "   mAttachActivity =" + mAttachActivity);
            return mActivity;
        } else {
            return getActivity();
        }
    }

    protected Handler getProxyCallbackHandler() {
        return mProxyCallbackHandler;
    }

    /**
     * @param isBusy 是否繁忙
     * @param isCancelAble 是否可以取消
     **/
    public final void setOnBusy(boolean isBusy, boolean isCancelAble) {
        // Uses the shared loading_tip string as the dialog text.
        setOnBusy(isBusy, R.string.loading_tip, isCancelAble);
    }

    public final void setOnBusy(boolean isBusy) {
        setOnBusy(isBusy, R.string.loading_tip, false);
    }

    /**
     * Builds a non-cancelable dialog once and reuses it, so a later busy call with different text
     * keeps the first text until a dismiss clears the cache.
     */
    public final void setOnBusy(boolean isBusy, String showText) {
        if (isBusy) {
            if (mBusyDialog == null) {
                mBusyDialog = new IMLoadingDialog.Builder(mActivity).setCancelable(false).setText(showText).create();
            }
            mBusyDialog.show();
        } else {
            if (mBusyDialog != null) {
                mBusyDialog.dismiss();
                mBusyDialog = null;
            }
        }
    }

    /**
     * 设置繁忙Dialog
     * 
     * @param isBusy 是否繁忙
     * @param textId 繁忙时显示的文本ID
     * @param isCancelAble 是否可以取消
     */
    public final void setOnBusy(boolean isBusy, int textId, boolean isCancelAble) {
        // On JELLY_BEAN_MR2 and later, a missing or destroyed activity turns the call into a
        // no-op, so no dialog is built or shown for a dead window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (mActivity == null || mActivity.isDestroyed())) {
            return;
        }
        if (isBusy) {
            if (mBusyDialog == null) {
                // Text and cancel flag are fixed here at creation; repeated busy calls reuse this
                // instance unchanged.
                mBusyDialog = new IMLoadingDialog.Builder(mActivity).setCancelable(isCancelAble)
                        .setText(getText(textId).toString()).setOnBusyDialog(true).create();
            }
            // Showing on a window that is going away can throw; the error is logged at debug level
            // instead of crashing.
            try {
                if (!mActivity.isFinishing()) {
                    mBusyDialog.show();
                }
            } catch (Exception e) {
                Logger.d(mTag, " mBusyDialog.show() error");
            }
        } else {
            // A dialog that was built but never shown, such as when the activity was finishing, is
            // not dismissed and stays cached for the next busy call.
            if (mBusyDialog != null && mBusyDialog.isShowing()) {
                mBusyDialog.dismiss();
                mBusyDialog = null;
            }
        }
    }

    /**
     * 处理Proxy回调。继承该类时，如果有创建Proxy请求的情况，务必重写该方法
     * 
     * @param entity ProxyEntity，我们约定的所以子类Proxy都必须要继承的基类
     */
    protected void onResponse(ProxyEntity entity) {
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host activity does not implement
        // IFragmentCallbackListener.
        mListener = (IFragmentCallbackListener) activity;
        mAttachActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // The root view keeps this listener after the fragment leaves its activity.
        if (v == rootView) {
            if (getActivity() != null) {
                hideSoftKeyboard();
            }
            return;
        }
        int id = v.getId();
        switch(id) {
        // Clicks on the root view or on a view with id android.R.id.content hide the keyboard;
        // all other clicks are ignored.
        case android.R.id.content:
            hideSoftKeyboard();
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏虚拟键盘.
     */
    private void hideSoftKeyboard() {
        // Needs a live activity; the root-view click path checks getActivity() first.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            // Only the focused view's window token can be used to hide the keyboard, so nothing
            // happens when no view has focus.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void startActivity(Intent intent, boolean withAnim) {
        if (withAnim) {
            super.startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        } else {
            if (intent != null) {
                // Brings an existing instance of the target activity to the front instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            super.startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Same two paths as startActivity; the result returns to this fragment's onActivityResult with
     * requestCode.
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean withAnim) {
        if (withAnim) {
            super.startActivityForResult(intent, requestCode);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        } else {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            super.startActivityForResult(intent, requestCode);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the fragment alive
     * after it is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        public MyHandler(BaseFragment fragment) {
            mFragment = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment != null){
            	if (msg != null){
            		if (msg.obj != null){
            			// Only ProxyEntity payloads reach onResponse; other non-null objects are
            			// logged as errors.
            			if (msg.obj instanceof ProxyEntity) {
                            ProxyEntity entity = (ProxyEntity) msg.obj;
                            if (mFragment.get() != null) {
                            	// A response that arrives after the fragment is removed or
                            	// detached is dropped without calling onResponse.
                            	if(mFragment.get().isAdded() && !mFragment.get().isDetached()){
                            		mFragment.get().onResponse(entity);
                            	}
                            	
                            }

                        } else {
                            Logger.e(mFragment.get().getTag(), "proxy callback object is not ProxyEntity");
                        }
            		}
            	}
            }
        }
    }
}
