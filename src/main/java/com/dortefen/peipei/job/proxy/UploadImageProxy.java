package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.ImageUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UploadImageProxy extends BaseProxy {
	public final static String ACTION_UPLOAD_PIC = "UploadImageProxy.action_upload_pic";
	
	public UploadImageProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public UploadImageProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	public void uploadImage(final String path, boolean ischanged) {
		if(!ischanged && path.contains("http://")){
			final ProxyEntity entity = new ProxyEntity();
			entity.setAction(ACTION_UPLOAD_PIC);
			entity.setErrorCode(0);
			ArrayList<String> pathes = new ArrayList<String>();
			// Added twice so that receivers can read index 1 as the final URL, the same position
			// the upload branch uses.
			pathes.add(path);
			pathes.add(path);
			entity.setData(pathes);
			callback(entity);
		} else {
			CompressUtils.getCompressedBitmapFileAsyc(path, 512f, 512f, new CompressUtils.ICompressImageCompleteResult() {
				@Override
				public void onResult(File file) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_UPLOAD_PIC);
					
					// An unreadable or empty file is reported as error 100 without uploading
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						// available() serves as the emptiness test: a file reporting 0 bytes is
						// treated as empty.
						int fisLength = fis.available();
						if(fisLength <= 0){
							entity.setErrorCode(100);
							callback(entity);
							return;
						}
					} catch (IOException e1) {
						// A missing compressed file raises FileNotFoundException, an IOException,
						// and ends here.
						entity.setErrorCode(100);
						callback(entity);
						return;
					} finally{
						// The stream was opened only to probe the file, so it is closed before
						// uploading on every path; close errors are ignored.
						if(fis!=null){
							try {
								fis.close();
							} catch (IOException e) {
							}
						}
					}
					
						new ImageUploader(file, new ImageUploader.ImageUploaderStateChangeHandler() {
							
							@Override
							public void OnUploadError() {
								ProxyEntity entity = new ProxyEntity();
								entity.setAction(ACTION_UPLOAD_PIC);
								ArrayList<String> pathes = new ArrayList<String>();
								pathes.add(path);
								pathes.add(path);
								entity.setData(pathes);
								entity.setErrorCode(ResultCode.FAIL_NETWORK);
								callback(entity);
							}
							
							@Override
							public void OnUploadComplete(String result) {
								ProxyEntity entity = new ProxyEntity();
								ArrayList<String> url = new ArrayList<String>();
								url.add(path);
								url.add(result);
								entity.setData(url);
								entity.setErrorCode(0);
								entity.setAction(ACTION_UPLOAD_PIC);
								callback(entity);
							}
							
							// Left empty, so only the error and completion events ever reach the
							// callback.
							@Override
							public void OnStartUpload() {
							}
						},"/bidding/big/");
				}
			});
		}
	}
}
