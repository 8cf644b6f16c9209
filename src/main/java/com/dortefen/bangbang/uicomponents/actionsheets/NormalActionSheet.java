/*
 * Builds a full-width dialog pinned to the bottom of the screen, holding an optional grey title,
 * one white row per item string and a separate cancel row. builder must be called before show,
 * because show uses the Dialog made there. The setters only store values, and each call to show
 * builds the whole view tree from them. Clicking an item dismisses the dialog and then passes the
 * item text to the listener, while cancel only dismisses.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

/** 底部弹出的按钮列表：标题、若干项和“取消”；点一项即关闭并把该项文字交给监听。 */
public class NormalActionSheet {

    private final Context mContext;
    private Dialog mDialog;
    private String mTitle;
    /**
     * Starts empty, so show with no items renders only the title and cancel rows.
     */
    private List<String> mItems = new ArrayList<String>();
    private OnNormalASItemClickListener mListener;

    public NormalActionSheet(Context context) {
        mContext = context;
    }

    public NormalActionSheet builder() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public NormalActionSheet setTitle(String title) {
        mTitle = title;
        return this;
    }

    public NormalActionSheet setItems(List<String> items) {
        mItems = items;
        return this;
    }

    public NormalActionSheet setListener(OnNormalASItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mContext.getResources().getColor(R.color.ui_action_sheet_title_bg_color));
        // With a null title, no title row is added at all.
        if (mTitle != null) {
            TextView title = row(mTitle);
            title.setTextColor(Color.GRAY);
            title.setTextSize(13);
            root.addView(title);
        }
        // Declared final so each click handler captures its own item string.
        for (final String item : mItems) {
            TextView view = row(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the listener runs after this
                    // sheet has been told to close.
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            });
            root.addView(view);
        }
        TextView cancel = row("取消");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap above cancel sets it apart from the items, and the root background shows
        // through the gap.
        lp.topMargin = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        root.addView(cancel, lp);

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Window width is set to the full display width in pixels so the sheet spans the screen.
        attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
        mDialog.show();
    }

    /**
     * Makes one centered 16 sp row with 14 dp padding on every side; at density 3.0 that is 42 px.
     */
    private TextView row(String text) {
        TextView view = new TextView(mContext);
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
        view.setBackgroundColor(Color.WHITE);
        view.setText(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-pixel bottom margin lets the root background show as a thin line between rows.
        lp.bottomMargin = 1;
        view.setLayoutParams(lp);
        return view;
    }
}
