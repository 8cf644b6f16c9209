/*
 * Builds a full-width dialog anchored to the bottom of the screen with two wheel pickers filled
 * from ShowData labels, where the second wheel is meant to be refilled after the first one
 * settles. createAyncTwoWheelViewDialog copies both lists into this object, inflates the layout,
 * and wires the confirm and cancel buttons and the wheel listeners. When the first wheel stops
 * scrolling, the listener receives the chosen item and this dialog, and may call
 * loadSecondDataWheel to swap the second list in, which rebuilds that wheel and moves it back to
 * its first item. On confirm, refreshUI gets both labels and indices. loadSecondDataWheel relies
 * on the context and wheels set during creation, so it must come after it.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 两列的wheelView弹框
 */
public class WheelDialog implements Serializable {

    /**
     * Fixed serial id for the Serializable implementation.
     */
    private static final long serialVersionUID = -1613218159371090092L;

    /** 第一个wheel是否正在滚动 */
    private boolean firstScrolling;

    /**
     * The wheels read these copies, so later edits to the lists the caller passed in do not reach
     * the dialog.
     */
    private List<ShowData> mFirstDataList = new ArrayList<ShowData>();
    private List<ShowData> mSecondDataList = new ArrayList<ShowData>();

    /** 上下文参数 */
    private Context mContext;

    /** 第一列滚动条控件 */
    private IMWheelView firstDataWheel;

    /** 第二列滚动条控件 */
    private IMWheelView secondDataWheel;

    /** 第一列选中的名称 */
    private String mSelectedFirstData;

    /** 第二列选中的名称 */
    private String mSelectedSecondData;

    /** 选择的Item */
    private int mSelectedFirstPosition;

    /** 选择的SecondItem */
    private int mSelectedSecondPosition;

    /**
     * 创建需要联网更新UI显示的双wheelview的Dialog，异步更新第二个wheel
     *
     * @param callingActivity 上下文
     * @param listener        异步更新UI监听器(点击“确定”动作后，将触发回调方法，将“选中多少个省/市”等更新UI的任务交由实现方法体执行更新任务)
     * @return 双wheelview的Dialog
     */
    public Dialog createAyncTwoWheelViewDialog(final Activity callingActivity, List<ShowData> showData, List<ShowData> showDataSec,
                                               final IAyncRefreshUIListener listener) {

        // ArrayList.addAll throws NullPointerException for a null argument, so showData and
        // showDataSec must both be non-null.
        if (mFirstDataList != null) {
            mFirstDataList.clear();
            mFirstDataList.addAll(showData);
        }
        if (mSecondDataList != null) {
            mSecondDataList.clear();
            mSecondDataList.addAll(showDataSec);
        }
        mContext = callingActivity;
        // The returned dialog is not shown here; the caller must call show().
        final Dialog seletCountiesDialog = new Dialog(callingActivity, R.style.dialog_transparent);

        View dialogView = View.inflate(mContext, R.layout.dialog_select_counties, null);
        seletCountiesDialog.setContentView(dialogView);
        // The layout must contain firstDataWheel, secondDataWheel, confirm and cancel views, or
        // the lookups below return null and the wiring fails.
        firstDataWheel = (IMWheelView) dialogView.findViewById(R.id.firstDataWheel);
        secondDataWheel = (IMWheelView) dialogView.findViewById(R.id.secondDataWheel);

        // One handler serves both buttons and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:// 确定按钮
                        // Reads the wheel's own position rather than mSelectedFirstPosition, and
                        // expects the first list to be non-empty when confirm is tapped.
                        mSelectedFirstData = mFirstDataList.get(firstDataWheel.getCurrentItem()).mLabel;

                        // With no second-level data the dialog just closes: the first label is
                        // stored but refreshUI is not called.
                        if (mSecondDataList == null || mSecondDataList.size() == 0) {//不存在二级数据
                            if (seletCountiesDialog != null && seletCountiesDialog.isShowing()) {
                                seletCountiesDialog.dismiss();
                            }
                            return;
                        }
                        mSelectedSecondData = mSecondDataList.get(secondDataWheel.getCurrentItem()).mLabel;

                        if (listener != null) {
                            // Indices are read from the wheels at click time, matching the labels
                            // taken just above.
                            listener.refreshUI(mSelectedFirstData, firstDataWheel.getCurrentItem(), mSelectedSecondData, secondDataWheel.getCurrentItem());
                        }
                        if (seletCountiesDialog != null && seletCountiesDialog.isShowing()) {
                            seletCountiesDialog.dismiss();
                        }
                        break;
                    case R.id.cancel:// 取消按钮
                        if (seletCountiesDialog != null && seletCountiesDialog.isShowing()) {
                            seletCountiesDialog.dismiss();
                        }
                        break;
                }
            }
        };

        View cfmBtn = dialogView.findViewById(R.id.confirm);
        cfmBtn.setOnClickListener(onClickListener);

        View cancelBtn = dialogView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(onClickListener);

        //初始化第一层数据列表
        IMWheelViewAdapter firstDataAdapter = new IMWheelViewAdapter(callingActivity, getLabelArrays(mFirstDataList));
        firstDataWheel.setViewAdapter(firstDataAdapter);

        //初始化第二层数据列表
        IMWheelViewAdapter secondDataAdapter = new IMWheelViewAdapter(callingActivity, getLabelArrays(mSecondDataList));
        secondDataWheel.setViewAdapter(secondDataAdapter);

        // Only the first wheel gets five visible rows; the second keeps whatever the wheel widget
        // uses by default.
        firstDataWheel.setVisibleItems(5);

        firstDataWheel.addChangingListener(new IOnWheelChangedListener() {
            public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
                // Changes during a scroll are ignored and the settled value is taken in
                // onScrollingFinished; changes made without scrolling update the selection at
                // once.
                if (!firstScrolling) {
                    mSelectedFirstData =  mFirstDataList.get(newValue).mLabel;
                    mSelectedFirstPosition = newValue;
                }
            }
        });

        firstDataWheel.addScrollingListener(new IOnWheelScrollListener() {
                                                @Override
                                                public void onScrollingStarted(IMWheelView wheel) {
                                                    firstScrolling = true;
                                                }

                                                @Override
                                                public void onScrollingFinished(IMWheelView wheel) {
                                                    // Cleared before reading so that later changes made
                                                    // without a scroll are recorded again by the
                                                    // changing listener.
                                                    firstScrolling = false;
                                                    if (mFirstDataList == null || mFirstDataList.size() == 0) {
                                                        return;
                                                    }
                                                    mSelectedFirstData = mFirstDataList.get(firstDataWheel.getCurrentItem()).mLabel;
                                                    // The listener is called here without a null check,
                                                    // so a non-null listener is needed once the first
                                                    // wheel can scroll; the usual reaction is to load
                                                    // new data through loadSecondDataWheel.
                                                    listener.onFirstWheelScrollingFinished(mFirstDataList.get(firstDataWheel.getCurrentItem()), WheelDialog.this);
                                                }
                                            }
        );


        secondDataWheel.addChangingListener(new IOnWheelChangedListener() {
            public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
                // Kept up to date but confirm reads secondDataWheel.getCurrentItem() directly.
                mSelectedSecondPosition = newValue;
            }
        });


        // 设置默认的选定项
        firstDataWheel.setCurrentItem(0);
        // Both wheels start on their first item.
        secondDataWheel.setCurrentItem(0);

        // 设置整个dialog显示效果
        WindowManager windowManager = callingActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = seletCountiesDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The dialog spans the full screen width in pixels; together with bottom gravity it sits
        // like a bottom sheet.
        lp.width = dm.widthPixels;
        seletCountiesDialog.getWindow().setAttributes(lp);
        seletCountiesDialog.getWindow().setGravity(Gravity.BOTTOM);
        seletCountiesDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        return seletCountiesDialog;
    }


    /**
     * 加载第二层数据
     *
     * @param list 第二层数据
     */
    public void loadSecondDataWheel(ArrayList<ShowData> list){
        // A null list leaves the second wheel as it was; an empty list is accepted and empties the
        // wheel, after which confirm closes without calling refreshUI.
        if(list == null){
            return;
        }
        if (mSecondDataList != null) {
            mSecondDataList.clear();
            mSecondDataList.addAll(list);
        }
        // updateWheelView rebuilds the second wheel from the new list and puts it back on its
        // first item.
        updateWheelView(mContext, secondDataWheel, list, firstDataWheel.getCurrentItem());
    }


    /**
     * 从数据列表中获取label信息
     *
     * @param showArrays 数据列表
     * @return list
     */
    private static List<String> getLabelArrays(List<ShowData> showArrays) {

        // A null list yields null labels, which are handed straight to the adapter.
        if (showArrays == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < showArrays.size(); i++) {
            list.add(showArrays.get(i).mLabel);
        }

        return list;
    }


    /**
     * 更新第二个wheelview控件的数据
     *
     * @param activity           内容页
     * @param wheelView          wheelview控件
     * @param showArrayList      新的数据
     * @param currentItemIndex   选择的第N个
     */
    private void updateWheelView(Context activity, IMWheelView wheelView, List<ShowData> showArrayList,
                                 int currentItemIndex) {
        // A new adapter is built each time instead of changing the old one, so the wheel redraws
        // from the new labels.
        IMWheelViewAdapter adapter = new IMWheelViewAdapter(activity,
                getLabelArrays(showArrayList));
        wheelView.setViewAdapter(adapter);
        // The selection always returns to the first entry, since the old index may not exist in
        // the new list.
        wheelView.setCurrentItem(0);
    }

    /**
     * 异步更新UI的监听接口
     */
    public interface IAyncRefreshUIListener {

        /**
         * Receives the first wheel's label and index followed by the second wheel's label and
         * index, all read when confirm is tapped.
         */
        void refreshUI(String selectedProvinceName, int selectedProvinceIndex,
                       String selectedCityName, int selectedCityIndex);

        /**
         * 第一个wheel滚动结束到一个终点值时，实现方需要在接口内更新UI显示
         *
         * @param showData    第一级wheel选择的Item
         * @param wheelDialog 当前弹框
         */
        void onFirstWheelScrollingFinished(ShowData showData, WheelDialog wheelDialog);
    }

}
