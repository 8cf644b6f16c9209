/*
 * Lays out a spinner and a grey label in a centered row. Its three text states are switched by the
 * pull-to-refresh container as a pull goes on, and the header flag chooses pull-down or load-more
 * wording.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 下拉刷新的头部（或上拉加载的底部）：一行提示文字，刷新时前面显示转圈。 */
public class LoadingLayout extends LinearLayout {

    private final TextView mLabel;
    private final ProgressBar mProgress;
    private final boolean mHeader;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 20 dp in pixels sizes the spinner, and half of it is the gap before the label.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(size, size));
        mLabel = new TextView(context);
        mLabel.setTextColor(0xFF999999);
        mLabel.setTextSize(14);
        mLabel.setPadding(size / 2, 0, 0, 0);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Called last, once both views exist, so the row starts with the spinner hidden and the
        // idle text.
        reset();
    }

    public void reset() {
        mProgress.setVisibility(View.GONE);
        mLabel.setText(mHeader ? "下拉刷新" : "上拉加载更多");
    }

    public void releaseToRefresh() {
        // Changes only the text; the spinner keeps whatever visibility it had.
        mLabel.setText(mHeader ? "松开刷新" : "松开加载更多");
    }

    public void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(mHeader ? "正在刷新..." : "正在加载...");
    }
}
