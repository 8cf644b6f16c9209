/*
 * Shows a notification row: a text, a ring icon with an unread badge, and lines above and below
 * the icon. The (Context, AttributeSet) constructor inflates the layout and looks up the children.
 * initView then sets the lines for the row's position, and either setView fills in the text and
 * the unread state.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;

public class NotificationView extends IMLinearLayout {
	private IMView mUpLine;
	private IMImageView mImage;
	private IMView mDownLine;
	private IMTextView mNotification;
	private IMTextView mUnreadText;
	private Context mContext;

    public NotificationView(Context context) {
		super(context);
	}

	public NotificationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * 初始化View
	 */
	private View init(Context context) {
		View view = View.inflate(mContext,R.layout.notification_view, this);
		mUpLine = (IMView) view.findViewById(R.id.common_notification_upline);
		mImage = (IMImageView) view.findViewById(R.id.common_notification_icon);
		mDownLine = (IMView) view.findViewById(R.id.common_notification_downline);
		mNotification = (IMTextView) view.findViewById(R.id.common_notification_text);
		mUnreadText = (IMTextView) view.findViewById(R.id.common_notification_unread_text);
		return view;
	}

	/**
	 * position 1 hides the upper line; 2 and 3 show it. The lower line is hidden when submitType
	 * equals position, e.g. position 2 with submitType 2 shows the upper line and hides the lower
	 * one, while submitType 3 shows both. Any other position leaves both lines as they were.
	 */
	public void initView(int position, int submitType, int num) {
		switch (position) {
		case 1:
			mUpLine.setVisibility(View.INVISIBLE);
			if (submitType == 1) {
				mDownLine.setVisibility(View.INVISIBLE);
			} else {
				mDownLine.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			mUpLine.setVisibility(View.VISIBLE);
			if (submitType == 2) {
				mDownLine.setVisibility(View.INVISIBLE);
			} else {
				mDownLine.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			mUpLine.setVisibility(View.VISIBLE);
			if (submitType == 3) {
				mDownLine.setVisibility(View.INVISIBLE);
			} else {
				mDownLine.setVisibility(View.VISIBLE);
			}
			break;
		}
		mNotification.setText(num);
	}

	public void setView(String notification, int unreadCount) {
		// The text goes through Html.fromHtml, so markup in notification is rendered rather than
		// shown literally.
		mNotification.setText(Html.fromHtml(notification));
		if (unreadCount > 0) {
			mImage.setImageResource(R.drawable.ring_selected);
			mUnreadText.setVisibility(View.VISIBLE);
			// The badge shows counts up to 99 as they are; 100 or more shows "99+", e.g. 150
			// becomes "99+".
			if (unreadCount <= 99) {
				mUnreadText.setText(String.valueOf(unreadCount));
			} else {
				mUnreadText.setText("99+");
			}
		} else {
			mImage.setImageResource(R.drawable.ring_normal);
			mUnreadText.setVisibility(View.GONE);
			mUnreadText.setText(String.valueOf(unreadCount));
		}
	}

	/**
	 * Unlike the two-argument form, this one leaves the text alone and shows the count with no 99+
	 * cap.
	 */
	public void setView(int unreadCount) {
		if (unreadCount > 0) {
			mImage.setImageResource(R.drawable.ring_selected);
			mUnreadText.setVisibility(View.VISIBLE);
			mUnreadText.setText(String.valueOf(unreadCount));
		} else {
			mImage.setImageResource(R.drawable.ring_normal);
			mUnreadText.setVisibility(View.GONE);
			mUnreadText.setText(String.valueOf(unreadCount));
		}
	}
}
