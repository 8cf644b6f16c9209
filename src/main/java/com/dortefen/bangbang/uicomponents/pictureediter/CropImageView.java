/*
 * Stacks a fit-center picture, a square crop overlay, and any number of icon bubbles and stickers
 * in one FrameLayout, reporting bubble taps and sticker counts through a single CommonListener.
 * Children added later draw above earlier ones, so bubbles and stickers appear over the picture
 * and the crop frame. Bubbles are keyed by their drawable resource id, which is stored as the view
 * tag and shared by addIconBubble, setTagText and the click report.
 */
package com.dortefen.bangbang.uicomponents.pictureediter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑区：显示图片，可叠加裁剪框、图标气泡（图标加文字，点击时通知 "CLICK_SOMETHING_ACTION" 和图标 id）
 * 以及贴纸（增删后通知 "OBJECT_ARRAY_ACTION" 和贴纸个数）。
 */
public class CropImageView extends FrameLayout {

    private final ImageView mImageView;
    private final CropOverlayView mOverlayView;
    /**
     * Kept apart from the child list so bubbles can be shown, hidden and searched without touching
     * the picture, overlay or stickers.
     */
    private final List<IconBubbleView> mBubbles = new ArrayList<IconBubbleView>();
    private final List<ImageView> mTags = new ArrayList<ImageView>();
    /**
     * Only gates the click report; disabled bubbles stay visible and still consume the tap.
     */
    private boolean mBubbleEnabled = true;
    private CommonListener mCommonListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlayView = new CropOverlayView(context);
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCommonListener(CommonListener listener) {
        mCommonListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /** 去掉裁剪框 */
    public void removeRect() {
        // Hides just the frame and shade while the overlay view stays in place;
        // enableCropOverlayView(true) sets the flag back.
        mOverlayView.mShowRect = false;
        mOverlayView.invalidate();
    }

    public void enableCropOverlayView(boolean enable) {
        // Turning it off takes the overlay out of layout but leaves mShowRect as it was; turning
        // it on always redraws with the frame shown.
        mOverlayView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            mOverlayView.mShowRect = true;
            mOverlayView.invalidate();
        }
    }

    /** 加一个图标气泡（同一图标只加一次），文字为空时只显示图标 */
    public void addIconBubble(final int iconRes, String text) {
        // A second call with the same icon id is ignored even when the text differs; setTagText
        // changes the text instead.
        if (findBubble(iconRes) != null) {
            return;
        }
        IconBubbleView bubble = new IconBubbleView(getContext());
        bubble.setIcon(getResources().getDrawable(iconRes));
        bubble.setText(text);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBubbleEnabled && mCommonListener != null) {
                    mCommonListener.doSomething("CLICK_SOMETHING_ACTION", iconRes);
                }
            }
        });
        // The tag boxes iconRes, and findBubble compares it with Integer.equals, so values rather
        // than references are matched.
        bubble.setTag(iconRes);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBubbles.add(bubble);
    }

    public void enableBubbleView(boolean enable) {
        mBubbleEnabled = enable;
    }

    public void showAllBubble(boolean show) {
        for (IconBubbleView bubble : mBubbles) {
            bubble.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTagText(int iconRes, String text) {
        IconBubbleView bubble = findBubble(iconRes);
        if (bubble != null) {
            bubble.setText(text);
        }
    }

    /** 显示着的气泡都填了文字 */
    public boolean checkBubbleTextIsNotEmpty() {
        for (IconBubbleView bubble : mBubbles) {
            // Hidden bubbles are skipped, and with no bubbles at all the check passes.
            if (bubble.getVisibility() == VISIBLE && TextUtils.isEmpty(bubble.getText())) {
                return false;
            }
        }
        return true;
    }

    /** 加一张贴纸，uri 如 "drawable://" 加资源 id */
    public void addTags(String uri) {
        ImageView tag = new ImageView(getContext());
        ImageLoader.getInstance().displayImage(uri, tag);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTags.add(tag);
        // The count sent is the size after adding, for example 3 after the third sticker.
        notifyTags();
    }

    public void deleteTags() {
        for (ImageView tag : mTags) {
            removeView(tag);
        }
        // Clearing after the loop avoids changing the list while iterating it; the listener then
        // hears a count of 0.
        mTags.clear();
        notifyTags();
    }

    private void notifyTags() {
        if (mCommonListener != null) {
            mCommonListener.doSomething("OBJECT_ARRAY_ACTION", mTags.size());
        }
    }

    private IconBubbleView findBubble(int iconRes) {
        for (IconBubbleView bubble : mBubbles) {
            if (Integer.valueOf(iconRes).equals(bubble.getTag())) {
                return bubble;
            }
        }
        return null;
    }

    /** 裁剪框：居中的正方形白框，框外蒙一层半透明黑 */
    private static class CropOverlayView extends View {
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean mShowRect = true;

        CropOverlayView(Context context) {
            super(context);
            mShade.setColor(0x80000000);
            mBorder.setColor(Color.WHITE);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!mShowRect) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            // Multiplying before dividing keeps integer precision: a 500 by 1000 view gives side
            // 400, left 50 and top 300.
            int side = Math.min(w, h) * 4 / 5;
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            // Four strips shade everything outside the square without overlapping: full-width
            // bands above and below, then side pieces only between top and top + side.
            canvas.drawRect(0, 0, w, top, mShade);
            canvas.drawRect(0, top + side, w, h, mShade);
            canvas.drawRect(0, top, left, top + side, mShade);
            canvas.drawRect(left + side, top, w, top + side, mShade);
            // Drawn last so the white stroke lies over the edges of the shade.
            canvas.drawRect(left, top, left + side, top + side, mBorder);
        }
    }
}
