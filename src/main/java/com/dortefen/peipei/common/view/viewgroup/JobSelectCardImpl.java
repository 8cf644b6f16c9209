/*
 * A single selected-job card inflated from a layout with a text view and a delete icon. setTopic
 * fills in the card's text, color and background. In delete mode it wires the icon to remove this
 * card from its container; otherwise it hides the icon.
 */
package com.dortefen.peipei.common.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.JobSelectCard;

public class JobSelectCardImpl extends IMFrameLayout {	
	private IMTextView textView;
	private IMImageView imageView;
	private JobSelectCard vo;
	
	public JobSelectCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JobSelectCardImpl(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.job_select_item_card, this);
		textView = (IMTextView) findViewById(R.id.textview);
		imageView = (IMImageView) findViewById(R.id.imageView);
	}
	
	/**
	 * Call after construction, because init sets textView and imageView.
	 */
	public void setTopic(final JobSelectCard topic, boolean isDelete) {
		textView.setText(topic.getCardText());
		textView.setTextColor(getResources().getColor(R.color.match_red_text));
		setBackgroundResource(R.drawable.job_select_card_item_bg);
		if (isDelete) {
			imageView.setVisibility(VISIBLE);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Climbs two parent levels from the icon. The card is removed only when that
					// ancestor is a JobSelectCardContainer; otherwise the click does nothing.
					ViewParent viewContainer = imageView.getParent().getParent();
					if(viewContainer instanceof JobSelectCardContainer) {
						((JobSelectCardContainer) viewContainer).removeCard(topic, true);
					}
				}
			});
		} else {
			imageView.setVisibility(GONE);
			// With the icon gone, the text view's right and top margins are set to 0.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
			params.rightMargin = 0;
			params.topMargin = 0;
			textView.setLayoutParams(params);
		}
	}
}
