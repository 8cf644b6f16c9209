/*
 * Screen that previews a recorded clip, lets the user pick an effect, then generates the edited
 * video and returns its path to the caller. The intent's file name and record size feed a
 * presenter built by WBVideoFactory, and this activity serves as that presenter's view, while
 * WBEffectViewManager turns clicks into onCancel, onClickNext, resetControlPlay and controlPlay.
 * Pressing next shows a loading dialog and locks the controls until the presenter calls back
 * either getVideoEditPath, which finishes with RESULT_OK, or setGenVideoFailed, which unlocks the
 * screen.
 */
package com.dortefen.videowrapper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.recorder.ui.LoadingDialog;
import com.dortefen.recorder.ui.SquareLayout;
import com.dortefen.recorder.util.AlertDialogFragment;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.IWBVideoEditorPresenter;
import com.dortefen.video.IWBVideoEditorView;
import com.dortefen.video.WBVideoFactory;
import com.dortefen.video.WBVideoUtils;
import com.dortefen.videowrapper.ui.MVPreviewLayout;

import java.io.File;

public class WBVideoEditorActivity extends FragmentActivity implements IWBVideoEditorView {
    /**
     * Shared by every instance and set through setDataPointInterface; while it is null no events
     * are reported.
     */
    public static DataPointInterface mDataPointInterface;
    private String mSavedClip;
    public boolean mIsPaused = true;
    private LoadingDialog mLoadingDialog;
    private IWBVideoEditorPresenter mPresenter;
    private WBEffectViewManager mViewManager = null;
    private boolean isPlayingInActivity = false;
    private SquareLayout mMaskLayout;
    private VideoRecordSize mRecorderSize;
    private CustomGLSurfaceView mPreview;
    private View mPlayButton;
    /**
     * Cleared while a video is being generated so back presses are swallowed.
     */
    private boolean mBackPressEnable = true;
    private static final String TAG = WBVideoEditorActivity.class.getSimpleName();
    /**
     * Starts the editor for a result with request code 1; the record size travels as a
     * serializable extra and the file name under arg_filename.
     */
    public static void startVideoEditorActivityRecord(Activity activity, String filename, VideoRecordSize recordSize) {
        Intent intent = new Intent(activity, WBVideoEditorActivity.class);
        intent.putExtra("record_size", recordSize);
        intent.putExtra("arg_filename", filename);
        activity.startActivityForResult(intent, 1);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.wbvs_activity_video_editor);
        mPreview = (CustomGLSurfaceView) findViewById(R.id.player);
        mPlayButton = findViewById(R.id.play);
        // Must run before the view manager is built, because it creates mPresenter and fills
        // mRecorderSize, both used just below.
        parseIntentData(getIntent());

        mViewManager = new WBEffectViewManager(this, mPresenter);
        mViewManager.initView();
        mViewManager.initData(mPresenter.getEffectItemClickListener());
        // The preview shares the manager's click observer, whose player branch toggles playback
        // through controlPlay.
        mPreview.setOnClickListener(mViewManager.mObserverButton);

        MVPreviewLayout mvPreviewLayout = (MVPreviewLayout) findViewById(R.id.mv_parent);
        mvPreviewLayout.setRatio(mRecorderSize.width, mRecorderSize.height);

        mPlayButton.setOnClickListener(mViewManager.mObserverButton);

        mPlayButton.setVisibility(View.VISIBLE);
        mMaskLayout = (SquareLayout)findViewById(R.id.mask_layout);
        mMaskLayout.setSizeRate(mRecorderSize.getRatio());

        // Hides the label when the screen height is below its width plus 240 times the screen
        // scale; with width 1080 and scale 3 the threshold is 1800, so a 1700-pixel-high screen
        // hides it and an 1800-pixel one keeps it.
        if(ViewUtil.getScreenHeightPixels(this) < ViewUtil.getScreenScale(this) * 240 + ViewUtil.getScreenWidthPixels(this))
            findViewById(R.id.label).setVisibility(View.GONE);
    }
    private void parseIntentData(Intent intent) {
        mSavedClip = intent.getStringExtra("arg_filename");
        mRecorderSize = (VideoRecordSize)intent.getSerializableExtra("record_size");
        // A missing extra falls back to a default VideoRecordSize, so the ratio calls in onCreate
        // get a non-null size.
        if(mRecorderSize == null){
            mRecorderSize = new VideoRecordSize();
        }
        mPresenter = WBVideoFactory.createVideoEditorPresenter(this, mSavedClip, mRecorderSize);
    }
    public static void setDataPointInterface(DataPointInterface dataPointInterface) {
        mDataPointInterface = dataPointInterface;
    }
    /**
     * Clears the paused flag and asks the presenter to start playback; reached from the play
     * button.
     */
    public void resetControlPlay() {
        mIsPaused = false;
        mPresenter.startPlay();
    }
    public void controlPlay() {
        mPresenter.controlPlay();
    }
    /**
     * Shows a non-cancelable alert whose only button finishes the activity; nothing happens when
     * the activity is null or finishing, and any exception, including a failed cast to
     * FragmentActivity, is swallowed so neither dialog nor finish occurs.
     */
    public static void showErrorAndFinish(final Activity context, String msg) {
        if (null != context && !context.isFinishing()) {
            try {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.alertDialogIcon, typedValue, true);
                if (context != null && !context.isFinishing()) {
                    new AlertDialogFragment.Builder((FragmentActivity) context).setCancelable(false)
                            .setMessage(msg).setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.finish();
                        }
                    })
                            .setIcon(typedValue.resourceId).show();
                }
            } catch (Exception exception) {
            }
        }
    }
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void getVideoEditPath(String path) {
        // Reports the clip's duration before handing the path back with RESULT_OK and closing.
        if (mDataPointInterface != null) {
            mDataPointInterface.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_VIDEO_DURATION), String.valueOf(VideoFileUtil.getVideoDuration(new File(path))));
        }
        Intent intent = new Intent();
        intent.putExtra(WBVideoUtils.FileNameArg, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    public CustomGLSurfaceView getPreview() {
        return mPreview;
    }
    @Override
    public void showMediaPlayError() {
        showErrorAndFinish(this, "无效文件");
    }
    @Override
    public void setFilterIconAndSelectId(FilterResourceID resourceID) {
        // Fills the caller's object in place with this module's filter icon and selected marker.
        resourceID.iconID = R.mipmap.native_mini;
        resourceID.selectID = R.mipmap.wbvs_filter_item_selected;
    }
    @Override
    public void setEffectProgress(int percent) {
        if (mLoadingDialog != null) {
            // A percent of 42 shows as 42%; nothing is shown until onClickNext has created the
            // dialog.
            mLoadingDialog.setMsgViewText(String.valueOf(percent) + "%");
        }
    }
    @Override
    public void setGenVideoFailed() {
        // The toast only appears if a loading dialog exists, but the controls and back press are
        // re-enabled in every case.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog.dismiss();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.wbvs_video_gen_failed),
                    Toast.LENGTH_SHORT).show();
        }
        setViewEnable(true);
    }
    @Override
    public void setPlayingViewEnable(boolean enable) {
        if (enable) {
            mPlayButton.setVisibility(View.VISIBLE);
        } else {
            mPlayButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void setOnItemClick(int filterId, String label, String description) {
        if (mDataPointInterface != null) {
            // The filter id is sent as the value and the label as the third argument; the
            // description is not reported.
            mDataPointInterface.onEvent(String.valueOf(WrapperConstant.DATA_POINT_VIDEO_FILTER), String.valueOf(filterId), label);

        }

    }
    public void onCancel() {
        if (mDataPointInterface != null) {
            mDataPointInterface.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_VIDEO_CANCEL));
        }
        // Releases the presenter before finishing with RESULT_CANCELED.
        mPresenter.onDestroy();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    void onClickNext() {
        if (mDataPointInterface != null) {
            mDataPointInterface.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_VIDEO_NEXT));
        }
        // Generation starts first, then the non-cancelable dialog is created once and shown; a
        // failure to create or show it is ignored so the controls still get locked.
        mPresenter.onNextClick();
        mPlayButton.setVisibility(View.INVISIBLE);
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext(), R.style.wbvs_loading_dialog);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        } catch (Exception e) {

        }
        setViewEnable(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        if (!mIsPaused && isPlayingInActivity) {
            mPlayButton.setVisibility(View.INVISIBLE);
        }
        // Back press is re-enabled on every resume, even while generation is still running.
        mBackPressEnable = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }
    /**
     * Locks or unlocks the preview, the manager's controls and the back key together.
     */
    private void setViewEnable(boolean enable) {
        mPreview.setEnabled(enable);
        mViewManager.setEnable(enable);
        mBackPressEnable = enable;
    }
    @Override
    public void onBackPressed() {
        if (mBackPressEnable) {
            super.onBackPressed();
        }
    }
    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
