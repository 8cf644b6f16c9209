/*
 * Turns a mixed list of feed entries into list rows of two kinds: regular posts and operator guide
 * entries. getItemViewType picks the kind from each entry's runtime class. getView inflates a row
 * of that kind only when no recycled row is passed in, then binds data through the holder kept in
 * the row's tag. Post rows get text, counters, topics, a header image, a picture grid, praise
 * state and the newest comments, and their taps go to the ICircleItemOnClickListener given at
 * construction. Relative picture paths get a host picked at random once and kept in a static field
 * that every instance shares.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.component.CircleHeaderImageView;
import com.dortefen.peipei.common.view.component.CircleImageView;
import com.dortefen.peipei.common.view.component.CircleLocalImageView;
import com.dortefen.peipei.job.model.BossCircleOperateStateVo;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStatePraiseVo;
import com.dortefen.peipei.job.model.BossStateVo;
import com.dortefen.peipei.job.model.BossTopicVo;
import com.dortefen.peipei.job.model.IBossCircleListVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BossCircleListAdapter extends BaseAdapter {

	/**
	 * The list is held by reference and not copied. getCount, getItem and getView all read it
	 * directly, so it must not be null.
	 */
	private ArrayList<IBossCircleListVo> mArrayList;
	private FragmentActivity mContext;
	private ICircleItemOnClickListener mListener;
	/**
	 * Weak reference to the most recently opened full-screen picture viewer, replaced on each
	 * picture tap so the adapter does not keep a viewer alive.
	 */
	private WeakReference<CircleLocalImageView> mJobComapnyImageViewReference;
	/**
	 * Upper limit on pictures per grid, applied to both post and guide grids through
	 * setMaxPicture.
	 */
	protected static int mMaxPictureCount =  9;
	/**
	 * Static cache for the picture host, shared by all adapters. An empty value means no host has
	 * been picked yet; see getTargetDownloadUrl.
	 */
	private static String targetDownloadUrl = "";
	/**
	 * Must equal the number of distinct values getItemViewType returns, so that ListView keeps a
	 * separate recycle pool for each row kind.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	/**
	 * 普通消息
	 */
	private final int VIEW_TYPE_NORMAL = 0;
	/**
	 * 操作引导
	 */
	private final int VIEW_TYPE_OPERATE = 1;
	
	public BossCircleListAdapter(FragmentActivity context,
			ArrayList<IBossCircleListVo> arrayList, ICircleItemOnClickListener listener) {
		super();
		this.mContext = context;
		this.mArrayList = arrayList;
		this.mListener = listener;
	}

	/**
	 * Only swaps the reference. As with any BaseAdapter, the caller must call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setArrayList(ArrayList<IBossCircleListVo> arrayList) {
		this.mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	
	/**
	 * 返回当前显示的是哪种类型的 item
	 */
	@Override
	public int getItemViewType(int position) {
		// Any entry that is neither a post nor a guide throws here, so getView never receives an
		// unknown kind.
		IBossCircleListVo vo = mArrayList.get(position);
		if (vo instanceof BossStateVo) {
			return VIEW_TYPE_NORMAL;
		} else if (vo instanceof BossCircleOperateStateVo) {
			return VIEW_TYPE_OPERATE;
		} 
		else {
			throw new RuntimeException("请传入IJobCircleListVo的实现类");
		}
	}

	@Override
	public IBossCircleListVo getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return pos;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int pos, View converView, ViewGroup parent) {
		IBossCircleListVo cur = mArrayList.get(pos);
		// Because the view type count is declared, a recycled converView passed in here was built
		// for the same kind, so its tag holds the matching holder class.
		int type = getItemViewType(pos);
		if (converView == null) {
			if(type == VIEW_TYPE_NORMAL){
				converView = createView();
			}else if(type == VIEW_TYPE_OPERATE){
				converView = createOperateView();
			}
		}
		
		if(type == VIEW_TYPE_NORMAL){
			setViewData(converView, (BossStateVo) cur);
		}else if(type == VIEW_TYPE_OPERATE){
			setOperateViewData(converView,(BossCircleOperateStateVo) cur );
		}

		// The row's id is overwritten with its current position on every bind.
		converView.setId(pos);
		return converView;
	}

	/**
	 * Inflates a post row with no parent, looks up each child once and stores them in a holder set
	 * as the row's tag; setViewData reads that tag on every bind.
	 */
	private View createView() {
		View converView = LayoutInflater.from(mContext).inflate(
				R.layout.job_circle_list_adapter_item, null);
		ViewNoResumeHolder holderNoR = new ViewNoResumeHolder();
		holderNoR.motionitem = (IMRelativeLayout) converView
				.findViewById(R.id.job_circle_motion_item);
		holderNoR.motionimage = (IMImageView) converView
				.findViewById(R.id.job_circle_motion_image);
		holderNoR.motiontext = (IMTextView) converView
				.findViewById(R.id.job_circle_motion_text);
		
		holderNoR.circleitem = (IMRelativeLayout) converView
				.findViewById(R.id.job_circle_item);
		holderNoR.date = (IMTextView) converView.findViewById(R.id.job_circle_date);
		holderNoR.distance = (IMTextView) converView
				.findViewById(R.id.job_circle_distance);
		holderNoR.position = (IMTextView) converView
				.findViewById(R.id.job_circle_position);
		
		holderNoR.preTxtView = (IMTextView) converView
				.findViewById(R.id.job_circle_pre_txt);
		
		holderNoR.headerimage = (CircleHeaderImageView) converView
				.findViewById(R.id.job_circle_boss_header);
		holderNoR.showview = (CircleImageView) converView
				.findViewById(R.id.job_circle_slectview);
		holderNoR.content = (IMTextView) converView
				.findViewById(R.id.job_circle_content_txt);
		holderNoR.commentNumlayout = (IMRelativeLayout) converView
				.findViewById(R.id.job_circle_comment_layout);
		holderNoR.praiseNumlayout = (IMRelativeLayout) converView
				.findViewById(R.id.job_circle_praise_layout);
		holderNoR.phoneNumlayout = (IMRelativeLayout) converView
				.findViewById(R.id.job_circle_phone_layout);
		holderNoR.commentnum = (IMTextView) converView
				.findViewById(R.id.job_circle_comment_num);
		holderNoR.praisenum = (IMTextView) converView
				.findViewById(R.id.job_circle_praise_num);
		holderNoR.phoneNumTxt = (IMTextView) converView.findViewById(R.id.job_circle_phone_num);
		
		holderNoR.commentlayout = (IMLinearLayout) converView
				.findViewById(R.id.job_circle_bottom_comment_layout);
		holderNoR.jobCircleTopic = (IMTextView) converView.findViewById(R.id.job_circle_topic);

		// The company-name view is colored gray only once, at creation, because recycled rows keep
		// their text color.
		holderNoR.distance.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		converView.setTag(holderNoR);
		return converView;
	}
	
	private void setViewData(View converView, final BossStateVo cur) {
		ViewNoResumeHolder holderNoR = (ViewNoResumeHolder) converView.getTag();
		
		// One listener bound to this entry serves every clickable part of the row; the receiver
		// tells the parts apart by the View it is handed.
		OnItemClick itemClick = new OnItemClick(cur);
		
		holderNoR.motionitem.setOnClickListener(itemClick);
		holderNoR.circleitem.setOnClickListener(itemClick);
		holderNoR.commentnum.setOnClickListener(itemClick);
		holderNoR.position.setOnClickListener(itemClick);
		holderNoR.praisenum.setOnClickListener(itemClick);
		holderNoR.phoneNumTxt.setOnClickListener(itemClick);
		holderNoR.headerimage.setOnClickListener(itemClick);
		holderNoR.preTxtView.setOnClickListener(itemClick);
		holderNoR.distance.setOnClickListener(itemClick);
		
		holderNoR.commentNumlayout.setOnClickListener(itemClick);
		holderNoR.praiseNumlayout.setOnClickListener(itemClick);
		holderNoR.phoneNumlayout.setOnClickListener(itemClick);
		
		holderNoR.preTxtView.setText(cur.name);
		holderNoR.date.setText(DateUtil.formatLastLoginDate(cur.sortid));
		holderNoR.distance.setText(cur.comyname);
		holderNoR.position.setText(cur.comyadress);
		holderNoR.content.setText(cur.content);
		
		// A count of "0" or "" shows the label resource instead of a number. A null count would
		// throw in equals, so these fields must be non-null.
		if(cur.cnum.equals("0") || cur.cnum.equals("")){
			holderNoR.commentnum.setText(R.string.job_circle_comment);
		}else{
			holderNoR.commentnum.setText(cur.cnum);
		}
		if(cur.pnum.equals("0") || cur.pnum.equals("")){
			holderNoR.praisenum.setText(R.string.job_circle_praise);
		}else{
			holderNoR.praisenum.setText(cur.pnum);
		}
		if(cur.callnum.equals("0") || cur.callnum.equals("")){
			holderNoR.phoneNumTxt.setText(R.string.job_circle_phone);
		}else{
			holderNoR.phoneNumTxt.setText(cur.callnum);
		}
		
		// With no company phone, the call area is dimmed to 30% and disabled. Both branches set
		// alpha and enabled state because recycled rows keep their old values.
		if(TextUtils.isEmpty(cur.comyphone)){
			holderNoR.phoneNumTxt.setAlpha(0.30f);
			holderNoR.phoneNumlayout.setEnabled(false);
			holderNoR.phoneNumTxt.setEnabled(false);
		}else{
			holderNoR.phoneNumTxt.setAlpha(1.0f);
			holderNoR.phoneNumlayout.setEnabled(true);
			holderNoR.phoneNumTxt.setEnabled(true);
		}
		
		String tempStr = "";
		// Topic names are wrapped in hash marks and joined without separators, so topics "a" and
		// "b" give "#a##b#".
		if(cur.topic!= null && cur.topic.size() != 0){
			holderNoR.jobCircleTopic.setVisibility(View.VISIBLE);
			for (int mi = 0; mi < cur.topic.size(); mi++) {
				
				BossTopicVo topic = cur.topic.get(mi);
				
				tempStr += "#" + topic.getTopicname() + "#";
				
				
			}
			
			holderNoR.jobCircleTopic.setText(tempStr);			
		}else{
			holderNoR.jobCircleTopic.setVisibility(View.GONE);
		}

		// Both "-1" and an empty value fall back to the bundled default header drawable.
		if (!"-1".equals(cur.headerimage)
				&& !TextUtils.isEmpty(cur.headerimage)) {
			ImageLoader.getInstance().displayImage(cur.headerimage,
					holderNoR.headerimage);

		} else {
			holderNoR.headerimage.setImageResource(R.drawable.boss_header_image);
		}

		// Empty content hides the text view; content must be non-null here or equals throws.
		if (cur.content.equals("")) {
			holderNoR.content.setVisibility(View.GONE);
		} else {
			holderNoR.content.setVisibility(View.VISIBLE);
		}
		
		
		// Type 2 entries show the motion block and load its image, and every other type shows the
		// normal block, so exactly one of the two is visible.
		if(cur.type==2){
			holderNoR.motionitem.setVisibility(View.VISIBLE);
			holderNoR.circleitem.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(cur.motionimage,
				holderNoR.motionimage);
		}else{
			holderNoR.motionitem.setVisibility(View.GONE);
			holderNoR.circleitem.setVisibility(View.VISIBLE);
		}
		// These run after the counters above, and setPraiseData replaces the praise count text
		// with the praise list size whenever that list is non-empty.
		setImageData(holderNoR, cur.images);
		setPraiseData(holderNoR, cur.praise);
		setCommentData(holderNoR, cur);
		
		// The comment area's visibility is decided here, after setCommentData, so the counter
		// wins: comments that are present stay hidden when cnum is "0". cnum must be empty or a
		// decimal integer, or parseInt throws NumberFormatException.
		int num = TextUtils.isEmpty(cur.cnum) ? 0 : Integer.parseInt(cur.cnum);
		if(num > 0){
			holderNoR.commentlayout.setVisibility(View.VISIBLE);
		}else{
			holderNoR.commentlayout.setVisibility(View.GONE);
		}
		
	}
	
	private void setImageData(ViewNoResumeHolder holder, String images) {
		ArrayList<String> imagesList = new ArrayList<String>();
		
		if(StringUtils.isNullOrEmpty(images)){
			holder.showview.setVisibility(View.GONE);
		}else{
			String[] arr = images.split(",");
			if(arr != null && arr.length > 0){
				holder.showview.setVisibility(View.VISIBLE);
				for (String s : arr) {
					// Example: "u/big/a.jpg" becomes "u/tiny/a.jpg". Having no scheme, it is then
					// prefixed with the cached host, joined directly with no separator added.
					String imageUrl = s.replaceAll("/big/", "/tiny/");
					if (!imageUrl.contains("http://") && !imageUrl.contains("https://")) {
						imageUrl = BossCircleListAdapter.getTargetDownloadUrl() + imageUrl;
					}
					imagesList.add(imageUrl);
				}
				
				
			}else{
				holder.showview.setVisibility(View.GONE);
			}
		}
		
		// The grid is set up and refilled on every bind, with an empty list when there are no
		// pictures, so a recycled row drops the previous entry's pictures.
		initImageGridView(holder.showview);
		holder.showview.addPictureData(imagesList, true);
	}

	private void setPraiseData(ViewNoResumeHolder holder,
			ArrayList<BossStatePraiseVo> praiseList) {

		boolean tempPraise = false;
		
		if (holder != null) {
			// Cleared first so that a recycled row does not keep the previous entry's praised
			// state, even when the new entry has no praises.
			setPraiseIcon(holder.praisenum, false);

			if (praiseList == null || praiseList.size() == 0) {
				return;
			}
			

			String praiseTxt = "";
			boolean isme = false;
			String state = null;
			
			if(praiseList.size() > 10){
				tempPraise = true;
			}
			
			int num = Math.min(10, praiseList.size()); 

			for (int i = 0; i < praiseList.size(); i++) {
				BossStatePraiseVo vop = praiseList.get(i);
				if(i < num)
					praiseTxt = StringUtils.appondStr(praiseTxt , vop.subname , "、");
				
				// The row counts as praised by the signed-in user when any praiser's uid equals
				// User's uid. The loop stops once that match is found and the first ten names have
				// been passed.
				if (vop.subuid == User.getInstance().getUid()) {
					isme = true;
					state = vop.stateid;
				}
				if (isme && i >= num) {
					break;
				}
			}
			
			if(tempPraise){
				praiseTxt += "...";
			}

			// The number shown is the size of the praise list, not the pnum field.
			holder.praisenum.setText(praiseList.size() + "");

			if (isme) {
				setPraiseIcon(holder.praisenum, true);
			}
		}
	}

	private void setCommentData(ViewNoResumeHolder holder, BossStateVo cur) {
		
		if (holder != null) {
			ArrayList<BossStateCommentVo> commentList = cur.comment;
			
			// Hidden and cleared first so that an empty list leaves it hidden and empty. The row may
			// be recycled, so the previous item's comment views must be dropped.
			holder.commentlayout.setVisibility(View.GONE);
			holder.commentlayout.removeAllViews();
			
			if(commentList == null || commentList.size() == 0){
				return;
			}
			
			LinearLayout.LayoutParams job_ll_params = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
	        // Only the newest comments, at most three, are shown, taken from the end of the list:
	        // with five comments i runs from 2 to 4, and with two it runs from 0 to 1.
	        int num = 0;
			if(commentList.size() > 3){
				num = 3;
			}else{
				num = commentList.size();
			}
	        for (int i = commentList.size() - num; i < commentList.size(); i++) {
	        	BossStateCommentVo voc = commentList.get(i);

	        	IMTextView itemButton = new IMTextView(mContext);
	        	StringBuffer buffer = new StringBuffer();
				// User names and text are HTML-escaped before being wrapped in font tags, so a
				// character such as < shows literally instead of being parsed by Html.fromHtml. A
				// zero replyuid marks a plain comment; otherwise the reply form names both the
				// writer and the person replied to.
				if (voc.replyuid == 0) {
					buffer.append(TextUtils.htmlEncode(voc.subname));
					buffer.append("：");
					buffer.append("<font color = '#1B1B1B'>");
					buffer.append(TextUtils.htmlEncode(voc.subcomment));
					buffer.append("</font>");
				} else {
					buffer.append(TextUtils.htmlEncode(voc.subname));
					buffer.append("<font color = '#1B1B1B'>");
					buffer.append("回复");
					buffer.append("</font>");
					buffer.append(TextUtils.htmlEncode(voc.replyname));
					buffer.append("：");
					buffer.append("<font color = '#1B1B1B'>");
					buffer.append(TextUtils.htmlEncode(voc.subcomment));
					buffer.append("</font>");
				}
				itemButton.setText(Html.fromHtml(buffer.toString()));
				itemButton.setTextSize(14.0f);
				itemButton.setTextColor(mContext.getResources().getColor(
						R.color.job_content_txt_color));
				itemButton.setSingleLine(true);
				itemButton.setEllipsize(TextUtils.TruncateAt.END);
				itemButton.setBackgroundResource(R.drawable.job_circle_comment_list_background);
				
				// Tapping a comment line hands that comment to the listener's deleteButtonClick.
				DeleteButtonClick click = new DeleteButtonClick(voc);
				itemButton.setOnClickListener(click);
				
				
				holder.commentlayout.addView(itemButton, job_ll_params);
			}
			holder.commentlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The praised look is carried by the view's selected flag; a null view is ignored.
	 */
	private void setPraiseIcon(IMTextView txtView, boolean isMine) {
		if (txtView != null) {
			txtView.setSelected(isMine);
		}

	}
	
	/**
	 * Created by createView and stored as each post row's tag, so that binds skip the findViewById
	 * calls.
	 */
	private final class ViewNoResumeHolder {
		public IMImageView motionimage;
		public IMTextView date;
		public IMTextView motiontext;
		public IMTextView distance;
		public IMTextView position;
		public IMTextView preTxtView;
		public CircleHeaderImageView headerimage;
		public CircleImageView showview;
		public IMTextView content;
		public IMRelativeLayout commentNumlayout;
		public IMRelativeLayout praiseNumlayout;
		public IMTextView commentnum;
		public IMTextView praisenum;
		public IMRelativeLayout motionitem;
		public IMRelativeLayout circleitem;
		public IMLinearLayout commentlayout;
		public View allBottomLayout;
		private IMRelativeLayout phoneNumlayout;
		private IMTextView phoneNumTxt;
		private IMTextView jobCircleTopic;
	}
	
	/**
	 * Implemented by the host. itemClick receives any tap on a post row, together with the tapped
	 * view; deleteButtonClick receives a tap on a comment line.
	 */
	public interface ICircleItemOnClickListener{
		public void itemClick(View v, BossStateVo cur);
		
		public void deleteButtonClick(BossStateCommentVo vo);
	}
	
	private class OnItemClick implements View.OnClickListener{

		private BossStateVo mVo;
		
		public OnItemClick(BossStateVo vo) {
			this.mVo = vo;
		}
				
		@Override
		public void onClick(View v) {
			// Taps are dropped silently when no listener was given.
			if(mListener != null && mVo != null){
				mListener.itemClick(v, mVo);
			}
			
		}
		
	}
	
	private class DeleteButtonClick implements View.OnClickListener{

		private BossStateCommentVo mVo;
		
		public DeleteButtonClick(BossStateCommentVo vo) {
			this.mVo = vo;
		}
		@Override
		public void onClick(View v) {
			if(mListener != null && mVo != null){
				mListener.deleteButtonClick(mVo);
			}
			
		}
		
	}
	private void initImageGridView(CircleImageView gridView) {
		gridView.setMaxPicture(mMaxPictureCount);

		gridView.setListener(new CircleImageView.ISelectPictureListener() {
			
			@Override
			public void onFinishImageLoaderAllPictureSuccess() {
				
			}
			
			@Override
			public void onClickPicture(List<String> pictures, String url) {
				// Each tap builds a new full-screen viewer over the grid's pictures, opened at the
				// tapped picture and shown through the activity's fragment manager.
				CircleLocalImageView viewer = new CircleLocalImageView(mContext);
				mJobComapnyImageViewReference = new WeakReference<CircleLocalImageView>(viewer);
				viewer.setImages(pictures);
				int position = getPosition(url, pictures);
				viewer.setInitPosition(position);
				viewer.show(
						mContext.getSupportFragmentManager());
			}
		});
	}
	
	public int getPosition(String url , List<String> pictures){
		int result = 0;
		if (url.startsWith("http://")) {
			for (int i = 0; i <  pictures.size(); i++) {
				if (TextUtils.equals(url,  pictures.get(i))) {
					result = i;
				}
			}
		} else {
			String[] arr = url.split("/");
			String source = arr[arr.length - 1];
			for (int i = 0; i < pictures.size(); i++) {
				String[] temp = pictures.get(i).split("/");
				if (TextUtils.equals(source, temp[temp.length - 1])) {
					result = i;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same pattern as createView for guide rows, with an OperateViewHolder as the tag that
	 * setOperateViewData casts back.
	 */
	private View createOperateView() {
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.boss_circle_list_adapter_operate_item, null);
		OperateViewHolder holder = new OperateViewHolder();
		holder.operateItem =  root.findViewById(R.id.job_circle_operate_item);
		holder.operateName =  (IMTextView) root.findViewById(R.id.job_circle_operate_name);
		holder.operateContentTxt =  (IMTextView) root.findViewById(R.id.job_circle_operate_content_txt);
		holder.operateHead =  (CircleHeaderImageView) root.findViewById(R.id.job_circle_operate_head);
		holder.operateSlectview =  (CircleImageView) root.findViewById(R.id.job_circle_operate_slectview);
		root.setTag(holder);
		
		return root;
	}
	
	private void setOperateViewData(View converView, BossCircleOperateStateVo cur) {
		OperateViewHolder holder = (OperateViewHolder) converView.getTag();
		holder.operateName.setText(cur.name);
		holder.operateContentTxt.setText(cur.content);
		
		ImageLoader.getInstance().displayImage(cur.headimg,
				holder.operateHead);
		
		
		ArrayList<String> imagesList = new ArrayList<String>();
		
		if (StringUtils.isNullOrEmpty(cur.pic)) {
			holder.operateSlectview.setVisibility(View.GONE);
		} else {
			String[] arr = cur.pic.split(",");
			if (arr != null && arr.length > 0) {
				holder.operateSlectview.setVisibility(View.VISIBLE);
				for (String s : arr) {
					// "_thumb" is inserted before the last dot, so "p/q.jpg" becomes
					// "p/q_thumb.jpg". Each entry needs a dot; with none, lastIndexOf gives -1 and
					// insert throws.
					String end = "_thumb";
					int index = s.lastIndexOf(".");
					StringBuilder sb = new StringBuilder(s);
					sb.insert(index, end);
					imagesList.add(sb.toString());
				}
			} else {
				holder.operateSlectview.setVisibility(View.GONE);
			}
		}
		initOperateImageGridView(holder.operateSlectview);
		holder.operateSlectview.addPictureData(imagesList, true);
		
		//设置操作引导的点击事件
		holder.operateItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void initOperateImageGridView(CircleImageView gridView) {
		gridView.setMaxPicture(mMaxPictureCount);

		gridView.setListener(new CircleImageView.ISelectPictureListener() {
			
			@Override
			public void onFinishImageLoaderAllPictureSuccess() {
				
			}
			
			@Override
			public void onClickPicture(List<String> pictures, String url) {
				// The viewer receives full-size paths with every "_thumb" removed, while the start
				// index is looked up in the thumbnail list. Both lists keep the same order, so the
				// index carries over.
				List<String> pics = new ArrayList<String>();
				for (String string : pictures) {
					pics.add(string.replace("_thumb", ""));
				}
				CircleLocalImageView viewer = new CircleLocalImageView(mContext);
				mJobComapnyImageViewReference = new WeakReference<CircleLocalImageView>(viewer);
				viewer.setImages(pics);
				int position = getPosition(url, pictures);
				viewer.setInitPosition(position);
				viewer.show(
						mContext.getSupportFragmentManager());
			}
		});
	}
	
	private final class OperateViewHolder {
		View operateItem;
		IMTextView operateName;
		IMTextView operateContentTxt;
		CircleHeaderImageView operateHead;
		CircleImageView operateSlectview;
	}

	public static String getTargetDownloadUrl() {
		// The host is picked on the first call and reused after that by every instance, since the
		// field is static.
		if (TextUtils.isEmpty(targetDownloadUrl)) {
			targetDownloadUrl = DOWNLOAD_SERVER_URL();
		}
		return targetDownloadUrl;
	}

	public static final String DOWNLOAD_SERVER_URL() {

		String[] download_server_url = { "http://pic1.imgcdn.example",
				"http://pic2.imgcdn.example", "http://pic3.imgcdn.example",
				"http://pic4.imgcdn.example", "http://pic5.imgcdn.example",
				"http://pic6.imgcdn.example", "http://pic7.imgcdn.example",
				"http://pic8.imgcdn.example" };
		// Math.random returns a value in [0, 1), so with eight hosts the truncated index runs from
		// 0 to 7 and never goes out of range.
		int position = (int) (Math.random() * download_server_url.length);
		return download_server_url[position];
	}
}
