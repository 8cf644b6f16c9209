/*
 * A full-screen image viewer fragment: instead of returning its own view, it adds a black panel
 * holding a BossCircleLocalImagePager straight into the activity's decor view and fades it in.
 * show adds the fragment with a back-stack entry. Taps on the decor view, the back key and the
 * pager's back click all lead to dismiss, and onDestroyView fades the panel out and removes it
 * after 300 ms. mDismissed keeps show and dismiss from running twice. Call setImages and
 * setInitPosition before the view is created; the onImage* methods update the pager once it
 * exists. A long press offers to save the image and reports the result with a Crouton.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.utils.JobDownloadUtil;
import com.dortefen.peipei.common.view.activity.MainInterfaceBaseActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.BossCircleLocalImagePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板 - 加载本地头相册图片
 */
public class CircleLocalImageView extends BaseFragment implements
        View.OnClickListener, IMHeadBar.IOnBackClickListener {
    private BossCircleLocalImagePager mImagePager;
    /**
     * True while not shown. show and dismiss act only from the opposite state, so repeated calls
     * do nothing, and onDestroyView sets it back to true.
     */
    private boolean mDismissed = true;
    private ViewGroup mGroup;
    /**
     * Set only by the one-argument constructor; with the no-argument one it stays null and the
     * setBackDeskTop calls are skipped.
     */
    private Context mContext;
    private List<String> mImageList = new ArrayList<String>();
    /**
     * The page shown when the view is created; setInitPosition checks it against the current
     * mImageList, so setImages must come first.
     */
    private int mInitPosition = 0;
    private View mView;
    private IMAlert savePicDlg = null;
    
    public CircleLocalImageView(){
    }

    public CircleLocalImageView(Context context){
        mContext = context;
    }
    
	/**
	 * commitAllowingStateLoss lets the transaction go through even after the activity has saved
	 * its state.
	 */
	public void show(FragmentManager manager) {
		if (mDismissed) {
			mDismissed = false;
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, mTag);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
			
			// Turned off while the viewer is showing; onDestroyView turns it back on.
			if (mContext instanceof MainInterfaceBaseActivity) {
				MainInterfaceBaseActivity mainInterfaceBaseActivity = (MainInterfaceBaseActivity) mContext;
				mainInterfaceBaseActivity.setBackDeskTop(false);
			}
		}
	}

	public void dismiss() {
		if (!mDismissed) {
			mDismissed = true;
			mImagePager = null;
			// Pops the entry that show added, then removes the fragment itself.
			getFragmentManager().popBackStack();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			ft.commit();
		}
	}
	
	/** 设置图片锁要显示的列表 */
	public void setImages(List<String> images) {
		// Copies the input so later changes by the caller don't reach the pager; null becomes an
		// empty list.
		List<String> imageCopy = new ArrayList<String>();
		if (images != null) {
			imageCopy.addAll(images);
		}
		this.mImageList = imageCopy;
		if (mImagePager != null)
			mImagePager.setImages(mImageList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hideKeyboard();
		// The panel goes into the decor view so it covers the whole window; a tap on the decor
		// view reaches onClick and dismisses.
		mView = createView();
		mGroup = (ViewGroup)getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		mGroup.setOnClickListener(this);
		
		// createView has just set mImagePager, so the start position is applied to the pager that
		// is shown.
		changeToPosition(mInitPosition);
		mView.startAnimation(createAlphaInAnimation());
		//设置大头像长按事件
		setDefaultItemLongCickListener();
		
		//监听返回键按下事件
		mGroup.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_BACK && !mDismissed) {
						onBackClick(null);
						return true;
					}
				}
				// Returning false leaves other key events unconsumed.
				return false;
			}
		});
		// The panel is not the fragment's own view; the fragment returns whatever BaseFragment
		// produces.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
	
		// The fade lasts 300 ms and fill-after keeps the panel invisible, and removal is posted
		// after the same delay. The captured locals make sure the right panel and parent are
		// removed.
		mView.startAnimation(createAlphaOutAnimation());
		final View view = mView;
		final ViewGroup group = mGroup;
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				group.removeView(view);
			}
		}, 300);
		mDismissed = true;
		
		if (mContext instanceof MainInterfaceBaseActivity) {
			MainInterfaceBaseActivity mainInterfaceBaseActivity = (MainInterfaceBaseActivity) mContext;
			mainInterfaceBaseActivity.setBackDeskTop(true);
		}
		super.onDestroyView();
	}
	/**
	 * 构造图片查看的遮罩视图
	 * 
	 * @return View
	 */
	private View createView() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A black full-size background sits under the pager, which fills the width and is centred
		// vertically.
		RelativeLayout panel = new RelativeLayout(getActivity());
		panel.setLayoutParams(params);

		View background = new View(getActivity());
		background.setBackgroundColor(Color.BLACK);
		background.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		android.widget.RelativeLayout.LayoutParams ImageViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mImagePager = new BossCircleLocalImagePager(getActivity());
		mImagePager.setOnBackClickListener(this);
		mImagePager.setLayoutParams(ImageViewParams);
		if (mImageList != null) {
			mImagePager.setImages(mImageList);
		}
		
		panel.addView(background);
		panel.addView(mImagePager);

		return panel;
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the focused view so it does not stay over the viewer.
		if (imm.isActive()) {
			View focusView = getActivity().getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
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
		animation.setFillAfter(true);
		return animation;
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void changeToPosition(int position) {
		if (mImagePager == null) {
			mImagePager = new BossCircleLocalImagePager(getActivity());
		}
		mImagePager.setImagePosition(position);
	}
	
	/**
	 * An out-of-range value falls back to 0. For example, with 5 images, position 5 becomes 0.
	 */
	public void setInitPosition(int position){
		if(position >= 0 && position < mImageList.size())
			mInitPosition = position;
		else 
			mInitPosition = 0;
	}
	
	/**
	 * An invalid position becomes 0. The pager is told which page to refresh before the images are
	 * swapped, and nothing happens before the pager exists.
	 */
	public void onImageRefresh(List<String> images, int position){
		if(images != null){
			if(position < 0 || position >= images.size()) position = 0;
			if(mImagePager != null){
				mImagePager.setRefreshPage(position);
				setImages(images);
			}
		}
	}
	
	public void onImageDelete(List<String> images, int position){
		Log.d("viewImageDelete", "");
		// A negative or too-large position becomes 0. A position equal to the remaining count,
		// after the last image was deleted, steps back one: 3 images left and position 3 gives 2.
		if(images == null || position < 0 || position > images.size()) position = 0;
		else{
			if(position == images.size() && position > 0){
				position = position - 1;
			}
		}
		if (mImagePager != null) {
			mImagePager.setWipePage();
			setImages(images);
			mImagePager.setImagePosition(position);
		}
	}
	
	public void onImagePositionChanged(List<String> images, int position) {
		Log.d("viewImageChanged", "");
		if (mImageList != null && images != null && position >= 0
				&& position < images.size() && mImagePager != null) {
			// Every page index is marked for refresh, since a reorder can change what any page
			// shows.
			List<Integer> refreshPages = new ArrayList<Integer>();
			for (int i = 0; i < images.size(); i++) {
				refreshPages.add(Integer.valueOf(i));
			}
			mImagePager.setRefreshPage(refreshPages);
			setImages(images);
			mImagePager.setImagePosition(position);
		}
	}
	
	@Override
	public void onBackClick(View v) {
		dismiss();
	}

	/**
	 * 设置头像的长按事件
	 * @param listener
	 */
	public void setOnItemLongCickListener(BossCircleLocalImagePager.OnItemLongClickListener listener) {
		if (mImagePager != null) {
			mImagePager.setOnItemLongClickListener(listener);
		}
	}
	
	/**
	 * 设置默认的图片查看器的大头像长按事件
	 */
	private void setDefaultItemLongCickListener() {
		setOnItemLongCickListener(new BossCircleLocalImagePager.OnItemLongClickListener() {
			
			@Override
			public boolean onLongClick(View view, String url) {
				showSavePicDlg(url);
				return false;
			}
		});
	}
	
	/**
	 * 显示保存图片的对话框
	 * @param url 图片的地址
	 */
	private void showSavePicDlg(final String url) {
		
		IMAlert.Builder builder = new IMAlert.Builder(getActivity());
		builder.setTitle("确认保存图片？")
		.setNegativeButton("取消", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				savePicDlg.dismiss();
			}
		}).setEditable(false).setPositiveButton("保存", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				savePicDlg.dismiss();
				JobDownloadUtil.doDownloadPic(url, new JobDownloadUtil.CallBack() {
					@Override
					public void onSuccess() {
						if (getActivity() != null) {
							Crouton.makeText(getActivity(), "已保存", Style.SUCCESS).show();
						}
					}
					
					@Override
					public void onFail() {
						if (getActivity() != null) {
							Crouton.makeText(getActivity(), "保存失败", Style.ALERT).show();
						}
					}
				});
			}
		});
		savePicDlg = builder.create();
		savePicDlg.show();
	}
}
