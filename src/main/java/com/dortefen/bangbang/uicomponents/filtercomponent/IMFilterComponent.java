/*
 * Builds a filter bar with one button per key of the descriptor's filter-data map, plus a popup
 * list shown below the bar with that key's items. initializeData supplies the descriptor and
 * listener that notifyDataChanged and the item handler read. A button click goes through
 * onTopClick to open or close the popup. Picking an item stores key to item in
 * chooseFilterEntities, retitles the button, closes the popup and sends the whole choice map to
 * IFilterDataChangeListener. isTopViewClick flags the open button and topViews maps each key to
 * its button; the dismiss, click and touch handlers keep both maps and the arrow icons in step.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 筛选组件
 */

public class IMFilterComponent extends LinearLayout {
	private static final String tag = IMFilterComponent.class.getSimpleName();
	private Context mContext;

	private LinearLayout ll_filter_top_root;

	private LinearLayout ll_filter_top_views;

	private IMListView lv_filter_content;

	private IMLinearLayout filter_content_view;

	private PopupWindow mPopWindow;

	private IMFilterListAdapter mFilterAdapter;

	/**
	 * 记录各个顶部View，是否被点击
	 */
	private Map<View, Boolean> isTopViewClick = new HashMap<View, Boolean>();
	/**TopView对应的FilterItem数据*/
	private Map<String, ArrayList<Object>> mFilterDatas;
	/**TopView标题对应的TopView*/
	private Map<String, View> topViews = new HashMap<String, View>();

	private IMFilterComponentDescriptor mDescriptor;

	private LayoutParams boderViewLayoutParam;
	private View boderView;
	/**
	 * Holds the latest chosen item for each key; the same map is passed to the listener and
	 * returned by getChooseFilterEntities.
	 */
	private Map<String, Object> chooseFilterEntities = new HashMap<String, Object>();

	private IFilterDataChangeListener mFilterListener;
	/**用于底部显示的PopupWin的点击区域*/
	private LinearLayout ll_filter_holder;

	public IMFilterComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
		setListener();

	}

	public IMFilterComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
		setListener();
	}

	public IMFilterComponent(Context context) {
		super(context);
		initializeView(context);
		setListener();
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initializeView(Context context) {
		mContext = context;

		this.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater.from(context).inflate(R.layout.filter_component, this,
				true);

		ll_filter_top_views = (IMLinearLayout) findViewById(R.id.ll_filter_top_views);
		ll_filter_top_root = (IMLinearLayout) findViewById(R.id.ll_filter_top_root);

		/** 加载底部数据列表视图 **/
		filter_content_view = (IMLinearLayout) LayoutInflater.from(context).inflate(
				R.layout.filter_list, null);
		lv_filter_content = (IMListView) filter_content_view
				.findViewById(R.id.lv_filter_content);

		/***用于底部显示的PopupWin的点击区域*/
		ll_filter_holder = (IMLinearLayout) filter_content_view
				.findViewById(R.id.ll_filter_holder);
		
		// The popup is sized MATCH_PARENT in both directions and is focusable. It is positioned
		// later by showAsDropDown under the top row.
		mPopWindow = new PopupWindow(filter_content_view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		//设置 popWinowd获取焦点
		mPopWindow.setFocusable(true);
		//设置 点击popWindows所在的屏幕以外的区域是 popWindows消失
		mPopWindow.setOutsideTouchable(true);
		//设置 popWindows的背景
		mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		/**用于各个TopView的底下显示绘制的View**/
		boderView = new View(mContext);
		boderView.setBackgroundColor(getResources().getColor(
				R.color.dividing_line));

		boderViewLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);

	}

	/**
	 * 初始化向数据源添加的监听
	 */
	private void setListener() {
		/**底部popWindow视图消失的监听*/
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the arrow and text colour of every top view and clears the open flags in
				// isTopViewClick.
				Iterator<Map.Entry<View, Boolean>> iterator = isTopViewClick
						.entrySet().iterator();
				Button topView = null;
				while (iterator.hasNext()) {//改变topView的状态
					Map.Entry<View, Boolean> entry = iterator.next();
					topView = (Button) entry.getKey();
					changeStatus(topView, false);
					isTopViewClick.put(entry.getKey(), false);
				}

			}
		});

		/**筛选部分的ListView点击后，对点击后的数据的处理*/
		lv_filter_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object choseItemEntity = parent.getItemAtPosition(position);

				String topFilterKey = null;
				IMButton topView = null;
				Iterator<Map.Entry<View, Boolean>> iterator = IMFilterComponent.this.isTopViewClick
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<View, Boolean> entry = iterator.next();

					// Only the button whose flag is true, the one whose list is showing, is
					// handled. Its key is found by searching topViews for that button, and the
					// chosen item is stored under that key.
					if (entry.getValue()) {
						topView = (IMButton) entry.getKey();
						Iterator<Map.Entry<String, View>> it = IMFilterComponent.this.topViews
								.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, View> titleEntry = it.next();
							if (topView.equals(titleEntry.getValue())) {
								topFilterKey = titleEntry.getKey();
								IMFilterComponent.this.chooseFilterEntities.put(
										topFilterKey, choseItemEntity);
							}
						}

						// Row 0 puts the key itself back as the title, while the item at row 0 is
						// still stored in chooseFilterEntities.
						if (position == 0) {
							((Button) topView).setText(topFilterKey);
						} else {

							if (choseItemEntity instanceof BaseFilterEntity) {
								/*
								 * 如果是BaseFilterEntity表明是二级过滤或者一级过滤
								 */
								BaseFilterEntity filterEntity = (BaseFilterEntity) choseItemEntity;
								// With one or two keys the buttons are wide enough for the full
								// name. With three or more keys they share the row by weight, and
								// the name is shortened by the two-argument setTopTitle.
								if (IMFilterComponent.this.mFilterDatas.size() == 1 ||
										IMFilterComponent.this.mFilterDatas.size() == 2) {
									IMFilterComponent.this.setTopTitle(filterEntity.getmName(),topView,false);
								}else {
									IMFilterComponent.this.setTopTitle(filterEntity.getmName(),topView,true);
								}

							} else {
								// Items that are not a BaseFilterEntity are always shortened from
								// their toString text.
								setTopTitle(choseItemEntity.toString(),topView);
							}

						}
						changeStatus(topView, false);
						IMFilterComponent.this.mPopWindow.dismiss();
						IMFilterComponent.this.isTopViewClick.put(
								entry.getKey(), false);
						break;
					}
				}
				// The listener is called after every item click, even if no open button was found.
				// It must have been set through initializeData, or this throws
				// NullPointerException.
				IMFilterComponent.this.mFilterListener
						.onFilterDataChange(chooseFilterEntities);
			}
		});
		/**点击区域监听*/
		ll_filter_holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also runs the dismiss listener, which performs the same reset; the
				// loop here then repeats it directly.
				IMFilterComponent.this.mPopWindow.dismiss();
				Iterator<Map.Entry<View, Boolean>> iterator = isTopViewClick
						.entrySet().iterator();
				Button topView = null;
				while (iterator.hasNext()) {
					Map.Entry<View, Boolean> entry = iterator.next();

					topView = (Button) entry.getKey();
					changeStatus(topView, false);
					isTopViewClick.put(entry.getKey(), false);
				}
			}
		});

		/***
		 * popWindow内容视图的触屏事件监听
		 */
		mPopWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every arrow is reset first. For the button that was open, onTopClick
						// sees its flag still true and takes the closing branch. Returning true
						// consumes the touch.
						Iterator<Map.Entry<View, Boolean>> iterator = isTopViewClick
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<View, Boolean> entry = iterator.next();
							changeStatus((Button) entry.getKey(), false);

							if (entry.getValue()) {
								String topTitle = null;
								Button topView = (Button) entry.getKey();
								Iterator<Map.Entry<String, View>> it = IMFilterComponent.this.topViews
										.entrySet().iterator();
								while (it.hasNext()) {
									Map.Entry<String, View> titleEntry = it.next();
									if (topView.equals(titleEntry.getValue())) {
										topTitle = titleEntry.getKey();
										onTopClick(topView, topTitle);
										break;
									}
								}

							}
						}
						return true;
					}
				});

	}

	/**
	 * 改变顶端视图的图片样式
	 * 
	 * @param topView
	 * @param isChange
	 *            是否点击
	 */
	public void changeStatus(Button topView, boolean isChange) {
		// Open buttons get the up arrow and yellow text, and closed ones get the down arrow and
		// black text. Both drawables are loaded anew on every call.
		Drawable up = getResources().getDrawable(R.drawable.zp_tab_up);
		Drawable down = getResources().getDrawable(R.drawable.zp_tab_down);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		if (isChange) {
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			topView.setCompoundDrawables(null, null, up, null);
			topView.setTextColor(getResources().getColor(
					R.color.yellow_background));
		} else {
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			topView.setCompoundDrawables(null, null, down, null);
			topView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 初始化筛选组件的数据
	 * @param mDescriptor
	 * @param mFilterListener
	 */
	public void initializeData(IMFilterComponentDescriptor mDescriptor,
			IFilterDataChangeListener mFilterListener) {
		this.mDescriptor = mDescriptor;
		this.mFilterListener = mFilterListener;
	}

	/**
	 * 按mFilterDatas的key值创建筛选组件
	 * 重复调用会重复添加顶端视图
	 */
	public boolean notifyDataChanged() {

		// Returns false and hides the whole component when no descriptor was given. Otherwise it
		// reads the map from the descriptor and adds one button per key, in that map's iteration
		// order.
		boolean isAddIMFilterComponent = true;

		if (mDescriptor == null) {
			this.setVisibility(View.GONE);
			isAddIMFilterComponent = false;

		} else {
			mFilterDatas = mDescriptor.getmFilterDatas();
			Iterator<String> iterator = mFilterDatas.keySet().iterator();
			String topTitle = null;
			while (iterator.hasNext()) {
				topTitle = iterator.next();
				// This size rule matches the one in the item click handler. One or two keys keep
				// full titles at wrap_content width, while three or more get weight 1 and
				// shortened titles.
				if (mFilterDatas.size() == 1 || mFilterDatas.size() == 2) {
					addTopView(topTitle, false);
				}else {
					addTopView(topTitle, true);
				}
			}
			/**某些选项筛选过后，改变顶端的筛选条件 的内容**/
			changeTopViewTitle();

		}
		return isAddIMFilterComponent;

	}

	/**某些选项筛选过后，改变顶端的筛选条件 的内容**/
	private void changeTopViewTitle() {
		// Each chosen value must be a BaseFilterEntity, and its key must equal a button's key for
		// that button to be retitled. The full name is set without shortening, even when there are
		// three or more keys.
		Map<String, Object> chosenDataMap = mDescriptor.getHasChosenDataMap();
		if(chosenDataMap != null && chosenDataMap.size() > 0){
			Iterator<Entry<String, Object>> iterator = chosenDataMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String topKey = entry.getKey();
				BaseFilterEntity filterEntity = (BaseFilterEntity) entry.getValue();
				String topTitle = filterEntity.getmName();
				Iterator<Entry<String, View>> viewIterator = topViews.entrySet().iterator();
				while (viewIterator.hasNext()) {
					Entry<String, View> viewEntry = viewIterator.next();
					if(topKey.equals(viewEntry.getKey())){
						IMButton topButton = (IMButton) viewEntry.getValue();
						topButton.setText(topTitle);
						topViews.put(viewEntry.getKey(), topButton);
					}
				}
			}
		}

	}

	/**
	 * 动态创建顶端视图
	 * 
	 * @param topTitle
	 */
	private void addTopView(String topTitle, boolean isNeedSub) {

		IMButton topView = new IMButton(mContext);
		LayoutParams topViewLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the buttons share the row's spare width.
		if (isNeedSub) {
			topViewLayoutParams.weight = 1;
		}
		topView.setCompoundDrawablePadding(15);
		topViewLayoutParams.rightMargin = 3;
		topView.setBackgroundColor(getResources().getColor(
				R.color.white_button_normal_background));
		topView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.size_14_text));
		topView.setTextColor(getResources().getColor(R.color.normal_text));
		topView.setSingleLine(true);

		setTopTitle(topTitle,topView,isNeedSub);

		changeStatus(topView, false);
		// Each button is registered in topViews under its title and in isTopViewClick as closed.
		// onTopClick relies on both entries, since it unboxes the flag for the clicked button.
		topViews.put(topTitle, topView);

		topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is mapped back to its key by scanning topViews; that key
				// selects which list onTopClick shows.
				Iterator<Map.Entry<String, View>> iterator = topViews
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, View> entry = iterator.next();
					if (entry.getValue().equals(v)) {
						onTopClick((Button) v, entry.getKey());
						break;
					}

				}
			}
		});
		ll_filter_top_views.addView(topView, topViewLayoutParams);
		isTopViewClick.put(topView, false);
	}

	private void setTopTitle(String topTitle,IMButton topView,boolean isNeedSub) {
		if (!isNeedSub) {
			topView.setText(topTitle);
		}else {
			setTopTitle(topTitle, topView);
		}

	}

	/**
	 * With a "-" in the title up to 6 characters are kept, otherwise up to 3, and ".." marks the
	 * cut. For example, "1000-2000" becomes "1000-2..", "Location" becomes "Loc.." and "Area"
	 * becomes "Are..".
	 */
	private void setTopTitle(String topTitle,IMButton topView) {
		if (topTitle.contains("-")) {
			if (topTitle.length() > 6) {
				topView.setText(topTitle.substring(0, 6) + "..");
			} else {
				topView.setText(topTitle);
			}
		} else if (topTitle.length() > 3) {
			topView.setText(topTitle.substring(0, 3) + "..");
		} else {
			topView.setText(topTitle);
		}
	}

	/**
	 * 显示筛选的条目的popWindow和顶端视图的图标样式
	 *
	 * @param v
	 *            点击组件
	 * @param topTitle
	 *            点击组件的标题
	 */
	protected void onTopClick(Button v, String topTitle) {

		// The flag is unboxed, so v must already be a key in isTopViewClick. A closed button shows
		// the popup, becomes the only open one, and loads its key's items into the shared adapter,
		// which is created on first use. An open button closes the popup instead.
		if (!isTopViewClick.get(v)) {// 注意这里因为isTopViewClick 的key是View

			mPopWindow.showAsDropDown(ll_filter_top_root);
			Iterator<Map.Entry<View, Boolean>> iterator = isTopViewClick
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<View, Boolean> entry = iterator.next();
				if (entry.getKey().equals(v)) {
					isTopViewClick.put(entry.getKey(), true);
					changeStatus(v, true);
				} else {
					changeStatus((Button) entry.getKey(), false);
					isTopViewClick.put(entry.getKey(), false);
				}
			}

			ArrayList<Object> filterContent = mFilterDatas.get(topTitle);

			if (mFilterAdapter == null) {
				mFilterAdapter = new IMFilterListAdapter<Object>(mContext,
						filterContent);
				lv_filter_content.setAdapter(mFilterAdapter);
			} else {
				mFilterAdapter.updateDataset(filterContent);
			}

		} else {
			mPopWindow.dismiss();
			isTopViewClick.put(v, false);
			changeStatus(v, false);
		}
	}

	/**
	 * 更新FilterItem的数据源
	 */
	public void updateFilterItemData(IMFilterComponentDescriptor mDescriptor,
			String changeKey,boolean mofityTitle) {
		// Only the data map and the first button whose key equals changeKey are touched. That
		// button's title is reset to the key when asked and its stored choice is dropped, after
		// which the method returns. The list already shown in an open popup is not refreshed here.
		mFilterDatas = mDescriptor.getmFilterDatas();
		if (topViews.size() > 0) {
			Iterator<Entry<String, View>> iterator = topViews.entrySet()
					.iterator();
			Button topView = null;
			while (iterator.hasNext()) {
				Entry<String, View> entry = iterator.next();
				if (entry.getKey().equals(changeKey)) {//找到需要更新的View
					if (mofityTitle) {
						topView = (Button) entry.getValue();
						topView.setText(changeKey);
					}
					chooseFilterEntities.remove(changeKey);
					return;
				}
			}
		}
	}

	/**
	 * 刷新FilterItem的数据源,同时修改对应的View的标题
	 */
	public void updateFilterItemData(IMFilterComponentDescriptor mDescriptor,
	        List<String> changeKeys) {

	    // Each key resets its button title and clears its choice; the descriptor's data map is
	    // re-read once per key.
	    for (String changeKey : changeKeys) {
	        updateFilterItemData(mDescriptor, changeKey, true);
	    }

	}

	/**
	 * 获取修改后，点击的筛选内容
	 * @return
	 */
	public Map<String, Object> getChooseFilterEntities(){
		// The field itself is returned, so the caller sees later choices and its changes reach the
		// same map.
		return chooseFilterEntities;
		
	}

	/**
	 * 筛选组件是否显示
	 * @return
	 */
	public boolean isShow(){
		return mPopWindow.isShowing();
	}

	/**
	 * 取消筛选组件
	 */
	public void dismiss() {
		// Dismissing runs the dismiss listener, which resets every button to closed.
		mPopWindow.dismiss();
	}
}
