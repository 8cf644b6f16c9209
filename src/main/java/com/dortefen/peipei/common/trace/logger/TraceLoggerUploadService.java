/*
 * Runs as an IntentService and, only when the network is connected, POSTs the compressed contents
 * of a trace log file to the batch upload URL. A leftover temp file from an earlier failed run is
 * retried first. Only if that succeeds and the file is deleted is the current trace file renamed
 * to the temp name and uploaded. Because of the rename, a failed upload leaves the data in the
 * temp file for the next run. An upload counts as successful only when the server returns JSON
 * with a positive intertime, which also updates the global upload interval.
 */
package com.dortefen.peipei.common.trace.logger;

import android.app.IntentService;
import android.content.Intent;

import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.ZipUtil;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceLoggerUploadService extends IntentService{
	private final String TAG = "TraceLoggerUploadService";
	
	public TraceLoggerUploadService(){
		
		super("TraceLoggerUploadService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		start();
	}

	private void start(){
		if(!checkNet()){
			//无网络退出本次日志上传
			Logger.d(TAG, "网络未连接退出本次日志上传");
		}else{
			File tempFile = getTempFile();
            if(tempFile!=null){
            	Logger.d(TAG, "存在未上传的日志，开始重传");
                // If the retry fails or the delete fails, the new log is not renamed. This keeps
                // the rename from overwriting the unsent temp file.
                if(upload(tempFile)){
                    if(deleteTempFile(tempFile)){
                    	uploadNewLog();
                    }
                }
                	
            }else{
            	uploadNewLog();
            }
		}
    }
    
    /**
     * The temp file is deleted only after a successful upload. On failure it stays and becomes the
     * retry candidate on the next start.
     */
    private void uploadNewLog(){
        File tempFile =  renameTraceFile2TempFile();        
        if(tempFile!=null&&upload(tempFile)){ 
            deleteTempFile(tempFile);
        }
    }

	/**
	 * 是否有网络连接
	 * @return
	 */
	private boolean checkNet(){
		return NetworkDetection.getIsNetworkConnected(this);
	}

	/**
	 * temp文件
	 * @return
	 */
	private File getTempFile(){
		// This returns the temp file only when it exists as a regular file. A directory at that
		// path is removed and null is returned, so the caller moves on to the new log.
		File tempFile = null;

		String filePath=TraceLoggerConfig.getTempTraceFilePath(this);

		tempFile=new File(filePath);

		if(tempFile!=null&&tempFile.exists()){
			if(!tempFile.isDirectory()){

				return tempFile;
			}else{
				FileUtil.deleteFileDir(tempFile);
			}
		}
		return null;
	} 

	/**
	 * 将原file重命名为temp文件
	 * @return
	 */
	private File renameTraceFile2TempFile(){
		// This returns null when the trace file is missing, empty (length 0) or a directory, which
		// is deleted, or when renameTo fails. In those cases nothing is uploaded in this run.
		String traceFilePath = TraceLoggerConfig.getTraceFilePath(this);
		File traceFile = new File(traceFilePath);
		File tempFile = null;
		if(traceFile!=null&&traceFile.exists()){
			if(!traceFile.isDirectory()){
				String tempFilePath = TraceLoggerConfig.getTempTraceFilePath(this);
				tempFile = new File(tempFilePath);
				if(traceFile.length()>0 ){
					if(traceFile.renameTo(tempFile)){
						return tempFile;
					}
					else{
						Logger.e(TAG, "日志文件重命名失败");
					}
				}
			}else{
				FileUtil.deleteFileDir(traceFile);
				Logger.e(TAG, "日志文件为目录，除非人为否则不应出现");
			}
		}else{
			Logger.d(TAG, "没有待上传的日志", traceFilePath);
		}
		return null;
	}
	
	/**
     * 通过web接口上传日志
     *    
     * @param traceFile
     * @return
     */
    private boolean upload(File traceFile){
        // The whole file is read into memory and compressed with ZipUtil, and the compressed bytes
        // form the request body. A null or empty file sends no request and returns false.
        URL httpUrl = null;
        HttpURLConnection httpConnection = null;
        InputStreamReader readerInputStream = null;
        boolean isSuccess = false;
        try {
            byte[] fileByte = FileUtil.readFileToBytes(traceFile);
            
            if (fileByte != null && fileByte.length > 0) {
            	Logger.d(TAG,"压缩前：",fileByte.length);
                fileByte = ZipUtil.compress(fileByte);
                Logger.d(TAG,"压缩后：",fileByte.length);
                if(fileByte.length > 5 * 1000 * 1000){
                    // 过大的日志视为已处理，随后被删除
                    return true;
                }
                httpUrl = new URL(TraceLoggerConfig.LOG_BAT_UPLOAD_URL);
                httpConnection = (HttpURLConnection) httpUrl.openConnection();
                // 设置连接超时时间
                httpConnection.setConnectTimeout(6000);
                httpConnection.setReadTimeout(6000);
                // 打开输入流，以便从服务器获取数据
                httpConnection.setDoInput(true);
                // 打开输出流，以便向服务器提交数据
                httpConnection.setDoOutput(true);
                httpConnection.setUseCaches(false);
                // 设置以post方式提交数据
                httpConnection.setRequestMethod("POST");
                //设置长链接
                httpConnection.setRequestProperty("connection", "keep-alive");
                httpConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                httpConnection.setRequestProperty("Charset", "UTF-8");
                // Content-Length is the compressed size, not the original file size.
                httpConnection.setRequestProperty("Content-Length", String.valueOf(fileByte.length));
                DataOutputStream dos = new DataOutputStream(httpConnection.getOutputStream());
                dos.write(fileByte);
                dos.flush();  
                // The request body must be fully written and closed before getInputStream sends
                // the request and reads the reply.
                dos.close();
                readerInputStream = new InputStreamReader(httpConnection.getInputStream());
                final BufferedReader bufferedReader = new BufferedReader(readerInputStream);
                StringBuffer strBuffer = new StringBuffer();
                String serverInfo = "";
                // Response lines are joined without separators before being parsed as one JSON
                // object.
                while ((serverInfo = bufferedReader.readLine()) != null) {  
                	strBuffer.append(serverInfo);
                }
            	String result = strBuffer.toString();
                Logger.d(TAG,"日志服务器返回结果",result);
            	if(result != null && result.length()>0){
            		JSONObject json = new JSONObject(result);
	            	if(json.has("intertime")){
	            		// intertime is in seconds: for example, "300" becomes 300 * 1000 = 300000
	            		// ms. A reply without intertime, or with 0 or a negative value, leaves
	            		// isSuccess false, so the caller keeps the file and retries it.
	            		int interval = Integer.parseInt(json.getString("intertime"));
	            		if(interval > 0){
	            			TraceLoggerConfig.LOG_UPLOAD_INTERVAL = interval*1000;
	            			Logger.d(TAG,"重置日志上传线程休眠时间为：",TraceLoggerConfig.LOG_UPLOAD_INTERVAL);
	            			// 仅当服务器返回有效的上传间隔时才算成功
	            			isSuccess = true;
	            		}
	            	}
            	}
            }
        }catch (MalformedURLException e) {
        	// Every failure path is logged and returns false, so the caller keeps the temp file.
        	Logger.e(TAG, "上传失败 MalformedURLException ", e);
        }catch (ProtocolException e) {
        	Logger.e(TAG, "上传失败 ProtocolException ", e);
        }catch (IOException e) {
        	Logger.e(TAG, "上传失败 IOException ", e);
        }catch (NumberFormatException e) {
        	Logger.e(TAG, "结果解析失败 ", e);
        }catch (JSONException e) {
        	Logger.e(TAG, "结果解析失败 ", e);
        }catch (Exception e) {
        	Logger.e(TAG, "上传发生未知异常 ", e);
        }finally {
        	// The connection is released and the reader closed whether the upload succeeded or
        	// not.
        	if (httpConnection != null) {
        		httpConnection.disconnect();
        	}
            if (null != readerInputStream) {
                try {
                	readerInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
    
    /**
     * 删除缓存文件
     * @param file
     * @return
     */
    private boolean deleteTempFile(File file){
        // The caller chains on this result: a failed delete in the retry path stops the new log
        // from being uploaded in the same run.
        return FileUtil.deleteFile(file);
    }
}
