/*
 * Plays a 60-frame rose animation on a transparent surface above the window, using two threads
 * that share a bounded queue of decoded bitmaps. The constructor decodes frame 1 to size the
 * drawing area and seed the queue. surfaceCreated then starts a Producer that decodes frames 2 to
 * 60 in order, and a RenderThread that pops, draws and recycles one bitmap per pass. Both threads
 * guard the queue and index with mBitmapListLock, so at most three decoded frames wait at once.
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

import java.util.LinkedList;

public class RoseProductConsumeSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final boolean DEBUG = false;

	/**
	 * Used as the minimum gap in milliseconds between render passes, so 60 frames take at least
	 * about 1.26 s (60 × 21 ms).
	 */
	private static final int framesPerSec = 21;
	/**
	 * The producer waits while the queue holds this many frames, which caps how many decoded
	 * bitmaps sit in memory.
	 */
	private static final int LINKED_LIST_MAX_SIZE = 3;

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

	private Producer producer;

	private OnAnimationListener onAnimationListener;

	/**
	 * Next frame number the producer will decode, also read by the render thread's end test, and
	 * touched only under mBitmapListLock. It starts at 2 because the constructor queues frame 1,
	 * and nothing resets it, so a recreated surface resumes from its current value.
	 */
	private int index = 2;

	/**
	 * FIFO: the producer appends and the render thread pops from the front, so frames are drawn in
	 * decode order.
	 */
	private LinkedList<Bitmap> mBitmapList = null;

	private final Object mBitmapListLock = new Object();

	private float mBitmapWidth, mBitmapHeight;

	class Producer extends Thread {

		public Producer() {

		}

		/**
		 * Under the lock, each pass stops once index passes 60, blocks while the queue is full,
		 * then appends images[index], advances index and wakes the render thread. An interrupt
		 * while waiting, sent by surfaceDestroyed, ends the thread.
		 */
		@Override
		public void run() {
			while (true) {
				synchronized (mBitmapListLock) {
					if (index > 60) {
						break;
					}
					while (mBitmapList.size() == LINKED_LIST_MAX_SIZE) {
						try {
							mBitmapListLock.wait();
						} catch (Exception ex) {
							ex.printStackTrace();
							return;
						}
					}
					mBitmapList.add(BitmapFactory.decodeResource(getResources(),
							images[index]));
					index++;
					mBitmapListLock.notifyAll();
					if (index > 60) {
						break;
					}
					Thread.yield();
				}
			}
		}
	}

	public RoseProductConsumeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// Puts the surface above the window with an alpha channel, so pixels cleared in drawFrame
		// show what lies behind the view.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusable(true);

		mBitmapList = new LinkedList<Bitmap>();
		mBitmapList.add(BitmapFactory.decodeResource(getResources(),
				images[1]));

		float bitmapWidth = mBitmapList.getFirst().getWidth();
		float bitmapHeight = mBitmapList.getFirst().getHeight();
		float sreenWidth = DensityUtil.gettDisplayWidth(context);
		float sreenHeight = DensityUtil.gettDisplayHight(context)
				- DensityUtil.getStatusBarHeight(context);

		// The relatively larger side takes the full screen length. Example: a 720×1280 frame on a
		// 1080-wide, 1860-high area gives 0.667 against 0.688, so height becomes 1860 and width
		// 720 × 1860 / 1280 = 1046.25.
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
	 * The producer starts first, so decoding begins while frame 1 is drawn; each call makes new
	 * threads over the same queue and index.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("surfaceview", "2 surfaceCreated");
		producer = new Producer();
		producer.start();
		renderThread = new RenderThread(holder);
		renderThread.setRunning(true);
		renderThread.start();

	}

	/**
	 * Blocks until the render thread ends, retrying join if interrupted, so no drawing reaches the
	 * surface after this callback returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("surfaceview", "surfaceDestroyed");
		producer.interrupt();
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

		private long aaatime = 0;

		public RenderThread(SurfaceHolder holder) {
			mSurfaceHolder = holder;
		}

		/**
		 * Each pass sleeps until 21 ms have passed since the previous pass began; the first never
		 * sleeps because lastInvalidate starts at 0. It then waits under the lock for a queued
		 * frame, draws it and notifies the producer. onFinish runs on this thread, not the UI
		 * thread.
		 */
		@Override
		public void run() {
			long frameInteval = framesPerSec;
			long beginTime = System.currentTimeMillis();
			Log.d("surfaceview", "startTime = " + beginTime);
			long lastInvalidate = 0;
			while (mRun) {
				long totalTimeStep = System.currentTimeMillis() - lastInvalidate;
				if (totalTimeStep > frameInteval) {
				} else {
					try {
						sleep(frameInteval - totalTimeStep);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				lastInvalidate = System.currentTimeMillis();
				Canvas canvas = null;
				synchronized (mBitmapListLock) {
					try {
						// An empty queue with index past 60 means frame 60 was already drawn, the
						// normal end; otherwise the producer is behind and this thread waits for
						// its notifyAll.
						if (mBitmapList.isEmpty()) {
							if (index > 60) {
								break;
							} else {
								mBitmapListLock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
						canvas = mSurfaceHolder.lockCanvas(null);
						// Without a canvas nothing is popped, so the frame stays queued for the
						// next pass.
						if (null != canvas) {
							drawFrame(canvas, mBitmapList.pop());
						}
					} finally {
						if (null != canvas) {
							try {
								mSurfaceHolder.unlockCanvasAndPost(canvas);
								mBitmapListLock.notifyAll();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			if (onAnimationListener != null) {
				onAnimationListener.onFinish();
			}
			Log.d("surfaceview",
					"all draw time = " + (System.currentTimeMillis() - beginTime));

		}

		/**
		 * Clears the surface, then draws the bitmap stretched into the fitted rectangle at the
		 * top-left. The bitmap was popped and is drawn only once, so it is recycled here.
		 */
		private void drawFrame(Canvas canvas, Bitmap mRoseBitmap) {
			canvas.drawColor(Color.TRANSPARENT,
					PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(mRoseBitmap, null, new RectF(0, 0, mBitmapWidth,
					mBitmapHeight), null);
			if (!mRoseBitmap.isRecycled()) {
				mRoseBitmap.recycle();
			}
		}

		public void setRunning(boolean running) {
			synchronized (mRunLock) {
				mRun = running;
			}
		}
	}
}
