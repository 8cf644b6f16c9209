/*
 * Shows a list of image URLs in a CustomGridView through BossCircleImageAdapter and reports item
 * taps to ISelectPictureListener with the whole list and the tapped URL. addPictureData either
 * replaces the list or merges new URLs in, then hands the list to the adapter. Unlike the publish
 * picker it adds no placeholder slot, but it still needs a non-negative setMaxPicture value before
 * it accepts data.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.adapter.BossCircleImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板的头像展示控件。
 */
public class CircleImageView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private CustomGridView mGridView;
	private ArrayList<String> mImageList;
	private BossCircleImageAdapter mAdapter;
	private ISelectPictureListener mListener;

	private List<View> viewPagerData;
	/**
	 * Any negative value, the initial state included, makes addPictureData ignore its input; no
	 * upper limit is enforced here.
	 */
	private int maxPictureCount = -1;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * All three constructors route here; the editor preview skips data and view setup.
	 */
	private void init() {
		if (isInEditMode()) {
			return;
		}

		initData();
		initView();
	}

	public void setMaxPicture(int count) {
		maxPictureCount = count;
	}

	public int getMaxPicture() {
		return maxPictureCount;
	}

	/**
	 * The listener also goes to the adapter, which receives the same object.
	 */
	public void setListener(ISelectPictureListener listener) {
		mListener = listener;
		mAdapter.setCustomListener(mListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 初始化数据。
	 */
	private void initData() {
		// Fails with an Error unless the view is built from an Activity context.
		if (!(getContext() instanceof Activity)) {
			throw new Error("Context必须是Activity");
		}

		Activity mActivity = (Activity) getContext();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		viewPagerData = new ArrayList<View>();
		mImageList = new ArrayList<String>();
	}

	/**
	 * 初始化View。
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		View view = View.inflate(getContext(),
				R.layout.job_circle_image_view_layout, this);

		mAdapter = new BossCircleImageAdapter(getContext(),
				new ArrayList<String>());
		mGridView = (CustomGridView) view.findViewById(R.id.custom_pic_grid);
		mGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int action) {
				return false;
			}
		});
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mImageList, the same list object last given to the adapter, so grid
		// cells and URLs line up; the list is passed as is, with no copy.
		String url = mImageList.get(position);
		if (mListener != null)
			mListener.onClickPicture(mImageList, url);
	}

	public void addPictureData(List<String> pictureUrls, boolean isReplace) {
		if (pictureUrls == null || viewPagerData == null) {
			return;
		}

		if (maxPictureCount < 0) {
			return;
		}

		// Replace takes a copy of the new URLs. Merge removes old entries equal to any new URL,
		// then appends the new ones, so old [a, b] plus new [b, c] gives [a, b, c], with b moved
		// to the end.
		if (isReplace) {
			ArrayList<String> pictures = new ArrayList<String>();
			pictures.addAll(pictureUrls);
			mImageList = pictures;
		} else {
			ArrayList<String> pictures = new ArrayList<String>();
			if (mImageList != null) {
				pictures.addAll(mImageList);
			}

			for (int i = pictures.size() - 1; i >= 0; i--) {
				String oldUrl = pictures.get(i);
				for (String url : pictureUrls) {
					if (url.equals(oldUrl)) {
						pictures.remove(i);
						break;
					}
				}
			}
			pictures.addAll(pictureUrls);
			mImageList = pictures;
		}
		// The adapter shares mImageList, which onItemClick later indexes.
		mAdapter.setListData(mImageList);
	}

	/**
	 * 选择图片控件的listener
	 */
	public interface ISelectPictureListener {

		public void onClickPicture(List<String> imageList, String selUrl);

		public void onFinishImageLoaderAllPictureSuccess();

	}
}
