/*
 * Drives a hold-to-record video screen. The fragment inflates its layout, builds a presenter
 * through WBVideoFactory with itself as the view, and then forwards button clicks and
 * record-button touches to that presenter. It keeps button images, enabled states and guide hints
 * in step with what the presenter reports through hasClip, isPassMinPoint and isRecording.
 * Optional static DataPointInterface and GuideInterface hooks receive WrapperConstant event codes
 * and decide whether guide hints appear. The host must be a WBVideoRecordActivity, and
 * onCreateView must run before any touch or lifecycle callback, since those use the views and
 * presenter it assigns.
 */
package com.dortefen.videowrapper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.controller.VideoRecorderSurfaceView;
import com.dortefen.recorder.ui.SquareLayout;
import com.dortefen.recorder.util.AlertDialogFragment;
import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.WBVideoFactory;

public class WBVideoRecordFragment extends Fragment implements View.OnTouchListener,
		IWBVideoView {

	/**
	 * Static, so a hook set through setDataPointInterface is shared by every instance and outlives
	 * this fragment; each event post checks it for null first.
	 */
	public static DataPointInterface mDataPointInterface;
	
	public static GuideInterface mGuideInterface;
	
	private final ButtonObserver mObserverButton = new ButtonObserver();

	/**
	 * Static flash state. It is reset to false by the constructor, on resume and on switching to
	 * the rear camera, and toggled only in openFlash.
	 */
	private static boolean mIsOpenFlash = false;
	private SquareLayout mSLayoutView;
	private VideoRecorderSurfaceView mPreview;
	private ProgressView mProgressView;
	private IWBVideoPresenter mPresenter;
	protected WBVideoRecordActivity mActivity;

	private TextView mGuideRecordBtn;
	private TextView mGuideMinDur;
	private int mScreenWidth;
	private int mScreenHeight;
	protected View mDeleteView;
	protected View mSwitchCamView;
	protected View mNextView;
	private View mCancelView;
	private View mFlashView;
	private ImageView mRecorderBtn;

	public WBVideoRecordFragment() {
		mIsOpenFlash = false;
	}
	
	public void setDataPointInterface(DataPointInterface dataPointInterface) {
		this.mDataPointInterface = dataPointInterface;
	}
	
	public void setGuideInterface(GuideInterface guideInterface) {
		this.mGuideInterface = guideInterface;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mActivity = (WBVideoRecordActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wbvs_record_mars_fragment, container,
				false);
		mSLayoutView = (SquareLayout) v.findViewById(R.id.anim_layout);
		mPreview = (VideoRecorderSurfaceView) v
				.findViewById(R.id.camera_preview);
		mProgressView = (ProgressView) v.findViewById(R.id.progress);
		// The presenter gets this fragment as its IWBVideoView, and the getters below return the
		// preview, progress view and square layout assigned just above.
		mPresenter = WBVideoFactory.createVideoPresenter(this);

		mFlashView = v.findViewById(R.id.flash_light);
		mFlashView.setOnClickListener(mObserverButton);
		mNextView = v.findViewById(R.id.next);
		mNextView.setOnClickListener(mObserverButton);
		mCancelView = v.findViewById(R.id.cancel);
		mCancelView.setOnClickListener(mObserverButton);
		mSwitchCamView = v.findViewById(R.id.switch_cam);
		mSwitchCamView.setOnClickListener(mObserverButton);
		mRecorderBtn = (ImageView) v.findViewById(R.id.record_btn);
		mRecorderBtn.setOnClickListener(mObserverButton);
		// ButtonObserver has no branch for the record button, so recording is driven only by
		// onTouch.
		mRecorderBtn.setOnTouchListener(this);
		mDeleteView = v.findViewById(R.id.backoff);
		mDeleteView.setOnClickListener(mObserverButton);
		// Delete stays disabled until a recorded clip exists.
		mDeleteView.setEnabled(false);

		mScreenWidth = ViewUtil.getScreenWidthPixels(getActivity());
		mScreenHeight = ViewUtil.getScreenHeightPixels(getActivity());

		mGuideRecordBtn = (TextView) v.findViewById(R.id.guide_btn_record);
		// The record hint shows only when a guide hook is set and showRecordGuide returns true.
		if (mGuideInterface != null) {
			if (mGuideInterface.showRecordGuide()) {
				mGuideRecordBtn.setVisibility(View.VISIBLE);
			} else {
				mGuideRecordBtn.setVisibility(View.GONE);
			}
		} else {
			mGuideRecordBtn.setVisibility(View.GONE);
		}

		mGuideMinDur = (TextView) v.findViewById(R.id.guide_min_dur);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGuideMinDur
				.getLayoutParams();
		// Places the min-duration hint over the minimum point of a full-width progress bar. With
		// minDuration 3, maxDuration 10 and a 1080 px screen, this is round(3 * 1.0 * 1080 / 10) =
		// 324 px, then shifted left by 5dp; 1.0f makes the division floating-point.
		int left = Math.round((RecordConfiguration.getInstance(mActivity).minDuration * 1.0f
				* mScreenWidth / RecordConfiguration.getInstance(mActivity).maxDuration));
		left -= ViewUtil.dip2px(mActivity, 5);
		int bottom = ViewUtil.dip2px(mActivity, 8);
		lp.setMargins(left, 0, 0, bottom);
		mGuideMinDur.setLayoutParams(lp);

		return v;
	}

	public interface AlertDialogListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	public void showAlertDialog(Context context, String title, String message,
			boolean withNegativeButton, boolean withPositiveButton,
			AlertDialogListener alertDialogListener) {
		// Short form: default button labels and a cancelable dialog.
		showAlertDialog(context, title, message,
				withNegativeButton, null,
				withPositiveButton, null, alertDialogListener, true);
	}

	public void showAlertDialog(Context context, String title, String message,
			boolean withNegativeButton, String negativeButtonLabel,
			boolean withPositiveButton, String positiveButtonLabel,
			final AlertDialogListener alertDialogListener,
			boolean isDialogCancelable) {
		// The context must be a FragmentActivity or this cast throws.
		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(
				(FragmentActivity) context);
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (withNegativeButton) {
			// A null label falls back to the platform cancel string; the listener runs before
			// dismiss, and any exception from dismiss is swallowed.
			builder.setNegativeButton(
					negativeButtonLabel == null ? getString(android.R.string.cancel)
							: negativeButtonLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (alertDialogListener != null) {
								alertDialogListener.onNegativeClick();
							}
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
		}
		if (withPositiveButton) {
			// A null label falls back to the platform yes string.
			builder.setPositiveButton(
					positiveButtonLabel == null ? getString(android.R.string.yes)
							: positiveButtonLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (alertDialogListener != null) {
								alertDialogListener.onPositiveClick();
							}
							dialog.dismiss();
						}
					});
		}
		// Only false is applied; otherwise the builder's default cancelability stays.
		if (!isDialogCancelable) {
			builder.setCancelable(false);
		}
		builder.show();
	}

	/**
	 * Routes clicks by view id; ids without a branch are ignored.
	 */
	class ButtonObserver implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancel) {
				onCancelClicked();
			} else if (id == R.id.next) {
				onNextClicked();
			} else if (id == R.id.switch_cam) {
				onSwitchCameraClicked();
			} else if (id == R.id.backoff) {
				onBackOffClicked();
			} else if (id == R.id.flash_light) {
				openFlash();
			}
		}
	}

	/**
	 * Static and type-checked, so a null or non-ImageView argument does nothing.
	 */
	public static void setRecordBtn(View v, boolean isPressed) {
		if (v != null && v instanceof ImageView) {
			if (isPressed) {
				((ImageView) v).setImageResource(R.mipmap.wbvs_record_pressed);
			} else {
				((ImageView) v).setImageResource(R.mipmap.wbvs_record_normal);
			}
		}
	}

	/**
	 * Confirming finishes the activity and drops the recording; declining only closes the dialog.
	 */
	public void showQuitDialog() {
		showAlertDialog(getActivity(), null, "确定放弃本视频？", true, true,
				new AlertDialogListener() {
					@Override
					public void onPositiveClick() {
						getActivity().finish();
					}

					@Override
					public void onNegativeClick() {
					}
				});
	}

	public void onBackPressed() {
		// With clips, back takes the cancel path, which asks for confirmation unless recording;
		// with none it finishes at once.
		if (mPresenter.hasClip()) {
			mCancelView.performClick();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Not a Fragment callback, so it runs only when the host calls it. It returns true only when
	 * it hides a visible min-duration hint, so the touch that dismisses the hint is reported as
	 * handled.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (mGuideMinDur.getVisibility() == View.VISIBLE) {
			mGuideMinDur.setVisibility(View.GONE);
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mGuideRecordBtn.getVisibility() == View.VISIBLE) {
				mGuideRecordBtn.setVisibility(View.GONE);
			}

			v.setPressed(true);
			// If the last clip is marked for deletion, a press only clears that mark and starts no
			// recording; the matching up event still calls onEndRecord.
			if (mDeleteView.isSelected()) {
				((ImageView) mDeleteView).setImageResource(R.mipmap.wbvs_delete_normal);
				mDeleteView.setSelected(false);
				mPresenter.setLastClipNormal();
			} else {
				// Next appears only once recorded time passes the minimum point.
				if (mPresenter.isPassMinPoint()) {
					mNextView.setVisibility(View.VISIBLE);
				}

				setRecordBtn(mRecorderBtn, true);
				// Delete is disabled while a clip is being recorded.
				mDeleteView.setEnabled(false);

				if (mDataPointInterface != null) {
					mDataPointInterface
							.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_START_RECORD));
				}
				mPresenter.onStartRecord();
			}
			result = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			setRecordBtn(mRecorderBtn, false);
			if (mPresenter.hasClip()) {
				mDeleteView.setEnabled(true);
			}
			mPresenter.onEndRecord();
			result = true;
		}
		return result;
	}

	/**
	 * Ignored while recording. Below the minimum duration it posts the tip event and may show the
	 * hint, then returns without advancing.
	 */
	final void onNextClicked() {
		if (!mPresenter.isRecording()) {
			// 未达到拍摄时长跳转
			if (!mPresenter.isPassMinPoint()) {
				if (mDataPointInterface != null) {
					mDataPointInterface
							.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_MIN_DUR_TIPS));
				}
				if (mGuideInterface != null) {
					if (mGuideInterface.showMinGuide()) {
						mGuideMinDur.setVisibility(View.VISIBLE);
					}
				}
				return;
			}

			if (mDataPointInterface != null) {
				mDataPointInterface
						.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_NEXT));
			}
			mPresenter.onNext();
		}
	}

	/**
	 * Ignored while recording. With clips it asks before quitting; with none it posts the close
	 * event and finishes.
	 */
	final void onCancelClicked() {
		if (!mPresenter.isRecording()) {
			if (mPresenter.hasClip()) {
				showQuitDialog();
			} else {
				if (mDataPointInterface != null) {
					mDataPointInterface
							.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_CLOSE));
				}
				getActivity().finish();
			}
		}
	}

	final void onSwitchCameraClicked() {
		mPresenter.switchCamera();
		// The front camera disables and dims the flash button to 0.3 alpha; the rear camera clears
		// the flash state and re-enables it. The event extra is "1" for front and "0" for rear.
		if (mPresenter.getIsFrontCamera()) {
			if (mDataPointInterface != null) {
				mDataPointInterface
						.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_CAMERA), "1");
			}
			((ImageView) mFlashView).setImageResource(R.mipmap.wbvs_flash_off);
			((ImageView) mSwitchCamView)
					.setImageResource(R.mipmap.wbvs_switch_cam_pressed);
			mFlashView.setEnabled(false);
			mFlashView.setAlpha(0.3f);
		} else {
			if (mDataPointInterface != null) {
				mDataPointInterface
						.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_CAMERA), "0");
			}
			mIsOpenFlash = false;
			((ImageView) mFlashView).setImageResource(R.mipmap.wbvs_flash_off);
			((ImageView) mSwitchCamView)
					.setImageResource(R.mipmap.wbvs_switch_cam_normal);
			mFlashView.setEnabled(true);
			mFlashView.setAlpha(1f);
			mFlashView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deletion takes two taps. The first shows the prepare image and marks the last clip pending;
	 * the second posts the event, clears the mark and deletes the clip through the presenter.
	 */
	final void onBackOffClicked() {
		if (!mDeleteView.isSelected()) {
			((ImageView) mDeleteView)
					.setImageResource(R.mipmap.wbvs_delete_prepare);
			mDeleteView.setSelected(true);
			mPresenter.setLastClipPending();
		} else {
			if (mDataPointInterface != null) {
				mDataPointInterface
						.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_DELETE_CLIP));
			}
			((ImageView) mDeleteView).setImageResource(R.mipmap.wbvs_delete_normal);
			mDeleteView.setSelected(false);
			mPresenter.onDeleteRecorer();
			if (!mPresenter.isPassMinPoint()) {
			}
		}
		// Runs after either branch, so delete turns off as soon as no clips remain.
		if (!mPresenter.hasClip()) {
			mDeleteView.setEnabled(false);
		}
	}

	/**
	 * Flips the shared flash flag, updates the icon, posts "1" or "0", and passes the new state to
	 * the presenter.
	 */
	final void openFlash() {
		if (!mIsOpenFlash) {
			mIsOpenFlash = true;
			((ImageView) mFlashView).setImageResource(R.mipmap.wbvs_flash_on);
		} else {
			mIsOpenFlash = false;
			((ImageView) mFlashView).setImageResource(R.mipmap.wbvs_flash_off);
		}

		if (mDataPointInterface != null) {
			mDataPointInterface
					.onPostEventID(String.valueOf(WrapperConstant.DATA_POINT_RECORD_FLASH),
							mIsOpenFlash ? "1" : "0");
		}
		mPresenter.openFlash(mIsOpenFlash);
	}

	/**
	 * On resume the flash always shows as off; delete is re-enabled only once past the minimum
	 * point.
	 */
	private void setOnResumeView() {
		mIsOpenFlash = false;
		((ImageView) mFlashView).setImageResource(R.mipmap.wbvs_flash_off);
		if (mPresenter.isPassMinPoint()) {
			mDeleteView.setEnabled(true);
		}
	}
	
	/**
	 * ------------------ 生命周期相关方法-------------------------------
	 */

	@Override
	public void onPause() {
		super.onPause();
		mPresenter.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are reset before the presenter resumes.
		setOnResumeView();
		mPresenter.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPresenter.onDestroy();
	}
	/**
	 * ------------------ 生命周期相关方法-------------------------------
	 */
	
	
	/**
	 * ------------------ 实现IWBVideoView相关方法-------------------------------
	 */
	
	@Override
	public void showCameraErrorToast() {
		// runOnUiThread lets this be called from a non-UI thread while the toast is still shown on
		// the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), R.string.wbvs_cannot_connect_camera,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void setNextEnable(boolean enable) {
	}

	@Override
	public void getVideoResultPath(String videoPath, VideoRecordSize videoSize) {
		// The editor gets the same event hook before it starts, so its events reach the same
		// receiver.
		WBVideoEditorActivity.setDataPointInterface(mDataPointInterface);
		WBVideoEditorActivity.startVideoEditorActivityRecord(getActivity(),
				videoPath, videoSize);
	}

	@Override
	public VideoRecorderSurfaceView getCameraPreview() {
		return mPreview;
	}
	
	@Override
	public Activity getVideoActivity() {
		return getActivity();
	}
	
	@Override
	public ProgressView getProgressView() {
		return mProgressView;
	}
	
	@Override
	public SquareLayout getSquareLayoutView() {
		return mSLayoutView;
	}

	@Override
	public void setRecordSize(VideoRecordSize videoRecordSize) {
		// Overwrites the passed size object in place with the fixed 1:1 recording dimensions.
		videoRecordSize.width = VideoRecordSize.RECORD_1_TO_1_WIDTH;
		videoRecordSize.height = VideoRecordSize.RECORD_1_TO_1_HEIGHT;
	}
}
