/*
 * Shows one name/value row between optional top and bottom divider lines. The (Context,
 * AttributeSet) constructor reads the name, the value and two divider flags from XML into fields,
 * then inflates the layout into this view and copies the fields onto the child views. Each setter
 * updates its field and the matching child together, and each getter returns the field, so getters
 * report what was last set rather than reading the views back. The setters use children found by
 * initView, so they need a view built through that constructor.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;

/**
 * 属性名称-取值 自定义View
 */
public class AttributeValueView extends IMLinearLayout {
	private String mAttrName;// 属性名称
	private String mAttrValue;// 属性取值
	private boolean mShowTopLine;// 是否显示顶部分隔线
	private boolean mShowBottomLine;// 是否显示底部分隔线
	private IMView mTopLine;// 顶部分隔线
	private IMView mBottomLine;// 底部分隔线
	private IMTextView mAttrNameText;// 属性名称
	private IMTextView mAttrValueText;// 属性取值
	private Context mContext;// 上下文

	public AttributeValueView(Context context) {
		super(context);
	}

	public AttributeValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AttributeValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attributes are read first because initView copies mAttrName, mAttrValue and both flags
		// onto the children; in the other order the row would start with empty texts and both
		// lines hidden.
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
		// With no attribute set the fields keep their defaults: null texts and both divider lines
		// hidden.
		if (null != attrs) {
			TypedArray typeArray = mContext.obtainStyledAttributes(attrs,
					R.styleable.attribute_value);

			mAttrName = typeArray
					.getString(R.styleable.attribute_value_attrName);

			mAttrValue = typeArray.getString(R.styleable.attribute_value_value);

			mShowTopLine = typeArray.getBoolean(
					R.styleable.attribute_value_topLine, false);

			mShowBottomLine = typeArray.getBoolean(
					R.styleable.attribute_value_bottomLine, false);

			// recycle hands the TypedArray back to the framework, so it must come after the last
			// read from it.
			typeArray.recycle();
		}
	}

	/**
	 * 初始化View
	 */
	private View initView(Context context) {
		// Passing this as root attaches the inflated layout to this view, so v is this layout and
		// the lookups below search its children.
		View v = View.inflate(context, R.layout.attribute_value_view, this);
		mTopLine = (IMView) v.findViewById(R.id.attribute_value_top_line);
		mAttrNameText = (IMTextView) v.findViewById(R.id.attribute_value_attr_name);
		mAttrValueText = (IMTextView) v.findViewById(R.id.attribute_value_attr_value);
		mBottomLine = (IMView) v.findViewById(R.id.attribute_value_bottom_line);

        if (mShowTopLine) {
        	mTopLine.setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE rather than GONE keeps the line's space, so the row keeps the same height
        	// whether or not a divider shows.
        	mTopLine.setVisibility(View.INVISIBLE);
        }

        mAttrNameText.setText(mAttrName);
        mAttrValueText.setText(mAttrValue);

        if (mShowBottomLine) {
        	mBottomLine.setVisibility(View.VISIBLE);
        } else {
        	mBottomLine.setVisibility(View.INVISIBLE);
        }
        return v;
	}

	/**
	 * 设置属性名称
	 * 
	 * @param attrName
	 *            属性名
	 */
	public void setAttrName(String attrName) {
		mAttrName = attrName;
		mAttrNameText.setText(mAttrName);
	}

	/**
	 * 获取属性名称
	 * 
	 * @return 属性名
	 */
	public String getAttrName() {
		return mAttrName;
	}

	/**
	 * 设置属性取值
	 * 
	 * @param attrValue
	 *            属性取值
	 */
	public void setAttrValue(String attrValue) {
		mAttrValue = attrValue;
		mAttrValueText.setText(mAttrValue);
	}

	/**
	 * 获取属性取值
	 * 
	 * @return 属性取值
	 */
	public String getAttrValue() {
		return mAttrValue;
	}

	/**
	 * 是否显示顶部分隔线
	 * 
	 * @param visible
	 *            标志
	 */
	public void setVisibleTopLine(boolean visible) {
		mShowTopLine = visible;
        if (mShowTopLine) {
        	mTopLine.setVisibility(View.VISIBLE);
        } else {
        	mTopLine.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * 获取是否显示顶部分隔线
	 * 
	 * @return 标志
	 */
    public boolean getVisibleTopLine() {
    	return mShowTopLine;
    }

	/**
	 * 是否显示底部分隔线
	 * 
	 * @param visible
	 *            标志
	 */
	public void setVisibleBottomLine(boolean visible) {
		mShowBottomLine = visible;
        if (mShowBottomLine) {
        	mBottomLine.setVisibility(View.VISIBLE);
        } else {
        	mBottomLine.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * 获取是否显示底部分隔线
	 * 
	 * @return 标志
	 */
    public boolean getVisibleBottomLine() {
    	return mShowBottomLine;
    }
}
