/*
 * Manages recording files on external storage. It builds time-stamped session folders and file
 * paths under RecordConfiguration's working video folder, and picks an external app directory with
 * fallbacks. It also reads MP4 durations and video frames, and deletes single files or whole
 * folder trees. Folder deletion recurses through deleteFiles, and directories are finally removed
 * by threads started from cleanupFileAsync, so a call returns before its directories are gone.
 * cleanupFileRoundAsync moves the whole recursive delete onto a new thread.
 */
package com.dortefen.recorder.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.IsoFile;
import com.dortefen.recorder.RecordConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFileUtil {

    /**
     * android.resource URIs that point to raw resources of the named package.
     */
    public static final String SOUND_DELAY = "android.resource://com.dortefen/raw/delaying";
    public static final String SOUND_FOCUS = "android.resource://com.dortefen/raw/focusing";

    static final String TAG = VideoFileUtil.class.getSimpleName();

    private static MediaPlayer gMediaPlayer = null;

    /**
     * For a directory, isDeleteFile has no effect: its contents and the directory itself are
     * removed. A plain file is deleted only when isDeleteFile is true, and a null path does
     * nothing.
     */
    public static void deleteFiles(String path, boolean isDeleteFile) {
        Log.d(TAG, "delete files: " + path);
        try {
            if (path != null) {
                File root = new File(path);
                if (root.isDirectory()) {
                    File[] files = root.listFiles();

                    if (files != null) {
                        for (File file : files) {

                            // Recursing with true deletes child files directly and empties child
                            // directories depth first.
                            deleteFiles(file.toString(), true);
                            // The recursive call has emptied this child, so File.delete can remove
                            // it; the child's own asynchronous delete may run before or after
                            // this, and whichever comes second returns false.
                            if (file.isDirectory()) {
                                file.delete();
                            }
                        }
                    }
                    // Subdirectories are removed above, before this delete starts.
                    cleanupFileAsync(path);
                } else if (isDeleteFile) {
                    boolean delete = root.delete();
                    Log.d(TAG, "Delete result: " + delete + " for file: " + path);
                }
            }
        } catch (NullPointerException e) {
            Log.e("FileUtil", "NullPointerException: " + e);
        }
    }

    public static String pathRoot;

    /**
     * 创建文件名
     */
    private static String createName(long dateTaken,Context context) {
        Date date = new Date(dateTaken);
        // The SSS millisecond field lets names made within the same second differ, e.g. two calls
        // 5 ms apart end in values 5 apart.
        SimpleDateFormat format = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmssSSS");
        return format.format(date);
    }

    // 判断外置存储卡是否可移除
    private static boolean isExternalStorageRemovable() {
        // Environment.isExternalStorageRemovable exists only from API 9; older devices are treated
        // as having removable storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * 判断sd卡是否可用
     */
    public static boolean sdCardValid()
    {
        // True when storage is mounted, or when it is built in and not removable, whatever its
        // mount state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable();
    }

    /**
     * 优先使用Context.getExternalFilesDir()，取不到时调用getExternalCacheDir()，
     * 都取不到且sd卡可用时使用sd卡根目录下的wuba目录
     */
    public static File getExternalFilesDir(Context context){
        File appDir = null;
        // Falls back to the external cache dir and then to a fixed folder under the storage root;
        // returns null when all three fail and sdCardValid is false.
        appDir = context.getExternalFilesDir(null);
        if (appDir == null) {
            appDir = context.getExternalCacheDir();
            if(appDir ==null){
                if (sdCardValid()) {
                    // 应用程序的sd卡外部存储空间和获取方式
                    appDir = new File(Environment.getExternalStorageDirectory(), "wuba");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                }
            }
        }
        return appDir;
    }

    /**
     * Creates a session folder name and its folder when none is given.
     */
    public static String generateRecordingSessionName(String destFolder, int counter, Context context) {
        final long now = System.currentTimeMillis();
        if (destFolder == null) {


            destFolder = createName(now, context) + "_session_" + counter;
            Log.d("VideoFileUtil", "Recording session started in folder "
                    + destFolder + " "
                    + new File(RecordConfiguration.getInstance(context).workingVideoFolder, destFolder).mkdirs());
        }
        return destFolder;
    }

    /**
     * Generate a video filename stored in sdcard, named after the current time.
     */
    public static String generateVideoFilename(String subFolder,Context context) {
        final long now = System.currentTimeMillis();

        String filename = createName(now,context) + ".mp4";
        RecordConfiguration conf = RecordConfiguration.getInstance(context);
        final File dir = new File(conf.workingVideoFolder, subFolder);
        dir.mkdirs();
        return new File(dir, filename).getPath();
    }

    /**
     * Generate a picture filename stored in sdcard, named after the current time.
     */
    public static String generateImgFilename(String subFolder,Context context) {
        String filename = createName(System.currentTimeMillis(), context) + ".jpg";
        RecordConfiguration conf = RecordConfiguration.getInstance(context);
        final File dir = new File(conf.workingVideoFolder, subFolder);
        dir.mkdirs();
        return new File(dir, filename).getPath();
    }

    /**
     * Returns the movie header duration as stored, in units of its timescale rather than
     * milliseconds; 0 when the file is null or missing, has no movie or header box, or parsing
     * throws.
     */
    public static long getVideoDuration(File videoFile) {
        long duration = 0;
        if (videoFile != null && videoFile.exists()) {
            IsoFile parser = null;
            try {
                parser = new IsoFile(videoFile.getPath());
                MovieBox movieBox = parser.getMovieBox();
                if (movieBox != null && movieBox.getMovieHeaderBox() != null) {
                    duration = movieBox.getMovieHeaderBox().getDuration();
                }
            } catch (IOException e) {
                Log.e(TAG, "getVideoDuration io error:" + e);
            } catch (Exception e) {
                Log.e(TAG, "getVideoDuration error:" + e);
            } finally {
                if (parser != null) {
                    try {
                        parser.close();
                    } catch (Exception e) {
                        Log.e(TAG, "getVideoDuration close error:" + e);
                    }
                }
            }
        }
        return duration;

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getFrameAtTime(String videoPath, long milliseond) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(milliseond*1000);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "getFrameAtTime release error:" + e);
            }
        }
    }

    /**
     * 异步删除文件
     */
    public static void cleanupFileAsync(String fileName) {
        // Starts a new, unpooled thread on every call.
        new Thread(new CleanupFileRunnable(fileName)).start();
    }

    static class CleanupFileRunnable implements Runnable {
        private String fileName;

        @Override
        public void run() {
            // File.delete removes only a file or an empty directory; a non-empty directory stays
            // and nothing is logged.
            if (fileName != null && new File(fileName).delete()) {
                Log.v(TAG, "file deleted: " + fileName);
            }
        }

        public CleanupFileRunnable(String fileName) {
            this.fileName = fileName;
        }
    }

    public static void cleanupFileRoundAsync(String fileName) {
        // Runs the full recursive deleteFiles off the calling thread, and that in turn starts more
        // threads for the directories.
        new Thread(new CleanupFileRoundRunnable(fileName)).start();
    }

    static class CleanupFileRoundRunnable implements Runnable {
        private String fileName;

        @Override
        public void run() {
            deleteFiles(fileName, true);
        }

        public CleanupFileRoundRunnable(String fileName) {
            this.fileName = fileName;
        }
    }

}
