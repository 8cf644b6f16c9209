/*
 * Builds one list row from the caller's content view and a horizontal strip of menu buttons laid
 * out just past its right edge. Moving the row's own scrollX slides the content left over the
 * buttons, either following the finger through swipe or animated by the smooth open and close
 * methods. Each button reports the menu and its item index to the OnItemClick listener.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SwipeMenuListView 的一行：内容视图加右侧隐藏的菜单。向左滑动（scrollX 从 0 到菜单宽）露出菜单。
 */
class SwipeMenuLayout extends FrameLayout {

    interface OnItemClick {
        void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    int position;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, View contentView, final SwipeMenu menu, final OnItemClick listener) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        // Each button stacks an optional icon over an optional title on the item's background,
        // sized to the item width and the full row height.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.background);
            if (item.icon != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setTextColor(item.titleColor);
                title.setTextSize(item.titleSize);
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            // Copying i into a final local gives each click listener its own index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(contentView);
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        // Setting the same view again is a no-op; a new view replaces the old one at index 0, so
        // the menu strip stays after it in child order.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getMenuWidth() {
        // This is the laid-out width, so it is 0 before the first layout pass, and swipe or open
        // then do nothing.
        return mMenuView.getWidth();
    }

    boolean isOpen() {
        // Any positive offset counts, including a menu only partly revealed mid-swipe.
        return getScrollX() > 0;
    }

    /** 跟手滑动，offset 为露出的菜单宽度 */
    void swipe(int offset) {
        // With a 300 px menu, an offset of 450 gives 300 and -20 gives 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void smoothOpenMenu() {
        smoothScrollTo(getMenuWidth());
    }

    void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    void closeMenu() {
        // Stopping the animator first keeps an open or close in progress from scrolling the row
        // again after the snap.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        // An unspecified width lets the strip take the sum of its button widths, and an exact
        // height equal to the content's stretches every button to the row.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        // With a 1080 px row and a 300 px strip, the menu sits at 1080 to 1380, so a scrollX of
        // 300 brings it fully on screen.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }
}
