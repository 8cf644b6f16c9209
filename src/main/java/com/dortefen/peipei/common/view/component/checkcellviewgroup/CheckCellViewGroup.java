/*
 * Keeps a list of data items, each owning its own view, and shows those views as children of a
 * CellViewGroup. setData replaces all children, copies each item's checked flag into its view's
 * selected state, and gives each view a CellClickListener that holds this group and the item. The
 * listener classes can read canBeChecked and the change listener through the static accessors.
 * getCheckedNum counts the data flags, not the views' selected state.
 */
package com.dortefen.peipei.common.view.component.checkcellviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.proguard.CellClickListener;
import com.dortefen.peipei.proguard.CheckedChangeListener;

import java.util.List;

/**
 * 可多次选中的view容器，支持自定义数据结构<T>
 * 
 * @param <T> VO界定数据结构体
 * @param <V> View子类
 */
public class CheckCellViewGroup<T, V extends View> extends CellViewGroup {

    public CheckCellViewGroup(Context context) {
        super(context);
        // Both constructors default leftPadding and bottomPadding to the same dimension resource.
        leftPadding = (int) context.getResources().getDimension(
                R.dimen.padding_7_dp);
        bottomPadding = (int) context.getResources().getDimension(
                R.dimen.padding_7_dp);
    }

    public CheckCellViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftPadding = (int) context.getResources().getDimension(
                R.dimen.padding_7_dp);
        bottomPadding = (int) context.getResources().getDimension(
                R.dimen.padding_7_dp);
    }

    /**
     * 是否可以被选中
     */
    private boolean canBeChecked = true;

    /**
     * item选中状态改变时的监听器
     */
    private CheckedChangeListener checkedChangedListener;

    /**
     * 子view布局参数使用的宽高
     */
    private int leftPadding;

    /**
     * view容器间的上下间距
     */
    private int bottomPadding;

    /**
     * 容器中数据
     */
    private List<CheckCellViewGroupData<T, V>> items;

    /**
     * return whether items can be checked
     * 
     * @param v
     * @return boolean
     */
    public static boolean isCanBeChecked(CheckCellViewGroup v) {
        return v.canBeChecked;
    }

    /**
     * return checkedChangedListener
     * 
     * @param v
     * @return CheckedChangeListener
     */
    public static CheckedChangeListener getCheckedChangedListener(
            CheckCellViewGroup v) {
        return v.checkedChangedListener;
    }

    /**
     * whether canBeChecked, default value is true
     * 
     * @param canBeChecked
     */
    public void setCanBeChecked(boolean canBeChecked) {
        this.canBeChecked = canBeChecked;
    }

    /**
     * @param checkedChangedListener the checkedChangedListener to set
     */
    public void setCheckedChangedListener(
            CheckedChangeListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * 子view布局参数使用的宽高
     * 
     * @param leftPadding
     */
    public void setmLeftPadding(int leftPadding) {
        // leftPadding is used as both the width and height of each child's layout params, so a new
        // value only affects views added by a later setData call.
        this.leftPadding = leftPadding;
    }

    /**
     * view容器间的上下间距
     * 
     * @param bottomPadding
     */
    public void setmBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * 初始化数据及视图
     * 
     * @param items
     * @desc 1、数据为空时清空视图
     *       2、视图跟随数据改变选中与否的状态
     */
    public void setData(List<CheckCellViewGroupData<T, V>> items) {
        // The caller's list is stored as is, so later changes to its items are seen by
        // getCheckedNum. Null clears all children and leaves the count at 0.
        this.items = items;
        removeAllViews();
        if (this.items != null) {
            for (CheckCellViewGroupData<T, V> item : this.items) {
                // Selected state is synced from the data only here. This class does not resync it
                // when isChecked changes afterwards.
                item.getView().setSelected(item.isChecked());
                // Each cell gets a square size. For example, leftPadding 21 gives a 21 by 21
                // child.
                addView(item.getView(), new ViewGroup.LayoutParams(leftPadding,
                        leftPadding));
                item.getView().setOnClickListener(
                        new CellClickListener(this, item));
            }
        }
    }

    /**
     * 获取选中的个数
     * 
     * @return int
     */
    public int getCheckedNum() {
        // Counts items whose isChecked is true, and returns 0 when no data has been set.
        int i = 0;
        if (this.items != null) {
            for (CheckCellViewGroupData<T, V> data : items) {
                if (data.isChecked())
                    i++;
            }
        }
        return i;
    }
}
