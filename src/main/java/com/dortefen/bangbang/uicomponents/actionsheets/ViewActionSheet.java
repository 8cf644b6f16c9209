/*
 * Builds a bottom-anchored dialog with a 48 dp title bar (cancel on the left, title centered,
 * complete on the right) above a FrameLayout that holds the caller's content. builder creates
 * every view and the Dialog, so it must run before any setter, show or dismiss, since all of them
 * use those objects. Window width is the display width. Height comes from mDialogHeight and is
 * applied again whenever it changes. ListActionSheet overrides builder to add its list after
 * calling it.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

/**
 * 从屏幕底部弹出的选择层：标题栏（左“取消”、中标题、右“完成”）下面放调用者给的内容视图。
 * builder() 生成弹层后，各 set 方法可链式调用。
 */
public class ViewActionSheet {

    /** “完成”按钮被点击 */
    public interface OnClickCompleteListener {
        /**
         * Receives the complete button view that was clicked.
         */
        void onClickComplete(View v);
    }

    protected final Context mContext;
    private final int mTheme;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mCancelButton;
    private TextView mCompleteButton;
    private FrameLayout mContentLayout;
    /**
     * Holds the window height in pixels or as a LayoutParams constant; it starts as WRAP_CONTENT.
     */
    private int mDialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * While this is null, clicks on complete do nothing.
     */
    private OnClickCompleteListener mOnClickCompleteListener;

    public ViewActionSheet(Context context, int theme) {
        mContext = context;
        mTheme = theme;
    }

    public ViewActionSheet builder() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(mContext);
        titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.ui_action_sheet_title_bg_color));
        int padding = (int) (15 * density);
        mCancelButton = barText("取消", padding);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; callers learn of it only through setOnDismissListener.
                dismiss();
            }
        });
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(mCancelButton, left);

        mTitleView = barText(null, padding);
        mTitleView.setTextSize(17);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(mTitleView, center);

        mCompleteButton = barText("完成", padding);
        mCompleteButton.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_select_color));
        // Complete starts hidden until showCompleteButton(true) is called.
        mCompleteButton.setVisibility(View.GONE);
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCompleteListener != null) {
                    mOnClickCompleteListener.onClickComplete(v);
                }
            }
        });
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(mCompleteButton, right);
        // The title bar height is fixed at 48 dp, e.g. 144 px at density 3.0.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        mContentLayout = new FrameLayout(mContext);
        // Zero height with weight 1 gives the content area whatever height is left below the title
        // bar.
        root.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // mTheme is passed to the Dialog, so callers choose its style.
        mDialog = new Dialog(mContext, mTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        applyWindowSize();
        return this;
    }

    /**
     * Gives the three bar texts a shared look: centered, 15 sp, with horizontal padding only so
     * each fills the bar height.
     */
    private TextView barText(String text, int padding) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(15);
        view.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
        return view;
    }

    /**
     * Reads the window attributes, changes them and writes them back; width is the display width
     * in pixels at the time of the call.
     */
    private void applyWindowSize() {
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        lp.height = mDialogHeight;
        mDialog.getWindow().setAttributes(lp);
    }

    public ViewActionSheet setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /** 放入内容视图；为 null 时不放 */
    public ViewActionSheet addView(View view) {
        // Views stack in the FrameLayout and each fills it, so a second call draws over the first
        // instead of replacing it.
        if (view != null) {
            mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public ViewActionSheet showCancelButton(boolean show) {
        // GONE removes the button's space; the title stays centered because it is placed against
        // the parent.
        mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewActionSheet setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public ViewActionSheet setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ViewActionSheet setDialogHeight(int height) {
        mDialogHeight = height;
        // Applies the new height to the window straight away instead of waiting for show.
        applyWindowSize();
        return this;
    }

    public void showCompleteButton(boolean show) {
        mCompleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnClickCompleteListener(OnClickCompleteListener listener) {
        mOnClickCompleteListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
