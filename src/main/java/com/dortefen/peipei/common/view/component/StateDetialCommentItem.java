/*
 * Shows one comment row with a circular avatar, a name, a time and the text, all taken from a
 * BossStateCommentVo. Clicks on the avatar or anywhere on the row go to one listener together with
 * the bound comment.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStateVo;

public class StateDetialCommentItem extends IMRelativeLayout implements
		View.OnClickListener {
	private CircleHeaderImageView imageView;// 头像Image
	private IMTextView nameTxt;// 名字Txt
	private IMTextView timeTxt;// 评论时间Txt
	private IMTextView contentTxt;// 内容text
	private IStateDetialCommentItemOnClick mListener;
	private BossStateCommentVo mData;

	public StateDetialCommentItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public StateDetialCommentItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public StateDetialCommentItem(Context context) {
		this(context, null);

	}

	private void initView() {
		View view = View.inflate(getContext(),
				R.layout.job_state_detial_comment_item, this);
		imageView = (CircleHeaderImageView) view
				.findViewById(R.id.state_detial_comment_item_icon);
		imageView.setOnClickListener(this);
		nameTxt = (IMTextView) view
				.findViewById(R.id.state_detial_comment_item_name_txt);
		timeTxt = (IMTextView) view
				.findViewById(R.id.state_detial_comment_item_time_txt);
		contentTxt = (IMTextView) view
				.findViewById(R.id.state_detial_comment_item_content_txt);
		view.setOnClickListener(this);
	}

	public void setData(BossStateCommentVo data, BossStateVo mVo) {
		// Stored even when null, so a later click reports null; the views keep whatever they
		// showed before.
		mData = data;
		if (data != null) {
			// A header of "-1" or an empty header falls back to the default avatar drawable.
			if (!"-1".equals(data.headerimage)
					&& !TextUtils.isEmpty(data.headerimage)) {
				ImageLoader.getInstance().displayImage(data.headerimage,
						imageView);
			} else {
				imageView.setImageResource(R.drawable.boss_header_image);
			}

			StringBuffer buffer = new StringBuffer();

			// replyuid 0 marks a plain comment. Otherwise the text is prefixed with the coloured
			// reply label and the replied-to name.
			if (data.replyuid == 0) {
				nameTxt.setText(data.subname);
				contentTxt.setText(data.subcomment);
			} else {
				nameTxt.setText(data.subname);
				// 这里是回复的内容
				buffer.append("<font color = '#1B1B1B'>");
				buffer.append("回复");
				buffer.append("</font>");
				// Escaping means names or text containing "<" or "&" show literally, and only the
				// label's markup is interpreted.
				buffer.append(TextUtils.htmlEncode(data.replyname + ":" + data.subcomment));
				contentTxt.setText(Html.fromHtml(buffer.toString()));

			}
			timeTxt.setText(DateUtil
					.formatLastLoginDate(data.comtime));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if (mListener != null)
			mListener.itemOnclick(v, mData);
	}

	public void setCommentItemOnClick(IStateDetialCommentItemOnClick mListener) {
		this.mListener = mListener;
	}

	/**
	 * 评论item点击事件
	 * 
	 */
	public interface IStateDetialCommentItemOnClick {
		public void itemOnclick(View view, BossStateCommentVo data);
	}

}
