/*
 * A picture-picker layout: an empty "add" panel, or a draggable grid of picture URLs, with buttons
 * that open a choice between taking a photo and choosing from the album. Taps on the add button or
 * on the grid's placeholder slot open one of three action sheets, chosen by businessType, and each
 * choice is passed to ISelectPictureListener as onClickTakePicture or onSelectPicture.
 * addPictureData replaces or merges the URL list, strips DEFAULT_TAG placeholders, switches
 * between the empty panel and the grid, and appends a single placeholder while below the maximum.
 * Call setMaxPicture with a non-negative count first, or addPictureData does nothing. The car and
 * default sheets use the manager given to setFragmentManager.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.IMDragGridView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.DragPublishPictureAdapter;
import com.dortefen.peipei.common.view.fragment.CarPublishActionSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加图片控件。
 * 支持拖拽，点击
 */
public class CarPublishSelectView extends LinearLayout implements
		IActionSheetListener, IMDragGridView.OnClickItemListener {
	/**
	 * Marks the trailing "add more" slot inside mImageList; onClickItem treats a tap on it as a
	 * request to add pictures, and cleanPictureDataDefault strips it before data leaves the view.
	 */
	public static final String DEFAULT_TAG = "DEFAULT";
	public static final String PERSON_BUSINESS_TYPE = "person";

	private FragmentManager mFragmentManager;
	private ArrayList<String> mImageList;
	private IMDragGridView mGridView;
	private IMImageView mBtnAddPhoto;
	private IMLinearLayout mLayoutAddDefault;
	private IMTextView mTipString;
	private DragPublishPictureAdapter mAdapter;
	private ISelectPictureListener mListener;
	private DragPublishPictureAdapter.IOnDragSuccessListener mDragSuccessListener;
	/**
	 * Index 0 is the take-photo entry; onOtherButtonClick and the person-type listener both map
	 * that first title to onClickTakePicture and any other entry to onSelectPicture.
	 */
	private static final String[] mActionSheetTitle = { "拍照", "从相册选择" };

	/**
	 * Stores the listener and, if the adapter already exists, passes it on at once.
	 */
	public void setmDragSuccessListener(
			DragPublishPictureAdapter.IOnDragSuccessListener mDragSuccessListener) {
		this.mDragSuccessListener = mDragSuccessListener;
		if (mAdapter != null) {
			mAdapter.setmListener(this.mDragSuccessListener);
		}
	}

	private List<View> viewPagerData;
	/**
	 * A negative value means no limit has been set yet; while it stays negative, addPictureData
	 * returns without touching the list.
	 */
	private int maxPictureCount = -1;
	/**
	 * Selects the action sheet: "car" gets CarPublishActionSheet with a tip text,
	 * PERSON_BUSINESS_TYPE gets NormalActionSheet, and any other value, including the default,
	 * gets the plain ActionSheet.
	 */
	private String businessType = "default";

	public ScrollView mParentSV;

	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public CarPublishSelectView(Context context) {
		this(context, null);
	}

	public CarPublishSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarPublishSelectView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs);
		// In the layout editor preview the constructor stops here, leaving the list, adapter and
		// child views unset.
		if (isInEditMode()) {
			return;
		}

		initData();
		initView();
	}

	public void setMaxPicture(int count) {
		maxPictureCount = count;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public int getMaxPicture() {
		return maxPictureCount;
	}

	public void setListener(ISelectPictureListener listener) {
		mListener = listener;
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
		// Passing this as the root attaches the inflated children to this layout, so the lookups
		// below find them on the returned view.
		View view = View.inflate(getContext(),
				R.layout.car_im_select_picture_view_layout, this);
		mTipString = (IMTextView) view.findViewById(R.id.add_tip);
		mLayoutAddDefault = (IMLinearLayout) view
				.findViewById(R.id.layout_add_default);

		mBtnAddPhoto = (IMImageView) view.findViewById(R.id.add_picture);
		mBtnAddPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same three-way choice of action sheet as a tap on the grid's DEFAULT_TAG slot in
				// onClickItem.
				if ("car"
						.equals(CarPublishSelectView.this.businessType)) {
					CarPublishActionSheet
							.createBuilder(getContext(), mFragmentManager)
							.setCancelButtonTitle(R.string.cancel)
							.setOtherButtonTitles(mActionSheetTitle)
							.setContent(R.string.car_add_picture_tips)
							.setCancelableOnTouchOutside(true)
							.setListener(CarPublishSelectView.this).show();
				} else if (PERSON_BUSINESS_TYPE.equals(CarPublishSelectView.this.businessType)) {
					NormalActionSheet as = new NormalActionSheet(getContext());
					as.builder()
							.setTitle(
									getContext().getString(
											R.string.publish_icon_guide))
							.setItems(Arrays.asList(mActionSheetTitle))
							.setListener(mNormalAsItemClickListener).show();
				} else {
					ActionSheet
							.createBuilder(getContext(), mFragmentManager)
							.setCancelButtonTitle(R.string.cancel)
							.setOtherButtonTitles(mActionSheetTitle)
							.setCancelableOnTouchOutside(true)
							.setListener(CarPublishSelectView.this).show();
				}
			}
		});
		// The adapter starts empty; addPictureData is what fills it.
		mAdapter = new DragPublishPictureAdapter(getContext(),
				new ArrayList<String>());
		mGridView = (IMDragGridView) view.findViewById(R.id.pic_grid);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnClickItemListener(this);
		mGridView.setDragResponseMS(600);

	}

	/**
	 * 图片绑定点击图片。
	 * 
	 * @param position
	 */
	@Override
	public void onClickItem(int position) {
		// Positions index mImageList, which is the same list object handed to the adapter. With a
		// maximum of 3 and pictures a and b, the list is [a, b, DEFAULT]: tapping position 2 opens
		// a sheet, and tapping 0 reports [a, b] and "a".
		String url = mImageList.get(position);
		if (DEFAULT_TAG.equals(url)) {
			if ("car".equals(businessType)) {
				CarPublishActionSheet
						.createBuilder(getContext(), mFragmentManager)
						.setCancelButtonTitle(R.string.cancel)
						.setOtherButtonTitles(mActionSheetTitle)
						.setContent(R.string.car_add_picture_tips)
						.setCancelableOnTouchOutside(true).setListener(this)
						.show();
			} else if (PERSON_BUSINESS_TYPE.equals(businessType)) {
				NormalActionSheet as = new NormalActionSheet(getContext());
				as.builder()
						.setTitle(
								getContext().getString(
										R.string.publish_icon_guide))
						.setItems(Arrays.asList(mActionSheetTitle))
						.setListener(mNormalAsItemClickListener).show();
			} else {
				ActionSheet
						.createBuilder(getContext(), mFragmentManager)
						.setCancelButtonTitle(R.string.cancel)
						.setOtherButtonTitles(mActionSheetTitle)
						.setCancelableOnTouchOutside(true)
						.setListener(CarPublishSelectView.this).show();
			}
			com.dortefen.peipei.common.utils.log.Logger.trace("upload_head_2_click");

		} else {

			// Reports a copy with placeholders removed, not the grid's own list.
			mListener.onClickPicture(getPictureData(), url);
		}
	}

	/**
	 * 进一步清晰，去除图片中的DEFAULT_TAG。
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<String> cleanPictureDataDefault(ArrayList<String> list) {
		// Searches again after each removal, so every placeholder goes, not just the first; the
		// list is changed in place and returned.
		int defaultIndex = list.indexOf(DEFAULT_TAG);
		while (defaultIndex >= 0) {
			list.remove(defaultIndex);
			defaultIndex = list.indexOf(DEFAULT_TAG);
		}
		return list;
	}

	/**
	 * 获得图片列表
	 * 
	 * @return
	 */
	public ArrayList<String> getPictureData() {
		// Works on a copy so that stripping placeholders leaves mImageList, and the grid showing
		// it, unchanged.
		ArrayList<String> pictures = new ArrayList<String>();
		if (mImageList != null) {
			pictures.addAll(mImageList);
		}
		return cleanPictureDataDefault(pictures);
	}

	/** The first picture, null when there is none. */
	public String getFirstPicture() {
		ArrayList<String> pictures = getPictureData();
		return pictures.isEmpty() ? null : pictures.get(0);
	}

	/**
	 * 加入图片
	 * 
	 * @param pictureUrls
	 *            加入的图片
	 * @param isReplace
	 *            是否替换
	 */
	public void addPictureData(List<String> pictureUrls, boolean isReplace) {

		// viewPagerData is null only when construction stopped early in edit mode.
		if (pictureUrls == null || viewPagerData == null) {

			return;
		}

		if (maxPictureCount < 0) {
			return;
		}

		showData("ADDbefore");

		// Replace takes a copy of the new URLs. Merge drops old entries equal to any new URL and
		// appends the new ones, so a re-added URL moves to the end. For example, old [a, b,
		// DEFAULT] and new [b, c] become [a, DEFAULT], then [a, DEFAULT, b, c], and after cleaning
		// [a, b, c].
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

		// Stripping placeholders first means the size checks below count real pictures only.
		mImageList = cleanPictureDataDefault(mImageList);

		// With no pictures the default add panel shows and the adapter is cleared.
		if (mImageList.size() == 0) {
			mLayoutAddDefault.setVisibility(View.VISIBLE);
			mAdapter.setListData(new ArrayList<String>());
			mGridView.setVisibility(View.GONE);
		} else {
			mLayoutAddDefault.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setMaxCount(getMaxPicture());
			// Set before the placeholder is appended, so the grid receives the real picture count.
			mGridView.setItemCount(mImageList.size());
			// Appends one placeholder only while below the maximum and when this call brought
			// URLs. For example, a maximum of 9 with 3 pictures gives 4 entries; at 9 pictures no
			// slot is added.
			if (mImageList.size() < maxPictureCount && pictureUrls.size() > 0) {
				mImageList.add(DEFAULT_TAG);
			}
			showData("ADDafter");
			// The adapter gets mImageList itself, keeping grid positions aligned with onClickItem.
			mAdapter.setListData(mImageList);
		}

	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		// Compares the tapped title with the first title, so only index 0 means take a photo.
		if (mActionSheetTitle[index].equals(mActionSheetTitle[0])) {
			mListener.onClickTakePicture();
		} else {
			mListener.onSelectPicture();
		}
	}

	/**
	 * 外部传入 ScrollView
	 * 
	 * @param sv
	 */
	public void setParentSV(ScrollView sv) {
		// A null ScrollView is ignored; the grid gets a non-null one if it has already been
		// created.
		if (sv != null) {
			this.mParentSV = sv;
			if (mGridView != null)
				mGridView.setParentSV(sv);
		}
	}

	public interface ISelectPictureListener {
		public void onClickTakePicture();

		public void onSelectPicture();

		public void onClickPicture(List<String> imageList, String selUrl);

		public void onFinishImageLoaderAllPictureSuccess();

		public void onFinishImageLoaderAllPictureFail();

	}

	public void setTip(String tip) {
		// Null or empty text leaves the current tip as it is.
		if (!StringUtils.isNullOrEmpty(tip)) {
			mTipString.setText("" + tip);
		}
	}

	/**
	 * Logs the list size, then each entry with its index; addPictureData calls it before and after
	 * it changes the list.
	 */
	private void showData(String type) {
		if (mImageList != null) {
			Logger.d("BUGFIX", "CarSelect " + type + " size "
					+ mImageList.size());
			for (int i = 0; i < mImageList.size(); i++) {
				Logger.d("BUGFIX", i + " " + mImageList.get(i));
			}
		} else {
			Logger.d("BUGFIX", type + " list is null");
		}
	}
	
	/**
     * 用于个人行业选取图片回调
     */
    private OnNormalASItemClickListener mNormalAsItemClickListener = new OnNormalASItemClickListener() {

        @Override
        public void onClick(String value) {
            // Matches the chosen item by its text, which must equal the first entry of
            // mActionSheetTitle.
            if ("拍照".equals(value))
                mListener.onClickTakePicture();
            else
                mListener.onSelectPicture();
        }

    };
}
