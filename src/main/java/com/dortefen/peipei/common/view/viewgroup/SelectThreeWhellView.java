/*
 * Shows two or three linked IMWheelView wheels over a tree of ShowData, where mLabel is the shown
 * text and mList holds the next level's entries. setData or setDataWithSeparator fills the wheels
 * from the first branch (index 0 at each level). It adds the wheel listeners once, then positions
 * the wheels from a value string split by a separator. The listener classes reach the wheels, the
 * data, the scrolling flag and the static selection fields through the public static accessors.
 * The getters walk the tree with the wheels' current indices.
 */
package com.dortefen.peipei.common.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.adapter.IMWheelViewAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.proguard.FirstWheelChangedListener;
import com.dortefen.peipei.proguard.FirstWheelScrollListener;
import com.dortefen.peipei.proguard.SecondWheelChangedListener;
import com.dortefen.peipei.proguard.SecondWheelScrollListener;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级或三级联动的滚轮选择控件
 */
public class SelectThreeWhellView extends IMLinearLayout {

	private final String logTag = "SelectThreeWhellView";

	private int columnCount = 3;
	private int currentType = 1;
	private boolean needUnit = true;

	// 滚轮监听器之间共享的选择状态
	private static boolean firstWheelChanged;
	private static boolean secondWheelChanged;
	private static String selectedFirstLabel;
	private static String selectedSecondLabel;
	private static int selectedFirstIndex;
	private static int selectedSecondIndex;

	private IMWheelView firstWheel, secondWheel, thirdWheel;
	private List<ShowData> data;
	private String value, separator;
	private boolean listenersAdded = false;
	private Context context;

	public static int setSelectedFirstIndex(int index) {
		selectedFirstIndex = index;
		return index;
	}

	public static String setSelectedFirstLabel(String label) {
		selectedFirstLabel = label;
		return label;
	}

	@SuppressWarnings("rawtypes")
	public static List getData(SelectThreeWhellView view) {
		return view.data;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setWheelAdapter(Context context, IMWheelView wheel,
			List data, int offset) {
		bindAdapter(context, wheel, data, offset);
	}

	public static boolean setScrolling(SelectThreeWhellView view,
			boolean scrolling) {
		view.scrolling = scrolling;
		return scrolling;
	}

	public static boolean setFirstWheelChanged(boolean changed) {
		firstWheelChanged = changed;
		return changed;
	}

	public static int getSelectedFirstIndex() {
		return selectedFirstIndex;
	}

	public static int setSelectedSecondIndex(int index) {
		selectedSecondIndex = index;
		return index;
	}

	public static IMWheelView getSecondWheel(SelectThreeWhellView view) {
		return view.secondWheel;
	}

	public static String setSelectedSecondLabel(String label) {
		selectedSecondLabel = label;
		return label;
	}

	public static boolean setSecondWheelChanged(boolean changed) {
		secondWheelChanged = changed;
		return changed;
	}

	public static int getSelectedSecondIndex() {
		return selectedSecondIndex;
	}

	public static Context getViewContext(SelectThreeWhellView view) {
		return view.context;
	}

	public static IMWheelView getThirdWheel(SelectThreeWhellView view) {
		return view.thirdWheel;
	}

	public static IMWheelView getFirstWheel(SelectThreeWhellView view) {
		return view.firstWheel;
	}

	public SelectThreeWhellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SelectThreeWhellView);

		// Styleable indices 2, 0 and 1 map to column count, type and unit flag. needUnit defaults
		// to false here, which replaces the field's initial true.
		columnCount = a.getInt(
				2, 3);
		currentType = a.getInt(
				0, 1);
		needUnit = a
				.getBoolean(1,
						false);

		a.recycle();

		initView();
	}

	private void initView() {
		this.setOrientation(HORIZONTAL);
		LayoutInflater.from(this.context).inflate(
				R.layout.select_three_whell_view_layout, this, true);

		firstWheel = (IMWheelView) findViewById(R.id.firstDataWheel);
		secondWheel = (IMWheelView) findViewById(R.id.secondDataWheel);
		thirdWheel = (IMWheelView) findViewById(R.id.thirdDataWheel);

		// Visibility is decided only here. Calling setColumnCount later does not show or hide the
		// third wheel.
		if (columnCount == 2) {
			thirdWheel.setVisibility(GONE);
		}
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public void setNeedUnit(boolean needUnit) {
		this.needUnit = needUnit;
	}

	public void setData(List<ShowData> data) {
		setDataWithSeparator(data, null, null);
	}

	public void setDataWithSeparator(List<ShowData> data, String value,
			String separator) {
		this.data = data;
		this.value = value;
		this.separator = separator;

		updateWheels();
	}

	@SuppressWarnings("rawtypes")
	private void updateWheels() {
		// Requires data to be non-null and to hold at least one entry whose first child also has
		// children, or data.get(0) throws. The third wheel gets an adapter even when only two
		// columns are shown.
		firstWheel.setViewAdapter(new IMWheelViewAdapter(this.context,
				toLabels(this.data)));
		secondWheel.setViewAdapter(new IMWheelViewAdapter(this.context,
				toLabels(this.data.get(0).mList)));
		thirdWheel.setViewAdapter(new IMWheelViewAdapter(this.context,
				toLabels(this.data.get(0).mList.get(0).mList)));

		// Only the first wheel has its visible item count set here.
		firstWheel.setVisibleItems(5);

		// The flag keeps repeated setData calls from stacking listeners, so each of the first two
		// wheels gets one changing listener and one scrolling listener. The third wheel gets none.
		if (!listenersAdded) {
			listenersAdded = true;
			firstWheel.addChangingListener(new FirstWheelChangedListener(this));
			firstWheel.addScrollingListener(new FirstWheelScrollListener(this));
			secondWheel.addChangingListener(new SecondWheelChangedListener(this));
			secondWheel.addScrollingListener(new SecondWheelScrollListener(this));
		}

		// 因为传入的类型都是一个string字符串，所以需要split到不同的index上
		if (StringUtils.isEmpty(this.value)
				|| StringUtils.isEmpty(this.separator)) {
			// With no value or no separator, all three wheels go to their first item.
			firstWheel.setCurrentItem(0);
			secondWheel.setCurrentItem(0);
			thirdWheel.setCurrentItem(0);

			return;
		}
		try {
			// String.split treats the separator as a regular expression. For example, "A-B-C"
			// split on "-" gives three parts, and these are used only when columnCount is 3. A
			// part count that differs from columnCount makes no setCurrentItem call.
			String[] parts = this.value.split(this.separator);
			if (this.columnCount == 2 && parts.length == 2) {
				int firstIndex = toLabels(this.data).indexOf(parts[0]);
				if (firstIndex >= 0
						&& firstWheel.getViewAdapter().getItemsCount() > firstIndex) {
					firstWheel.setCurrentItem(firstIndex);
				}
				// If parts[0] is not found, firstIndex is -1 and data.get(-1) throws. The catch
				// below logs this, and the later wheels are not positioned.
				int secondIndex = toLabels(this.data.get(firstIndex).mList).indexOf(
						parts[1]);
				if (secondIndex >= 0
						&& secondWheel.getViewAdapter().getItemsCount() > secondIndex) {
					secondWheel.setCurrentItem(secondIndex);
				}
			} else if (this.columnCount == 3 && parts.length == 3) {
				int firstIndex = toLabels(this.data).indexOf(parts[0]);
				if (firstIndex >= 0
						&& firstWheel.getViewAdapter().getItemsCount() > firstIndex) {
					firstWheel.setCurrentItem(firstIndex);
				}
				int secondIndex = toLabels(this.data.get(firstIndex).mList).indexOf(
						parts[1]);
				if (secondIndex >= 0
						&& secondWheel.getViewAdapter().getItemsCount() > secondIndex) {
					secondWheel.setCurrentItem(secondIndex);
				}
				// The third lookup follows the matched first and second entries. For example,
				// indices 1 and 2 search data[1].mList[2].mList for parts[2].
				int thirdIndex = toLabels(this.data.get(firstIndex).mList.get(secondIndex).mList)
						.indexOf(parts[2]);
				if (thirdIndex >= 0
						&& thirdWheel.getViewAdapter().getItemsCount() > thirdIndex) {
					thirdWheel.setCurrentItem(thirdIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "set default data error~!");
		}
	}

	/**
	 * Returns the label at the first wheel's current index.
	 */
	public String getmSelectedFirstData() {
		int firstIndex = firstWheel.getCurrentItem();
		return data.get(firstIndex).mLabel;
	}

	public String getmSelectedSecondData() {
		int firstIndex = firstWheel.getCurrentItem();
		int secondIndex = secondWheel.getCurrentItem();
		// Reads data[first].mList[second]. For example, indices 2 and 0 return
		// data[2].mList[0].mLabel.
		return data.get(firstIndex).mList.get(secondIndex).mLabel;
	}

	public String getmSelectedThirdData() {
		int firstIndex = firstWheel.getCurrentItem();
		int secondIndex = secondWheel.getCurrentItem();
		int thirdIndex = thirdWheel.getCurrentItem();
		// Walks all three levels with the current indices. This throws if a wheel's index is past
		// the list length at that level.
		return data.get(firstIndex).mList.get(secondIndex).mList.get(thirdIndex).mLabel;
	}

	/**
	 * Returns null for null input, otherwise each entry's mLabel in list order.
	 */
	private static List<String> toLabels(List<ShowData> data) {
		if (data == null) {
			return null;
		}

		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			result.add(data.get(i).mLabel);
		}
		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void bindAdapter(Context context, IMWheelView wheel,
			List<ShowData> data, int offset) {
		// Each call builds a new adapter from the labels of the given list.
		wheel.setViewAdapter(new IMWheelViewAdapter(context, toLabels(data)));
	}

	/**
	 * Set only through the static setScrolling, which the scrolling listeners can call.
	 */
	private boolean scrolling = false;

	public boolean isScrolling() {
		return this.scrolling;
	}
}
