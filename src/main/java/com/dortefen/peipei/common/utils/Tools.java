/*
 * Static UI and system helpers: SD card state, MD5 hex digests, loading a picture from a URL into
 * an ImageView on a background thread, sizing a list view to its full content height, and checking
 * whether a package is installed. One instance method animates a TextView counting up to a number
 * with a Timer and a Handler, keeping the current value in an instance field.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

public class Tools {

	public static boolean isSdcardReady() {
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/**
	 * Turns each digest byte into two lowercase hex digits, 32 characters in all. len 16 keeps
	 * characters 8 to 23, the middle half, and any other len returns all 32. Returns "" if MD5 is
	 * unavailable.
	 */
	public static String Md5(final String sourceStr, final int len) {
		String result = "";
		MessageDigest alg;
		try {
			alg = MessageDigest.getInstance("MD5");
			alg.update(sourceStr.getBytes());
			byte[] b = alg.digest();
			StringBuilder buf = new StringBuilder("");
			for (int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so negatives get 256 added: -1 becomes 255, written "ff".
				// Values under 16 get a leading zero, so 10 becomes "0a".
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
			if (len == 16) {
				result = buf.toString().substring(8, 24);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 动态设置图片
	 * @param imgView
	 * @param url
	 * @param defaultResId
	 */
	public static void setImageUrl(ImageView imgView,String url,int defaultResId) {
		// The picture is fetched off the UI thread; the default shows until it comes, and stays if
		// the fetch fails.
		imgView.setImageResource(defaultResId);
		loadImage(imgView, url, defaultResId);
	}
	
	
	/**
	 * 重新设置ListView的高度
	 * @param listView
	 */
	public static void setListViewHeight(IMListView listView) {
        // Adds each item's natural height, measured with unspecified specs, plus the dividers
        // between items. For example, 3 items of 50 px with a 2 px divider give 150 + 4 = 154.
        ListAdapter la = listView.getAdapter();
        if (la == null) return;
		int h = 0;
		int cnt = la.getCount();
		for (int i=0; i<cnt; i++) {
			View item = la.getView(i, null, listView);
			item.measure(0, 0);
			h += item.getMeasuredHeight();
		}

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = h + (cnt > 0 ? listView.getDividerHeight()*(cnt-1) : 0);
        listView.setLayoutParams(lp);
    }

	public static void loadImage(final ImageView view, final String url, final int defaultResId) {
		// A null or empty url only shows the default and starts no thread.
		if(TextUtils.isEmpty(url)){
			view.setImageResource(defaultResId);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
					    URL picUrl = new URL(url);
						// The stream is closed even if decoding throws. A bad URL or an
						// IOException is only printed, leaving the image as it was.
						InputStream is = (InputStream) picUrl.getContent();
						final Drawable d;
						try {
							d = Drawable.createFromStream(is,"src name");
						} finally {
							is.close();
						}
						// 图片要在 UI 线程中设置
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageDrawable(d);
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private int mStartNum;
	private static final int TYPE_COUNT = 1;

	/**
	 * A Timer raises the shown value by one every 3 s, starting from getStartNum(num), until it
	 * reaches num. For example, num 25 starts at 16 and shows 17 to 25. The no-argument Handler
	 * needs a Looper on the calling thread, so call this from a Looper thread such as the UI
	 * thread.
	 */
	public void updateCount(final TextView textView, final int num) {
		if (textView != null) {
			final Timer timer = new Timer();
			mStartNum = getStartNum(num);
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String count = msg.obj.toString();
					textView.setText(count);
					System.out.println(count + "   count----------num   " + num);
					// The handler also cancels the timer once the shown text equals num.
					if (Integer.parseInt(count) == num) {
						timer.cancel();
					}
				}
			};
			TimerTask mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Ticks run on the timer thread and only post the new value; the text changes
					// in the handler. When mStartNum reaches num, the timer cancels itself and
					// resets the value to 0.
					if (mStartNum != num) {
						System.out.println("mStartNum---->" + mStartNum);
						Message message = Message.obtain();
						message.what = TYPE_COUNT;
						message.obj = ++mStartNum;
						handler.sendMessage(message);
						System.out.println("mStartNum---->" + mStartNum);
					} else {
						timer.cancel();
						mStartNum = 0;
						System.out.println("mStartNum---->" + mStartNum);
					}
				}
			};
			timer.schedule(mTimerTask, 0, 3000);
			System.out.println("------->updateCount");
		}
	}

	/**
	 * Targets above 10 start 9 below, so the count shows 9 steps. For example, 25 starts at 16,
	 * while 10 starts at 0.
	 */
	public static int getStartNum(int num) {
		if (num > 10)
			return num - 9;
		return 0;
	}
	
	/** 
	 * 检查apk包是否存在 
	 */  
    public static boolean checkApkExist(Context context, String packageName) {  
        // Null or empty names return false at once. Otherwise a NameNotFoundException from the
        // lookup means not installed. GET_UNINSTALLED_PACKAGES also finds apps that were
        // uninstalled with their data kept.
        if (packageName == null || "".equals(packageName))  
            return false;  
        try {  
            context.getPackageManager().getApplicationInfo(  
                    packageName,  
					PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;  
        } catch (PackageManager.NameNotFoundException e) {  
            return false;  
        }  
    }  
}
