/*
 * Shows a single text label inflated from downarrow_text_view; the (Context, AttributeSet)
 * constructor reads the label attribute from XML, then inflates the layout and puts the label on
 * its text view.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

public class DownarrowTextView extends IMLinearLayout {
	private String mText;// 文本
	private IMTextView mLabel;// 下拉列表标签

    private Context mContext;

	public DownarrowTextView(Context context) {
		super(context);
	}

	public DownarrowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DownarrowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// initAttr must run before initView, which copies mText onto the label; with no label
		// attribute mText stays null.
		initAttr(attrs);
		initView(context);
	}

	/**
	 * 初始化view相关属性
	 * 
	 * @param attrs
	 *            属性集
	 */
	private void initAttr(AttributeSet attrs) {
		if (null != attrs) {
			TypedArray typeArray = mContext.obtainStyledAttributes(attrs,
					R.styleable.downarrow_text);

			mText = typeArray.getString(R.styleable.downarrow_text_label);

			typeArray.recycle();
		}
	}

	/**
	 * 初始化View
	 */
	private View initView(Context context) {
		View v = View.inflate(context, R.layout.downarrow_text_view, this);
		mLabel = (IMTextView) v.findViewById(R.id.down_arrow_text);

		mLabel.setText(mText);
		
		return v;
	}

	/**
	 * 设置标签
	 * 
	 * @param label
	 *            标签
	 */
	public void setLabel(String label) {
		// The field and the shown text are kept in step, so getLabel returns what was last set
		// here or read from XML.
		mText = label;
		mLabel.setText(mText);
	}

	/**
	 * 获取标签
	 * 
	 * @return 标签
	 */
	public String getLabel() {
		return mText;
	}
}
