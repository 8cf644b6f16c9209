/*
 * Copies recorded video files into shared external storage and writes bitmaps as JPEG files. Both
 * public copy entry points go through the private copyVideoFile(File, boolean). That method picks
 * a destination folder by its flag and hands the byte copy to copyVideoFile(File, File). Only the
 * DCIM variant runs on a background task, and afterwards it asks the media scanner to index the
 * copy. savePicture writes to a time-based path from generatePictureFilename, under
 * VideoFileUtil.getExternalFilesDir.
 */
package com.dortefen.recorder.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dortefen.api.filter.common.SimpleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaSaveUtil {


    /**
     * Relative to the external storage root; used only for the non-DCIM copy destination.
     */
    private final static String SAVE_VIDEO_PATH = "wuba/videos";

    /**
     * Runs on the calling thread and returns the copy's absolute path, or null when the source is
     * not a readable file, storage is not mounted or the copy fails.
     */
    public static String copyVideoFile(String videoLocalPath) {
        return copyVideoFile(new File(videoLocalPath),false);
    }

    /**
     * Returns at once: the copy runs in doInBackground and the result is handled on the main
     * thread in onPostExecute, so the context stays referenced until the task ends.
     */
    public static void copyDICMFile(final Context context, final String videoLocalPath) {
        new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... params) {
                return copyVideoFile(new File(videoLocalPath),true);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("Robin", "-----------result = " + result);
                // A null or blank result means no copy was made, so no scan request is sent.
                if (!StringUtils.isBlank(result)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan request names the copied path, not the source.
                    Uri fileUri = Uri.fromFile(new File(result));
                    intent.setData(fileUri);
                    context.sendBroadcast(intent);
                }

            }
        }.execute();
    }

    /**
     * The destination keeps the source's file name, so a second source with the same name replaces
     * the earlier copy, because the byte copy deletes an existing destination.
     */
    private static String copyVideoFile(File srcFile,boolean isDICM){
        String copiedPath = null;
        if (srcFile.exists()
                && srcFile.isFile()
                && srcFile.canRead()) {

            // 先判断sd卡可用
            boolean isSdCard = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // When storage is not mounted nothing is created and null is returned.
            if (isSdCard) {
                File copyFile = null;
              if(!isDICM){
                  // 应用的视频保存目录
                  File videoDir = new File(Environment.getExternalStorageDirectory(), SAVE_VIDEO_PATH);
                  // The mkdirs result is not checked; a folder that cannot be made shows up later
                  // as a failed FileOutputStream and a false copy result.
                  if (!videoDir.exists()) {
                      videoDir.mkdirs();
                  }
                  copyFile = new File(videoDir, srcFile.getName());
              }else{
                  File dcim = Environment
                          .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                  File videoDir = new File(dcim,"Camera");
                  if (!videoDir.exists()) {
                      videoDir.mkdirs();
                  }
                  copyFile = new File(videoDir, srcFile.getName());
              }
                // 进行文件的复制
                boolean copySuccess = copyVideoFile(srcFile, copyFile);
                if (copySuccess) {
                    copiedPath = copyFile.getAbsolutePath();
                }
            }
        }
        return copiedPath;
    }

    /**
     * 将一个文件拷贝到指定文件，destFile已存在时会先被删除
     */
    public static boolean copyVideoFile(File srcFile, File destFile) {
        // A null destination or an unreadable source returns false without touching either file.
        if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead() || destFile == null) {
            Log.e("MediaSaveUtil", "copyVideoFile error: " + srcFile + "," + destFile);
            return false;
        }
        // The delete result is not checked; if it fails, FileOutputStream still truncates the
        // existing file before writing.
        if (destFile.exists()) {
            Log.d("MediaSaveUtil", "copyVideoFile Delete: " + destFile.getPath());
            destFile.delete();
        }
        int byteread = 0;
        InputStream inStream = null;
        FileOutputStream fs = null;

        try {
            inStream = new FileInputStream(srcFile);
            fs = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file, ending the loop, and each pass writes only the bytes
            // read, so a 2500-byte file goes out as 1024, 1024 and 452.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            // Closing before returning true means a failure on close lands in the catch and yields
            // false; the finally block closes both streams again.
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            Log.e("MediaSaveUtil", e + "copyVideoFile error: " + srcFile + "," + destFile);
        } finally {
            SimpleUtil.closeSilently(inStream);
            SimpleUtil.closeSilently(fs);
        }

        return false;
    }

    /**
     * 创建文件名
     */
    private static String createName(long dateTaken,Context context) {
        Date date = new Date(dateTaken);
        // No millisecond field and the default locale and time zone, so two names made within the
        // same second are equal.
        SimpleDateFormat format = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss");
        return format.format(date);
    }

    private static String getPicturePath(Context context){
        // If getExternalFilesDir returns null, the File constructor uses the child alone, giving a
        // relative "pictures" path.
        File file=new File(VideoFileUtil.getExternalFilesDir(context),"pictures");
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Generate a picture filename stored in sdcard, named after the current time.
     */
    private static String generatePictureFilename(Context context) {
        // Two pictures saved in the same second get the same path, and the later write replaces
        // the earlier file.
        String filename = createName(System.currentTimeMillis(), context) + ".jpg";
        final File dir = new File(getPicturePath(context));
        dir.mkdirs();
        return new File(dir, filename).getPath();
    }


    /**
     * Returns the written path, or an empty string when the bitmap is null or the file cannot be
     * opened; the result of compress is not checked, so a returned path does not prove the encode
     * succeeded.
     */
    public static String savePicture(Context context, Bitmap bmp){
        if(bmp == null){
            Log.e("MediaSaveUtil", "savePicture failed bmp=null");
            return "";
        }
        String fileName = "";
        OutputStream stream = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        fileName = generatePictureFilename(context);
        try {
            stream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        bmp.compress(format, quality, stream);
        if(stream != null){
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }
}
