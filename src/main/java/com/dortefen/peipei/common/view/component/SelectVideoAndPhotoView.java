/*
 * A media picker that shows selected photos and videos in a draggable grid, or a default "add"
 * layout when nothing is selected. While below the maximum it appends a placeholder "DEFAULT" item
 * that acts as the add cell. Tapping the placeholder opens a chooser dialog whose result reaches
 * MediaSelectListener through onDialogItemSelected. Tapping a real item reports it together with
 * the current selection. setMediaList does nothing until setMaxPicture has set a non-negative
 * limit.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.peipei.proguard.AddPictureClickListener;
import com.dortefen.peipei.proguard.AttrStyleables;
import com.dortefen.peipei.proguard.DialogCallback;
import com.dortefen.peipei.proguard.DialogResultCallback;
import com.dortefen.peipei.proguard.DragSuccessListener;
import com.dortefen.peipei.proguard.FragmentDialogListener;
import com.dortefen.peipei.proguard.ListDialogBuilder;
import com.dortefen.peipei.proguard.MediaDragListener;
import com.dortefen.peipei.proguard.MediaGridAdapter;
import com.dortefen.peipei.proguard.MediaSelectListener;
import com.dortefen.peipei.proguard.OnClickItemListener;
import com.dortefen.peipei.proguard.PickerDialogBuilder;
import com.dortefen.peipei.proguard.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择图片控件
 *
 */
public class SelectVideoAndPhotoView extends LinearLayout implements OnClickItemListener, FragmentDialogListener{
	/**
	 * The add-cell marker. removePlaceholders strips it using indexOf lookups, and onItemClick
	 * recognises it by its "DEFAULT" path.
	 */
	public final static MediaModel PLACEHOLDER_MEDIA = new MediaModel("DEFAULT");
	
	private MediaSelectListener listener;		// 监听
	private ArrayList<MediaModel> mediaList;
	
	private MediaGridAdapter adapter;
	private IMDragGridView gridView;
	
	private IMLinearLayout defaultAddLayout;
	private IMTextView tipView;
	private IMImageView addPictureView;
	public ScrollView parentScrollView;
	private List<View> itemViews;
	
	private int maxPicture = -1;
	private FragmentManager fragmentManager;
	
	private String businessType = "default";
	private DragSuccessListener dragSuccessListener;
	
	/**
	 * The order here matters: onDialogItemSelected maps the chosen index to an action by looking
	 * up this array.
	 */
	public final static String[] menuItems = new String[] {"拍照", "从相册选择","拍摄一段小视频"};
	
	private DialogCallback pickerCallback = new DialogResultCallback(this);

	
	/**
	 * These static accessors expose private fields to code outside this class.
	 */
	public static String getBusinessType(SelectVideoAndPhotoView selectVideoAndPhotoView){
		return selectVideoAndPhotoView.businessType;
	}
	
	public static DialogCallback getPickerCallback(SelectVideoAndPhotoView selectVideoAndPhotoView){
		return selectVideoAndPhotoView.pickerCallback;
	}
	
	public static FragmentManager getFragmentManager(SelectVideoAndPhotoView selectVideoAndPhotoView){
		return selectVideoAndPhotoView.fragmentManager;
	}
	
	public static MediaSelectListener getListener(SelectVideoAndPhotoView selectVideoAndPhotoView){
		return selectVideoAndPhotoView.listener;
	}
	
	public SelectVideoAndPhotoView(Context context) {
	    this(context, (AttributeSet) null);
	}
	
	public SelectVideoAndPhotoView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
	public SelectVideoAndPhotoView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs);
	    // Order matters: initLists throws unless the context is an Activity, and readAttributes
	    // sets businessType before initViews picks the adapter style from it.
	    if (!isInEditMode()) {
	    	initLists();
	    	readAttributes(context, attrs);
	    	initViews();
	    }
	}
  	
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(
		        attrs, AttrStyleables.car_publish_select_view);
		// When the attribute is absent this can be null, and initViews then takes the non-publish
		// branch.
		businessType = a.getString(0);
		a.recycle();
	}
	/**
	 * 拖动排序后的回调接口
	 * @param dragSuccessListener
	 */
	public void setmDragSuccessListener(DragSuccessListener dragSuccessListener) {
		this.dragSuccessListener = dragSuccessListener;
		// The adapter is created in the constructor, except in edit mode; when it already exists,
		// the listener is passed on at once.
		if(adapter!=null){
			adapter.setDragSuccessListener(this.dragSuccessListener);
		}
	}
	
	public void setFragmentManager(FragmentManager fm) {
		fragmentManager = fm;
	}
	
	public void setMaxPicture(int maxPicture) {
		this.maxPicture = maxPicture; 
	}
	
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	
	public int getMaxPicture() {
		return maxPicture;
	}
	
	public void setListener(MediaSelectListener listener) {
		this.listener = listener;
	}
	
  @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
  
  private void initLists() {
	  if (!(getContext() instanceof Activity)) {
		  throw new Error("Context必须是Activity");
	  }
	  Activity activity = (Activity)getContext();
	  DisplayMetrics dm = new DisplayMetrics();
	  activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	  
	  // 成员变量初始化
	  itemViews = new ArrayList<View>();
	  mediaList = new ArrayList<MediaModel>();
  }
  
	private void initViews() {
		View.inflate(getContext(), R.layout.car_im_select_picture_view_layout, this);
		
		tipView = (IMTextView) findViewById(R.id.add_tip);
		
		defaultAddLayout = (IMLinearLayout) findViewById(R.id.layout_add_default);
		addPictureView = (IMImageView) findViewById(R.id.add_picture);
		addPictureView.setOnClickListener(new AddPictureClickListener(this));
		gridView = (IMDragGridView) findViewById(R.id.pic_grid);
		// The "publish" style gets drag support, three columns and no tip text.
		if ("publish".equals(businessType)) {
			adapter = new MediaGridAdapter(getContext(), new ArrayList<MediaModel>(), "publish");
			adapter.setMediaDragListener(new MediaDragListener(this));
			gridView.setNumColumns(3);
			tipView.setVisibility(View.GONE);
		} else {
			adapter = new MediaGridAdapter(getContext(), new ArrayList<MediaModel>());
		}
		gridView.setAdapter(adapter);
		gridView.setOnClickItemListener(this);
		gridView.setDragResponseMS(600);
	}
	
	
	
	@Override
	public void onItemClick(int position) {
		// Positions at or past the end of the list are ignored.
		if(position < mediaList.size()){
			String path = mediaList.get(position).getPhotoPath();
			// The placeholder cell opens a chooser: a picker dialog for "person", otherwise a list
			// dialog that reports back through onDialogItemSelected.
			if("DEFAULT".equals(path)){
			  if("person".equals(businessType)){
				  new PickerDialogBuilder(getContext())
				    .setDefaultStyle()
					.setTitle(getContext().getString(R.string.publish_icon_and_video_guide))
					.setItems(Arrays.asList(menuItems))
					.setCallback(pickerCallback)
					.show();
			  } else {
					ListDialogBuilder.create(getContext(), fragmentManager)
					    .setCancelButtonTitle(R.string.cancel)
					    .setItems(CarPublishSelectView.menuItems)
					    .setCancelable(true)
					    .setListener(this)
					    .show();
			  }
			  if(listener != null){
				  listener.onAddClick();
			  }
			}else{
				listener.onMediaClick(getPictureData(), path);
			}
		}
	}
	
	
	/**
	 * Removes every placeholder from the given list in place and returns that same list.
	 */
	private ArrayList<MediaModel> removePlaceholders(ArrayList<MediaModel> modelFiles) {
		int index = modelFiles.indexOf(PLACEHOLDER_MEDIA);
		while (index >= 0) {
			modelFiles.remove(index);
			index = modelFiles.indexOf(PLACEHOLDER_MEDIA);
		}
		return modelFiles;
	}
	
	/**
	 * 获取选择图片
	 * @return
	 */
	public ArrayList<MediaModel> getPictureData(){
		// Works on a new list, so removing placeholders never touches mediaList itself.
		ArrayList<MediaModel> data = new ArrayList<MediaModel>();
		if(mediaList != null){
			data.addAll(mediaList);
		}
		data = removePlaceholders(data);
		return data;
	}
	
	/**
	 * 设置Medialist数据
	 * @param data
	 * @param append
	 */
	public void setMediaList(List<MediaModel> data, boolean append){
		// Ignored until setMaxPicture gives a non-negative limit; the default is -1.
		if(data == null || itemViews == null || maxPicture < 0){
			return;
		}
		// append=true replaces the list with data. append=false merges: existing entries whose
		// path matches any new one are dropped, then data is added at the end. Example: [a,b,c]
		// merged with [b,d] gives [a,c,b,d].
		if(append){
			ArrayList<MediaModel> list = new ArrayList<MediaModel>();
			list.addAll(data);
			mediaList = list;
		}else{
			ArrayList<MediaModel> list = new ArrayList<MediaModel>();
			list.addAll(mediaList);
			
			
			String temp = "";
			// Walking backwards lets remove(i) run without shifting entries that have not been
			// checked yet.
			for(int i = list.size() - 1; i >= 0; i--) {
				temp = list.get(i).getPhotoPath();
				for(MediaModel pic : data) {
					if(pic.getPhotoPath().equals(temp)) {
						list.remove(i);
						break;
					}
				}
			}
			
			list.addAll(data);
			
			mediaList = list;
		}
		
		// Placeholders are stripped before counting, so the empty check and setItemCount see only
		// real items.
		mediaList = removePlaceholders(mediaList);
		
		if(mediaList.size() == 0){
			defaultAddLayout.setVisibility(View.VISIBLE);
			adapter.setData(mediaList);
			gridView.setVisibility(View.GONE);
		}else{
			defaultAddLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
			int maxSize = getMaxPicture();
			gridView.setMaxCount(maxSize);
			gridView.setItemCount(mediaList.size());
			
			// Example: with a limit of 9 and 4 items, the grid gets 5 cells, the last being the
			// add cell; no add cell is added when data is empty.
			if (mediaList.size() < maxPicture && data.size() > 0) {
				mediaList.add(PLACEHOLDER_MEDIA);
			}
			
			adapter.setData(mediaList);
		}
	}

	@Override
	public void onDialogDismiss(Fragment dialogFragment, boolean cancelled) { }

	@Override
	public void onDialogItemSelected(Fragment fragment, int which) {
		// The index picks from this class's menuItems, and any index other than 0 or 1 records a
		// video.
		String selected = menuItems[which];
		if (listener != null) {
			if ("拍照".equals(selected)) {
				listener.onTakePhoto();
			} else if ("从相册选择".equals(selected)) {
				listener.onPickFromAlbum();
			} else {
				listener.onRecordVideo();
			}
		}
	}

	/**
	 * 外层scrollview
	 * @param scrollView
	 */
	public void setParentSV(ScrollView scrollView) {
		// A null scroll view is ignored and keeps the earlier one.
		if (scrollView != null) {
			parentScrollView = scrollView;
			if (gridView != null) {
				gridView.setParentSV(scrollView);
			}
		}
	}
	
	/**
	 * 提示语
	 * @param text
	 */
	public void setTip(String text) {
		// Empty text leaves the current tip unchanged.
		if (!StringUtils2.isEmpty(text)) {
			tipView.setText("" + text);
		}
	}
	
	/**
	 * 提示语字体颜色
	 * @param color
	 */
	public void setTipTextColor(int color) {
		tipView.setTextColor(color);
	}
}
