/*
 * Downloads one picture by URL into the app's image folder on an AsyncTask, trying up to three
 * times, then reports through CallBack on the main thread. doLoadPicture makes one GET attempt and
 * reports success as a boolean. After a success, the saved file is passed to the media scanner.
 */
package com.dortefen.peipei.common.utils;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JobDownloadUtil {
    private static final String mTag = "JobDownloadUtil";
    public static void doDownloadPic(final String url, final CallBack callBack){
        if (TextUtils.isEmpty(url)){
            if (callBack != null){
                callBack.onFail();
            }
            return;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        final String filePath = Config.getDir(Config.DIR_IMAGE) + File.separator + fileName;
        AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int i;
                // Each attempt writes the file from the start. The loop stops at the first
                // success, so i is 0, 1 or 2 when a download succeeds.
                for(i = 0; i < 3; i++){
                    Logger.d(mTag,"下载图片第" + String.valueOf(i + 1) + "次");
                    if (doLoadPicture(url, filePath)){
                        Logger.d(mTag,"图片下载成功");
                        MediaScannerConnection.scanFile(App.getApp(), new String[] {filePath}, null, null);
                        break;
                    }
                    Logger.d(mTag,"图片下载失败");
                }
                return i;//成功为i 失败=3
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (callBack != null){
                    // Example: a success on the second try returns 1, giving onSuccess; three
                    // failures return 3, giving onFail.
                    if (integer >= 3){
                        callBack.onFail();
                    }else {
                        callBack.onSuccess();
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Creates the file and its parent folders before connecting. Only an HTTP 200 reply writes
     * data; any other status or any exception returns false.
     */
    private static boolean doLoadPicture(String downUrl, String filePath) {
        try {
            File file = new File(filePath);
            FileUtil.createNewFileAndParentDir(file);
            URL url = new URL(downUrl);
            HttpURLConnection connnection = (HttpURLConnection) url.openConnection();
            try {
                connnection.setRequestMethod("GET");
                if (connnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    InputStream inputStream = connnection.getInputStream();
                    // The nested finally blocks close the output file, the response stream and the
                    // connection in reverse order of opening, even when a write fails.
                    try {
                        FileOutputStream os = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1){
                                os.write(buffer,0,len);
                            }
                            os.flush();
                        } finally {
                            os.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    return true;
                }else {
                    return false;
                }
            } finally {
                connnection.disconnect();
            }
        } catch (Exception e) {
            Logger.e(mTag,"下载图片异常：",e);
            return false;
        }
    }

    public interface CallBack{
        void onSuccess();
        void onFail();
    }
}
