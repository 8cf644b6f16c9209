/*
 * Builds bottom-anchored, full-width Android dialogs holding one, two or three linked wheel
 * pickers over a tree of ShowData items, where each item's mLabel is shown and its mList holds the
 * next column's children. Confirm reads each wheel's current index, walks the tree to get the
 * labels, hands labels and indexes to an IRefreshUIListener and dismisses the dialog; cancel only
 * dismisses it. When a parent wheel changes or stops scrolling, its child wheels are refilled
 * through updateWheelView. Selection state lives in static fields shared by every dialog this
 * class creates, so a position left by one dialog carries into the next. getDateList builds the
 * year, month and day tree that the personal-info dialog uses.
 */
package com.dortefen.peipei.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.adapter.IMWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog工厂类
 */
public class DialogFactory {
	
	/**
	 * Last index reported by the first wheel's change listener; the three-wheel dialogs read it to
	 * find the chosen first-level item when the second wheel moves.
	 */
	private static int mSelectedFirstPosition;
	/**
	 * Last second-wheel index; it survives first-wheel moves and later dialogs, so the two-wheel
	 * dialog can put the second wheel back where it was.
	 */
	private static int mSelectedSecondPosition;
	
	/**
	 * Label caches refreshed by listeners and by confirm; confirm always recomputes them from the
	 * wheels before calling the listener.
	 */
	private static  String mSelectedFirstData;
	private static  String mSelectedSecondData;
	private static  String mSelectedThirdData;
	
	/**
	 * True while the first wheel is being dragged or flung; the one- and two-wheel change
	 * listeners skip their updates during that time.
	 */
	private static boolean firstScrolling;
	private static boolean secondScrolling;
	
	private DialogFactory mDialogFactory;
	
	private DialogFactory(){
	}
	
	/**
	 * Creates a DialogFactory on the first call and returns the same one after that, cached in
	 * this instance's field.
	 */
	public DialogFactory getNewInstance(){
		if(mDialogFactory == null){
			mDialogFactory = new DialogFactory();
		}
		return mDialogFactory;
	}

	/**
	 * Callback that receives the confirmed choice: refreshUI is used by the one- and two-wheel
	 * dialogs, and refreshThreeUI by the three-wheel ones.
	 */
	public interface IRefreshUIListener {
		/**
		 * 刷新UI
		 * 
		 * @param selectedData
		 *            被选中的数据
		 * @param position
		 * @param secondData
		 * @param secondPosition
		 */
		public void refreshUI(String selectedData, int position, String secondData, int secondPosition);

		/**
		 * 刷新UI
		 * 
		 * @param firstData
		 *            被选中的数据
		 * @param selectedFirstPos
		 * @param secondData
		 * @param secondPosition
		 * @param thirdData
		 * @param thirdPosition
		 */
		public void refreshThreeUI(String firstData, int selectedFirstPos,
				String secondData, int secondPosition, String thirdData,
				int thirdPosition);
	}
	
	/**
	 * Single-column picker over firstDataList's labels; on confirm, refreshUI gets the label and
	 * index, with null and -1 for the absent second column.
	 */
	public static Dialog createOneWheelViewDialog(final Activity activity,
			final List<ShowData> firstDataList,
			final IRefreshUIListener refreshListener) {
		final Dialog dialog = new Dialog(activity, R.style.dialog_transparent);
		View view = View.inflate(activity, R.layout.dialog_select_counties,
				null);
		dialog.setContentView(view);

		final IMWheelView firstDataWheel = (IMWheelView) view
				.findViewById(R.id.firstDataWheel);
		final IMWheelView secondDataWheel = (IMWheelView) view
				.findViewById(R.id.secondDataWheel);

		// The shared layout also holds a second wheel, and hiding it leaves a single column.
		if (secondDataWheel != null) {
			secondDataWheel.setVisibility(View.GONE);
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm:
					// The wheel index maps straight to a list index because the adapter lists
					// labels in the same order; an empty list would throw here.
					mSelectedFirstData = firstDataList.get(firstDataWheel.getCurrentItem()).mLabel;
					if (refreshListener != null) {
						// The second-column arguments are null and -1, since this dialog has only
						// one column.
						refreshListener.refreshUI(mSelectedFirstData,
								firstDataWheel.getCurrentItem(), null, -1);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;

				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		view.findViewById(R.id.confirm).setOnClickListener(listener);
		view.findViewById(R.id.cancel).setOnClickListener(listener);

		// getLabelArrays keeps list order, so wheel position i shows firstDataList.get(i).mLabel.
		firstDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList)));
		firstDataWheel.setVisibleItems(5);

		firstDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						// While scrolling, intermediate positions are ignored; onScrollingFinished
						// reads the final one instead.
						if (!firstScrolling) {
							mSelectedFirstData = firstDataList
									.get(newValue).mLabel;
							mSelectedFirstPosition = newValue;
						}
					}
				});

		firstDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						firstScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						firstScrolling = false;
						// Reads the wheel's settled item, because onChanged may have skipped
						// updates during the scroll.
						mSelectedFirstData = firstDataList.get(firstDataWheel.getCurrentItem()).mLabel;
					}
				});
		
		firstDataWheel.setCurrentItem(0);

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		// Stretches the dialog window to the display's full pixel width before the bottom gravity
		// and the slide animation are applied.
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		lp.width = outMetrics.widthPixels;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		return dialog;
	}
	
	/**
	 * 两级菜单
	 *
	 * @param activity
	 * @param firstDataList
	 * @param refreshListener
	 * @return
	 */
	public static Dialog createTwoWheelViewDialog(final Activity activity,
			final List<ShowData> firstDataList,
			final IRefreshUIListener refreshListener) {
		// Two-column variant: each firstDataList item's mList feeds the second wheel, and
		// refreshUI gets both labels and indexes.
		final Dialog dialog = new Dialog(activity, R.style.dialog_transparent);
		View view = View.inflate(activity, R.layout.dialog_select_counties,
				null);
		dialog.setContentView(view);

		final IMWheelView firstDataWheel = (IMWheelView) view
				.findViewById(R.id.firstDataWheel);
		final IMWheelView secondDataWheel = (IMWheelView) view
				.findViewById(R.id.secondDataWheel);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm:
					mSelectedFirstData = firstDataList.get(
							firstDataWheel.getCurrentItem()).mLabel;
					// The second label comes from the chosen first item's children, at the second
					// wheel's index.
					mSelectedSecondData = firstDataList.get(
									firstDataWheel.getCurrentItem()).mList
							.get(secondDataWheel.getCurrentItem()).mLabel;

					if (refreshListener != null) {
						refreshListener.refreshUI(mSelectedFirstData,
								firstDataWheel.getCurrentItem(),
								mSelectedSecondData,
								secondDataWheel.getCurrentItem());
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;

				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		view.findViewById(R.id.confirm).setOnClickListener(listener);
		view.findViewById(R.id.cancel).setOnClickListener(listener);

		firstDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList)));
		// The second wheel starts with the first item's children, so firstDataList must have at
		// least one item.
		secondDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList.get(0).mList)));

		firstDataWheel.setVisibleItems(5);

		firstDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						if (!firstScrolling) {
							mSelectedFirstData = firstDataList
									.get(newValue).mLabel;
							mSelectedFirstPosition = newValue;
						}
					}
				});

		firstDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						firstScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						// When the drag ends, the second wheel is refilled with the children of
						// the item the first wheel landed on.
						firstScrolling = false;

						updateWheelView(
								activity,
								secondDataWheel,
								firstDataList.get(
										firstDataWheel.getCurrentItem()).mList,
								firstDataWheel.getCurrentItem());

						mSelectedFirstData = firstDataList.get(
								firstDataWheel.getCurrentItem()).mLabel;

						// Keeps the previous second position when it fits the new child list, and
						// otherwise centres on size / 2; for example, position 7 with 5 children
						// becomes index 2.
						if (mSelectedSecondPosition < firstDataList.get(
								firstDataWheel.getCurrentItem()).mList.size()) {
							secondDataWheel
									.setCurrentItem(mSelectedSecondPosition);
						} else {
							secondDataWheel
									.setCurrentItem(firstDataList
											.get(firstDataWheel
													.getCurrentItem()).mList
											.size() / 2);
						}
					}
				});

		secondDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						// Tracked on every change, even during scrolls, so the position can be
						// restored after the first wheel moves.
						mSelectedSecondPosition = newValue;
					}
				});

		// Both wheels start at their first entries.
		firstDataWheel.setCurrentItem(0);
		secondDataWheel.setCurrentItem(0);

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		lp.width = outMetrics.widthPixels;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		return dialog;
	}
	
	

	/**
	 * 三级菜单
	 *
	 * @param activity
	 * @param firstDataList
	 * @param refreshListener
	 * @return
	 */
	public static Dialog createThreeWheelViewDialog(final Activity activity,
			final List<ShowData> firstDataList,
			final IRefreshUIListener refreshListener) {
		// Three-column variant for a ShowData tree three levels deep; it calls refreshThreeUI,
		// converting the values when the labels look like a year, month and day.
		final Dialog dialog = new Dialog(activity, R.style.dialog_transparent);
		View view = View.inflate(activity, R.layout.dialog_select_counties,
				null);
		dialog.setContentView(view);

		final IMWheelView firstDataWheel = (IMWheelView) view
				.findViewById(R.id.firstDataWheel);
		final IMWheelView secondDataWheel = (IMWheelView) view
				.findViewById(R.id.secondDataWheel);
		final IMWheelView thirdDataWheel = (IMWheelView) view
				.findViewById(R.id.thirdDataWheel);
		// The third wheel is forced visible so all three columns show.
		if (thirdDataWheel.getVisibility() != View.VISIBLE) {
			thirdDataWheel.setVisibility(View.VISIBLE);
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm:
					mSelectedFirstData = firstDataList.get(
							firstDataWheel.getCurrentItem()).mLabel;
					mSelectedSecondData = firstDataList.get(
									firstDataWheel.getCurrentItem()).mList
							.get(secondDataWheel.getCurrentItem()).mLabel;
					// Walks first, second and third levels by the wheels' current indexes, and
					// throws if any child list is shorter than the index it is asked for.
					mSelectedThirdData = firstDataList
							.get(firstDataWheel.getCurrentItem()).mList
							.get(secondDataWheel.getCurrentItem()).mList
							.get(thirdDataWheel.getCurrentItem()).mLabel;

					if (refreshListener != null) {
						// Date labels such as "1990年", "6月" and "15日" are turned into numbers: the
						// year minus 1900 gives "90", the month minus 1 gives "5", and the day
						// gives "15"; other labels are passed unchanged.
						if (mSelectedFirstData.contains("年")
								&& mSelectedSecondData.contains("月")
								&& mSelectedThirdData.contains("日")) {
							refreshListener.refreshThreeUI(
									String.valueOf(Integer
											.parseInt(mSelectedFirstData.replace(
													"年", ""))
											- 1900),
									firstDataWheel.getCurrentItem(), String
											.valueOf(Integer
													.parseInt(mSelectedSecondData
															.replace("月", "")) - 1),
									secondDataWheel.getCurrentItem(),
									mSelectedThirdData.replace("日", ""),
									thirdDataWheel.getCurrentItem());
						} else {
							refreshListener.refreshThreeUI(mSelectedFirstData,
									firstDataWheel.getCurrentItem(),
									mSelectedSecondData,
									secondDataWheel.getCurrentItem(),
									mSelectedThirdData,
									thirdDataWheel.getCurrentItem());
						}
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;

				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		view.findViewById(R.id.confirm).setOnClickListener(listener);
		view.findViewById(R.id.cancel).setOnClickListener(listener);

		firstDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList)));
		secondDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList.get(0).mList)));
		// The third wheel starts with the children of the first item's first child.
		thirdDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList.get(0).mList.get(0).mList)));

		firstDataWheel.setVisibleItems(5);

		firstDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						// Unlike the two-wheel dialog, this listener ignores firstScrolling and
						// refills both child wheels on every change.
						mSelectedFirstPosition = newValue;
						mSelectedFirstData = firstDataList.get(newValue).mLabel;

						updateWheelView(
								activity,
								secondDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList,
								newValue);

						// Clamps the remembered second position into the new child list; for
						// example, position 5 with 3 children becomes 2.
						if (mSelectedSecondPosition >= firstDataList.get(mSelectedFirstPosition).mList.size()) {
							mSelectedSecondPosition = firstDataList.get(mSelectedFirstPosition).mList.size() - 1;
						}
						// Records the third adapter's size before it is replaced, so a shrinking
						// list can be detected.
						int oringinalThirdDataLength = thirdDataWheel
								.getViewAdapter().getItemsCount();
						List<ShowData> newThirdDataList = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mList;
						updateWheelView(activity, thirdDataWheel,
								newThirdDataList, mSelectedSecondPosition);

						// Read after the adapter swap; if the old list was longer and the wheel
						// sat on its last entry, the wheel moves to the new last entry (for
						// example, day 29 of a leap February becomes day 28).
						int oringinalThirdPosition = thirdDataWheel
								.getCurrentItem();
						if (oringinalThirdDataLength > newThirdDataList.size()) {
							if (oringinalThirdPosition == oringinalThirdDataLength - 1) {
								thirdDataWheel.setCurrentItem(newThirdDataList
										.size() - 1);
							}
						}
					}
				});

		firstDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						firstScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						// Once the scroll settles, both child wheels are rebuilt from the wheels'
						// actual current items, not from the cached static positions.
						firstScrolling = false;

						updateWheelView(
								activity,
								secondDataWheel,
								firstDataList.get(
										firstDataWheel.getCurrentItem()).mList,
								firstDataWheel.getCurrentItem());

						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(
										firstDataWheel.getCurrentItem()).mList
										.get(secondDataWheel.getCurrentItem()).mList,
								secondDataWheel.getCurrentItem());

						mSelectedFirstData = firstDataList.get(
								firstDataWheel.getCurrentItem()).mLabel;
					}
				});

		secondDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						// Relies on mSelectedFirstPosition having been set by the first wheel's
						// change listener to find the parent of the second-level item.
						mSelectedSecondPosition = newValue;
						int oringinalThirdDataLength = thirdDataWheel
								.getViewAdapter().getItemsCount();

						mSelectedSecondData = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mLabel;
						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList
										.get(mSelectedSecondPosition).mList,
								newValue);
						int threeLength = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mList.size();
						// A day index past the end of a shorter list is pulled to the new last
						// entry; for example, index 30 in January becomes 27 in February 1959.
						// Otherwise the same index is set again on the new adapter.
						if (oringinalThirdDataLength > threeLength
								&& thirdDataWheel.getCurrentItem() >= threeLength) {
							thirdDataWheel.setCurrentItem(threeLength - 1);
						} else {
							thirdDataWheel.setCurrentItem(thirdDataWheel
									.getCurrentItem());
						}
					}
				});

		secondDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						secondScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						secondScrolling = false;

						// After the second wheel settles, the third wheel is refilled from the
						// cached positions, and both label caches are updated.
						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList
										.get(mSelectedSecondPosition).mList,
								secondDataWheel.getCurrentItem());

						mSelectedFirstData = firstDataList.get(
								firstDataWheel.getCurrentItem()).mLabel;
						mSelectedSecondData = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mLabel;
					}
				});

		// All three wheels start at their first entries.
		firstDataWheel.setCurrentItem(0);
		secondDataWheel.setCurrentItem(0);
		thirdDataWheel.setCurrentItem(0);

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		lp.width = outMetrics.widthPixels;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		return dialog;
	}
	
	/**
	 * 生成个人资料三级滚轮菜单
	 *
	 * @param currentDate
	 * @param format
	 * @param activity
	 * @param refreshListener
	 * @return
	 */
	public static Dialog createPersonalInfoThreeWheelViewDialog(String currentDate, String format, final Activity activity,
			final IRefreshUIListener refreshListener) {
		// Birth-date picker: builds a calendar tree from 1959-01-01 to 1997-12-31, selects
		// currentDate if it parses, and otherwise selects 1990, month 6, day 15.
		String fromDate = "1959-01-01";
		String endDate = "1997-12-31";
		// Yields 39 years (1959 to 1997), each with 12 months and that month's days.
		final List<ShowData> firstDataList = getDateList(fromDate, endDate);

		final Dialog dialog = new Dialog(activity, R.style.dialog_transparent);
		View view = View.inflate(activity, R.layout.dialog_select_counties,
				null);
		dialog.setContentView(view);

		final IMWheelView firstDataWheel = (IMWheelView) view
				.findViewById(R.id.firstDataWheel);
		final IMWheelView secondDataWheel = (IMWheelView) view
				.findViewById(R.id.secondDataWheel);
		final IMWheelView thirdDataWheel = (IMWheelView) view
				.findViewById(R.id.thirdDataWheel);
		// The third wheel is forced visible so all three columns show.
		if (thirdDataWheel.getVisibility() != View.VISIBLE) {
			thirdDataWheel.setVisibility(View.VISIBLE);
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm:
					mSelectedFirstData = firstDataList.get(
							firstDataWheel.getCurrentItem()).mLabel;
					mSelectedSecondData = firstDataList.get(
									firstDataWheel.getCurrentItem()).mList
							.get(secondDataWheel.getCurrentItem()).mLabel;
					mSelectedThirdData = firstDataList
							.get(firstDataWheel.getCurrentItem()).mList
							.get(secondDataWheel.getCurrentItem()).mList
							.get(thirdDataWheel.getCurrentItem()).mLabel;

					if (refreshListener != null) {
						// The same date conversion as the generic three-wheel dialog: "1990年",
						// "6月", "15日" gives "90", "5", "15".
						if (mSelectedFirstData.contains("年")
								&& mSelectedSecondData.contains("月")
								&& mSelectedThirdData.contains("日")) {
							refreshListener.refreshThreeUI(
									String.valueOf(Integer
											.parseInt(mSelectedFirstData.replace(
													"年", "")) - 1900),
									firstDataWheel.getCurrentItem(), String
											.valueOf(Integer
													.parseInt(mSelectedSecondData
															.replace("月", "")) - 1),
									secondDataWheel.getCurrentItem(),
									mSelectedThirdData.replace("日", ""),
									thirdDataWheel.getCurrentItem());
						} else {
							refreshListener.refreshThreeUI(mSelectedFirstData,
									firstDataWheel.getCurrentItem(),
									mSelectedSecondData,
									secondDataWheel.getCurrentItem(),
									mSelectedThirdData,
									thirdDataWheel.getCurrentItem());
						}
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;

				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		view.findViewById(R.id.confirm).setOnClickListener(listener);
		view.findViewById(R.id.cancel).setOnClickListener(listener);

		firstDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList)));
		secondDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList.get(0).mList)));
		// The initial columns are the months of 1959 and the days of January 1959.
		thirdDataWheel.setViewAdapter(new IMWheelViewAdapter(activity,
				getLabelArrays(firstDataList.get(0).mList.get(0).mList)));

		firstDataWheel.setVisibleItems(5);

		firstDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						mSelectedFirstPosition = newValue;
						mSelectedFirstData = firstDataList.get(newValue).mLabel;

						updateWheelView(
								activity,
								secondDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList,
								newValue);

						// In this date tree every year has 12 months, so this clamp does not fire
						// for positions 0 to 11.
						if (mSelectedSecondPosition >= firstDataList.get(mSelectedFirstPosition).mList.size()) {
							mSelectedSecondPosition = firstDataList.get(mSelectedFirstPosition).mList.size() - 1;
						}
						int oringinalThirdDataLength = thirdDataWheel
								.getViewAdapter().getItemsCount();
						List<ShowData> newThirdDataList = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mList;
						updateWheelView(activity, thirdDataWheel,
								newThirdDataList, mSelectedSecondPosition);

						// After the adapter swap, a wheel that sat on the last day of a longer
						// month moves to the new last day.
						int oringinalThirdPosition = thirdDataWheel
								.getCurrentItem();
						if (oringinalThirdDataLength > newThirdDataList.size()) {
							if (oringinalThirdPosition == oringinalThirdDataLength - 1) {
								thirdDataWheel.setCurrentItem(newThirdDataList
										.size() - 1);
							}
						}
					}
				});

		firstDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						firstScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						// When the year wheel settles, the month and day wheels are rebuilt from
						// the wheels' current items.
						firstScrolling = false;

						updateWheelView(
								activity,
								secondDataWheel,
								firstDataList.get(
										firstDataWheel.getCurrentItem()).mList,
								firstDataWheel.getCurrentItem());

						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(
										firstDataWheel.getCurrentItem()).mList
										.get(secondDataWheel.getCurrentItem()).mList,
								secondDataWheel.getCurrentItem());

						mSelectedFirstData = firstDataList.get(
								firstDataWheel.getCurrentItem()).mLabel;
					}
				});

		secondDataWheel
				.addChangingListener(new IOnWheelChangedListener() {

					@Override
					public void onChanged(IMWheelView wheel,
							int oldValue, int newValue) {
						mSelectedSecondPosition = newValue;
						int oringinalThirdDataLength = thirdDataWheel
								.getViewAdapter().getItemsCount();

						mSelectedSecondData = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mLabel;
						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList
										.get(mSelectedSecondPosition).mList,
								newValue);
						int threeLength = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mList.size();
						// A day index that no longer exists in the new month, such as 30 when
						// moving into a 28-day February, is moved to the last day.
						if (oringinalThirdDataLength > threeLength
								&& thirdDataWheel.getCurrentItem() >= threeLength) {
							thirdDataWheel.setCurrentItem(threeLength - 1);
						} else {
							thirdDataWheel.setCurrentItem(thirdDataWheel
									.getCurrentItem());
						}
					}
				});

		secondDataWheel
				.addScrollingListener(new IOnWheelScrollListener() {
					@Override
					public void onScrollingStarted(
							IMWheelView wheel) {
						secondScrolling = true;
					}

					@Override
					public void onScrollingFinished(
							IMWheelView wheel) {
						secondScrolling = false;

						updateWheelView(
								activity,
								thirdDataWheel,
								firstDataList.get(mSelectedFirstPosition).mList
										.get(mSelectedSecondPosition).mList,
								secondDataWheel.getCurrentItem());

						mSelectedFirstData = firstDataList.get(
								firstDataWheel.getCurrentItem()).mLabel;
						mSelectedSecondData = firstDataList
								.get(mSelectedFirstPosition).mList
								.get(mSelectedSecondPosition).mLabel;
					}
				});

		// Lookup lists from the first year and its January (12 months and 31 days); since every
		// generated year has all 12 months, these indexes hold for any year, and day index 14
		// exists in every month.
		List<String> yearList = getLabelArrays(firstDataList);
		List<String> monthList = getLabelArrays(firstDataList.get(0).mList);
		List<String> dayList = getLabelArrays(firstDataList.get(0).mList.get(0).mList);

		
		/*
		 * 默认从1990年06月15日开始
		 */
		if (StringUtils.isNullOrEmpty(currentDate)
				|| StringUtils.isNullOrEmpty(format)) {
			// Labels carry no zero padding, so the keys are "1990年", "6月" and "15日"; a wheel is
			// moved only when its key is found and its adapter has that many items.
			int currentIndexYear = yearList.indexOf("1990" + "年");
			if (currentIndexYear >= 0
					&& firstDataWheel.getViewAdapter().getItemsCount() > currentIndexYear) {
				firstDataWheel.setCurrentItem(currentIndexYear);
			}

			int currentIndexMonth = monthList.indexOf("6" + "月");
			if (currentIndexMonth >= 0
					&& secondDataWheel.getViewAdapter().getItemsCount() > currentIndexMonth) {
				secondDataWheel.setCurrentItem(currentIndexMonth);
			}

			int currentIndexDay = dayList.indexOf("15" + "日");
			if (currentIndexDay >= 0
					&& thirdDataWheel.getViewAdapter().getItemsCount() > currentIndexDay) {
				thirdDataWheel.setCurrentItem(currentIndexDay);
			}

		} else {
			// format is used as a regular-expression separator; for example, "1990-06-15" split on
			// "-" gives "1990", "06" and "15", and parseInt("06") gives 6, which matches "6月".
			String[] dates = currentDate.split(format);
			// 年
			if (dates.length > 0) {
				// An unparsable part leaves 0, and labels such as "0年" are not in the lists, so
				// that wheel keeps its position.
				int tempYear = 0;
				try {
					tempYear = Integer.parseInt(dates[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int currentIndexYear = yearList.indexOf(tempYear + "年");
				if (currentIndexYear >= 0
						&& firstDataWheel.getViewAdapter().getItemsCount() > currentIndexYear) {
					firstDataWheel.setCurrentItem(currentIndexYear);
				}
			}

			// 月
			if (dates.length > 1) {
				int tempMonth = 0;
				try {
					tempMonth = Integer.parseInt(dates[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int	currentIndexMonth = monthList.indexOf(tempMonth + "月");
				if (currentIndexMonth >= 0
						&& secondDataWheel.getViewAdapter().getItemsCount() > currentIndexMonth) {
					secondDataWheel.setCurrentItem(currentIndexMonth);
				}
			}

			// 日
			if (dates.length > 2) {
				int tempDay = 0;
				try {
					tempDay = Integer.parseInt(dates[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int	currentIndexDay = dayList.indexOf(tempDay + "日");
				if (currentIndexDay >= 0
						&& thirdDataWheel.getViewAdapter().getItemsCount() > currentIndexDay) {
					thirdDataWheel.setCurrentItem(currentIndexDay);
				}
			}
		}

		// Full-width, bottom-gravity window with the slide animation, as in the other dialogs.
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		lp.width = outMetrics.widthPixels;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		return dialog;
	}
	
	/**
	 * Builds a year, month and day ShowData tree from two "yyyy-MM-dd" strings; fewer than three
	 * dash-separated parts throws ArrayIndexOutOfBoundsException, and non-digits throw
	 * NumberFormatException.
	 */
	public static List<ShowData> getDateList(String fromDate, String endDate) {
		List<ShowData> dateList = new ArrayList<ShowData>();
		int fromYear = Integer.parseInt(fromDate.split("-")[0]);
		int fromMonth = Integer.parseInt(fromDate.split("-")[1]);
		int fromDay = Integer.parseInt(fromDate.split("-")[2]);
		int endYear = Integer.parseInt(endDate.split("-")[0]);
		int endMonth = Integer.parseInt(endDate.split("-")[1]);
		int endDay = Integer.parseInt(endDate.split("-")[2]);
		ShowData year = null;
		// Each year node gets mPosition equal to the year itself, a label such as "1959年", and a
		// child list of months.
		for (int i = fromYear; i <= endYear; i++) {
			// 每个年跟其月份的数据
			year = new ShowData();
			year.mPosition = i;
			year.mLabel = i + "年";
			year.mList = new ArrayList<ShowData>();
			// 不同年份的不同月份的不同天数
			if (i == fromYear) {
				// Months here are zero-based indexes (j), labelled j + 1; the first year starts at
				// fromMonth - 1, which is 0 for a January start.
				for (int j = fromMonth - 1; j <= 11; j++) {
					ShowData month = new ShowData();
					month.mPosition = j;
					month.mLabel = j + 1 + "月";
					month.mList = getDayList(fromDay,
							getDayFromMonth(fromYear, fromMonth), fromMonth,
							endMonth, j, i);
					year.mList.add(month);
				}
			} else if (i > fromYear && i < endYear) {
				for (int j = 0; j <= 11; j++) {
					ShowData month = new ShowData();
					month.mPosition = j;
					month.mLabel = j + 1 + "月";
					// With the default range (fromMonth 1, endMonth 12), j only matches fromMonth
					// for index 1, February; that branch yields days fromDay to that February's
					// length, which is 1 to 28 in 1959 and 1 to 29 in 1960. All other months take
					// the full-month branch.
					month.mList = getDayList(fromDay,
							getDayFromMonth(fromYear, fromMonth), fromMonth,
							endMonth, j, i);
					year.mList.add(month);
				}
			} else if (i == endYear) {
				// The last year stops before endMonth, so an endMonth of 12 gives indexes 0 to 11.
				for (int j = 0; j < endMonth; j++) {
					ShowData month = new ShowData();
					month.mPosition = j;
					month.mLabel = j + 1 + "月";
					// fromMonth -1 never matches, and endMonth - 1 marks the last month, which is
					// cut at endDay; for 1997-12-31, December lists days 1 to 31.
					month.mList = getDayList(0, endDay, -1, endMonth - 1, j,
							i);
					year.mList.add(month);
				}
			}
			dateList.add(year);
		}
		return dateList;
	}
	
	/**
	 * 获取每个月份的天数
	 * 
	 * @param fromDay
	 * @param endDay
	 * @param fromMonth
	 * @param endMonth
	 * @param month
	 * @param year
	 * @return
	 */
	private static List<ShowData> getDayList(int fromDay, int endDay,
			int fromMonth, int endMonth, int month, int year) {
		// month is a zero-based index compared with fromMonth and endMonth exactly as passed; a
		// match on fromMonth gives fromDay up to the month's length, a match on endMonth gives 1
		// to endDay, and any other month gives 1 to its full length.
		List<ShowData> dayList = new ArrayList<ShowData>();
		ShowData day = null;
		if (month == fromMonth) {
			for (int i = fromDay; i <= getDayFromMonth(year, month); i++) {
				day = new ShowData();
				day.mPosition = i;
				day.mLabel = i + "日";
				dayList.add(day);
			}
		} else if ((month == endMonth)) {
			for (int i = 1; i <= endDay; i++) {
				day = new ShowData();
				day.mPosition = i;
				day.mLabel = i + "日";
				dayList.add(day);

			}
		} else {
			// Labels and mPosition are 1-based even though the loop counts from 0.
			for (int i = 0; i < getDayFromMonth(year, month); i++) {
				day = new ShowData();
				day.mPosition = i + 1;
				day.mLabel = i + 1 + "日";
				dayList.add(day);
			}
		}

		return dayList;
	}
	
	/**
	 * 获知月份的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private static int getDayFromMonth(int year, int month) {
		// month is zero-based (0 is January); any value outside 0 to 11 returns 0.
		int dayCount = 0;
		switch (month) {
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			dayCount = 31;
			break;
		case 1:
			// Gregorian leap rule: 1996 and 2000 give 29, while 1900 and 1997 give 28.
			if (((year % 100 != 0) && (year % 4 == 0)) || (year % 400 == 0)) {
				dayCount = 29;
				break;
			} else {
				dayCount = 28;
				break;
			}
		case 3:
		case 5:
		case 8:
		case 10:
			dayCount = 30;
			break;
		}
		return dayCount;
	}
	
	/**
	 * 获得数组List
	 *
	 * @param list
	 * @return
	 */
	private static List<String> getLabelArrays(List<ShowData> list) {

		// A null child list gives null and not an empty list.
		if (list == null) {
			return null;
		}

		// Labels keep the list's order, so label i belongs to list.get(i), which lets wheel
		// indexes address ShowData lists directly.
		List<String> labelArrays = new ArrayList<String>();

		for (int i = 0; i < list.size(); i++) {
			labelArrays.add(list.get(i).mLabel);
		}

		return labelArrays;
	}
	
	private static void updateWheelView(Context context,
			IMWheelView wheelView, List<ShowData> list, int index) {
		// Installs a fresh adapter and leaves the wheel's current item alone, which is why callers
		// re-set or clamp the index afterward.
		IMWheelViewAdapter adapter = new IMWheelViewAdapter(context,
				getLabelArrays(list));
		wheelView.setViewAdapter(adapter);
	}
	
}
