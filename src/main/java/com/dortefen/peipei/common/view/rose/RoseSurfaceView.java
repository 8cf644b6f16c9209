/*
 * Plays the 60-frame rose animation on a translucent surface using a single render thread that
 * decodes each frame just before drawing it. The constructor decodes frame 1 and derives a fitted
 * drawing size. surfaceCreated starts a RenderThread that loops about every 21 ms, calling
 * drawFrame until it reports that frame 60 has been shown, then calls the listener's onFinish on
 * that thread.
 */
package com.dortefen.peipei.common.view.rose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;

public class RoseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final boolean DEBUG = false;

	private static final int framesPerSec = 21;

	private static int[] images = new int[61];
	static {
		images[0] = R.drawable.ic_rose_frame_00001;
		images[1] = R.drawable.ic_rose_frame_00001;
		images[2] = R.drawable.ic_rose_frame_00002;
		images[3] = R.drawable.ic_rose_frame_00003;
		images[4] = R.drawable.ic_rose_frame_00004;
		images[5] = R.drawable.ic_rose_frame_00005;
		images[6] = R.drawable.ic_rose_frame_00006;
		images[7] = R.drawable.ic_rose_frame_00007;
		images[8] = R.drawable.ic_rose_frame_00008;
		images[9] = R.drawable.ic_rose_frame_00009;
		images[10] = R.drawable.ic_rose_frame_00010;

		images[11] = R.drawable.ic_rose_frame_00011;
		images[12] = R.drawable.ic_rose_frame_00012;
		images[13] = R.drawable.ic_rose_frame_00013;
		images[14] = R.drawable.ic_rose_frame_00014;
		images[15] = R.drawable.ic_rose_frame_00015;
		images[16] = R.drawable.ic_rose_frame_00016;
		images[17] = R.drawable.ic_rose_frame_00017;
		images[18] = R.drawable.ic_rose_frame_00018;
		images[19] = R.drawable.ic_rose_frame_00019;
		images[20] = R.drawable.ic_rose_frame_00020;

		images[21] = R.drawable.ic_rose_frame_00021;
		images[22] = R.drawable.ic_rose_frame_00022;
		images[23] = R.drawable.ic_rose_frame_00023;
		images[24] = R.drawable.ic_rose_frame_00024;
		images[25] = R.drawable.ic_rose_frame_00025;
		images[26] = R.drawable.ic_rose_frame_00026;
		images[27] = R.drawable.ic_rose_frame_00027;
		images[28] = R.drawable.ic_rose_frame_00028;
		images[29] = R.drawable.ic_rose_frame_00029;
		images[30] = R.drawable.ic_rose_frame_00030;

		images[31] = R.drawable.ic_rose_frame_00031;
		images[32] = R.drawable.ic_rose_frame_00032;
		images[33] = R.drawable.ic_rose_frame_00033;
		images[34] = R.drawable.ic_rose_frame_00034;
		images[35] = R.drawable.ic_rose_frame_00035;
		images[36] = R.drawable.ic_rose_frame_00036;
		images[37] = R.drawable.ic_rose_frame_00037;
		images[38] = R.drawable.ic_rose_frame_00038;
		images[39] = R.drawable.ic_rose_frame_00039;
		images[40] = R.drawable.ic_rose_frame_00040;

		images[41] = R.drawable.ic_rose_frame_00041;
		images[42] = R.drawable.ic_rose_frame_00042;
		images[43] = R.drawable.ic_rose_frame_00043;
		images[44] = R.drawable.ic_rose_frame_00044;
		images[45] = R.drawable.ic_rose_frame_00045;
		images[46] = R.drawable.ic_rose_frame_00046;
		images[47] = R.drawable.ic_rose_frame_00047;
		images[48] = R.drawable.ic_rose_frame_00048;
		images[49] = R.drawable.ic_rose_frame_00049;
		images[50] = R.drawable.ic_rose_frame_00050;

		images[51] = R.drawable.ic_rose_frame_00051;
		images[52] = R.drawable.ic_rose_frame_00052;
		images[53] = R.drawable.ic_rose_frame_00053;
		images[54] = R.drawable.ic_rose_frame_00054;
		images[55] = R.drawable.ic_rose_frame_00055;
		images[56] = R.drawable.ic_rose_frame_00056;
		images[57] = R.drawable.ic_rose_frame_00057;
		images[58] = R.drawable.ic_rose_frame_00058;
		images[59] = R.drawable.ic_rose_frame_00059;
		images[60] = R.drawable.ic_rose_frame_00060;
	}

	private RenderThread renderThread;

	private Context mContext;

	private OnAnimationListener onAnimationListener;

	/**
	 * Next frame number to draw, from 1 up to 60; drawFrame reads and advances it on the render
	 * thread.
	 */
	private int index = 1;

	/**
	 * Holds the current frame; from frame 2 on, each drawFrame call replaces it with a newly
	 * decoded bitmap.
	 */
	private Bitmap mRoseBitmap;

	private float mBitmapWidth, mBitmapHeight;

	public RoseSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		holder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusable(true);

		mRoseBitmap = BitmapFactory.decodeResource(getResources(), images[1]);
		float bitmapWidth = mRoseBitmap.getWidth();
		float bitmapHeight = mRoseBitmap.getHeight();
		float sreenWidth = DensityUtil.gettDisplayWidth(context);
		float sreenHeight = DensityUtil.gettDisplayHight(context)
				- DensityUtil.getStatusBarHeight(context);

		// Fits the frame inside the screen minus the status bar without changing its aspect ratio:
		// the relatively larger side takes the full screen length. For a 1080×1920 frame on a
		// 1080-wide, 1860-high area, 1.0 > 1.032 is false, so height becomes 1860 and width 1080 ×
		// 1860 / 1920 = 1046.25.
		if ((bitmapWidth / sreenWidth) > (bitmapHeight / sreenHeight)) {
			mBitmapWidth = sreenWidth;
			mBitmapHeight = bitmapHeight * mBitmapWidth / bitmapWidth;
		} else {
			mBitmapHeight = sreenHeight;
			mBitmapWidth = bitmapWidth * mBitmapHeight / bitmapHeight;
		}
	}

	public interface OnAnimationListener {
		public void onFinish();
	}

	public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
		this.onAnimationListener = onAnimationListener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("surfaceview", "surfaceChanged");
	}

	/**
	 * Each new surface gets a new render thread, but index is kept, so playback continues from
	 * where the previous thread stopped.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("surfaceview", "1 surfaceCreated");
		renderThread = new RenderThread(holder);
		renderThread.setRunning(true);
		renderThread.start();

	}

	/**
	 * Blocks until the render thread ends, retrying join if interrupted, so no drawing touches the
	 * surface after this callback returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("surfaceview", "surfaceDestroyed");
		renderThread.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class RenderThread extends Thread {

		private SurfaceHolder mSurfaceHolder;
		private volatile boolean mRun = false;
		private final Object mRunLock = new Object();

		public RenderThread(SurfaceHolder holder) {
			mSurfaceHolder = holder;
		}

		long aaatime = 0;

		/**
		 * Each pass locks the canvas, draws one frame, then sleeps for whatever is left of 21 ms,
		 * so slow decoding shortens or skips the sleep. A null canvas skips drawFrame without
		 * advancing index, so the same frame is tried again. The loop ends when drawFrame returns
		 * false or mRun is cleared.
		 */
		@Override
		public void run() {
			long frameInteval = framesPerSec;
			long beginTime = System.currentTimeMillis();
			Log.d("surfaceview", "startTime = " + beginTime);
			while (mRun) {
				long startTime = System.currentTimeMillis();
				Canvas canvas = null;
				try {
					canvas = mSurfaceHolder.lockCanvas(null);
					if (canvas != null) {
						if (!drawFrame(canvas)) {
							// Breaking inside try still runs the finally block, so the locked
							// canvas is posted before the loop exits.
							break;
						}
					}
				} finally {
					if (null != canvas) {
						try {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				long totalTimeStep = System.currentTimeMillis() - startTime;

				if (totalTimeStep > frameInteval) {
				} else {
					try {
						sleep(frameInteval - totalTimeStep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (onAnimationListener != null) {
				onAnimationListener.onFinish();
			}
			Log.d("surfaceview", "all draw time = " + (System.currentTimeMillis() - beginTime));
		}

		/**
		 * Returns false once all 60 frames have been shown; otherwise it decodes the frame at
		 * index, clears the surface, draws the bitmap stretched into the fitted rectangle at the
		 * top-left and advances index.
		 */
		private boolean drawFrame(Canvas canvas) {
			// Clamping to 60 means a render thread started on a later surface draws frame 60 once
			// more, moving index to 61, before stopping and calling onFinish again.
			if (index > 60) {
				index = 60;
				return false;
			}
			// frame 1 was already decoded in the constructor
			if (mRoseBitmap == null || index > 1) {
				mRoseBitmap = BitmapFactory.decodeResource(getResources(),
						images[index]);
			}
			// CLEAR wipes the previous frame's pixels, which would otherwise still show through
			// the translucent surface.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(mRoseBitmap, null, new RectF(0, 0, mBitmapWidth,
					mBitmapHeight), null);
			index++;
			return true;
		}

		/**
		 * mRun is volatile, so the run loop sees the change at its next check; the lock only
		 * serialises writers.
		 */
		public void setRunning(boolean running) {
			synchronized (mRunLock) {
				mRun = running;
			}
		}
	}

}
