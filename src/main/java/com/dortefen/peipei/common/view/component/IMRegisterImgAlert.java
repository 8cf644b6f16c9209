/*
 * Dialog that shows a verification-code image, a text field and buttons, built through its
 * Builder. create inflates a fresh layout, puts in the optional bitmap, wires the buttons to the
 * listener, and sizes the window to its content. Clicks on the delete button, the image and the
 * confirm button are passed to the listener. updateAuthImg later swaps the image on the layout
 * made by the most recent create.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;

public class IMRegisterImgAlert extends Dialog {

	public IMRegisterImgAlert(Context context) {
		super(context);
	}

	public IMRegisterImgAlert(Context context, int theme) {
		super(context, theme);
	}
	
	protected IMRegisterImgAlert(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	/**
	 * Callbacks for the delete button, the confirm button with the typed code, and a tap on the
	 * image.
	 */
	public interface IRegisterClickListener{
		public void onAlertDeleteClick();
		public void onAuthAndGet(String authCodeStr);
		public void onAuthImgClick();
	}
	public static class Builder{
		private Context mContext;
		private View layout;
		private IMButton mRegisterAlertDeleteBT,mRegisterAlertBt;
		private IMImageView mRegisterAlertAuthImgBt;
		private IMEditText mRegisterAlertAuthET;
		private IRegisterClickListener mOnRegisterClickListener;
		private Bitmap mAuthBitmap;
		private int alertTheme;
		public Builder(Context context){
			this.mContext = context;
		}
		public Builder setAuthBitmap(Bitmap bp){
			this.mAuthBitmap = bp;
			return this;
		}
		public Builder setRegisterClickListener(IRegisterClickListener onRegisterClickListener){
			this.mOnRegisterClickListener = onRegisterClickListener;
			return this;
		}
		/**
		 * The view must be inflated before data and listeners are applied, and the content set
		 * before the window attributes are adjusted. Each call inflates a new layout and repoints
		 * the Builder's view fields to it.
		 */
		public IMRegisterImgAlert create(){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alertTheme  = R.style.alert_style;
			final IMRegisterImgAlert dialog = new IMRegisterImgAlert(mContext,alertTheme);

			initializeView(inflater);
			initilizeData();
			setListener();
			dialog.setContentView(layout);
			// Set after setContentView so the window wraps the inflated layout rather than keeping
			// its default size.
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
			p.width = WindowManager.LayoutParams.WRAP_CONTENT;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(p);

			return dialog;
		}
		/**
		 * Without a bitmap, the image keeps whatever the layout defines.
		 */
		private void initilizeData() {
			if (mAuthBitmap != null)
				mRegisterAlertAuthImgBt.setImageBitmap(mAuthBitmap);

		}
		private void setListener(){
			// With no listener, none of the three controls gets a click handler.
			if (mOnRegisterClickListener != null) {
				mRegisterAlertDeleteBT.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mOnRegisterClickListener.onAlertDeleteClick();
					}
				});
				mRegisterAlertAuthImgBt.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						mOnRegisterClickListener.onAuthImgClick();
					}
				});
				mRegisterAlertBt.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						  // An empty field shows a toast. Any non-empty text, including spaces
						  // only, is passed on unchanged.
						  if(mRegisterAlertAuthET.getText().toString().length()<1)
						   {
							   IMCustomToast.makeText(mContext,"请输入验证码", 3).show();
						   }else
						   {
							   mOnRegisterClickListener.onAuthAndGet(mRegisterAlertAuthET.getText().toString());
						   }
					}
				});
			}
		}
		private void initializeView(LayoutInflater inflater){
			layout = inflater.inflate(R.layout.register_alert,null);
			mRegisterAlertDeleteBT =(IMButton)layout.findViewById(R.id.mRegisterAlertDeleteBT);
			mRegisterAlertAuthImgBt = (IMImageView)layout.findViewById(R.id.mRegisterAlertAuthImgBt);
			mRegisterAlertAuthET =(IMEditText)layout.findViewById(R.id.mRegisterAlertAuthET);
			mRegisterAlertBt = (IMButton)layout.findViewById(R.id.mRegisterAlertBt);
		}
		/**
		 * Requires create to have run first, or the image view is still null. A null bitmap is
		 * ignored.
		 */
		public void updateAuthImg(Bitmap authBp){
			if (authBp != null)
				mRegisterAlertAuthImgBt.setImageBitmap(authBp);
		}
		
	}

}
