/*
 * Keeps the checked button's id in checkedId and reports changes through its own
 * OnCheckedChangeListener. The constructor creates the checked-change, click and hierarchy
 * listeners, and findCompoundButton lets id lookups and state changes reach a button inside a row
 * layout.
 */
package com.telnetor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 单选组：与 RadioGroup 一样一次只选中一个按钮，但按钮可以放在子布局里（每个直接子视图里找第一个 CompoundButton），
 * 所以支付通道可以连同图标和说明文字一起排版
 */
public class NestRadioGroup extends LinearLayout {

	/**
	 * 选中的按钮变化时回调
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * -1 means no button is checked; PayActivity compares against it.
	 */
	int checkedId = -1;
	boolean protectFromCheckedChange = false;
	final CompoundButton.OnCheckedChangeListener checkedChangeListener;
	final View.OnClickListener clickListener;
	private OnCheckedChangeListener onCheckedChangeListener;

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkedChangeListener = new CheckedChangeListener(this, (byte) 0);
		clickListener = new ClickListener(this, (byte) 0);
		super.setOnHierarchyChangeListener(new HierarchyChangeListener(this, (byte) 0));
	}

	/**
	 * view 本身是 CompoundButton 时返回它，是布局时返回其中（深度优先）第一个 CompoundButton，找不到返回 null
	 */
	static CompoundButton findCompoundButton(View view) {
		// Example: a row holding an ImageView, a TextView and a RadioButton returns the
		// RadioButton. A null view returns null, and because the search is depth first, a button
		// in an earlier child wins.
		if (view instanceof CompoundButton) {
			return (CompoundButton) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CompoundButton button = findCompoundButton(group.getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	void setCheckedId(int id) {
		// The id is stored before the listener runs, so getCheckedRadioButtonId already returns
		// it; the listener fires even when the id did not change.
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	void setCheckedStateForView(int viewId, boolean checked) {
		// An unknown id gives a null view, which findCompoundButton turns into null, so nothing
		// changes.
		CompoundButton button = findCompoundButton(findViewById(viewId));
		if (button != null) {
			button.setChecked(checked);
		}
	}
}
