/*
 * Uploads the app's trace log file to a remote endpoint on an `IntentService` worker thread. Each
 * run first retries a file left at the temporary trace path. It moves on to the current log only
 * if that retry uploads and deletes successfully, because the current log is renamed onto that
 * same temporary path before upload. Uploads are compressed and POSTed. A positive `intertime` in
 * the JSON reply rewrites the shared `TraceConfig.LOG_UPLOAD_INTERVAL` and is the only reply that
 * counts as success. A file whose upload fails stays at the temporary path for the next run.
 */
package com.dortefen.client.trace;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dortefen.peipei.common.trace.TraceConfig;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.ZipUtil;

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

/**
 * 日志上传service
 */
public class TraceUploadService extends IntentService{

    private final String tag = "TraceUploadService";

    public TraceUploadService() {
        super("TraceUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // `IntentService` runs this off the main thread and handles intents one at a time, so the
        // blocking HTTP work here does not overlap between runs.
        uploadPendingLogs();
    }

    private void uploadPendingLogs() {
        // With no network, neither file is touched, so both survive until the next run.
        if(!isNetworkAvailable()){
            Log.d(tag, "\u7f51\u7edc\u672a\u8fde\u63a5\u9000\u51fa\u672c\u6b21\u65e5\u5fd7\u4e0a\u4f20");
            return;
        }

        File pendingFile = findPendingLogFile();
        if (pendingFile != null) {
            Log.d(tag, "\u5b58\u5728\u672a\u4e0a\u4f20\u7684\u65e5\u5fd7\uff0c\u5f00\u59cb\u91cd\u4f20");
            // If either the upload or the deletion fails, the current log is left in place, since
            // renaming it would target a path still occupied by the pending file.
            if(uploadFile(pendingFile)){
                if(deleteFile(pendingFile)){
                    uploadLatestLog();
                }
            }
        } else{
            uploadLatestLog();
        }
    }

    private void uploadLatestLog() {
        File logFile =prepareLogFile();
        if(logFile!=null){
            if(uploadFile(logFile)){
                // The deletion result is ignored here. A file that fails to delete stays at the
                // temporary path and is uploaded again on the next run.
                deleteFile(logFile);
            }
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkDetection.getIsNetworkConnected(this);
    }

    /**
     * 查找未上传的日志
     */
    private File findPendingLogFile() {
        String filePath=TraceConfig.getTempTraceFilePath(TraceUploadService.this);
        File logFile=new File(filePath);
        if(logFile.exists()){
            // A directory at the pending path is deleted and treated as no pending file.
            if(logFile.isDirectory()){
                FileUtil.deleteFileDir(logFile);
            }else{
                return logFile;
            }
        }
        return null;
    }

    /**
     * 准备日志文件
     */
    private File prepareLogFile() {
        File logFile ;
        String currentLogPath=TraceConfig.getTraceFilePath(this);
        logFile=new File(currentLogPath);
        if(logFile.exists()){
            if(logFile.isDirectory()){
                FileUtil.deleteFileDir(logFile);
                Log.e(tag, "\u65e5\u5fd7\u6587\u4ef6\u4e3a\u76ee\u5f55\uff0c\u9664\u975e\u4eba\u4e3a\u5426\u5219\u4e0d\u5e94\u51fa\u73b0");
            }else{
                String pendingLogPath=TraceConfig.getTempTraceFilePath(this);
                File pendingLogFile=new File(pendingLogPath);
                long fileSize=logFile.length();
                // An empty log is not renamed, and `null` is returned, so nothing is uploaded.
                if(fileSize>0) {
                    // Moving the log to the temporary path is what lets `findPendingLogFile` pick
                    // it up on a later run if this upload fails. A failed rename returns `null`.
                    if (logFile.renameTo(pendingLogFile)) {
                        return pendingLogFile;
                    } else {
                        Log.e(tag, "\u65e5\u5fd7\u6587\u4ef6\u91cd\u547d\u540d\u5931\u8d25");
                    }
                }
            }
        }else{
            Log.d(tag, "\u6ca1\u6709\u5f85\u4e0a\u4f20\u7684\u65e5\u5fd7:"+currentLogPath);
        }
        return null;
    }

    private boolean uploadFile(File logFile){
        HttpURLConnection conn=null;
        InputStreamReader in=null;
        try {
            byte[] byteDatas=FileUtil.readFileToBytes(logFile);
            // A null or empty read skips the upload and falls through to return false.
            if(byteDatas!=null && byteDatas.length>0){
                Log.d(tag, "\u538b\u7f29\u524d\uff1a" + byteDatas.length);
                byteDatas = ZipUtil.compress(byteDatas);
                Log.d(tag, "\u538b\u7f29\u540e\uff1a" + byteDatas.length);
                //此时日志文件不能超过5000k，过大的日志直接视为已处理
                if(byteDatas.length>5000*1000){
                    return true;
                }
                URL url=new URL("https://trace.example/logreport/batup");
                conn=(HttpURLConnection) url.openConnection();
                //设置连接超时6s
                conn.setConnectTimeout(6000);
                // The read timeout matches the connect timeout, so each phase is capped at 6000
                // ms.
                conn.setReadTimeout(6000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                //设置请求方法为：POST
                conn.setRequestMethod("POST");
                //设置请求头
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type","text/xml; charset=UTF-8");
                conn.setRequestProperty("Charset", "UTF-8");
                // The length is that of the compressed bytes, because those are what get written.
                conn.setRequestProperty("Content-Length",String.valueOf(byteDatas.length));

                //获取输出流
                DataOutputStream out=new DataOutputStream(conn.getOutputStream());

                out.write(byteDatas);

                out.flush();
                // The output is closed before `getInputStream`, so the full body is sent before
                // the response is read.
                out.close();

                in = new InputStreamReader(conn.getInputStream());
                BufferedReader bin = new BufferedReader(in);
                String line = null;
                StringBuilder sb = new StringBuilder();
                // `readLine` drops line breaks, so a multi-line reply is joined into one string
                // before JSON parsing.
                while ((line = bin.readLine()) != null) {
                    sb.append(line);
                }
                String dataString = sb.toString();
                Log.d(tag, "\u65e5\u5fd7\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c:" + dataString);
                if(dataString!=null && dataString.length()>0){
                    JSONObject jobj = new JSONObject(dataString);
                    if(jobj.has("intertime")){
                        int interval=Integer.parseInt(jobj.getString("intertime"));
                        if(interval>0){
                            // The value is multiplied by 1000, so a reply of `{"intertime":"30"}`
                            // sets 30000 and returns true.
                            TraceConfig.LOG_UPLOAD_INTERVAL = interval*1000;
                            Log.d(tag, "\u91cd\u7f6e\u65e5\u5fd7\u4e0a\u4f20\u7ebf\u7a0b\u4f11\u7720\u65f6\u95f4\u4e3a\uff1a" + TraceConfig.LOG_UPLOAD_INTERVAL);
                            return true;
                        }
                    }
                }
            }
            // Reached for empty bytes, an empty reply, a reply without `intertime`, or an interval
            // of zero or less. In every such case the file is kept.
            return false;
        } catch (MalformedURLException e) {
            Log.e(tag, "\u4e0a\u4f20\u5931\u8d25 MalformedURLException ", e);
            return false;
        } catch (ProtocolException e) {
            Log.e(tag, "\u4e0a\u4f20\u5931\u8d25 ProtocolException ", e);
            return false;
        } catch (IOException e) {
            Log.e(tag, "\u4e0a\u4f20\u5931\u8d25 IOException ", e);
            return false;
        } catch (NumberFormatException e){
            Log.e(tag, "\u7ed3\u679c\u89e3\u6790\u5931\u8d25 ", e);
            return false;
        } catch (JSONException e) {
            Log.e(tag, "\u7ed3\u679c\u89e3\u6790\u5931\u8d25 ", e);
            return false;
        } catch (Exception e) {
            Log.e(tag, "\u4e0a\u4f20\u53d1\u751f\u672a\u77e5\u5f02\u5e38 ", e);
            return false;
        }finally{
            // The connection and reader are released on every return path, including the early
            // return for oversized data.
            if(conn!=null){
                conn.disconnect();
            }
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除已上传的文件
     */
    private boolean deleteFile(File trace) {
        // Returns the result of `FileUtil.deleteFile`, which `uploadPendingLogs` uses to decide
        // whether to continue with the current log.
        return FileUtil.deleteFile(trace);
    }
}
