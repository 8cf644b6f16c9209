/*
 * Horizontal row showing an icon beside a text, with the content taken from a stored descriptor.
 * The descriptor is saved by initializeData and applied only when notifyDataChanged is called,
 * which also sets the row's view id. The setters can also be called directly without a descriptor.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;

public class IMCustomRowView extends LinearLayout {

	private Context mCtx;
	private IMCustomeRowViewDescriptor mDescipor;
	private IMImageView postInfo_iv_operate;
	private IMTextView postInfo_tv_operate;

	public IMCustomRowView(Context context) {
		super(context);
		initializeView(context);
	}

	public IMCustomRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	@SuppressLint("NewApi")
	public IMCustomRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	private void initializeView(Context context) {
		mCtx = context;
		// The inflated row content is added straight into this layout, so its children line up
		// horizontally.
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(mCtx).inflate(R.layout.post_info_operate_item, this);
		postInfo_iv_operate = (IMImageView) findViewById(R.id.postInfo_iv_operate);
		postInfo_tv_operate = (IMTextView) findViewById(R.id.postInfo_tv_operate);
	}

	/**
	 * Only stores the descriptor; nothing is shown until notifyDataChanged runs.
	 */
	public void initializeData(IMCustomeRowViewDescriptor mDescriptor) {
		mDescipor = mDescriptor;
	}

	/**
	 * Does nothing when no descriptor has been set. Otherwise it pushes the icon, the text and the
	 * id in one pass.
	 */
	public void notifyDataChanged() {
		if (mDescipor != null) {
			this.setDrawableAndText(mDescipor.getDrawableId(),
					mDescipor.getText());
			this.setmId(mDescipor.getId());
		}
	}

	public void setDrawableAndText(int DrawableId, String text) {
		postInfo_iv_operate.setImageResource(DrawableId);
		postInfo_tv_operate.setText(text);
	}

	/**
	 * Sets the view id, so rows sharing an id make findViewById return only one of them.
	 */
	public void setmId(int mId) {
		this.setId(mId);
	}

	public void setmTag(Object mTag) {
		this.setTag(mTag);
	}
}
