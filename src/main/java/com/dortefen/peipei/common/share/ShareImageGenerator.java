/*
 * Composes a share image from layered items (a background, scaled pictures, circular avatars, QR
 * codes, text and lines), each keyed by its url in insertion order. Callers add items and a
 * listener, then call execute. execute recycles the previous bitmaps, resets every status to 0 and
 * has loadItems start the asynchronous loads. Each finished load sets its item's status to 1 and
 * calls synthetic. Once all items are at 1, SyntheticTask draws the layers onto a canvas the size
 * of the background entry, saves the result and reports through the listener. A failed load sets
 * status -1 and reports at once, and composition does not run for that pass.
 */
package com.dortefen.peipei.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dortefen.peipei.common.share.PictureLoader.OnPictureLoadListener;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePicture.Type;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 合成图像类<br>
 * 根据一定的规则,按照规定的图层大小叠加
 *
 */
public class ShareImageGenerator {

	private static String TAG = ShareImageGenerator.class.getSimpleName();
	
	/**
	 * onShareImageFailed can fire more than once per run, once for each item that fails. Success
	 * receives the path that saveBitmap returned.
	 */
	public interface OnShareImageListener{
		void onShareImageSuccess(Bitmap bitmap,String filePath);
		void onShareImageFailed(String msg);
	}
	
	/**图片集合<br>**/
	private Map<String,SharePicture> items = new LinkedHashMap<String,SharePicture>();
	
	/**背景图Url<br>**/
	private String bgUrl;
	
	/**上下文<br>**/
	private WeakReference<Context> mContext;
	
	/**图层合成后生成的Bitmap<br>**/
	private Bitmap mShareBmp;
	
	/**最终存放的图片地址<br>**/
	private String mFilePath = "/sdcard/share.png";

	/**
	 * One listener at a time; setListener, setCallback and setOnShareImageListener all replace it.
	 */
	private OnShareImageListener mListener;
	
	/**
	 * 是否已回收,如果已回收则不返回Bitmap,
	 * 否则返回Bitmap会产生Bitmap already recycled 异常
	 */
	private volatile boolean isRecycled;

	/**
	 * 构造方法<br>
	 * @param context 上下文
	 */
	public ShareImageGenerator(Context context){
		// If the context is collected before a run, loadItems reports failure and SyntheticTask
		// returns -1.
		mContext = new WeakReference<Context>(context);
	}
	
	/**
	 * Each successful synthesis overwrites this with the path returned by saveBitmap.
	 */
	public void setFilePath(String filePath){
		mFilePath = filePath;
	}
	
	/**
	 * 添加要合成的图片信息<br>
	 * @param picture 分享图片
	 */
	public void addItemPicture(SharePicture picture){
		// The last BG picture added becomes the background; an earlier BG under another url stays
		// in items and is drawn as an ordinary layer. Adding a second item with an existing url
		// replaces the first but keeps its original drawing position, since LinkedHashMap keeps
		// insertion order on re-put.
		if(picture.type == Type.BG){
			bgUrl = picture.url;
		}
		items.put(picture.url, picture);
	}
		
	public void add(SharePicture picture){
		addItemPicture(picture);
	}

	public void setCallback(OnShareImageListener listener){
		setOnShareImageListener(listener);
	}

	public void addPicture(SharePicture picture){
		addItemPicture(picture);
	}

	/**
	 * ShareText is a SharePicture, so text is keyed by its url like any picture; two texts with
	 * the same url keep only the later one.
	 */
	public void addText(ShareText text){
		addItemPicture(text);
	}

	public void setListener(OnShareImageListener listener){
		setOnShareImageListener(listener);
	}

	public void build(){
		execute();
	}

	/**
	 * 设置合成回调
	 * @param listener 回调接口
	 */
	public void setOnShareImageListener(OnShareImageListener listener){
		mListener = listener;
	}
	
	/**
	 * 开始合成
	 */
	public void execute(){
		
		// recycle sets isRecycled to true, so it is cleared right after for this run's success
		// callback to fire. Statuses go back to 0 so synthetic waits for the fresh loads.
		this.recycle();
		isRecycled = false;
		for(SharePicture item : items.values()){
			item.status = 0;
		}
		
		loadItems();
	}
	
	/**
	 * 加载图片<br>
	 * 如果是二维码则开启新线程生成二维码
	 * 如果属于网络图片则调用图片加载类加载图片<br>
	 * <br>
	 * <b>注意</b>:load完通用图片时请调用{@link synthetic}处理<br>
	 * <br>
	 */
	private void loadItems(){
		if(mContext != null){
			Context context = mContext.get();
			if(context == null){
				Logger.w(TAG,"Context is null !");
				if(mListener != null){
					mListener.onShareImageFailed("loadItems Context is null !");
				}
				return;
			}
			Iterator<Entry<String, SharePicture>> entries = items.entrySet().iterator();
			while(entries.hasNext()){
				Entry<String, SharePicture> entry = entries.next();
				SharePicture p = entry.getValue();
				PictureLoader loader = new PictureLoader(context);
				if(p.type==SharePicture.Type.QR){ //二维码
					// QR codes are generated on the thread pool, so several can run in parallel
					// instead of queuing on AsyncTask's default serial executor.
					new QRTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);
				}else if(p.type==SharePicture.Type.TEXT || p.type==SharePicture.Type.LINE){
					// Text and lines need nothing loaded and are ready at once; they only take
					// effect when a later load calls synthetic.
					p.status = 1;
				}else{
					loader.loadPicture(p.url, p.width, p.height, new OnPictureLoadListener() {
						
						@Override
						public void onLoadSuccess(String url, Bitmap bitmap) {
							SharePicture p = items.get(url);
							if(p != null){ //表明需要二次加工
								// NORMAL and BG are stretched to exactly width by height on each
								// axis, while CIRCLE is cropped to a square and scaled to width.
								if(p.type == SharePicture.Type.NORMAL){ //生成小图
									p.bitmap = createBitmap(bitmap, p.width, p.height);
									p.status = 1;
									synthetic();
								}else if(p.type == SharePicture.Type.BG){
									p.bitmap = createBitmap(bitmap, p.width, p.height);
									p.status = 1;
									synthetic();
								}else if(p.type == SharePicture.Type.CIRCLE){//生成圆形头像
									p.bitmap = getRoundedCornerBitmap(bitmap, p.width);
									p.status = 1;
									synthetic();
								}else{
									if(mListener != null){
										p.status = -1;
										mListener.onShareImageFailed("type error! url="+url);
									}
								}
							}
						}
						
						@Override
						public void onLoadFailed(String url,String failureCause) {
							SharePicture p = items.get(url);
							if(p != null){
								// A status of -1 never passes synthetic's all-ready check, so this
								// run ends without a composed image.
								p.status = -1;
							}
							if(mListener != null){
								mListener.onShareImageFailed("loadItems error! url="+url);
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * 判断通用的图片是否已下载好<br>
	 * 如果是则重新load生成最后的图片,<br>
	 * 否则不做任何处理<br>
	 * <br>流程逻辑说明:<br>
	 * execute:开始合成图片
	 * <ul>
	 * <li>执行{@link loadItems},外部url加载(通用图片,二维码)
	 * <li>下载完通用图片后则执行{@link synthetic}
	 * <li>通过{@link synthetic}判断所有图片是否下载好
	 * <li>全部下载好则新建AsyncTask处理合成
	 * <li>处理完合成的图片则保存在SD卡
	 * <li>最后保存通过mListener回调,回调成功或者失败
	 * </ul>
	 */
	private void synthetic(){
		
		// For three items with statuses 1, 1 and 0 this returns early; only the callback that sets
		// the last status to 1 reaches the task.
		Iterator<Entry<String, SharePicture>> entries = items.entrySet().iterator();
		while(entries.hasNext()){
			Entry<String, SharePicture> entry = entries.next();
			if(entry.getValue().status != 1){//等待图片加载完毕
				return;
			}
		}
		// Covers the case where every item is ready but no BG picture was added.
		if(items.get(bgUrl) == null){
			if(mListener != null){
				mListener.onShareImageFailed("createShareBitmap gbInfo is null!");
			}
			return;
		}
		//放进线程中处理
		new SyntheticTask().execute();

	}
	
	/**
	 * 合成图层<br>
	 * <b>注意</b>:图片的尺寸大小不要太大
	 * 避免Bitmap.createBitmap的OOM异常<br>
	 * <br>
	 * <b>关键处</b>:
	 * <br>图层的叠加顺序是依赖于items里面的图片的顺序
	 * <br>图层的长宽依赖于背景图的长宽
	 */
	private synchronized Bitmap createShareBitmap(){
		
		// The output takes its size from the background entry's width and height, not from its
		// bitmap.
		SharePicture gbInfo = items.get(bgUrl);
		Bitmap newBitmap = null;
		if(gbInfo == null){
			if(mListener != null){
				mListener.onShareImageFailed("createShareBitmap gbInfo is null!");
			}
		}else{
			int newWidth = gbInfo.width;
			int newHeight = gbInfo.height;
			
			newBitmap = Bitmap.createBitmap(newWidth, newHeight,Config.ARGB_8888);
			Canvas cv = new Canvas(newBitmap);
			
			if(gbInfo.bitmap != null && !gbInfo.bitmap.isRecycled()){
				cv.drawBitmap(gbInfo.bitmap, gbInfo.startDrawX, gbInfo.startDrawY, null);
			}
			
			Iterator<Entry<String, SharePicture>> entries = items.entrySet().iterator();
			while(entries.hasNext()){
				Entry<String, SharePicture> entry = entries.next();
				// The background was drawn first, so it is skipped here. Other layers follow the
				// insertion order of items, and later ones paint over earlier ones.
				if(bgUrl.equals(entry.getKey())){
					continue;
				}
				SharePicture info = entry.getValue();
				if(info != null){
					// Text and lines are tested before the bitmap check because they are drawn
					// from their fields, not from a loaded bitmap.
					if(info instanceof ShareText){
						ShareText textInfo = (ShareText)info;
						Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
						textPaint.setTextSize(textInfo.textSize);
						textPaint.setColor(textInfo.textColor);
						if(textInfo.text!=null){
							int count = textInfo.text.length();
							int max = textInfo.maxCount;
							// Splits the text into chunks of maxCount characters. For 25
							// characters and maxCount 10, the loop runs 25/10+1 = 3 times, giving
							// [0,10), [10,20) and [20,25). When the length is an exact multiple of
							// maxCount, the last pass draws an empty string.
							for(int i=0;i<(count/max)+1;i++){
								int start = i*max;
								int end = (i+1)*max;
								if(end > textInfo.text.length()){
									end = textInfo.text.length();
								}
								String text = textInfo.text.substring(start, end);
								//居中显示
								int iWordWidth = (int) textPaint.measureText(text);
								// Each chunk is centred horizontally by its measured width. The y
								// value is the text baseline, stepping down by textSize plus
								// lineSpacing per chunk.
								cv.drawText(text, (newWidth-iWordWidth)/2, textInfo.startDrawY+(textInfo.textSize+textInfo.lineSpacing)*i, textPaint);
							}
						}
					}else if(info instanceof ShareLine){
						ShareLine infoLine = (ShareLine)info;
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
						paint.setColor(infoLine.color);
						paint.setTextSize(infoLine.size);
						cv.drawLine(infoLine.startDrawX, infoLine.startDrawY, infoLine.endDrawX, infoLine.endDrawY, paint);
					}else if(info.bitmap != null && !info.bitmap.isRecycled()){
						
						//如果一个头像需绘制白色的圆点，则画一个偏大的白色园圈
						if(info.type == Type.CIRCLE && info.padding > 0) {
							Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
							p.setColor(Color.WHITE);
							cv.drawCircle(info.startDrawX+info.width/2, info.startDrawY+info.height/2, (info.width + info.padding)/2, p);
						}
						
						cv.drawBitmap(info.bitmap, info.startDrawX, info.startDrawY, null); //从指定的左上角坐标开始绘制原始图片
					}
				}
			}
			cv.save( Canvas.ALL_SAVE_FLAG );
			cv.restore();
		}
		return newBitmap;
	}
	
	/**
	 * 缩放图片至想要大小<br>
	 * @param src 原始图片
	 * @param newWidth 新宽度
	 * @param newHeight 新高度
	 * @return Bitmap
	 */
	private Bitmap createBitmap(Bitmap src,int newWidth,int newHeight){
		// Scales each axis independently, so aspect ratio is not kept: a 200 by 100 source aimed
		// at 100 by 100 gets factors 0.5 and 1.0.
		int width = src.getWidth();    
        int height = src.getHeight();    
        float scaleWidth = ((float)newWidth) / width;    
        float scaleHeight = ((float)newHeight) / height;    
        // 创建操作图片用的matrix对象    
        Matrix matrix = new Matrix();    
        // 缩放图片动作    
        matrix.postScale(scaleWidth, scaleHeight); 
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);   
	}
	
	/**
	 * 返回圆形头像<br>
	 * @param bitmap 原始图像
	 * @param r 目标宽度
	 * @return Bitmap
	 */
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap,int r) {  
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        int w;  
        // w is the shorter side, and the crop square starts at the top-left, so a 300 by 200
        // source keeps its leftmost 200 by 200 region.
        if (width <= height) {  
            w = width;  
        } else {  
            w = height;  
        }  
        Rect rect = new Rect(0, 0, w, w);  
        RectF rectF = new RectF(rect);  
        Bitmap output = Bitmap.createBitmap(w, w, Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        // roundPx is w·√2/2, about 0.707w, which is more than half the side, so the rounded
        // rectangle becomes a full circle.
        int roundPx = (int) (Math.sqrt(w * w * 2.0) / 2);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
        // SRC_IN keeps the source bitmap only where the circle was painted, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));  
        if (!bitmap.isRecycled()) {  
            canvas.drawBitmap(bitmap, rect, rect, paint);  
        }  
        
        // Resizes the square to r on both sides: w = 200 and r = 80 gives factor 0.4 and an 80 by
        // 80 result.
        if(output.getWidth() != r){
            output = scale(output, r*1.0f/output.getWidth());  
        }

        return output;  
    }
	
	private Bitmap scale(Bitmap bitmap ,float scale) {
	    Matrix matrix = new Matrix();
	    matrix.postScale(scale, scale);  
	    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
	            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    return resizeBmp;
	}
	
	/**
	 * 回收图片
	 */
	public synchronized void recycle(){
		//标志已回收,下次不要再回调bitmap<br>
		this.isRecycled = true;
		
		// Only item bitmaps are recycled, not the composed mShareBmp. The flag makes a
		// SyntheticTask that finishes afterwards report failure instead of success, and
		// synchronized keeps this from running while createShareBitmap draws.
		Iterator<Entry<String, SharePicture>> entries = items.entrySet().iterator();
		while(entries.hasNext()){
			Entry<String, SharePicture> entry = entries.next();
			SharePicture sharePicture = entry.getValue();
			if(sharePicture != null && sharePicture.bitmap != null){
				sharePicture.bitmap.recycle();
			}
		}
	}
	
	/**
	 * 二维码生成图片<br>
	 */
	public class QRTask extends AsyncTask<SharePicture, Void, Bitmap>{

		private WeakReference<Context> mContext;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask guarantees sees that
		 * write.
		 */
		private String mUrl;
		
		/**
		 * 构造方法<br>
		 * @param context 上下文
		 */
		public QRTask(Context context){
			mContext = new WeakReference<Context>(context);
		}
		
		/**
		 * 构造方法<br>
		 * @param context 上下文
		 */
		public QRTask(WeakReference<Context> context){
			mContext = context;
		}
		
		@Override
		protected Bitmap doInBackground(SharePicture... params) {
			SharePicture p = params[0];
			mUrl = p.url;
			if(mContext != null){
				Context context = mContext.get();
				if(context == null){
					Logger.w(TAG,"doQRTask Context is null !");
					return null;
				}
				// Encodes the item's url into a QR bitmap of the item's width and height.
				return ShareImageUtils.createQrCodeIcon(context, p.width, p.height, 30, 30, p.url);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			SharePicture p = items.get(mUrl);
			if(result != null){
				if(p != null){
					p.bitmap = result;
					p.status = 1;
					synthetic();
				}
			}else{
				if(p != null){
					p.status = -1;
					if(mListener != null){
						mListener.onShareImageFailed("doQRTask error! url="+mUrl);
					}
				}
			}
		}
	}

	/**
	 * Draws and saves the composed image off the main thread. doInBackground returns 0 on success
	 * and -1 when the context is gone, and onPostExecute maps that result to the listener.
	 */
	public class SyntheticTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			Logger.trace(TAG, "start doSynthetic ...");
			if(mContext == null){
				return -1;
			}
			Context context = mContext.get();
			if(context == null){
				return -1;
			}
			// createShareBitmap shares the instance lock with recycle, so recycling cannot run in
			// the middle of drawing.
			mShareBmp = createShareBitmap();
			// The path saveBitmap returns replaces mFilePath and is reused by later runs.
			mFilePath = ShareImageUtils.saveBitmap(mShareBmp, mFilePath);
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(result == 0){
				if(mListener != null){
					// isRecycled is read at delivery time, so a recycle between drawing and this
					// callback turns success into failure.
					if(!isRecycled){
						mListener.onShareImageSuccess(mShareBmp, mFilePath);
					}else{
						mListener.onShareImageFailed("bitmap is isRecycled");
					}
				}
			}else{
				if(mListener != null){
					mListener.onShareImageFailed("synthetic error!");
				}
			}
		}
		
	}
}
