/*
 * Shows a full-screen black panel holding a LocalImagePager by adding it straight onto the
 * activity's decor view, while the fragment itself only tracks the back stack. show adds the
 * fragment and its back-stack entry, and dismiss pops and removes it. onCreateView hides the
 * keyboard, builds the panel, jumps to the initial position and fades it in. onDestroyView fades
 * the panel out and detaches it. Image lists, selections, total size and mode are kept in fields.
 * They are pushed to the pager if it already exists, otherwise createView applies them. setImages
 * should run before setInitPosition, because the position is range-checked against the stored
 * list.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LocalImageView extends BaseFragment implements
		IMHeadBar.IOnBackClickListener {

	/**
	 * Guards show and dismiss so repeated calls do nothing. It starts true so the first show goes
	 * ahead.
	 */
	private boolean mDismissed = true; // dialog visibility

	private View mView;
	private ViewGroup mGroup;

	private LocalImagePager mImagePager;

	private List<String> mImageList = new ArrayList<String>();

	private List<String> mSelectedImageList = new ArrayList<String>();

	private int mInitPosition = 0;

	private int mTotalSize = 0;
	
	private String mMode = "SELECT_MODE";

	/**
	 * Uses commitAllowingStateLoss so showing still works after the activity has saved its state.
	 * The back-stack entry lets the back key remove the fragment.
	 */
	public void show(FragmentManager fm) {
		if (mDismissed) {
			mDismissed = false;
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this, mTag);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}

	public void dismiss() {
		if (!mDismissed) {
			mDismissed = true;
			// Dropping the pager means later setImages or setSelectedChange calls only update the
			// stored lists.
			mImagePager = null;
			getFragmentManager().popBackStack();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Both lists are copied, and null becomes an empty list, so later changes to the caller's
	 * lists never reach the pager. If the pager is not built yet, createView picks the copies up.
	 */
	public void setImages(List<String> imageList,
			List<String> selectedImageList, int totalSize) {
		Log.d("asdf", "LocalImageView setImages:arg[3]");
		mTotalSize = totalSize;

		List<String> imageCopy = new ArrayList<String>();
		if (imageList != null) {
			imageCopy.addAll(imageList);
		}
		List<String> selectedCopy = new ArrayList<String>();
		if (selectedImageList != null) {
			selectedCopy.addAll(selectedImageList);
		}
		mImageList = imageCopy;
		mSelectedImageList = selectedCopy;

		if (mImagePager != null) {
			mImagePager.setMode(mMode);
			mImagePager.setImages(mImageList, mSelectedImageList, mTotalSize);
		}
	}
	
	/**
	 * Replaces only the image list; the stored selections and total size stay as they were.
	 */
	public void setImages(List<String> imageList) {
		Log.d("asdf", "LocalImageView setImages:arg[1]");
		List<String> imageCopy = new ArrayList<String>();
		if (imageList != null) {
			imageCopy.addAll(imageList);
		}
		mImageList = imageCopy;

		if (mImagePager != null) {
			mImagePager.setMode(mMode);
			mImagePager.setImages(mImageList);
		}
	}
	
	/**
	 * Only stored here; it takes effect on the next setImages or createView.
	 */
	public void setMode(String mode){
		mMode = mode;
	}

	/**
	 * Does nothing until the pager exists.
	 */
	public void setSelectedChange(List<String> newSelectedImgList) {
		if (mImagePager != null) {
			mImagePager.setSelectedChange(newSelectedImgList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		hideKeyboard();
		mView = createView();

		// Attaching to the decor view lets the panel cover the whole window, not just the
		// fragment's container.
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);

		// if there are pass in initial position, we dispatch it.
		changeToPosition(mInitPosition);

		// 300 ms fade from transparent to opaque.
		mView.startAnimation(createAlphaInAnimation());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		mView.startAnimation(createAlphaOutAnimation());
		// The panel is detached from the decor view 300 ms later, when its fade-out ends, posted on
		// the panel's own queue.
		final View view = mView;
		// Local copies let the delayed removal detach exactly this panel, even if the fields are
		// replaced before it runs.
		final ViewGroup group = mGroup;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				group.removeView(view);
			}
		}, 300);
		// Reset here too, so a fragment removed by the back key can be shown again.
		mDismissed = true;
		super.onDestroyView();
	}

	/**
	 * Builds a black full-size background with the pager centred on top. The pager fills the width
	 * with wrapped height and is given the current mode and stored lists.
	 */
	private View createView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout panel = new RelativeLayout(getActivity());
		panel.setLayoutParams(params);

		View background = new View(getActivity());
		background.setBackgroundColor(0xFF000000);
		background.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams ImageViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// A new pager is made on each call and replaces any pager that changeToPosition created
		// earlier.
		mImagePager = new LocalImagePager(getActivity());
		mImagePager.setOnBackClickListener(this);
		mImagePager.setLayoutParams(ImageViewParams);
		mImagePager.setMode(mMode);
		mImagePager.setImages(mImageList, mSelectedImageList, mTotalSize);

		panel.addView(background);
		panel.addView(mImagePager);

		return panel;
	}

	/**
	 * Only acts when the input method is active and some view holds focus, since that view's
	 * window token is needed.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View v = getActivity().getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	private Animation createAlphaInAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		return animation;
	}

	private Animation createAlphaOutAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		// Fill-after keeps the panel invisible once the fade ends until the delayed removal
		// detaches it.
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Creates a pager when none exists, so the position always has a target.
	 */
	public void changeToPosition(int position) {
		if (mImagePager == null) {
			mImagePager = new LocalImagePager(getActivity());
		}
		mImagePager.setImagePosition(position);
	}

	/**
	 * Out-of-range values fall back to 0. For example, with 5 stored images, pos 5 or -1 gives 0
	 * and pos 4 is kept.
	 */
	public void setInitPosition(int pos) {
		if (pos >= 0 && pos < mImageList.size()) {
			mInitPosition = pos;
		} else {
			mInitPosition = 0;
		}
	}
	
	/**
	 * layDisplayPos is the page shown when the deletion happened. If it is still inside the
	 * shortened list, the same index now shows the next image. If it equals the new size, the last
	 * image is shown. With 3 images left, position 3 becomes 2, position 1 stays 1, and 7 becomes
	 * 0.
	 */
	public void onImageDelete(List<String> leftPathList, int layDisplayPos) {
		int newdisplaypos = layDisplayPos;
		if (layDisplayPos < 0 || layDisplayPos > leftPathList.size()) {
			newdisplaypos = 0;
		} else if (layDisplayPos == leftPathList.size()) {
			newdisplaypos = layDisplayPos - 1;
		}

		if (mImagePager != null) {
			mImagePager.setWipePage();
			setImages(leftPathList);
			mImagePager.setImagePosition(newdisplaypos);
		}
	}

	@Override
	public void onBackClick(View v) {
		// Called by the pager's head bar back button.
		Logger.d(getTag(),"LocalImageView onBackClick!");
		dismiss();
	}
}
