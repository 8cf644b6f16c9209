/*
 * Custom bottom bar that inflates add_customer_view into itself. Clicks on its three controls (a
 * send-SMS button, an add-customer image and a search image) are routed by view id to one
 * IAddCustomerListener. Every constructor runs the same setup, so the child fields are set before
 * any public method can be called. While no listener is set, clicks do nothing. setSendSmsEnable
 * toggles the SMS button on its own, and enableSearchAdd always switches search and add together.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.peipei.R;

/** .
 * @ClassName: AddCustomerView
 * @Description: 底部一个将要添加到customer list 的item
 */
public class AddCustomerView extends IMRelativeLayout implements View.OnClickListener{

	private IMButton mSendSmsBT;
	private IMImageView mAddCustomerIV;
	private IMImageView mSearchIV;
	private IAddCustomerListener mCustomerListener;

	public AddCustomerView(Context context) {
		super(context);
		initializeView(context);
	}

	public AddCustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public AddCustomerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	private void initializeView(Context context) {
		// Inflating with this as the root attaches the layout's children to this view, so
		// findViewById on this finds the same children as on contentView.
		View contentView = LayoutInflater.from(context).inflate(R.layout.add_customer_view, this);
		mSendSmsBT = (IMButton) contentView.findViewById(R.id.mSendSmsBT);
		mAddCustomerIV = (IMImageView) findViewById(R.id.mAddCustomerIV);
		mSearchIV = (IMImageView) findViewById(R.id.mSearchIV);
		setListener();
	}

	private void setListener() {
		mSendSmsBT.setOnClickListener(this);
		mAddCustomerIV.setOnClickListener(this);
		mSearchIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mSendSmsBT:
			// Each case checks for null because the listener is optional and may be set after
			// construction.
			if(mCustomerListener != null){
				mCustomerListener.sendSms();
			}
			break;
		case R.id.mSearchIV:
			if(mCustomerListener != null){
				mCustomerListener.search();
			}
			break;
		case R.id.mAddCustomerIV:
			if(mCustomerListener != null){
				mCustomerListener.addCustomer();
			}
			break;
		default:
			break;
		}
	}

	public void setCustomerListener(IAddCustomerListener customerListener) {
		mCustomerListener = customerListener;
	}

	/**
	 * One method per control; an implementer must provide all three even if it uses only one.
	 */
	public static interface IAddCustomerListener{
		void search();
		void addCustomer();
		void sendSms();
	}

	public void setSendSmsEnable(boolean enabled){
		mSendSmsBT.setEnabled(enabled);
	}

	public void enableSearchAdd(boolean enable) {
		mAddCustomerIV.setEnabled(enable);
		mSearchIV.setEnabled(enable);
	}
}
