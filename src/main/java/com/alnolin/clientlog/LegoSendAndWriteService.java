package com.alnolin.clientlog;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.alnolin.constant.LegoConstant;
import com.alnolin.constant.LegoConstant.LegoLog;
import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;
import com.alnolin.utils.SharePersistentUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The client action log's worker: saves the values that SharePersistentUtils hands it, appends the
 * entries of LegoLogHelper.write to the log files, and sends the files when LegoReportStrategyService
 * asks. The requests run one after another on the service's worker thread, so an entry written
 * before a send goes out with it.
 */
public class LegoSendAndWriteService extends IntentService {

	private static final String TAG = LogUtil.makeLogTag(LegoSendAndWriteService.class);

	/** The parameters of LegoClientLog.initParams that every entry carries. */
	private static final String[] PARAM_KEYS = { LegoLog.APP_ID, LegoLog.DEV_ID, LegoLog.PRODUCT_ID,
			LegoLog.CHANNEL_ID, LegoLog.SOFTWARE_VERSION, LegoLog.LAT_ID, LegoLog.LON_ID, LegoLog.CITY_ID,
			LegoLog.CATE_ID };

	public LegoSendAndWriteService() {
		super("LegoSendAndWriteService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getStringExtra(LegoLog.LOG_ACTIONNAME);
		String key = intent.getStringExtra(LegoLog.ACTIONLOG_KEY);
		if (LegoLog.ACTIONLOG_SAVESTRING.equals(action)) {
			SharePersistentUtils.saveString(this, key, intent.getStringExtra(LegoLog.ACTIONLOG_VALUE));
		} else if (LegoLog.ACTIONLOG_SAVEBOOLEAN.equals(action)) {
			SharePersistentUtils.saveBoolean(this, key, intent.getBooleanExtra(LegoLog.ACTIONLOG_VALUE, false));
		} else if (LegoLog.ACTIONLOG_WRITE_BUNDLE.equals(action)) {
			write(intent.getBundleExtra(LegoLog.BUNDLE_CONTENT), intent.getBooleanExtra(LegoLog.LEGO_ISOPENCLIENT, false));
		} else if (LegoLog.LOG_SEND.equals(action)) {
			send(LegoLog.LEGO_OEPNCLIENT_DIR_PATH, LegoLog.LEGO_OEPNCLIENT_FILENAME, LegoLog.LEGO_OEPNCLIENT_ZIP_PATH,
					LegoConstant.CLIENTLOG_OPENCLIENT_URL);
			send(LegoLog.LEGO_NORMAL_DIR_PATH, LegoLog.LEGO_NORMAL_FILENAME, LegoLog.LEGO_NORMAL_ZIP_PATH,
					LegoConstant.CLIENTLOG_URL);
		}
	}

	/**
	 * The folder of the log files: the app data directory that LegoClientLog saved, e.g.
	 * "/data/data/com.dortefen.peipei/markingdir".
	 */
	private File logDir(String dirPath) {
		String dataDir = SharePersistentUtils.getStringWithValue(this, LegoLog.DATA_DIR, null);
		if (dataDir == null) {
			dataDir = getApplicationInfo().dataDir;
		}
		return new File(dataDir + dirPath);
	}

	/**
	 * Appends the entry as one line of JSON: the initParams values saved so far, then the entry's
	 * own fields.
	 */
	private void write(Bundle bundle, boolean isOpenClient) {
		if (bundle == null) {
			return;
		}
		Writer writer = null;
		try {
			JSONObject entry = new JSONObject();
			for (String key : PARAM_KEYS) {
				entry.put(key, SharePersistentUtils.getStringWithValue(this, key, ""));
			}
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				entry.put(key, value == null ? JSONObject.NULL : value.toString());
			}
			File dir = logDir(isOpenClient ? LegoLog.LEGO_OEPNCLIENT_DIR_PATH : LegoLog.LEGO_NORMAL_DIR_PATH);
			dir.mkdirs();
			File file = new File(dir.getPath() + (isOpenClient ? LegoLog.LEGO_OEPNCLIENT_FILENAME : LegoLog.LEGO_NORMAL_FILENAME));
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(entry.toString());
			writer.write("\n");
			Logger.d(TAG, "write " + entry);
		} catch (Exception e) {
			Logger.d(TAG, "write failed: " + e);
		} finally {
			close(writer);
		}
	}

	/**
	 * Sends one log. The entries written so far are first packed into the zip (the text file then
	 * starts anew); a zip that a failed send left behind goes out first, and the entries stay in the
	 * text file for the next send. The zip is deleted only when the server answers 200.
	 */
	private void send(String dirPath, String fileName, String zipName, String url) {
		File dir = logDir(dirPath);
		File txt = new File(dir.getPath() + fileName);
		File zip = new File(dir.getPath() + zipName);
		try {
			if (!zip.exists()) {
				if (!txt.exists() || txt.length() == 0) {
					return;
				}
				pack(txt, zip);
				txt.delete();
			}
			if (post(url, readBytes(zip))) {
				zip.delete();
				Logger.d(TAG, "sent " + zip.getName());
			}
		} catch (Exception e) {
			Logger.d(TAG, "send failed: " + e);
		}
	}

	private static void pack(File txt, File zip) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			out.putNextEntry(new ZipEntry(txt.getName()));
			out.write(readBytes(txt));
			out.closeEntry();
		} finally {
			out.close();
		}
	}

	private static boolean post(String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/zip");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readBytes(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void close(Writer writer) {
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception e) {
			}
		}
	}
}
