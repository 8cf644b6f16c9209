/*
 * Uploads a local image file to the image server with one HTTP POST on an AsyncTask and reports
 * each stage through ImageUploaderStateChangeHandler. Creating an ImageUploader starts the upload
 * at once. doUpload streams the file as the body and sends the target folder in a Pic-Path header.
 * On success it returns that folder joined with the server's reply, which onPostExecute stores and
 * passes to OnUploadComplete; a null result leads to OnUploadError instead. The static uploadImage
 * first compresses the file through CompressUtils and rejects empty results, then uploads into
 * /userauth/pp/.
 */
package com.dortefen.peipei.common.utils;

import android.os.AsyncTask;

import com.dortefen.peipei.common.utils.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;

public class ImageUploader {
    /**
     * Server folders, sent as Pic-Path and prefixed to the returned position.
     */
    public static final String DIR_NO_WATERMARK = "/userauth/pp/";
    public static final String DIR_P1BIG = "/p1/big/";
    public static final String DIR_BIDDINGBIG = "/bidding/big/";

    private ImageUploaderStateChangeHandler changeHandler;
    private String serverUploadAPI;
    private String serverDir;
    private String serverImagePosition;

    /**
     * File streamed as the request body; set once by the constructor.
     */
    private File currentUploadingFile;


    /**
     * Starts the upload immediately into DIR_P1BIG. The handler must not be null, because every
     * outcome calls it.
     */
    public ImageUploader(File fileToUpload,
                         ImageUploaderStateChangeHandler processhandler) {
        super();
        serverUploadAPI = ImageUploader.getUploadServerURL();
        serverDir = ImageUploader.DIR_P1BIG;
        this.currentUploadingFile = fileToUpload;
        this.changeHandler = processhandler;
        this.startAsynTaskToUpload();
    }

    /**
     * Like the other constructor but uploads into targetDir. setServerDir runs before
     * startAsynTaskToUpload, so the task sees the chosen folder.
     */
    public ImageUploader(File fileToUpload,
                         ImageUploaderStateChangeHandler processhandler, String targetDir) {
        super();
        this.serverUploadAPI = ImageUploader.getUploadServerURL();
        this.currentUploadingFile = fileToUpload;
        this.changeHandler = processhandler;
        this.setServerDir(targetDir);
        this.startAsynTaskToUpload();
    }

    public String getServerDir() {
        return serverDir;
    }

    public void setServerDir(String serverDir) {
        this.serverDir = serverDir;
    }

    /**
     * doInBackground runs doUpload off the main thread and onPostExecute runs on the main thread.
     * So OnUploadComplete and OnUploadError arrive on the main thread, while OnStartUpload, called
     * inside doUpload, runs on the worker thread.
     */
    private void startAsynTaskToUpload() {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                return ImageUploader.this.doUpload();
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    changeHandler.OnUploadError();
                } else {
                    // Kept so getServerImagePosition returns the position of this upload; it stays
                    // null until a success.
                    serverImagePosition = result;
                    changeHandler.OnUploadComplete(result);
                }
            }

        };
        task.execute();

    }


    public interface ImageUploaderStateChangeHandler {
        void OnStartUpload();

        void OnUploadComplete(String urlPos);

        void OnUploadError();
    }


    /**
     * Sets ten-second connect and read timeouts, a POST with output enabled and no caching, and
     * the Pic-* headers, with Pic-Path carrying the target folder. The multipart boundary is a new
     * random UUID on each call.
     */
    private static void configHTTPRequestPara(HttpURLConnection conn, String serverDir) throws ProtocolException {
        conn.setReadTimeout(10 * 1000);
        conn.setConnectTimeout(10 * 1000);
        conn.setDoInput(true); // 允许输入
        conn.setDoOutput(true); // 允许输出
        conn.setUseCaches(false); // 不使用Cache
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Pic-Flash", "1");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;" + "boundary=" + UUID.randomUUID().toString());
        conn.setRequestProperty("Pic-Path", serverDir);
        conn.setRequestProperty("Pic-Size", "0*0");
        conn.setRequestProperty("Pic-Bulk", "0");
        conn.setRequestProperty("Pic-dpi", "0");
        conn.setRequestProperty("Pic-Cut", "0*0*0*0");
        conn.setRequestProperty("Pic-IsAddWaterPic", "true"); // 加水印
        conn.setRequestProperty("File-Extensions", "jpg");
    }

    /**
     * Returns the server position, or null on any failure. Exceptions are printed and swallowed,
     * so the caller only ever sees null.
     */
    private String doUpload() {
        changeHandler.OnStartUpload();

        String result = null;
        HttpURLConnection conn = null;
        BufferedOutputStream printOut = null;
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        try {
            // 定义连接
            URL url = new URL(serverUploadAPI);
            conn = (HttpURLConnection) url.openConnection();
            configHTTPRequestPara(conn, getServerDir());
            printOut = new BufferedOutputStream(conn.getOutputStream());
            fileInputStream = new FileInputStream(currentUploadingFile);
            // 写入文件内容
            // 定义一个缓冲区
            byte[] buffer = new byte[1024];
            int numReadByte;

            // Copies the file in 1024-byte chunks straight into the request body; read returns -1
            // at end of file, which ends the loop.
            while ((numReadByte = fileInputStream.read(buffer, 0, 1024)) > 0) {
                printOut.write(buffer, 0, numReadByte);

            }
            printOut.flush();

            StringBuilder responseText = new StringBuilder();
            int ch;
            // HttpURLConnection.getInputStream throws for error status codes, which lands in the
            // catch and yields null.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((ch = reader.read()) != -1) {
                responseText.append((char) ch);
            }

            Logger.d("status code=", conn.getResponseCode());
            // Success needs status 200 and a reply containing ".jpg". The result is serverDir
            // followed by the raw reply; for example, /userauth/pp/ and a.jpg give
            // /userauth/pp/a.jpg.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && (responseText.toString().indexOf(".jpg") >= 0) ) {
                result = serverDir + responseText.toString();
            }

            fileInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the connection released on every path, including after an
            // exception.
            FileUtil.close(reader);
            FileUtil.close(fileInputStream);
            FileUtil.close(printOut);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;

    }

    private static String getUploadServerURL() {
        return UploadUtils.getImageServerURL();
    }

    public String getServerImagePosition() {
        return serverImagePosition;
    }

    public static void uploadImage(String filePath, final ImageUploaderStateChangeHandler imageHandler) {
        if (filePath.contains("http://")) {
            imageHandler.OnUploadComplete(filePath);
        } else {
            // Compression runs asynchronously with 512 by 512 size arguments. Its callback
            // receives the compressed file, which is opened only to check that it has bytes before
            // a new ImageUploader sends it to DIR_NO_WATERMARK.
            CompressUtils.getCompressedBitmapFileAsyc(
                    filePath, 512.0f, 512.0f,
                    new CompressUtils.ICompressImageCompleteResult() {

                        @Override
                        public void onResult(final File bitmapFile) {
                            FileInputStream in = null;
                            try {
                                in = new FileInputStream(bitmapFile);
                                int available = in.available();
                                // An empty compressed file is reported as an error without
                                // contacting the server.
                                if (available <= 0) {
                                    imageHandler.OnUploadError();
                                } else {
                                    // The wrapper only forwards each stage to imageHandler. The
                                    // uploader starts itself in its constructor, so the instance
                                    // does not need to be kept.
                                    new ImageUploader(bitmapFile, new ImageUploaderStateChangeHandler() {

                                        @Override
                                        public void OnUploadError() {
                                            imageHandler.OnUploadError();
                                        }

                                        @Override
                                        public void OnUploadComplete(
                                                String urlPos) {
                                            imageHandler.OnUploadComplete(urlPos);

                                        }

                                        @Override
                                        public void OnStartUpload() {
                                            imageHandler.OnStartUpload();

                                        }
                                    }, ImageUploader.DIR_NO_WATERMARK);
                                }
                            } catch (IOException e) {
                                // A compressed file that cannot be opened or measured is reported
                                // as an upload error.
                                imageHandler.OnUploadError();
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }

                        }
                    });
        }
    }
}
