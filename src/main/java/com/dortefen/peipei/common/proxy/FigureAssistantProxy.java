/*
 * Shrinks a local image file, saves the JPEG bytes under their MD5 name and uploads them by POST
 * on a new thread. Each attempt is recorded in a local table that stays at 20 rows once it reaches
 * that size, and the outcome is reported via the callback. The ImageAssistant row is built on the
 * calling thread but stored only after the upload ends, with a success or fail status, so
 * getFigure lists both. Database writes and the callback run on that worker thread.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.orm.ImageAssistant;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.load.ImageManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * <p/>
 * Description:形象助手
 */
public class FigureAssistantProxy extends BaseProxy {
	public final static String SEND_FIGURE = "SEND_FIGURE";
	public final static int FIGURE_SEND_SUCCESS = 1;
	public final static int FIGURE_SEND_FAIL = 2;
	/**
	 * Row count at which handelDataToDB removes one row before each insert.
	 */
	private static final int triggerImagesAccount = 20;
	/**
	 * Taken from User at construction; stays 0 when there is no user instance.
	 */
	private long mUid;


	public FigureAssistantProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
		User user = User.getInstance();
		if(user!=null){
			mUid =user.getUid();
		}
	}

	/***
	 * 获取所有照片形象
	 *
	 * @return
	 */
	public List<ImageAssistant> getFigure() {
		return mUserDaoMgr.getmImageAssistantDao().
				loadAll();
	}

	/**
	 * 上传图片到形象服务器
	 *
	 * @param url
	 */
	public void uploadFigure(String url) {
		// An undecodable file returns quietly, with no callback.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if (bitmap == null) {
			return;
		}
		// Width is bounded to 300 and height to 400 independently: 600x800 is compressed within
		// 300x400, 600x300 within 300 wide keeping height 300, and 200x900 within 400 high keeping
		// width 200.
		if (bitmap.getWidth() > 300 && bitmap.getHeight() > 400) {
			bitmap = CompressUtils.getCompressedBitmap(url, 300.0F,	400.0F);
		} else if (bitmap.getWidth() > 300) {
			bitmap = CompressUtils.getCompressedBitmap(url, 300.0F,	bitmap.getHeight());
		} else if (bitmap.getHeight() > 400) {
			bitmap = CompressUtils.getCompressedBitmap(url, 	bitmap.getWidth(), 400.0F);
		}
		byte[] bitmapData = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 80; these bytes are what gets hashed, written and
			// uploaded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			bitmapData = baos.toByteArray();

			// The MD5 of the compressed bytes names the memory-cache entry, the file and the
			// uploaded name, so identical images share one file.
			final String md5 = FileUtil.getMD5(bitmapData);
			ImageManager.getInstance().putBitmapToChat(md5, bitmap);

			final byte[] bb = bitmapData;
			final File img = new File(Config.getDir(Config.DIR_IMAGE), md5);
			FileUtil.writeBytesToFile(img, bitmapData);

			/***
			 * 缓存到数据库中
			 * 插入表
			 */
			final ImageAssistant ia = new ImageAssistant();
			ia.setTime(System.currentTimeMillis());
			ia.setMd5(md5);
			ia.setUid(mUid);
			ia.setImg(img.getAbsolutePath());


			final byte[] bd = bitmapData;
			new Thread() {
				public void run() {
					HttpURLConnection conn = null;
					try {
						// The uid goes in as both sid and did, and the query also carries the
						// time, the MD5, the name md5.jpg and the byte length; the body is the raw
						// JPEG bytes.
						URL url = new URL("http://pic.app-server.example/upload?sid=" + mUid + "&" +
								"did=" + mUid + "&" +
								"dtp=1&" +
								"tm=" +
								System.currentTimeMillis() +
								"&md5=" + md5 +
								"&name=" + md5 + ".jpg&" +
								"len=" + bb.length);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						OutputStream output = conn.getOutputStream();
						output.write(bd);
						output.close();
						int responseCode = conn.getResponseCode();

						// Only HTTP 200 counts as success; any other code, or an IOException,
						// records FAIL.
						if (responseCode == HttpURLConnection.HTTP_OK) {
							//上传成功，缓存到数据库
							cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_SUCCESS, ia);


						} else {
							cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_FAIL, ia);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_FAIL, ia);
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}.start();
		}


	}


	/**
	 * The status goes on the stored row and is also the callback's data.
	 */
	private void cacheDbAndCallback(final String action, final int status, final ImageAssistant ia) {
		ia.setStatus(status);
		handelDataToDB(ia);
		ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(action);
		proxyEntity.setData(status);
		callback(proxyEntity);
	}

	/**
	 * 数据库最多缓存20张图片，超过20张覆盖前一张
	 */
	private void handelDataToDB(ImageAssistant imgAssis) {
		long alreadyExsitCount = mUserDaoMgr.getmImageAssistantDao().
				count();
		if (alreadyExsitCount >= triggerImagesAccount) {
			QueryBuilder<ImageAssistant> qb = mUserDaoMgr.getmImageAssistantDao().
					queryBuilder();
			qb.offset(0).limit(1);
			List<ImageAssistant> list = qb.list();
			mUserDaoMgr.getmImageAssistantDao().deleteInTx(list);
		}
		mUserDaoMgr.getmImageAssistantDao().insertOrReplace(imgAssis);
	}
}
