package com.dortefen.peipei.common.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads pictures to the image server, the protocol ImageUploader uses: the raw bytes are posted
 * with the target folder in "Pic-Path", and the server answers the stored file's name.
 */
public class UploadUtils {

	/** The folder of the uploaded pictures on the image server. */
	private static final String PIC_DIR = "/p1/big/";

	/**
	 * Gets the picture's path on the image server, e.g. "/p1/big/abc.jpg" (to be put after
	 * Config.DOWNLOAD_SERVER_URL()), or null when the upload failed.
	 */
	public interface IUploadImageCompleteResult {
		void onResult(String url);
	}

	/**
	 * One upload's state; the callers hand a new one to each upload.
	 */
	public static class UploadProcess {
	}

	public static String getImageServerURL() {
		return "http://pic.example/upload";
	}

	/**
	 * Posts the file to serverUrl on a background thread and reports the path on the main thread.
	 * The upload succeeds when the server answers 200 with a ".jpg" name.
	 */
	public static void uploadPicFile(final File file, final String serverUrl, final UploadProcess process,
			final IUploadImageCompleteResult result) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return upload(file, serverUrl);
			}

			@Override
			protected void onPostExecute(String path) {
				result.onResult(path);
			}
		}.execute();
	}

	private static String upload(File file, String serverUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + UUID.randomUUID().toString());
			conn.setRequestProperty("Pic-Path", PIC_DIR);
			conn.setRequestProperty("Pic-Size", "0*0");
			conn.setRequestProperty("Pic-Bulk", "0");
			conn.setRequestProperty("Pic-dpi", "0");
			conn.setRequestProperty("Pic-Cut", "0*0*0*0");
			conn.setRequestProperty("Pic-IsAddWaterPic", "true");
			conn.setRequestProperty("File-Extensions", "jpg");
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream body = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int c;
			while ((c = body.read()) != -1) {
				answer.write(c);
			}
			body.close();
			String name = answer.toString("UTF-8").trim();
			return name.contains(".jpg") ? PIC_DIR + name : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
