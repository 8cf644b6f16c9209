/*
 * Runs the video editor screen. It works out crop texture coordinates from the MP4 track header,
 * sets up an EffectRenderer and EffectPlayer on the editor's preview surface, and starts playback
 * right after preparing. Playback state lives in isPaused, isPlaying and resumeOnStart, and
 * resumeOnStart decides whether startPlay resumes from the pause point or replays from the start.
 * A filter chosen in the effect list becomes currentFilter, which is applied when the player is
 * prepared and handed to VideoProcessor on export. Processor progress, result path and failure
 * come back as messages 1, 2 and 3 on a handler that forwards them to the editor view.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.coremedia.iso.boxes.TrackBox;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.filters.LensFilter;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.IsoFile;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.play.EffectPlayer;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.video.IWBVideoEditorView;

import java.util.Iterator;
import android.view.View;
import android.widget.AdapterView;

public class VideoEditorModel {
    static final String TAG = VideoEditorModel.class.getSimpleName();
    EffectPlayer mediaPlayer;
    EffectRenderer renderer;
    CustomGLSurfaceView previewView;
    IWBVideoEditorView editorView;
    /**
     * Default filter until an effect-list item is chosen; its id is compared so re-selecting the
     * current item does nothing.
     */
    BaseFilterDes currentFilter = new LensFilter();
    public boolean isPaused = true;// 开始暂停
    /**
     * When true, the next startPlay calls start to continue from the pause point; otherwise it
     * replays from the beginning. startPlay resets it to false on both paths.
     */
    private boolean resumeOnStart = false;// 恢复时从暂停处继续播放
    /**
     * 视频路径
     */
    private String videoPath;
    boolean isPlaying = false;
    private VideoRecordSize mRecorderSize;// 视频尺寸
    /**
     * 裁剪用的纹理坐标
     */
    private float[] textureCoords = null;
    private float[] textureCoordsBackup = null;
    /**
     * 视频方向
     */
    private int rotation;
    private EffectSelector effectSelector;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * built this model. what 1 forwards an Integer progress, 2 a String result path and 3 a
     * failure.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mHandler == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    editorView.setEffectProgress((Integer) msg.obj);
                    break;
                case 2:
                    editorView.getVideoEditPath((String) msg.obj);
                    break;
                case 3:// 失败了
                    editorView.setGenVideoFailed();
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: rotation is read before computeCropRatio uses it, and textureCoords is
     * computed before the renderer that receives it. initPlayer comes last because it needs the
     * renderer and the preview. The editor view's context is cast to Activity.
     */
    public VideoEditorModel(IWBVideoEditorView editorView, String videoPath, VideoRecordSize mRecorderSize) {
        this.editorView = editorView;
        previewView = this.editorView.getPreview();
        this.videoPath = videoPath;
        this.mRecorderSize = mRecorderSize;
        this.rotation = MP4ParserUtil.getRotation(videoPath);
        computeCropRatio();// 计算裁剪区域
        EffectResources.initEffects(createFilterResourceId());// 添加效果并指定初始效果
        EffectResources.loadResources(editorView.getContext());
        if (renderer == null) {
            renderer = new EffectRenderer(false, this.textureCoords);
            renderer.setActivity((Activity) this.editorView.getContext());
        }
        effectSelector = new EffectSelector((Activity) this.editorView.getContext(), renderer);
        initPlayer();
    }

    /**
     * 配置效果列表并指定初始效果
     *
     * @return
     */
    public FilterResourceID createFilterResourceId() {
        FilterResourceID filterResourceID = new FilterResourceID();
        editorView.setFilterIconAndSelectId(filterResourceID);
        return filterResourceID;
    }

    /**
     * Builds crop coordinates only when the target size is not square and the rotation is 90 or
     * 270 degrees (rotation % 180 != 0). Width and height come from the first track header where
     * both are positive. A parse error is logged and leaves them at zero, and then no crop is set.
     */
    private void computeCropRatio() {
        if (mRecorderSize == null) {
            // A missing size falls back to the 480x480 default, whose ratio of 1.0 means no crop.
            mRecorderSize = new VideoRecordSize();
        }
        if (mRecorderSize != null) {
            boolean needsCrop = mRecorderSize.getRatio() != 1.0f;
            boolean longSide = ((rotation % 180) != 0);
            if (needsCrop & longSide) {
                double oriWidth = 0f;
                double oriHeight = 0f;
                try {
                    IsoFile parser = new IsoFile(videoPath);
                    Iterator<Box> it = parser.getMovieBox().getBoxes().iterator();
                    while (it.hasNext()) {
                        Box box = it.next();
                        if (box instanceof TrackBox) {
                            oriWidth = ((TrackBox) box).getTrackHeaderBox().getWidth();
                            oriHeight = ((TrackBox) box).getTrackHeaderBox().getHeight();
                            if (oriWidth > 0 && oriHeight > 0) {
                                break;
                            }
                        }
                    }
                    parser.close();
                } catch (Exception e) {
                    Log.d(TAG, "read file header exception");
                }
                // 根据图像尺寸获得裁剪比例
                if (oriWidth > 0 && oriHeight > 0) {
                    // Filled as four x,y pairs; the one bound other than 0 and 1 marks the crop
                    // edge.
                    textureCoords = new float[8];
                    // 原始图像尺寸的宽高比例
                    double ratio = oriWidth / oriHeight;
                    // 宽高比不小于4:3时裁剪宽度
                    if (ratio >= (4f / 3)) {
                        float sourceWidth = (float) oriWidth;
                        textureCoords[0] = 0f;
                        textureCoords[1] = 0f;
                        textureCoords[2] = 0f;
                        textureCoords[3] = 1f;
                        // Keeps a 4:3 region starting at x = 0, e.g. 1280x720: 720*4/3 = 960, so x
                        // = 1 - (1280-960)/1280 = 0.75.
                        textureCoords[4] = 1f - (sourceWidth - ((float) oriHeight * 4 / 3)) / sourceWidth;
                        textureCoords[5] = 1f;
                        textureCoords[6] = textureCoords[4];
                        textureCoords[7] = 0f;
                    } else {// 否则裁剪高度
                        float sourceHeight = (float) oriHeight;
                        textureCoords[0] = 0f;
                        // Keeps a 4:3 region ending at y = 1, e.g. 480x480: 480*3/4 = 360, so y
                        // starts at (480-360)/480 = 0.25.
                        textureCoords[1] = (sourceHeight - (float) oriWidth * 3 / 4) / sourceHeight;
                        textureCoords[2] = 0f;
                        textureCoords[3] = 1f;
                        textureCoords[4] = 1f;
                        textureCoords[5] = 1f;
                        textureCoords[6] = 1f;
                        textureCoords[7] = textureCoords[1];
                    }
                }
            }
        }
    }

    /**
     * Wires the player to the renderer and preview and registers the listeners, then prepares and
     * starts playback. Any exception from preparing or starting is logged, and playback then does
     * not begin.
     */
    private void initPlayer() {
        mediaPlayer = new EffectPlayer(editorView.getContext(), renderer);
        renderer.setSurfaceView(previewView);
        this.mediaPlayer.setEditorView(editorView);
        mediaPlayer.setVideoPath(this.videoPath);
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The renderer is given the completion, and a render is requested so the preview
                // updates; the play control is enabled again.
                VideoEditorModel.this.isPlaying = false;
                VideoEditorModel.this.renderer.setCompleted(true);
                VideoEditorModel.this.renderer.onCompletion(mp);
                VideoEditorModel.this.previewView.requestRender();
                VideoEditorModel.this.isPaused = true;
                VideoEditorModel.this.editorView.setPlayingViewEnable(true);
            }
        });
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The chosen filter is applied only once the player is prepared.
                VideoEditorModel.this.applyFilter();
                VideoEditorModel.this.isPaused = false;
            }
        });
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(VideoEditorModel.TAG, "MediaPlayer onError:" + what + "," + extra);
                return false;
            }
        });
        try {
            this.mediaPlayer.preparePlayer();
            startPlay();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "preparePlayer failed", e);
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    final void applyFilter() {
        this.effectSelector.applyFilter(this.currentFilter);
    }

    public void startPlay() {
        this.isPaused = false;
        this.isPlaying = true;
        // The play-control update is posted, so it runs on the handler's thread whichever thread
        // calls startPlay.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoEditorModel.this.editorView.setPlayingViewEnable(false);
            }
        });

        // Without a pending resume, replay restarts from the beginning; with one, start continues
        // from where pausePlayback stopped.
        if (!this.resumeOnStart) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.replay();
            }
            this.resumeOnStart = false;
        } else {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
            this.resumeOnStart = false;
        }

    }

    public void pausePlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        this.isPaused = true;
        this.editorView.setPlayingViewEnable(true);

    }

    /**
     * Pausing sets resumeOnStart, so the next toggle continues from the pause point rather than
     * replaying.
     */
    public void controlPlay() {
        if (!this.isPaused) {
            this.isPaused = true;
            this.resumeOnStart = true;
            this.pausePlayback();
        } else {
            this.isPaused = false;
            this.startPlay();
        }
    }

    /**
     * 发送处理进度
     */
    public void sendProgress(int progress) {
        // Safe to call from the processor's thread, since the view update happens in handleMessage
        // on the handler's looper.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = progress;
        this.mHandler.sendMessage(msg);

    }

    public void sendVideoPath(String videoPath) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = videoPath;
        this.mHandler.sendMessage(msg);

    }

    /**
     * 导出当前带效果的视频
     */
    public void exportVideo() {
        // Processes the video with the filter from currentFilter.newFilter() at the target size,
        // then pauses the preview; results come back through VideoProcessorCallback.
        new VideoProcessor(
                this.editorView.getContext(), new VideoProcessorCallback(this),
                this.videoPath,
                this.currentFilter.newFilter())
                .process(mRecorderSize);
        this.pausePlayback();
    }

    public void onResume() {
        // Rebinding the renderer to the player is posted, so it runs after this call returns; a
        // failure is only printed.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoEditorModel.this.renderer.bindPlayer(VideoEditorModel.this.mediaPlayer.getPlayer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.previewView.onResume();
        // The play control is hidden only when playback is marked as running and not paused.
        if (!this.isPaused && this.isPlaying) {
            this.editorView.setPlayingViewEnable(false);
        }
    }

    public void onPause() {
        // 暂停播放
        this.isPaused = true;
        // Marks a pending resume so the next startPlay continues from the current position.
        this.resumeOnStart = true;
        this.pausePlayback();
    }

    /**
     * Releases preview, renderer and player in that order and nulls each, so a second call skips
     * them. An exception stops the releases that follow and is only printed.
     */
    public void onDestroy() {
        try {
            Log.d(TAG, "onDestroy");
            if (this.previewView != null) {
                this.previewView.onDestroy();
                this.previewView = null;
            }
            if (this.renderer != null) {
                this.renderer.release();
                this.renderer = null;
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新效果列表的选中项
     */
    public void setPlayerEffect(EffectAdapter adapter, int position, int effectIndex) {
        // Only the adapter's selected row changes here; a null adapter is ignored.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * 切换滤镜效果后重新开始播放
     *
     * @param index 滤镜效果的index
     */

    public void restartWithFilter(int index) {
        // The effect index goes to the selector, and clearing resumeOnStart makes startPlay replay
        // from the beginning with the new effect.
        effectSelector.effectIndex = index;
        try {
            this.resumeOnStart = false;

            this.startPlay();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the filter carried as the tapped view's tag; taps with no BaseFilterDes tag, or on
     * the filter already current, are ignored.
     */
    public class OnEffectItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final VideoEditorModel editor;

        public OnEffectItemClickListener() {
            this.editor = VideoEditorModel.this;
        }

        // 设置效果
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view.getTag() != null && view.getTag() instanceof BaseFilterDes) {
                BaseFilterDes des = (BaseFilterDes) view.getTag();
                if (editor.currentFilter.getId() == des.getId())
                    return;
                editor.currentFilter = des;
                editor.setPlayerEffect((EffectAdapter) parent.getAdapter(), position, des.getId());
                // The filter id is used as the effect index for the restart.
                editor.restartWithFilter(des.getId());
                view.setSelected(true);
                editor.editorView.setOnItemClick(editor.currentFilter.id, editor.currentFilter.label, editor.currentFilter.description);
            }
        }

    }

    /**
     * Static, so it reaches the model only through its editor field; each callback becomes a
     * handler message, so the editor view is updated on the handler's thread.
     */
    static class VideoProcessorCallback implements VideoProcessor.ProcessorCallback {
        final VideoEditorModel editor;

        public VideoProcessorCallback(VideoEditorModel editor) {
            this.editor = editor;
        }

        @Override
        public void onError(int errCode) {
            Log.i(VideoEditorModel.TAG, "errCode:" + errCode);
            // Message 3 makes the handler report the failure to the editor view.
            editor.mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(String path) {
            Log.i(VideoEditorModel.TAG, "onSuccess:" + path);
            editor.sendVideoPath(path);
        }

        @Override
        public void onProgressChanged(int progress) {
            Log.i(VideoEditorModel.TAG, "post VideoProcessProgressChangeEvent:" + progress);
            editor.sendProgress(progress);
        }

    }
}
