/*
 * An editing surface where the photo is the first child, filling the view, and stickers and
 * bubbles are added after it, so they draw on top. Dragging moves a child by translation and
 * leaves its layout position alone, so the sticker's frame is computed from layout bounds plus
 * translation. dispatchDraw paints that frame and a delete cross over the children. The cross is
 * hit-tested in onInterceptTouchEvent and onTouchEvent. Each sticker or bubble has its own
 * DragListener, which checks the view's enable flags on every event, so toggling them takes effect
 * immediately.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.dortefen.bangbang.uicomponents.pictureediter.IconBubbleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给照片加话题贴片和标签气泡的编辑区。照片、贴片和气泡都是本控件的子view，保存时截取本控件的绘制缓存即得到合成的图片。
 * 贴片（addTags，同时只有一个）在编辑框打开时（enableCropOverlayView(true)）可拖动，框右上角的“×”删除贴片。
 * 气泡（addIconBubble，每种图标一个）可用时（enableBubbleView(true)）可拖动，点击通知CommonListener
 * ("CLICK_SOMETHING_ACTION", 图标id)，长按删除。气泡先显示提示文字，setTagText给出的内容才算填写。
 */
public class TopicCropImageView extends FrameLayout {

    /**
     * Action name passed to CommonListener when a bubble is tapped, with the bubble's icon id as
     * text.
     */
    public static final String CLICK_SOMETHING_ACTION = "CLICK_SOMETHING_ACTION";

    private final ImageView mPhoto;
    /**
     * Null when no sticker is shown.
     */
    private ImageView mTag;
    /**
     * Bubbles in the order they were added; their count sets the bottom margin of the next one.
     */
    private final List<IconBubbleView> mBubbles = new ArrayList<IconBubbleView>();

    /**
     * Controls both drawing the sticker's frame and dragging the sticker.
     */
    private boolean mCropOverlayEnabled = true;
    /**
     * Cleared by removeRect; set again by addTags and by enableCropOverlayView(true).
     */
    private boolean mShowRect = true;
    /**
     * Controls dragging, tapping and long-pressing bubbles, and whether a newly added bubble
     * starts visible.
     */
    private boolean mBubbleEnabled = false;

    private CommonListener mCommonListener;
    private OnDeleteBubbleClick mDeleteBubbleListener;
    private OnDeleteTagsListener mDeleteTagsListener;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    /**
     * 10 dp, for example 30 px at density 3; the cross's hit area reaches 1.5 times this from the
     * corner.
     */
    private final float mDeleteRadius;
    /**
     * How far a finger must move before a press counts as a drag.
     */
    private final int mTouchSlop;

    public TopicCropImageView(Context context) {
        this(context, null);
    }

    public TopicCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mDeleteRadius = 10 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        // A dashed line of 6 dp dashes and 4 dp gaps.
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        mDeletePaint.setColor(Color.WHITE);
        mDeletePaint.setStrokeWidth(2 * density);
        mPhoto = new ImageView(context);
        mPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mPhoto.setImageBitmap(bitmap);
    }

    public void setCommonListener(CommonListener listener) {
        mCommonListener = listener;
    }

    public void setDeleteBubbleListener(OnDeleteBubbleClick listener) {
        mDeleteBubbleListener = listener;
    }

    public void setOnDeleteTagsListener(OnDeleteTagsListener listener) {
        mDeleteTagsListener = listener;
    }

    /**
     * 加上话题贴片（图片地址，如file:/...或drawable://...），放在照片中间；已有的贴片被替换
     */
    public void addTags(String url) {
        removeTag();
        mTag = new ImageView(getContext());
        mTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A third of the shorter side; before layout the size is 0, max gives 1 and the fallback
        // uses a third of the screen width, for example 360 px on a 1080 px screen.
        int size = Math.max(1, Math.min(getWidth(), getHeight()) / 3);
        if (size <= 1) {
            size = getResources().getDisplayMetrics().widthPixels / 3;
        }
        addView(mTag, new LayoutParams(size, size, Gravity.CENTER));
        // Sticker listener: dragging only, with no tap or long-press handling.
        mTag.setOnTouchListener(new DragListener(true));
        ImageLoader.getInstance().displayImage(url, mTag);
        // A new sticker shows its frame again even after removeRect.
        mShowRect = true;
        invalidate();
    }

    /**
     * 去掉话题贴片（不通知监听者）
     */
    public void deleteTags() {
        // No listener is told; only tapping the cross calls OnDeleteTagsListener.
        removeTag();
        invalidate();
    }

    private void removeTag() {
        if (mTag != null) {
            removeView(mTag);
            mTag = null;
        }
    }

    /**
     * 不再显示贴片的编辑框
     */
    public void removeRect() {
        mShowRect = false;
        invalidate();
    }

    public void enableCropOverlayView(boolean enable) {
        mCropOverlayEnabled = enable;
        // Disabling keeps mShowRect, so enabling again shows the frame at once.
        if (enable) {
            mShowRect = true;
        }
        invalidate();
    }

    /**
     * 加上一个标签气泡（图标和提示文字），已有同一图标的气泡时不再加
     */
    public void addIconBubble(int drawableId, String hint) {
        // One bubble per icon id; a repeated id is ignored, and the hint of the existing bubble
        // stays.
        if (findBubble(drawableId) != null) {
            return;
        }
        IconBubbleView bubble = new IconBubbleView(getContext());
        bubble.setOrientation(IconBubbleView.VERTICAL);
        bubble.setIcon(getResources().getDrawable(drawableId));
        bubble.setText(hint);
        // The tag stores the icon id and the filled-in content; the hint text does not count as
        // content.
        bubble.setTag(new BubbleInfo(drawableId));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Bubbles stack upward from the bottom: with two already added, the new one sits 48 * 3 =
        // 144 dp above the bottom at density 1.
        lp.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density) * (mBubbles.size() + 1);
        addView(bubble, lp);
        bubble.setOnTouchListener(new DragListener(false));
        // Hidden until bubbles are enabled; showAllBubble can show it.
        bubble.setVisibility(mBubbleEnabled ? VISIBLE : GONE);
        mBubbles.add(bubble);
    }

    /**
     * 填写图标为drawableId的气泡的内容，没有这个气泡时先加上
     */
    public void setTagText(int drawableId, String text) {
        IconBubbleView bubble = findBubble(drawableId);
        if (bubble == null) {
            // A missing bubble is created with the text as its hint and then shown even if bubbles
            // are disabled.
            addIconBubble(drawableId, text);
            bubble = findBubble(drawableId);
            bubble.setVisibility(VISIBLE);
        }
        ((BubbleInfo) bubble.getTag()).content = text;
        // From here the text counts as content for checkBubbleTextIsNotEmpty.
        bubble.setText(text);
    }

    /**
     * 每个气泡都已填写内容
     */
    public boolean checkBubbleTextIsNotEmpty() {
        // With no bubbles at all this returns true.
        for (IconBubbleView bubble : mBubbles) {
            if (TextUtils.isEmpty(((BubbleInfo) bubble.getTag()).content)) {
                return false;
            }
        }
        return true;
    }

    public void enableBubbleView(boolean enable) {
        mBubbleEnabled = enable;
    }

    public void showAllBubble(boolean show) {
        // Only visibility changes; mBubbleEnabled stays as it was.
        for (IconBubbleView bubble : mBubbles) {
            bubble.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private IconBubbleView findBubble(int drawableId) {
        for (IconBubbleView bubble : mBubbles) {
            if (((BubbleInfo) bubble.getTag()).drawableId == drawableId) {
                return bubble;
            }
        }
        return null;
    }

    private void deleteBubble(IconBubbleView bubble) {
        // The bubble is removed from the list and from this view before the listener gets it.
        mBubbles.remove(bubble);
        removeView(bubble);
        if (mDeleteBubbleListener != null) {
            mDeleteBubbleListener.onClick(bubble);
        }
    }

    private boolean tagFrameShown() {
        return mTag != null && mCropOverlayEnabled && mShowRect;
    }

    private void updateFrame() {
        // Translation is added because dragging changes only the translation, leaving getLeft and
        // getTop where layout put them.
        mFrame.set(mTag.getLeft() + mTag.getTranslationX(), mTag.getTop() + mTag.getTranslationY(),
                mTag.getRight() + mTag.getTranslationX(), mTag.getBottom() + mTag.getTranslationY());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the frame and the cross lie on top of the sticker.
        super.dispatchDraw(canvas);
        if (tagFrameShown()) {
            updateFrame();
            canvas.drawRect(mFrame, mFramePaint);
            // The cross spans half the radius each way around the sticker's top-right corner.
            float r = mDeleteRadius / 2;
            canvas.drawLine(mFrame.right - r, mFrame.top - r, mFrame.right + r, mFrame.top + r, mDeletePaint);
            canvas.drawLine(mFrame.right - r, mFrame.top + r, mFrame.right + r, mFrame.top - r, mDeletePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按在贴片编辑框的“×”上时删除贴片
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && tagFrameShown()) {
            // Recomputed because the sticker may have moved since the last draw.
            updateFrame();
            // A square hit area 1.5 radii each way around the corner: 45 px with a 30 px radius.
            if (Math.abs(ev.getX() - mFrame.right) <= mDeleteRadius * 1.5f
                    && Math.abs(ev.getY() - mFrame.top) <= mDeleteRadius * 1.5f) {
                // Intercepting takes the press away from the sticker's DragListener, and the event
                // then reaches onTouchEvent here.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same test runs here because the down event also arrives directly when it falls
        // outside every child.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && tagFrameShown()) {
            updateFrame();
            if (Math.abs(event.getX() - mFrame.right) <= mDeleteRadius * 1.5f
                    && Math.abs(event.getY() - mFrame.top) <= mDeleteRadius * 1.5f) {
                deleteTags();
                if (mDeleteTagsListener != null) {
                    // The sticker is already gone when the listener is told.
                    mDeleteTagsListener.delete();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 拖动子view；贴片在编辑框打开时可拖，气泡在可用时可拖、点击、长按删除
     */
    private class DragListener implements OnTouchListener {
        /**
         * true for the sticker, false for a bubble; this picks the enable flag and whether taps
         * and long presses count.
         */
        private final boolean mIsTag;
        private float mDownX;
        private float mDownY;
        private float mStartTx;
        private float mStartTy;
        private boolean mMoved;
        /**
         * Posted on the down event for bubbles only; it runs unless a drag, an up or a cancel
         * removes it first.
         */
        private final Runnable mLongPress = new Runnable() {
            @Override
            public void run() {
                if (mPressed instanceof IconBubbleView) {
                    // The flag stops the following up event from also counting as a tap.
                    mLongPressed = true;
                    deleteBubble((IconBubbleView) mPressed);
                }
            }
        };
        private View mPressed;
        private boolean mLongPressed;

        DragListener(boolean isTag) {
            mIsTag = isTag;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While disabled, the event is not consumed, so the child handles it itself.
            if (mIsTag ? !mCropOverlayEnabled : !mBubbleEnabled) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because changing the translation shifts the
                    // view's own coordinate frame during the drag.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartTx = v.getTranslationX();
                    mStartTy = v.getTranslationY();
                    mMoved = false;
                    mLongPressed = false;
                    mPressed = v;
                    if (!mIsTag) {
                        postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // A move within the slop on both axes is not a drag yet: with a slop of 24, a
                    // move of (10, 20) is ignored.
                    if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        return true;
                    }
                    mMoved = true;
                    removeCallbacks(mLongPress);
                    // The offset is measured from the translation at the down event, so the view
                    // follows the finger.
                    v.setTranslationX(mStartTx + dx);
                    v.setTranslationY(mStartTy + dy);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    removeCallbacks(mLongPress);
                    // A tap counts only for a bubble that was neither dragged nor long-pressed.
                    if (!mMoved && !mLongPressed && !mIsTag && mCommonListener != null) {
                        mCommonListener.doSomething(CLICK_SOMETHING_ACTION,
                                String.valueOf(((BubbleInfo) v.getTag()).drawableId));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(mLongPress);
                    return true;
            }
            // Other actions, such as extra pointers, are not consumed.
            return false;
        }
    }

    /**
     * Stored as the bubble view's tag and read back by casting getTag.
     */
    private static class BubbleInfo {
        final int drawableId;
        String content;

        BubbleInfo(int drawableId) {
            this.drawableId = drawableId;
        }
    }

    public interface OnDeleteBubbleClick {
        void onClick(View view);
    }

    public interface OnDeleteTagsListener {
        void delete();
    }
}
