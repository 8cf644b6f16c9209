/*
 * Draws the composite images used for sharing and turns text into QR code bitmaps. The two layout
 * methods copy a background into a new ARGB_8888 bitmap of the same size. They then paint optional
 * avatars, pictures, a QR code and a bold black caption of size 50 at fixed offsets. Any overlay
 * passed as null is skipped, but a null background returns null. The QR methods encode a string as
 * UTF-8 with ZXing, paint the module matrix pixel by pixel and stamp the app icon in the centre,
 * and saveBitmap writes any of these results to a PNG file.
 */
package com.dortefen.peipei.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class ShareImageUtils {

	
	/**
	 * @Title: createShareBitmap
	 * @Description: 生成分享照片
	 * @param bg  背景图 
	 * @param qr  二维码
	 * @param iconMe 我的头像
	 * @param iconFrd 好友头像
	 * @param words 信息
	 * @return 分享照片
	 */
	public static Bitmap createShareBitmap(Bitmap bg, Bitmap qr, Bitmap iconMe,Bitmap iconFrd,String words){
		if (bg == null) {
            return null;
        }
	    int w = bg.getWidth();
	    int h = bg.getHeight();
	    Bitmap alterBmp = null;
	    alterBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
	    Canvas cv = new Canvas(alterBmp);
	    cv.drawBitmap(bg, 0, 0, null); // 在 0，0坐标开始画入src
	    if(iconMe !=null){
		    // Both avatars share a top edge at y 200 and sit 150 px either side of centre: for w
		    // 1080 and a 200-wide icon, this one lands at x 290 and the friend's at 590.
		    cv.drawBitmap(iconMe, ((w - iconMe.getWidth())/2)-150, 200, null);
	    }
	    if(iconFrd!=null){
		    cv.drawBitmap(iconFrd, ((w - iconFrd.getWidth())/2)+150, 200, null);
	    }
	    if(qr !=null){
		    // The QR top is anchored 700 px above the bottom edge whatever the QR's own height.
		    cv.drawBitmap(qr, ((w - qr.getWidth())/2), h-700, null);// 水平居中画入二维码
	    }
	    
	    if (StringUtils.isNotEmpty(words)) {
	    	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  

	        p.setTextSize(50f);  
	        p.setTypeface(Typeface.DEFAULT_BOLD);  
	        p.setColor(Color.BLACK);  
	        int iWordWidth = (int) p.measureText(words);
		    // drawText takes the baseline, so the caption sits on y h-100. Its x centres the
		    // measured width: w 1080 and text 400 wide start at 340.
		    cv.drawText(words, (w-iWordWidth)/2, h-100, p);// 水平居中画入信息
	    	
	    }
	    
    
	    cv.save(Canvas.ALL_SAVE_FLAG);// 保存  
	    cv.restore();//存储  
        return alterBmp;
	}
	
	
	/**
	 * @Title: createPublishShareBitmap
	 * @Description: 生成分享照片
	 * @param bg  背景图 
	 * @param qr  二维码
	 * @param iconPet 宠物照片
	 * @param iconShare 分享照片
	 * @param words 信息
	 * @return 分享照片
	 */
	public static Bitmap createPublishShareBitmap(Bitmap bg, Bitmap qr, Bitmap iconPet,Bitmap iconShare,String words){
		if (bg == null) {
            return null;
        }
        int padding  = 10;//二维码间隔
	    int w = bg.getWidth();
	    int h = bg.getHeight();
	    Bitmap alterBmp = null;
	    alterBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
	    Canvas cv = new Canvas(alterBmp);
	    cv.drawBitmap(bg, 0, 0, null); // 在 0，0坐标开始画入src
	    // Layout is a top-down stack whose offsets depend on which images exist. With a 300-tall
	    // pet and a 400-tall share image, the pet spans 50–350, the caption baseline is 360, the
	    // share image spans 410–810 and the QR starts at 810.
	    if(iconPet !=null){
		    cv.drawBitmap(iconPet, ((w - iconPet.getWidth())/2), 50, null);
	    }
	    
	    if (StringUtils.isNotEmpty(words)) {
	    	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  

	        p.setTextSize(50f);  
	        p.setTypeface(Typeface.DEFAULT_BOLD);  
	        p.setColor(Color.BLACK);  
	        int iWordWidth = (int) p.measureText(words);
		    // A missing pet image counts as height 0, so the caption baseline moves up to 60.
		    cv.drawText(words, (w-iWordWidth)/2, 50+(iconPet != null ? iconPet.getHeight() : 0)+padding, p);
	    	
	    }
	    if(iconShare!=null){
		    cv.drawBitmap(iconShare, (w - iconShare.getWidth())/2, 50+50+(iconPet != null ? iconPet.getHeight() : 0)+padding, null);// 水平居中画入分享图片
	    }
	    if(qr !=null){
		    cv.drawBitmap(qr, ((w - qr.getWidth())/2), 100+(iconPet != null ? iconPet.getHeight() : 0)+(iconShare != null ? iconShare.getHeight() : 0)+padding, null);// 水平居中画入二维码
	    }
	    
	    
    
	    cv.save(Canvas.ALL_SAVE_FLAG);// 保存  
	    cv.restore();//存储  
        return alterBmp;
	}
	
	/**
	 * @Title: saveBitmap
	 * @Description: 将bitmap写到文件
	 * @param bitmap
	 * @param bitName
	 * @return String 返回路径
	 */
	public static String saveBitmap(Bitmap bitmap,String bitName) {

		// bitName is used as the full file path, and an existing file is deleted first so the new
		// PNG replaces it.
		File file = new File(bitName);//存放路径
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG ignores the quality argument. The stream is flushed only when compression
				// succeeds but is always closed.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.d("liming", "exception", e);
		}
		// Failures are only logged and the path is returned either way, so a returned path does
		// not prove the file was written.
		return file.getPath();
	}
	
	
	
	/**
	 * @Title: create2DCodeBitmap
	 * @Description: 生成二维码bitmap
	 * @param url  二维码的头
	 * @param QR_WIDTH
	 * @param QR_HEIGHT
	 * @return 二维码bitmap
	 */
	public static Bitmap create2DCodeBitmap(Context mContext, String url,
			int QR_WIDTH, int QR_HEIGHT) {
		if (mContext == null) {
			return null;
		}
		try {
			// Empty content returns null, as a null context does above, before any encoding is
			// attempted.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// Pixels are stored row-major at index y*width+x, opaque black for set modules and
			// opaque white otherwise; in a 400-wide code the point (3,2) is index 803.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_4444
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_4444);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			//添加icon
			Bitmap resource = null;
			BitmapFactory.Options options = new BitmapFactory.Options();  
			// inSampleSize 2 decodes the icon at half width and height, so a 192 px icon becomes
			// 96 px and is placed at (400-96)/2 = 152 in a 400 px code.
			options.inSampleSize = 2;  
		    resource=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.app_icon,options);  
		    Canvas canvas=new Canvas(bitmap);  
		    //先画入二维码
	        canvas.drawBitmap(bitmap, 0, 0, null);  
	        //将icon画到参照物的中心
	        canvas.drawBitmap(resource, (bitmap.getWidth()-resource.getWidth())/2, (bitmap.getHeight()-resource.getHeight())/2, null);  
			return bitmap;
		} catch (WriterException e) {
			// Only WriterException is caught here; it is logged and the method falls through to
			// return null.
			Log.d("liming", "exception", e);
		}
		return null;
	}
	/**
	 * 创建二维码中间带图标的图片
	 * @param context
	 * @param w 二维码宽度
	 * @param h 二维码高度
	 * @param qrIW icon的宽度
	 * @param qrIH icon的高度
	 * @param shareUrl 二维码内容
	 */
	public static Bitmap createQrCodeIcon(Context context, int w, int h,
			int qrIW, int qrIH, String shareUrl) {
		Bitmap bitmap = null;
		try {
			if (shareUrl == null || "".equals(shareUrl) || shareUrl.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = (new QRCodeWriter()).encode(shareUrl,
					BarcodeFormat.QR_CODE, w, h, hst);
			int[] pixels = new int[w * h];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用RGB_565
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// 在中间画中小图
			Bitmap bmPhoto = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.app_icon);
			// The icon is stretched to exactly qrIW × qrIH and centred with halved integers: a 400
			// px code and an 80 px icon give offset 200 - 40 = 160.
			Bitmap fullBmp = Bitmap.createScaledBitmap(bmPhoto, qrIW, qrIH, true);
			// 画图
			canvas.drawBitmap(fullBmp,
					bitmap.getWidth() / 2 - fullBmp.getWidth() / 2, bitmap.getHeight() / 2
							- fullBmp.getHeight() / 2, null);
			// Both icon bitmaps are recycled once drawn; only the QR bitmap is returned.
			bmPhoto.recycle();
			fullBmp.recycle();
		} catch (WriterException e) {
			e.printStackTrace();
			// On an encoding failure the result is discarded and null is returned.
			bitmap = null;
		}
		return bitmap;
	}
}
