/*
 * Builds and shows a themed alert dialog from one inflated layout that holds an icon, a title, a
 * message, a content area and up to three buttons. Builder collects settings through chained
 * setters, and create() applies them to the layout in a fixed order and returns the dialog
 * unshown. initializeAlert is a one-call shortcut that configures a white-styled alert and shows
 * it. Every button click dismisses the dialog first and then calls its IOnClickListener with the
 * whole layout, so a listener can still read views such as the edit field.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IMAlert extends Dialog {

    public IMAlert(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public IMAlert(Context context, int theme) {
        super(context, theme);

    }

    public IMAlert(Context context) {
        super(context);

    }

    /**
     * Shows a non-editable alert at once; alertListener must be non-null because it is cloned
     * before anything else runs.
     */
    public static void initializeAlert(Context mctx, CharSequence title, String msg,
            String postBt, String negativeBt, View contentVeiw,
            final IMAlertClickListener alertListener) {
        Builder builder = new Builder(mctx);
        // The clone, not alertListener itself, gets setPositive(false) below, so the positive
        // button keeps the listener as passed.
        IMAlertClickListener negativeListener = (IMAlertClickListener) alertListener.clone();

        builder.setEditable(false).setTitle(title)
                .setTitleStyle(R.style.custom_alert_title_style)
                .setAlertTheme(R.style.custom_white_alert_style)
                .setButtonStyle(R.drawable.alert_white_button_background)
                .setMessage(msg)
                .setContentView(contentVeiw)
                .setPositiveButton(postBt, alertListener);
        // An empty or null negativeBt hides the negative button through the visibility override
        // rather than leaving it unset, because create() would otherwise show it with the fallback
        // text.
        if (!TextUtils.isEmpty(negativeBt)) {
            negativeListener.setPositive(false);
            builder.setNegativeButton(negativeBt, negativeListener);
        } else {
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert imAlert = builder.create();
        imAlert.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back-key event dismisses, and repeats are ignored; returning
                // false still lets the dialog's default back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        imAlert.show();
    }

    /**
     * Setters only store values; nothing touches views until create(), so setters may be called in
     * any order.
     */
    public static class Builder {

        private Context mContext;

        private CharSequence mTitle;

        private String mMessage;

        /**
         * Boxed so null means not editable; only Boolean.TRUE adds the edit field.
         */
        private Boolean mEditable;

        private String mEditTextHint;

        /**
         * Zero or less means no length limit.
         */
        private int mEditTextMaxLength;

        private String mPositiveBtnText;

        private String mNegativeBtnText;

        private String mNeutralBtnText;

        private IOnClickListener mPositiveBtnClickListener;

        private IOnClickListener mNegativeBtnClickListener;

        private IOnClickListener mNeutralBtnClickListener;

        private View mContentView;

        private int mIcon;

        private int mTitleGravity;

        private int mMessageGravity;
        
        private int titleStyle;
        private int messageStyle;

        /**
         * Set by create(); setTitleSize reads it, so it is null until create() has run.
         */
        private View mLayout;

        /**
         * Null leaves the negative button's visibility as the layout and create() set it;
         * otherwise it holds a View visibility constant.
         */
        private Integer mNegativeButtonVisible;

        /**
         * Null keeps the Dialog's own cancelable default.
         */
        private Boolean mCancelable;

        /**
         * Zero or less makes create() fall back to R.style.alert_style.
         */
        private int alertTheme = 0;
        
        private int buttonStyle;
        
        public Builder(Context context) {
            this.mContext = context;

        }

        /**
         * 设置button样式
         */
        public Builder setButtonStyle(int buttonStyle){
            this.buttonStyle = buttonStyle;
            return this;
        }
        
        /**
         * 设置alert主题风格
         * @param alertTheme 主题id
         */
        public Builder setAlertTheme(int alertTheme){
            this.alertTheme = alertTheme;
            return this;
        }
        
        
        /**
         * 设置标题样式
         * @param titleStyle style type id
         */
        public Builder setTitleStyle(int titleStyle){
            this.titleStyle = titleStyle;
            return this;
        }
        
        /**
         * 设置statement message内容样式
         * @param messageStyle style type id
         */
        public Builder setMessageStyle(int messageStyle){
            this.messageStyle = messageStyle;
            return this;
        }
        
        public Builder setIcon(int iconId) {
            this.mIcon = iconId;
            return this;
        }

        public Builder setTitle(int title) {
            this.mTitle = (String)mContext.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.mTitleGravity = gravity;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.mMessageGravity = gravity;
            return this;
        }

        public Builder setMessage(int message) {
            this.mMessage = (String)mContext.getText(message);
            return this;
        }

        public Builder setEditable(Boolean editable) {
            this.mEditable = editable;
            return this;
        }
        
        public Builder setEditTextMaxLength(int length){
            this.mEditTextMaxLength = length;
            return this;
        }
        public Builder setEditeTextHint(String hint) {
            this.mEditTextHint = hint;
            return this;
        }
        public Builder setEditeTextHint(int hint) {
            this.mEditTextHint = (String)mContext.getText(hint);
            return this;
        }

        public Builder setContentView(View v) {
            this.mContentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnText, IOnClickListener listener) {
            this.mPositiveBtnText = (String)mContext.getText(positiveBtnText);
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveBtnText, IOnClickListener listener) {
            this.mPositiveBtnText = positiveBtnText;
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnText, IOnClickListener listener) {
            this.mNegativeBtnText = (String)mContext.getText(negativeBtnText);
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnText, IOnClickListener listener) {
            this.mNegativeBtnText = negativeBtnText;
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int neutralBtnText, IOnClickListener listener) {
            this.mNeutralBtnText = (String)mContext.getText(neutralBtnText);
            this.mNeutralBtnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String neutralBtnText, IOnClickListener listener) {
            this.mNeutralBtnText = neutralBtnText;
            this.mNeutralBtnClickListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public IMAlert create() {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        // Writes the default back into the field, so later create() calls reuse it.
	        if (alertTheme <= 0) {
	            alertTheme = R.style.alert_style;
	        }
			// instantiate the dialog with the custom Theme
			final IMAlert dialog = new IMAlert(mContext, alertTheme);

			mLayout = inflater.inflate(R.layout.alert_view, null);

			// if image is set, replace the default

			if (this.mIcon == 0) {
				((ImageView) mLayout.findViewById(R.id.im_alert_icon))
						.setVisibility(View.GONE);
			} else {
				((ImageView) mLayout.findViewById(R.id.im_alert_icon))
						.setImageResource(mIcon);
			}

			// A title that is null or only whitespace, such as "  ", hides the title view.
			if (this.mTitle != null
					&& this.mTitle.toString().trim().length() != 0) {
			    TextView tv_title = (TextView) mLayout.findViewById(R.id.im_alert_title);
			    // The style is applied before the text and gravity, so setText and setGravity are
			    // not overridden by the appearance.
			    if(titleStyle>0){
			        tv_title.setTextAppearance(mContext, titleStyle);
			    }
				tv_title
						.setText(mTitle);
				if (this.mTitleGravity != 0) {
					tv_title
							.setGravity(mTitleGravity);
				}
			} else {
				((TextView) mLayout.findViewById(R.id.im_alert_title))
						.setVisibility(View.GONE);
			}

			// Without neutral text, the neutral button and its divider line are both hidden.
			if (this.mNeutralBtnText != null) {
				Button neutal_bt = (Button) mLayout.findViewById(
						R.id.im_alert_neutral);
				if(buttonStyle>0){
				    neutal_bt.setBackgroundResource(buttonStyle);
				}
				neutal_bt.setText(this.mNeutralBtnText);
				if (mNeutralBtnClickListener != null) {
					neutal_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									// Dismiss runs before the callback, so a listener that shows
									// another dialog does so after this one is gone.
									dialog.dismiss();
									mNeutralBtnClickListener
											.onClick(mLayout, DialogInterface.BUTTON_NEUTRAL);
								}
							});
				} else {
					neutal_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}

			} else {
				mLayout.findViewById(R.id.im_alert_neutral)
						.setVisibility(View.GONE);
				mLayout.findViewById(R.id.im_alert_second_line)
						.setVisibility(View.GONE);
			}

			if (this.mPositiveBtnText != null) {
				Button positive_bt = (Button) mLayout.findViewById(
						R.id.im_alert_positive);
				if(buttonStyle>0){
                    positive_bt.setBackgroundResource(buttonStyle);
                }
				positive_bt.setText(this.mPositiveBtnText);
				if (mPositiveBtnClickListener != null) {
					positive_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									dialog.dismiss();
									mPositiveBtnClickListener
											.onClick(mLayout, DialogInterface.BUTTON_POSITIVE);
								}
							});
				} else {
					positive_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}

			} else {
				// With no positive button, its divider is hidden and the negative button takes the
				// single-button background, unless buttonStyle is set and negative text exists.
				mLayout.findViewById(R.id.im_alert_positive)
						.setVisibility(View.GONE);
				mLayout.findViewById(R.id.im_alert_single_line)
						.setVisibility(View.GONE);

				mLayout.findViewById(R.id.im_alert_negative).
						setBackgroundResource(R.drawable.alert_single_button_background);
			}
			if (this.mNegativeBtnText != null) {
				Button negative_bt = (Button) mLayout.findViewById(
						R.id.im_alert_negative);
				if(buttonStyle>0){
                    negative_bt.setBackgroundResource(buttonStyle);
                }
				negative_bt.setText(this.mNegativeBtnText);
				if (mNegativeBtnClickListener != null) {
					negative_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									dialog.dismiss();
									mNegativeBtnClickListener
											.onClick(mLayout, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				} else {
					negative_bt
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				( (Button) mLayout.findViewById(R.id.im_alert_negative))
						.setText("取消");
				mLayout.findViewById(R.id.im_alert_negative)
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				mLayout.findViewById(R.id.im_alert_negative).
						setBackgroundResource(R.drawable.alert_single_button_background);
			}
			// Applied after the negative block, so it overrides the fallback button set up just
			// above.
			if (this.mNegativeButtonVisible != null) {
				mLayout.findViewById(R.id.im_alert_negative)
						.setVisibility(this.mNegativeButtonVisible);
			}

			// A null message hides the message view; an empty string keeps it visible.
			if (this.mMessage != null) {
			    TextView messageView = (TextView) mLayout.findViewById(R.id.im_alert_message);
			    if(messageStyle>0){
			        messageView.setTextAppearance(mContext, messageStyle);
			    }
				( (TextView) mLayout.findViewById(
						R.id.im_alert_message)).setText(mMessage);
				if (this.mMessageGravity != 0) {
					( (TextView) mLayout.findViewById(
							R.id.im_alert_message)).setGravity(mMessageGravity);
				}
			} else {
				((TextView) mLayout.findViewById(
						R.id.im_alert_message)).setVisibility(View.GONE);
			}

			// editable alert: an EditText becomes the content view
			if (this.mEditable != null && this.mEditable){
			    // The edit field replaces any view passed to setContentView.
			    EditText alertEditText = (EditText) inflater.inflate(R.layout.alert_edit_text, null);
			    mContentView = alertEditText;
			    if(this.mEditTextHint != null){
                    alertEditText.setHint(mEditTextHint);
                }
			    // For example, a max length of 20 stops input at 20 characters; setFilters
			    // replaces any filters the inflated field had.
			    if(this.mEditTextMaxLength > 0){
                    alertEditText.setFilters(new InputFilter[]{    
                            new InputFilter.LengthFilter(this.mEditTextMaxLength)});    
                }
			} 
			// addView throws if the view already has a parent, so a content view can go into only
			// one created dialog.
			if (this.mContentView != null) {
				// add the contentView to the dialog body
				( (TextView) mLayout.findViewById(
						R.id.im_alert_message)).setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				( (LinearLayout) mLayout.findViewById(R.id.im_alert_content_layout))
						.addView(mContentView,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(mLayout);
			// Called after setContentView, and only when setCancelable was used.
			if (mCancelable != null) {
				dialog.setCancelable(mCancelable);
			}
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// getDimension returns pixels as a float; the cast truncates any fraction.
			params.width = (int)mContext.getResources().getDimension(R.dimen.alert_dialog_content_width);
			dialog.getWindow().setAttributes(params);
			return dialog;
		}

		/**
		 * 设置点返回键或框外是否关闭
		 */
		public Builder setCancelable(boolean cancelable) {
			this.mCancelable = cancelable;
			return this;
		}

		/**
		 * 设置是否隐藏取消按钮
		 */
		public Builder setIsShowNegativeButton(int visible) {
			this.mNegativeButtonVisible = visible;
			return this;
		}

		/**
		 * 设置标题size
		 */
		public void setTitleSize(int titleTextSize) {
			// Precondition: create() must have run, because mLayout is null before that; the size
			// is taken in sp.
			TextView title = (TextView) mLayout.findViewById(
					R.id.im_alert_title);
			if (title != null) {
				title.setTextSize(titleTextSize);
			}
		}

	}

	/**
	 * v is the dialog's whole layout, not the clicked button; which is one of the DialogInterface
	 * BUTTON_ constants.
	 */
	public interface IOnClickListener {
		public void onClick(View v, int which);
	}

}
