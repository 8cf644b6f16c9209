/*
 * Draws a horizontal recording progress bar from a list of video clips. Each clip's duration in
 * milliseconds is turned into pixels as a share of the configured maximum duration across the
 * screen width. onDraw walks the shared clip list, moving an anchor pixel forward for each clip
 * and painting that clip by its state, then stores where the bar ends in progressWidth, which
 * isProgressFull reads. While the view is attached, a handler reposts a refresh runnable every 500
 * ms, so the bar redraws even when nothing else invalidates it. The state-3 animation measures
 * time from startAnimationTimer; after one second the clip switches to state 1 and the listener is
 * notified.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.VideoClip;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.R;

import java.util.LinkedList;

public class ProgressView extends View {
    private final static String TAG = ProgressView.class.getSimpleName();
    /**
     * Set by startAnimationTimer; onDraw measures the state-3 clip animation from this timestamp.
     */
    private long animationStartTime;
    public int progressWidth;// 当前视频段最后的位置
    /**
     * Created in initView with the no-argument constructor, so the refresh runs on the looper of
     * the thread that built the view.
     */
    Handler mHandler;
    private int paddingTop = 4, paddingBottom = 4;// 上下边距
    private int screenWidth;// 屏幕宽度
    private int minProgressWidth;// 最小进度长度
    /**
     * When true, the cursor is drawn at progressWidth unless a pending (state 2) clip is present.
     */
    boolean cursorEnabled;
    private Bitmap cursorBitmap = null;
    private int cursorImageRes;// 光标图片资源ID
    private Paint backgroundPaint, progressPaint, minMarkPaint, pausePaint, pendingPaint;// 未录制颜色，已录制颜色，分割点颜色，暂停点颜色，待录制颜色
    private int progressColor;// 进度条颜色
    private int backgroundColor;// 进度条背景颜色
    private int pendingColor;// 待录制颜色
    /**
     * Optional; when set and shouldShowCursor returns true, the cursor is drawn whatever
     * cursorEnabled says.
     */
    private ProgressParent parent;
    /**
     * Held by reference, so changes the owner makes to the list appear on the next redraw.
     */
    private LinkedList<VideoClip> clipList;// 视频片段链表
    private ProgressListener listener;
    private Context mContext;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        readStyleAttributes(context, attrs);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        readStyleAttributes(context, attrs);
        initView(context);
    }

    /**
     * Reads the cursor image and three colors from XML attributes, falling back to library
     * resources. It must run before initView, which decodes cursorImageRes and applies the colors
     * to the paints. The TypedArray is recycled once read.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WBVS_ProgressStyle);
        cursorImageRes = a.getResourceId(R.styleable.WBVS_ProgressStyle_cursorImage, R.mipmap.wbvs_record_progress_cursor);
        progressColor = a.getColor(R.styleable.WBVS_ProgressStyle_progressColor, getResources().getColor(R.color.wbvs_recorder_progress_pink));
        backgroundColor = a.getColor(R.styleable.WBVS_ProgressStyle_backgroundColor, getResources().getColor(R.color.wbvs_recorder_progress_bg));
        pendingColor = a.getColor(R.styleable.WBVS_ProgressStyle_pendingColor, getResources().getColor(R.color.wbvs_recorder_progress_pendding));
        a.recycle();
    }

    private void initView(Context context) {
        backgroundPaint = new Paint();
        progressPaint = new Paint();
        minMarkPaint = new Paint();
        pausePaint = new Paint();
        pendingPaint = new Paint();
        progressWidth = 0;
        clipList = null;
        mHandler = new Handler();
        cursorEnabled = false;
        cursorBitmap = BitmapFactory.decodeResource(context.getResources(), cursorImageRes);
        setBackgroundColor(getResources().getColor(R.color.wbvs_black));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        pausePaint.setStyle(Paint.Style.FILL);
        pausePaint.setColor(getResources().getColor(R.color.wbvs_recorder_progress_pause));
        minMarkPaint.setStyle(Paint.Style.FILL);
        minMarkPaint.setColor(getResources().getColor(R.color.wbvs_recorder_progress_pause));
        pendingPaint.setStyle(Paint.Style.FILL);
        pendingPaint.setColor(pendingColor);
        screenWidth = ViewUtil.getScreenWidthPixels(getContext());
        // Pixel position of the minimum duration, e.g. screen 1080, min 3000 and max 15000 give
        // round(1080*3000/15000) = 216.
        minProgressWidth = Math.round(screenWidth * 1.0f * RecordConfiguration.getInstance(getContext()).minDuration / RecordConfiguration.getInstance(getContext()).maxDuration);
        // Starts the refresh loop at once; onAttachedToWindow removes and reposts it, so only one
        // copy stays queued.
        mHandler.postDelayed(refreshRunnable, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // background(也就是待录制部分)
        canvas.drawRect(0, paddingTop, getMeasuredWidth(), getMeasuredHeight() - paddingBottom, backgroundPaint);
        // Running right edge in pixels: each clip starts where the previous one ended, so
        // positions are cumulative.
        int anchor = 0;
        boolean isPendingVClipExists = false;
        if (null != clipList && !clipList.isEmpty()) {
            // 有段落视频则按照段落绘制
            for (VideoClip videoClip : clipList) {
                int start = anchor;
                anchor = width(start, videoClip.duration, screenWidth);
                switch (videoClip.state) {
                    case 0:
                        // 已录制的片段
                        canvas.drawRect(start, paddingTop, anchor, getMeasuredHeight() - paddingBottom, progressPaint);
                        break;
                    case 1:
                        // 已录制的暂停段
                        canvas.drawRect(start, paddingTop, anchor, getMeasuredHeight() - paddingBottom, progressPaint);
                        // A 2-pixel pause mark at the segment's right edge separates it from the
                        // next clip.
                        canvas.drawRect(anchor - 2, paddingTop, anchor, getMeasuredHeight() - paddingBottom, pausePaint);
                        break;
                    case 2:
                        // 待录制的片段
                        canvas.drawRect(start, paddingTop, anchor, getMeasuredHeight() - paddingBottom, pendingPaint);
                        isPendingVClipExists = true;
                        break;
                    case 3:
                        // 进度条动画
                        long duration = System.currentTimeMillis() - animationStartTime;
                        if (duration >= 1000) {
                            // Switching to state 1 means later frames take the paused-segment
                            // branch, so onAnimationEnd fires once per animation.
                            videoClip.state = 1;
                            canvas.drawRect(start, paddingTop, anchor, getMeasuredHeight() - paddingBottom, progressPaint);
                            canvas.drawRect(anchor - 2, paddingTop, anchor, getMeasuredHeight() - paddingBottom, pausePaint);
                            if (null != listener) {
                                listener.onAnimationEnd();
                            }
                        } else {
                            // Resets anchor to the clip's start and adds the grown width
                            // elapsed*duration*screenWidth/uploadAnimDuration/maxDuration, e.g.
                            // 500 ms elapsed, clip 3000, width 1080, uploadAnimDuration 1000 and
                            // max 15000 give 108 px.
                            anchor = anchor - width(0, videoClip.duration, screenWidth) + (int) (duration * videoClip.duration * screenWidth / RecordConfiguration.getInstance(mContext).uploadAnimDuration / RecordConfiguration.getInstance(mContext).maxDuration);
                            canvas.drawRect(start, paddingTop, anchor, getMeasuredHeight() - paddingBottom, progressPaint);
                            // Invalidating from inside onDraw asks for the next frame at once, so
                            // the animation runs smoothly rather than at the 500 ms refresh rate.
                            invalidate();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Later clips still advance from the trimmed anchor, and isProgressFull reads this
            // value until the next draw.
            progressWidth = anchor;
        } else {
            progressWidth = 0;
        }
        // The 8-pixel minimum-duration marker shows only until the bar reaches it.
        if (progressWidth < minProgressWidth) {
            // 绘制分割点
            canvas.drawRect(minProgressWidth, paddingTop, minProgressWidth + 8, getMeasuredHeight() - paddingBottom, minMarkPaint);
        }
        if ((cursorEnabled && !isPendingVClipExists) || (null != parent && parent.shouldShowCursor())) {
            // 绘制游标
            canvas.drawBitmap(cursorBitmap, null, new Rect(progressWidth - 20, paddingTop, progressWidth + 12, getMeasuredHeight() - paddingBottom), null);
        }
    }

    /**
     * 根据录制时长（毫秒）计算进度条位置（像素）
     */
    private int width(int anchor, long duration, int pixel) {
        // Adds the clip's share of the pixel width to anchor and truncates, e.g. anchor 100,
        // duration 1500, pixel 1080 and max 15000 give 100 + 108 = 208.
        return (int) (anchor + duration * pixel / RecordConfiguration.getInstance(mContext).maxDuration);
    }

    /**
     * 定时刷新进度条
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            invalidate();
            // Reposting itself keeps the redraw going every 500 ms until removeCallbacks is
            // called.
            mHandler.postDelayed(refreshRunnable, 500);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the runnable from being queued twice when it was already posted by
        // initView.
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.postDelayed(refreshRunnable, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop on detach so the handler no longer redraws a view that is off screen.
        mHandler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 记录进度条动画开始时间
     */
    public void startAnimationTimer() {
        animationStartTime = System.currentTimeMillis();
    }

    /**
     * 总时长是否已满
     */
    public boolean isProgressFull() {
        // Compares the width from the last onDraw, so the result only updates after a redraw; a
        // null context gives false.
        return mContext != null && progressWidth >= ScreenUtil.getWidth(mContext);
    }

    /**
     * 是否达到最小时长
     */
    public boolean hasReachedMinDuration() {
        if (null != clipList && !clipList.isEmpty()) {
            // 按段落累计长度
            int durationWidth = 0;
            for (VideoClip videoClip : clipList) {
                durationWidth = width(durationWidth, videoClip.duration, screenWidth);
            }
            return durationWidth >= minProgressWidth;
        }
        // A null or empty list never counts as reaching the minimum.
        return false;
    }

    /**
     * 设置视频片段列表
     *
     * @param clipList
     */
    public void setProgressClipList(LinkedList<VideoClip> clipList) {
        this.clipList = clipList;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setLisenter(ProgressListener listener) {
        this.listener = listener;
    }

    public void setParent(ProgressParent parent) {
        this.parent = parent;
    }
}
