/*
 * Renders a chat conversation as ListView rows, with one row layout for each pairing of message
 * kind and direction. For each position, getItemViewType turns the item's numeric type and its
 * received flag into one of 26 view-type ids. getView inflates a new row through createView only
 * when no recycled row is passed in, and it binds every row through commitView. createView stores
 * a holder of found child views as the row's tag, and commitView casts that tag back, so both
 * switch statements must agree on which holder class goes with each item type and view type.
 * Clicks go to an IMessageListListener, and head images depend on friend data that
 * notifyDataSetChanged(FriendData) can replace.
 */
package com.dortefen.peipei.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.NewMessageItem;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.JobTalkAboutResultVO;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no per-row state of its own. Each row's cached child views live in the holder stored as
 * that row's tag, and the friend data and cached own profile are shared by all rows.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * View-type ids. LEFT_ means the item was received (getIsRecrived true) and RIGHT_ means it
	 * was sent. The values run from 0 to 25 with no gaps, which matches getViewTypeCount returning
	 * 26. ListView needs every id to be below that count, so adding a constant also means raising
	 * the count.
	 */
	private static final int LEFT_TEXT_MESSAGE = 0;
	private static final int RIGHT_TEXT_MESSAGE = 1;
	private static final int LEFT_AUDIO_MESSAGE = 2;
	private static final int RIGHT_AUDIO_MESSAGE = 3;
	private static final int LEFT_PICTURE_MESSAGE = 4;
	private static final int RIGHT_PICTURE_MESSAGE = 5;
	private static final int LEFT_FOOTPRINT_MESSAGE = 6;
	private static final int LEFT_RECOMMEND_MESSAGE = 7;
	private static final int PROMPT_MESSAGE = 8;
	private static final int LEFT_POST = 9;
	private static final int RIGHT_POST = 10;
	private static final int JOB_TALK_ABOUT_MESSAGE = 11;
	private static final int LEFT_FACE_MESSAGE = 12;
	private static final int RIGHT_FACE_MESSAGE = 13;
	private static final int LEFT_JOB_MESSAGE = 14;
	private static final int RIGHT_JOB_MESSAGE = 15;
	private static final int LEFT_POST_ZAN = 16;
	private static final int RIGHT_POST_ZAN = 17;
	private static final int LEFT_TRUTH_MESSAGE = 18;
	private static final int RIGHT_TRUTH_MESSAGE = 19;
	private static final int LEFT_BIZ_MESSAGE = 20;
	private static final int RIGHT_BIZ_MESSAGE = 21;
	private static final int SEND_ADD_MESSAGE = 22;
	private static final int RECEIVE_ADD_MESSAGE = 23;
	private static final int LEFT_AGREE_REFUSE_MESSAGE = 24;
	private static final int RIGHT_AGREE_REFUSE_MESSAGE = 25;
	

	/**
	 * Used for inflation, resource colours and strings, dp conversion, building option buttons at
	 * bind time and placing phone calls.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the same list object the caller passed in, not a copy. It is read on every getCount,
	 * getItem, getView and time-label check, so changes to it show up after a notify call.
	 */
	private List<NewMessageItem> mData;
	/**
	 * Receives every row click. Only the head-image listeners check it for null; all other
	 * handlers call it directly.
	 */
	private IMessageListListener mListener;
	/**
	 * Id of the chat partner, passed to User.isAnonymousFriend wherever anonymity decides a head
	 * cover, a head click or the state of the friend-request buttons.
	 */
	long mFriendUid;
	/**
	 * Partner profile used for received-side head images and for head-click routing. It may be
	 * null: received heads are then left untouched, and a received head click goes to
	 * otherIconClick.
	 */
	private FriendData mFriendData;
	/**
	 * Own icon and sex, read once in the constructor. They stay null when no UserInfo exists, and
	 * a later profile change is not picked up by this adapter.
	 */
	private String mIcon;
	private String mSex;
	
	/**
	 * Stores the given references as they are. The current user's icon and sex are read here once
	 * from the User singleton, so sent-side heads show the profile as it was at construction.
	 */
	public MessageAdapter(Context context, List<NewMessageItem> data, IMessageListListener listener, FriendData friend, long uid){
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = data;
		mListener = listener;
		mFriendData = friend;
		mFriendUid = uid;
		
		// With no user info, mIcon and mSex stay null. Sent rows then get a null sex passed to
		// HeadUtils.setHeadIcon.
		UserInfo info = User.getInstance().getUserInfo();
		if (info != null) {
			mIcon = info.icon;
			mSex = info.sex;
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Item types not listed below keep this default of LEFT_TEXT_MESSAGE. So do types 4 and 5
		// when the item was sent, because those branches set a value only for received items.
		int result = LEFT_TEXT_MESSAGE;
		NewMessageItem item = mData.get(position);
		// Each message type maps to a LEFT or RIGHT id by direction. For example, a received type
		// 3 gives LEFT_AUDIO_MESSAGE (2) and a sent type 3 gives RIGHT_AUDIO_MESSAGE (3).
		if (item.getType() == 1) {
			if (item.getIsRecrived()) {
				result = LEFT_TEXT_MESSAGE;
			} else {
				result = RIGHT_TEXT_MESSAGE;
			}
		}  else if (item.getType() == 3) {
			if (item.getIsRecrived()) {
				result = LEFT_AUDIO_MESSAGE;
			} else {
				result = RIGHT_AUDIO_MESSAGE;
			}
		} else if (item.getType() == 2) {
			if (item.getIsRecrived()) {
				result = LEFT_PICTURE_MESSAGE;
			} else {
				result = RIGHT_PICTURE_MESSAGE;
			}
		} else if (item.getType() == 4) {
			if (item.getIsRecrived()) {
				result = LEFT_FOOTPRINT_MESSAGE;
			}
		} else if (item.getType() == 5) {
			if (item.getIsRecrived()) {
				result = LEFT_RECOMMEND_MESSAGE;
			}
		} else if (item.getType() == 7) {
			if (item.getIsRecrived()) {
				result = LEFT_POST;
			} else {
				result = RIGHT_POST;
			}
		} else if (item.getType() == 10) {
			if (item.getIsRecrived()) {
				result = LEFT_POST_ZAN;
			} else {
				result = RIGHT_POST_ZAN;
			}
		} else if (item.getType() == 6) {
			// Types 6 and 100 ignore direction, because a single layout serves both sides.
			result = PROMPT_MESSAGE;
			
		} else if (item.getType() == 100) {
			result = JOB_TALK_ABOUT_MESSAGE;
		} else if (item.getType() == 8) {
			if (item.getIsRecrived()) {
				result = LEFT_FACE_MESSAGE;
			} else {
				result = RIGHT_FACE_MESSAGE;
			}
		} else if (item.getType() == 9) {
			if (item.getIsRecrived()) {
				result = LEFT_JOB_MESSAGE;
			} else {
				result = RIGHT_JOB_MESSAGE;
			}
		} else if (item.getType() == 11) {
			if (item.getIsRecrived()) {
				result = LEFT_TRUTH_MESSAGE;
			} else {
				result = RIGHT_TRUTH_MESSAGE;
			}
		} else if (item.getType() == 12) {
			if (item.getIsRecrived()) {
				result = LEFT_BIZ_MESSAGE;
			} else {
				result = RIGHT_BIZ_MESSAGE;
			}
		} else if (item.getType() == 13) {
			// Type 13 carries a sub-type in its parameter map, so its id depends on more than the
			// direction.
			result = getUserViewType(item);
		}
		
		return result;
	}

	/**
	 * Picks the view type for a type-13 item. Without a parameter map it falls back to plain text
	 * by direction. With a map, a "type" of "1" selects the add-request row and "2" or "3" selects
	 * the agree/refuse row. For example, a received item with "3" gives LEFT_AGREE_REFUSE_MESSAGE
	 * (24). A received item with any other value keeps LEFT_TEXT_MESSAGE, and a sent one gets
	 * RIGHT_TEXT_MESSAGE.
	 */
	private int getUserViewType(NewMessageItem item) {
		int result = LEFT_TEXT_MESSAGE;
		Map<String,String> parameter = item.getParameter();
		if (parameter == null) {
			if (item.getIsRecrived()) {
				result = LEFT_TEXT_MESSAGE;
			} else {
				result = RIGHT_TEXT_MESSAGE;
			}
		} else {
			// A missing "type" key yields null, which none of the equals checks below match.
			String type = parameter.get("type");
			if (item.getIsRecrived()) {
				if ("1".equals(type)) {
					result = RECEIVE_ADD_MESSAGE;
				} else if ("2".equals(type) || "3".equals(type)) {
					result = LEFT_AGREE_REFUSE_MESSAGE;
				}
			} else {
				if ("1".equals(type)) {
					result = SEND_ADD_MESSAGE;
				} else if ("2".equals(type) || "3".equals(type)) {
					result = RIGHT_AGREE_REFUSE_MESSAGE;
				} else {
					result = RIGHT_TEXT_MESSAGE;
				}
			}
		}
		
		return result;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay above the highest view-type constant (25). With 26, every id from 0 to 25 is a
		// valid index for ListView's recycler.
		return 26;
	}

	@Override
	public int getCount() {
		// The size is read from the shared list on each call, so the list and the adapter's
		// notifications have to stay in step.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable: inserting a message shifts the id of every
		// row after it.
		return position;
	}

	/**
	 * Reuses convertView when one is given. ListView passes only a row that was created for the
	 * same view type, which is what makes the holder cast in commitView match. New rows are built
	 * from the item's raw type together with its view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// commitView computes the view type again. Both calls must return the same id for the
		// holder cast to match.
		NewMessageItem item = mData.get(position);
		int viewType = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = createView(item.getType(), viewType);
		}
		// Binding runs on every call, for new and recycled rows alike, so each bind step has to
		// set or reset every view it touches.
		commitView(view, item, position);
		// The row's id becomes its position and changes whenever a recycled row is bound to
		// another position.
		view.setId(position);
		
		return view;
	}
	
	/**
	 * Inflates the row layout for a message type and direction, then attaches a holder of its
	 * child views as the tag. Rows are inflated with a null parent, so ListView supplies their
	 * layout params later. An item type with no case here returns null.
	 */
	@SuppressLint({ "InflateParams", "CutPasteId" })
	private View createView(int messageType, int viewType) {
		View view = null;
		// Switches on the item's raw type, not on the view type. Within each case, the view type
		// then picks the left or right layout.
		switch (messageType) {
		case 1: // 文字
			if (viewType == LEFT_TEXT_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_text_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_text_message, null);
			}
			TextMessageHolder textHolder = new TextMessageHolder();
			textHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			textHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			textHolder.messageText = (TextView)view.findViewById(R.id.common_chat_message_list_message_text);
			textHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			textHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			// The head click listener is attached once, at creation, because the callback it picks
			// depends only on the direction and on state read at click time.
			if (viewType == LEFT_TEXT_MESSAGE) {
				setHeadPortraitClickListener(textHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(textHolder.headPortrait, false);
			}
			view.setTag(textHolder);
			break;
		case 3: // 语音
			if (viewType == LEFT_AUDIO_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_audio_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_audio_message, null);
			}
			AudioMessageHolder audioHolder = new AudioMessageHolder();
			audioHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			audioHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
			audioHolder.audioImageView = (ImageView)view.findViewById(R.id.common_chat_message_list_audio_image_view);
			audioHolder.audioTimeText = (TextView)view.findViewById(R.id.common_chat_message_list_audio_time_text);
			audioHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			audioHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			audioHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			if (viewType == LEFT_AUDIO_MESSAGE) {
				setHeadPortraitClickListener(audioHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(audioHolder.headPortrait, false);
			}
			view.setTag(audioHolder);
			break;
		case 2: // 图片
			if (viewType == LEFT_PICTURE_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_picture_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_picture_message, null);
			}
			PictureMessageHolder pictureHolder = new PictureMessageHolder();
			pictureHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			pictureHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
			pictureHolder.pictureImageView = (ImageView)view.findViewById(R.id.common_chat_message_list_image_view);
			pictureHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			pictureHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			pictureHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			if (viewType == LEFT_PICTURE_MESSAGE) {
				setHeadPortraitClickListener(pictureHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(pictureHolder.headPortrait, false);
			}
			view.setTag(pictureHolder);
			break;
		case 4: // 足迹
			// Footprint rows have a single layout and no head image, whatever the direction.
			view = mInflater.inflate(R.layout.common_chat_left_footprint_message, null);
			LeftFootprintMessageHolder footprintHolder = new LeftFootprintMessageHolder();
			footprintHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			footprintHolder.messageText = (TextView)view.findViewById(R.id.common_chat_message_list_message_text);
			footprintHolder.replyButton = (TextView)view.findViewById(R.id.common_chat_message_list_footprint_reply_button);
			footprintHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			view.setTag(footprintHolder);
			break;
		case 5: // 推荐
			view = mInflater.inflate(R.layout.common_chat_left_recommend_message, null);
			LeftRecommendMessageHolder recommendHolder = new LeftRecommendMessageHolder();
			recommendHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			recommendHolder.titleText = (TextView)view.findViewById(R.id.common_chat_message_list_recommend_title);
			recommendHolder.infoText = (TextView)view.findViewById(R.id.common_chat_message_list_recommend_info);
			recommendHolder.countdownText = (TextView)view.findViewById(R.id.common_chat_message_list_recommend_countdown);
			recommendHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			view.setTag(recommendHolder);
			break;
		case 7: // 帖子
			// The left and right post layouts have different content, so the holder fills a
			// different set of fields for each side. Fields belonging to the other side stay null.
			PostMessageHolder postHolder = new PostMessageHolder();
			if (viewType == LEFT_POST) {
				view = mInflater.inflate(R.layout.common_chat_left_post_message, null);
				postHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
				postHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
				postHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
				postHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
				postHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
				postHolder.positionText = (TextView)view.findViewById(R.id.job_position);
				postHolder.phoneIcon = (ImageView)view.findViewById(R.id.job_phone_icon);
				postHolder.salaryText = (TextView)view.findViewById(R.id.job_salary);
				postHolder.companyText = (TextView)view.findViewById(R.id.job_company);
				postHolder.phoneText = (TextView)view.findViewById(R.id.job_phone);
				postHolder.disIcon = (ImageView)view.findViewById(R.id.job_dis_icon);
				postHolder.disText = (TextView)view.findViewById(R.id.job_dis);
				postHolder.replyImage = (TextView)view.findViewById(R.id.job_reply_button);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_post_message, null);
				postHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
				postHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
				postHolder.prompt = (TextView)view.findViewById(R.id.common_chat_post_prompt);
				postHolder.postPicture = (ImageView)view.findViewById(R.id.common_chat_message_list_footprint_post_picture);
				postHolder.titleText = (TextView)view.findViewById(R.id.common_chat_message_list_footprint_post_title);
				postHolder.infoText = (TextView)view.findViewById(R.id.common_chat_message_list_footprint_post_info);
				postHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
				// The right post row sets no headPortraitCover; setHeadPortrait skips a null
				// cover.
				postHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			}
			if (viewType == LEFT_POST) {
				setHeadPortraitClickListener(postHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(postHolder.headPortrait, false);
			}
			
			view.setTag(postHolder);
			break;
		case 6: // 提示
			// Prompt rows hold only a text line, and commitView sets nothing else on them.
			view = mInflater.inflate(R.layout.common_chat_message_list_prompt, null);
			PromptMessageHolder prompt = new PromptMessageHolder();
			prompt.promptText = (TextView)view.findViewById(R.id.common_chat_message_list_prompt_text);
			view.setTag(prompt);
			break;
		case 100: // 职位推荐
			// Direction is ignored here. This row has no head image, and its date comes from the
			// parsed message body rather than from setTimeText.
			view = mInflater.inflate(R.layout.common_chat_left_job_talk_about_message, null);
			LeftJobTalkAboutMessageHolder jobTalkAboutHolder = new LeftJobTalkAboutMessageHolder();
			jobTalkAboutHolder.titleText = (TextView)view.findViewById(R.id.common_chat_message_list_job_talk_about_title);
			jobTalkAboutHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_job_talk_about_time);
			jobTalkAboutHolder.infoText = (TextView)view.findViewById(R.id.common_chat_message_list_job_talk_about_info);
			jobTalkAboutHolder.nameText = (TextView)view.findViewById(R.id.common_chat_message_list_job_talk_about_name);
			jobTalkAboutHolder.replyButton = (TextView)view.findViewById(R.id.common_chat_message_list_job_talk_about_reply_button);
			view.setTag(jobTalkAboutHolder);
			break;
		case 8: // 表情
			if (viewType == LEFT_FACE_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_face_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_face_message, null);
			}
			FaceMessageHolder faceHolder = new FaceMessageHolder();
			faceHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			faceHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			faceHolder.messageFace = (SimpleDraweeView)view.findViewById(R.id.common_chat_message_list_message_face);
			faceHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			faceHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			if (viewType == LEFT_FACE_MESSAGE) {
				setHeadPortraitClickListener(faceHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(faceHolder.headPortrait, false);
			}
			view.setTag(faceHolder);
			break;
		case 9: // 职位
			if (viewType == LEFT_JOB_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_job_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_job_message, null);
			}
			JobMessageHolder jobHolder = new JobMessageHolder();
			jobHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
			jobHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			jobHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			jobHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			jobHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			jobHolder.jobTypeText = (TextView)view.findViewById(R.id.job_type);
			jobHolder.positionText = (TextView)view.findViewById(R.id.job_position);
			jobHolder.phoneIcon = (ImageView)view.findViewById(R.id.job_phone_icon);
			jobHolder.salaryText = (TextView)view.findViewById(R.id.job_salary);
			jobHolder.companyText = (TextView)view.findViewById(R.id.job_company);
			jobHolder.phoneText = (TextView)view.findViewById(R.id.job_phone);
			jobHolder.disIcon = (ImageView)view.findViewById(R.id.job_dis_icon);
			jobHolder.disText = (TextView)view.findViewById(R.id.job_dis);
			jobHolder.replyImage = (TextView)view.findViewById(R.id.job_reply_button);
			jobHolder.dateText = (TextView)view.findViewById(R.id.job_date);
			jobHolder.contactText = (TextView)view.findViewById(R.id.job_contact);
			jobHolder.replySeparated = view.findViewById(R.id.job_reply_separated);
			// commitView checks textMessage for null before using it, so a job layout without
			// job_message_text is handled.
			jobHolder.textMessage = (TextView) view.findViewById(R.id.job_message_text);
			if (viewType == LEFT_JOB_MESSAGE) {
				setHeadPortraitClickListener(jobHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(jobHolder.headPortrait, false);
			}
			view.setTag(jobHolder);
			break;
		case 10: // 帖子赞
			if (viewType == LEFT_POST_ZAN) {
				view = mInflater.inflate(R.layout.common_chat_left_post_zan_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_post_zan_message, null);
			}
			PostZANMessageHolder postZANHolder = new PostZANMessageHolder();
			postZANHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			postZANHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
			postZANHolder.prompt = (TextView)view.findViewById(R.id.common_chat_post_prompt);
			postZANHolder.postPicture = (ImageView)view.findViewById(R.id.common_chat_message_list_footprint_post_picture);
			postZANHolder.titleText = (TextView)view.findViewById(R.id.common_chat_message_list_footprint_post_title);
			postZANHolder.infoText = (TextView)view.findViewById(R.id.common_chat_message_list_footprint_post_info);
			postZANHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			postZANHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			postZANHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			if (viewType == LEFT_POST_ZAN) {
				setHeadPortraitClickListener(postZANHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(postZANHolder.headPortrait, false);
			}
			view.setTag(postZANHolder);
			break;
		case 11: // 真心话
			if (viewType == LEFT_TRUTH_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_truth_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_truth_message, null);
			}
			TruthMessageHolder truthHolder = new TruthMessageHolder();
			truthHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			truthHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			truthHolder.messageText = (TextView)view.findViewById(R.id.issue_text);
			truthHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			truthHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			// optionLayout receives the answer buttons that commitView builds on each bind.
			truthHolder.optionLayout = (ViewGroup)view.findViewById(R.id.option_layout);
			if (viewType == LEFT_TRUTH_MESSAGE) {
				setHeadPortraitClickListener(truthHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(truthHolder.headPortrait, false);
			}
			view.setTag(truthHolder);
			break;
		case 12: // 玫瑰
			if (viewType == LEFT_BIZ_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_left_biz_message, null);
			} else {
				view = mInflater.inflate(R.layout.common_chat_right_biz_message, null);
			}
			BizMessageHolder bizHolder = new BizMessageHolder();
			bizHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
			bizHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
			bizHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
			bizHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
			bizHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
			bizHolder.title = (TextView)view.findViewById(R.id.biz_title);
			bizHolder.picture = (SimpleDraweeView)view.findViewById(R.id.biz_picture);
			if (viewType == LEFT_BIZ_MESSAGE) {
				setHeadPortraitClickListener(bizHolder.headPortrait, true);
			} else {
				setHeadPortraitClickListener(bizHolder.headPortrait, false);
			}
			view.setTag(bizHolder);
			break;
		case 13: // 好友申请
			// Type 13 covers three row kinds, picked by the view type from getUserViewType.
			if (viewType == SEND_ADD_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_send_add_message, null);
				SendAddMessageHolder sendAddHolder = new SendAddMessageHolder();
				sendAddHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
				sendAddHolder.remindText = (TextView)view.findViewById(R.id.remind_message_text);
				view.setTag(sendAddHolder);
			} else if (viewType == RECEIVE_ADD_MESSAGE) {
				view = mInflater.inflate(R.layout.common_chat_receive_add_message, null);
				ReceiveAddMessageHolder receiveAddHolder = new ReceiveAddMessageHolder();
				receiveAddHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
				receiveAddHolder.contentGroup = (ViewGroup)view.findViewById(R.id.common_chat_item_content);
				receiveAddHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
				receiveAddHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
				receiveAddHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
				receiveAddHolder.agreeButton = (IMButton)view.findViewById(R.id.agree_button);
				receiveAddHolder.refuseButton = (IMButton)view.findViewById(R.id.refuse_button);
				// The receive-add row always sits on the received side, so its head click uses
				// received-side routing.
				setHeadPortraitClickListener(receiveAddHolder.headPortrait, true);
				view.setTag(receiveAddHolder);
			} else if ((viewType == LEFT_AGREE_REFUSE_MESSAGE) || (viewType == RIGHT_AGREE_REFUSE_MESSAGE)) {
				if (viewType == LEFT_AGREE_REFUSE_MESSAGE) {
					view = mInflater.inflate(R.layout.common_chat_left_agree_refuse_message, null);
				} else {
					view = mInflater.inflate(R.layout.common_chat_right_agree_refuse_message, null);
				}
				AgreeRefuseMessageHolder agreeRefuseHolder = new AgreeRefuseMessageHolder();
				agreeRefuseHolder.background = (ViewGroup)view.findViewById(R.id.message_item_background);
				agreeRefuseHolder.timeText = (TextView)view.findViewById(R.id.common_chat_message_list_time_text);
				agreeRefuseHolder.messageText = (TextView)view.findViewById(R.id.common_chat_message_list_message_text);
				agreeRefuseHolder.remindText = (TextView)view.findViewById(R.id.remind_message_text);
				agreeRefuseHolder.headPortrait = (SimpleDraweeView)view.findViewById(R.id.head_portrait);
				agreeRefuseHolder.headPortraitCover = (IMImageView)view.findViewById(R.id.head_portrait_cover);
				if (viewType == LEFT_AGREE_REFUSE_MESSAGE) {
					setHeadPortraitClickListener(agreeRefuseHolder.headPortrait, true);
				} else {
					setHeadPortraitClickListener(agreeRefuseHolder.headPortrait, false);
				}
				view.setTag(agreeRefuseHolder);
			} else {
				// Any other friend-request message uses the plain text layout of its view type.
				view = createView(1, viewType);
			}
			
			break;
		}
		
		return view;
	}
	
	/**
	 * Fills a row's views from an item and attaches click handlers that capture the position. The
	 * holder class is chosen by the item's raw type, and the view type decides the side-specific
	 * parts.
	 */
	private void commitView(View view, NewMessageItem item, final int position) {
		int viewType = getItemViewType(position);
		switch (item.getType()) {
		case 1: // 文字
			TextMessageHolder textHolder = (TextMessageHolder)view.getTag();
			setTimeText(textHolder.timeText, position, item);
			// Text is parsed as HTML, so markup inside a message is rendered instead of shown
			// literally.
			textHolder.messageText.setText(Html.fromHtml(item.getText()));
			// A tap on the row background outside the content reports clickEmptyArea. Most row
			// kinds bind this in the same way.
			textHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_TEXT_MESSAGE) {
				setHeadPortrait(textHolder.headPortrait, textHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(textHolder.headPortrait, textHolder.headPortraitCover, false);
			}
			break;
		case 3: // 语音
			AudioMessageHolder audioHolder = (AudioMessageHolder)view.getTag();
			setTimeText(audioHolder.timeText, position, item);
			// The duration is stored in milliseconds and shown in whole seconds, rounded down but
			// never below 1. For example, 2500 gives 2, shown as 2'', and 400 gives 0, which is
			// raised to 1.
			int audioTime = item.getAudioTime() / 1000;
			if (audioTime < 1) {
				audioTime = 1;
			}
			// The audio image's drawable must be an AnimationDrawable, or this cast throws. A
			// running animation is left alone, so rebinding does not restart it. On stop, frame 0
			// is selected so that a recycled row shows the still image.
			AnimationDrawable an = (AnimationDrawable)audioHolder.audioImageView.getDrawable();
			if (item.isPlaying()) {
				if (!an.isRunning()) {
					an.start();
				}
			} else {
				if (an.isRunning()) {
					an.stop();
					an.selectDrawable(0);
				}
			} 
			audioHolder.audioTimeText.setText(String.valueOf(audioTime) + "''");
			// A tap on the bubble reports the position. The item's isPlaying value then drives the
			// animation on the next bind.
			audioHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.audioClick(position);
				}
			});
			audioHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_AUDIO_MESSAGE) {
				setHeadPortrait(audioHolder.headPortrait, audioHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(audioHolder.headPortrait, audioHolder.headPortraitCover, false);
			}
			break;
		case 2: // 图片
			PictureMessageHolder pictureHolder = (PictureMessageHolder)view.getTag();
			setTimeText(pictureHolder.timeText, position, item);
			ImageLoader.getInstance().displayImage("file://" + item.getPath(), pictureHolder.pictureImageView);
			pictureHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.pictureClick(position);
				}
			});
			pictureHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_PICTURE_MESSAGE) {
				setHeadPortrait(pictureHolder.headPortrait, pictureHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(pictureHolder.headPortrait, pictureHolder.headPortraitCover, false);
			}
			break;
		case 4: // 足迹
			LeftFootprintMessageHolder footprintHolder = (LeftFootprintMessageHolder)view.getTag();
			setTimeText(footprintHolder.timeText, position, item);
			// Once the reply has been sent, the button is disabled and relabelled. Both branches
			// set the state because the row may be recycled.
			if (item.isSend()) {
				footprintHolder.replyButton.setEnabled(false);
				footprintHolder.replyButton.setText("已应答");
			} else {
				footprintHolder.replyButton.setEnabled(true);
				footprintHolder.replyButton.setText("快速应答");
			}
			// The handler is bound even while the button is disabled. A disabled view delivers no
			// clicks, so it fires only for an unanswered footprint.
			footprintHolder.replyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.footprintReplyButtonClick(position);
				}
			});
			footprintHolder.messageText.setText(item.getText());
			footprintHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			break;
		case 5: // 推荐
			LeftRecommendMessageHolder recommendHolder = (LeftRecommendMessageHolder)view.getTag();
			setTimeText(recommendHolder.timeText, position, item);
			// The title joins a fixed prefix with the item's catentry name.
			recommendHolder.titleText.setText("我在关注" + item.getCatentryName() + "信息:");
			recommendHolder.infoText.setText(item.getRecommendInfo());
			// A negative recommend time marks the row as already recommended. Otherwise the
			// remaining minutes are 10 minus the whole minutes elapsed. For example, an item
			// recommended 3 minutes 30 seconds ago gives 10 - 3 = 7, shown as 7 minutes. After 10
			// full minutes the value reaches 0 and the row shows as expired.
			if (item.getRecommendTime() >= 0) {
				int restTime = 10 - (int)((System.currentTimeMillis() - item.getRecommendTime()) / (60 * 1000));
				// A recommend time later than the device clock makes the elapsed time negative.
				// The cap keeps the display at 10.
				if (restTime > 10) {
					restTime = 10;
				}
				if (restTime > 0) {
					recommendHolder.countdownText.setText("剩余有效期:" + restTime + "分钟");
					recommendHolder.countdownText.setTextColor(Color.rgb(128, 128, 128));
				} else {
					recommendHolder.countdownText.setText("已过期");
					recommendHolder.countdownText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
				}
			} else {
				recommendHolder.countdownText.setText("已推荐");
				recommendHolder.countdownText.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
			}
			recommendHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			break;
		case 6: // 提示
			PromptMessageHolder promptMessageHolder = (PromptMessageHolder)view.getTag();
			promptMessageHolder.promptText.setText(item.getText());
			
			break;
		case 7: // 帖子
			final PostMessageHolder postHolder = (PostMessageHolder)view.getTag();
			setTimeText(postHolder.timeText, position, item);
			postHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.postClick(position);
				}
			});
			postHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_POST) {
				setHeadPortrait(postHolder.headPortrait, postHolder.headPortraitCover, true);
				// On the left side, the keys "c", "gz", "gs", "p", "city", "longitude" and
				// "latitude" each drive one line. A missing or empty value hides that line or
				// shows "未知". It also clears the matching click handler, so a recycled row cannot
				// keep a handler from another post.
				final Map<String, String> postInfo = item.getPostInfo();
				String jobPosition = postInfo.get("c");
				// With no "c" value the reply button gets no handler, so only posts that have it
				// can reach replyClick.
				if (StringUtils.isEmpty(jobPosition)) {
					postHolder.positionText.setText("未知");
					postHolder.replyImage.setOnClickListener(null);
				} else {
					postHolder.positionText.setText(jobPosition);
					postHolder.replyImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.replyClick(postInfo, false);
						}
					});
				}
				String salary = postInfo.get("gz");
				if (StringUtils.isEmpty(salary)) {
					postHolder.salaryText.setVisibility(View.GONE);
				} else {
					postHolder.salaryText.setVisibility(View.VISIBLE);
					postHolder.salaryText.setText("薪  资：" + salary);
				}
				String company = postInfo.get("gs");
				if (StringUtils.isEmpty(company)) {
					postHolder.companyText.setVisibility(View.GONE);
				} else {
					postHolder.companyText.setVisibility(View.VISIBLE);
					postHolder.companyText.setText("公  司：" + company);
				}
				final String phone = postInfo.get("p");
				// Without "p", the phone text is hidden, the gone-phone image is shown and the
				// icon's click handler is removed.
				if (StringUtils.isEmpty(phone)) {
					postHolder.phoneText.setVisibility(View.GONE);
					postHolder.phoneIcon.setImageResource(R.drawable.job_phone_gone_icon);
					postHolder.phoneIcon.setOnClickListener(null);
				} else {
					postHolder.phoneText.setVisibility(View.VISIBLE);
					postHolder.phoneText.setText("电  话：" + phone);
					postHolder.phoneIcon.setImageResource(R.drawable.job_phone_icon);
					postHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Places the call through AndroidUtil, then logs the click under a
							// trace key.
							AndroidUtil.call(phone, mContext);
							Logger.trace("im_pos_call_clk");
						}
					});
				}
				String dis = postInfo.get("city");
				if (StringUtils.isEmpty(dis)) {
					postHolder.disText.setText("未知");
				} else {
					postHolder.disText.setText(dis);
				}
				final String longitude = postInfo.get("longitude");
				final String latitude = postInfo.get("latitude");
				// The map handlers need both coordinates to be non-empty. If either is missing,
				// the icon shows its normal image and the handlers on both icon and text are
				// cleared.
				if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
					postHolder.disIcon.setImageResource(R.drawable.job_local_normal);
					postHolder.disIcon.setOnClickListener(null);
					postHolder.disText.setOnClickListener(null);
				} else {
					postHolder.disIcon.setImageResource(R.drawable.job_local_pressed);
					postHolder.disIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							double lon = 0;
							double lat = 0;
							try {
								// A value that cannot be parsed leaves that coordinate at 0.
								// locationClick is then called with 0 for it.
								lon = Double.parseDouble(longitude);
								lat = Double.parseDouble(latitude);
							}catch (Exception e) {
							}
							mListener.locationClick(lon, lat, false);
						}
					});
					postHolder.disText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							double lon = 0;
							double lat = 0;
							try {
								lon = Double.parseDouble(longitude);
								lat = Double.parseDouble(latitude);
							}catch (Exception e) {
							}
							mListener.locationClick(lon, lat, false);
						}
					});
				}
			} else {
				setHeadPortrait(postHolder.headPortrait, postHolder.headPortraitCover, false);
				// The right side shows a fixed sentence with the post's "c" value inserted; none
				// of the left-side fields exist in this layout.
				Map<String, String> postInfo = item.getPostInfo();
				postHolder.prompt.setText("你好，我对您发布的职位");
				postHolder.titleText.setText(postInfo.get("c") + "感兴趣，想进一步了解。");
			}
			break;
		case 9: // 职位
			JobMessageHolder jobHolder = (JobMessageHolder)view.getTag();
			setTimeText(jobHolder.timeText, position, item);
			// On the received side, job rows change their labels and visible lines according to
			// isInterview(st). An interview hides salary and company and shows date and contact;
			// any other value does the opposite. For example, with st "4" and a non-empty "x", the
			// salary stays hidden, while with st "1" it is shown. Each line is also hidden when
			// its own value is empty.
			if (viewType == LEFT_JOB_MESSAGE) {
				setHeadPortrait(jobHolder.headPortrait, jobHolder.headPortraitCover, true);
				final Map<String, String> jobInfo = item.getJobInfo();
				final String st = jobInfo.get("st");
				if (isInterview(st)) {
					jobHolder.jobTypeText.setText("面试邀请");
					jobHolder.replyImage.setText("确定参加");
				} else {
					jobHolder.jobTypeText.setText("职位邀请");
					jobHolder.replyImage.setText("接受邀请");
				}
				String jobPosition = jobInfo.get("c");
				if (StringUtils.isEmpty(jobPosition)) {
					jobHolder.positionText.setText("未知");
					jobHolder.replyImage.setOnClickListener(null);
				} else {
					jobHolder.positionText.setText(jobPosition);
					jobHolder.replyImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.replyClick(jobInfo, true);
						}
					});
				}
				String salary = jobInfo.get("x");
				if (StringUtils.isEmpty(salary)) {
					jobHolder.salaryText.setVisibility(View.GONE);
				} else {
					if (isInterview(st)) {
						jobHolder.salaryText.setVisibility(View.GONE);
					} else {
						jobHolder.salaryText.setVisibility(View.VISIBLE);
						jobHolder.salaryText.setText("薪  资：" + salary);
					}
				}
				String company = jobInfo.get("company");
				if (StringUtils.isEmpty(company)) {
					jobHolder.companyText.setVisibility(View.GONE);
				} else {
					if (isInterview(st)) {
						jobHolder.companyText.setVisibility(View.GONE);
					} else {
						jobHolder.companyText.setVisibility(View.VISIBLE);
						jobHolder.companyText.setText("公  司：" + company);
					}
				}
				String interviewDate = jobInfo.get("date");
				if (StringUtils.isEmpty(interviewDate)) {
					jobHolder.dateText.setVisibility(View.GONE);
				} else {
					if (isInterview(st)) {
						jobHolder.dateText.setVisibility(View.VISIBLE);
						jobHolder.dateText.setText("时  间：" + interviewDate);
					} else {
						jobHolder.dateText.setVisibility(View.GONE);
					}
				}
				String contact = jobInfo.get("contact");
				if (StringUtils.isEmpty(contact)) {
					jobHolder.contactText.setVisibility(View.GONE);
				} else {
					if (isInterview(st)) {
						jobHolder.contactText.setVisibility(View.VISIBLE);
						jobHolder.contactText.setText("联系人：" + contact);
					} else {
						jobHolder.contactText.setVisibility(View.GONE);
					}
				}
				final String phone = jobInfo.get("p");
				if (StringUtils.isEmpty(phone)) {
					jobHolder.phoneText.setVisibility(View.GONE);
					jobHolder.phoneIcon.setImageResource(R.drawable.job_phone_gone_icon);
					jobHolder.phoneIcon.setOnClickListener(null);
				} else {
					jobHolder.phoneText.setVisibility(View.VISIBLE);
					jobHolder.phoneText.setText("电  话：" + phone);
					jobHolder.phoneIcon.setImageResource(R.drawable.job_phone_icon);
					jobHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AndroidUtil.call(phone, mContext);
							// The trace key that gets logged depends on whether the job is an
							// interview.
							if (isInterview(st)) {
								Logger.trace("im_au_call_clk");
							} else {
								Logger.trace("im_pos_call_clk");
							}
						}
					});
				}
				String dis = jobInfo.get("dis");
				if (StringUtils.isEmpty(dis)) {
					jobHolder.disText.setText("未知");
				} else {
					jobHolder.disText.setText(dis);
				}
				final String longitude = jobInfo.get("longitude");
				final String latitude = jobInfo.get("latitude");
				if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
					jobHolder.disIcon.setImageResource(R.drawable.job_local_normal);
					jobHolder.disIcon.setOnClickListener(null);
					jobHolder.disText.setOnClickListener(null);
				} else {
					jobHolder.disIcon.setImageResource(R.drawable.job_local_pressed);
					jobHolder.disIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							double lon = 0;
							double lat = 0;
							try {
								lon = Double.parseDouble(longitude);
								lat = Double.parseDouble(latitude);
							}catch (Exception e) {
							}
							// Unlike the post row, the job row passes isInterview(st), so the
							// listener can tell the two kinds apart. As in the post handlers, a
							// coordinate that cannot be parsed is sent as 0.
							mListener.locationClick(lon, lat, isInterview(st));
						}
					});
					jobHolder.disText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							double lon = 0;
							double lat = 0;
							try {
								lon = Double.parseDouble(longitude);
								lat = Double.parseDouble(latitude);
							}catch (Exception e) {
							}
							mListener.locationClick(lon, lat, isInterview(st));
						}
					});
				}
			} else {
				setHeadPortrait(jobHolder.headPortrait, jobHolder.headPortraitCover, false);
				final Map<String, String> jobInfo = item.getJobInfo();
				// A sent job shows only the value under "t", and only when the layout has the
				// job_message_text view.
				if (jobHolder.textMessage != null) {
					jobHolder.textMessage.setText(jobInfo.get("t"));
				}
			}
			// The content click is bound for both sides and reports the position to jobClick.
			jobHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.jobClick(position);
				}
			});
			break;
		case 10: // 帖子赞
			PostZANMessageHolder postZANHolder = (PostZANMessageHolder)view.getTag();
			setTimeText(postZANHolder.timeText, position, item);
			Map<String, String> post = item.getPostInfo();
			// When a post map exists, the picture is shown only for a non-empty "u", the title
			// takes "c", and the prompt and info are always hidden.
			if (post != null) {
				if (!StringUtils.isNullOrEmpty(post.get("u"))) { 
					String picURL = post.get("u");
					postZANHolder.postPicture.setVisibility(View.VISIBLE);
					if (item.getIsRecrived()) { 
						ImageLoader.getInstance().displayImage(picURL, postZANHolder.postPicture);
					} else { 
						ImageLoader.getInstance().displayImage(picURL, postZANHolder.postPicture);
					}
				} else {
					postZANHolder.postPicture.setVisibility(View.GONE);
				}
				postZANHolder.titleText.setText(post.get("c"));
				postZANHolder.prompt.setVisibility(View.GONE); 
				postZANHolder.infoText.setVisibility(View.GONE);
			}
			postZANHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.postClick(position);
				}
			});
			postZANHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_POST_ZAN) {
				setHeadPortrait(postZANHolder.headPortrait, postZANHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(postZANHolder.headPortrait, postZANHolder.headPortraitCover, false);
			}
			break;
		case 100: // 职位推荐
			LeftJobTalkAboutMessageHolder jobTalkAboutHolder = (LeftJobTalkAboutMessageHolder)view.getTag();
			// The item text holds JSON for JobTalkAboutResultVO. Gson returns null for null or
			// empty text, and in that case none of this row's views are set.
			JobTalkAboutResultVO vo = new Gson().fromJson(item.getText(), JobTalkAboutResultVO.class);
			if (vo != null) {
				// updatetime is taken as milliseconds since the epoch and shown as a
				// year-month-day date in the device locale.
				Date date = new Date(vo.getResult().getUpdatetime());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				jobTalkAboutHolder.timeText.setText(simpleDateFormat.format(date));
				jobTalkAboutHolder.titleText.setText(vo.getResult().getJobtitle());
				// The info line joins city, job type, years and salary with "/".
				jobTalkAboutHolder.infoText.setText(vo.getResult().getCityname() + "/" + 
								vo.getResult().getJobtype() + "/" + 
								vo.getResult().getYears()+ "/" + 
								vo.getResult().getSal());
				jobTalkAboutHolder.nameText.setText(vo.getResult().getCompanyname());
				
				// Once the job has been sent, the button is disabled and relabelled. Both branches
				// set the state because rows are recycled.
				if (item.isSend()) {
					jobTalkAboutHolder.replyButton.setEnabled(false);
					jobTalkAboutHolder.replyButton.setText("已发送");
				} else {
					jobTalkAboutHolder.replyButton.setEnabled(true);
					jobTalkAboutHolder.replyButton.setText("发送职位");
				}
				jobTalkAboutHolder.replyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.jobTalkAboutReplyButtonClick(position);
					}
				});
			}
			break;
			
		case 8: // 表情
			FaceMessageHolder faceHolder = (FaceMessageHolder)view.getTag();
			setTimeText(faceHolder.timeText, position, item);
			if (item.getPath() != null) {
				faceHolder.messageFace.setImageURI(Uri.parse("res://com.dortefen.peipei/" + item.getPath()));
			}
			faceHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			if (viewType == LEFT_FACE_MESSAGE) {
				setHeadPortrait(faceHolder.headPortrait, faceHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(faceHolder.headPortrait, faceHolder.headPortraitCover, false);
			}
			break;
		case 11: // 真心话
			final TruthMessageHolder truthHolder = (TruthMessageHolder)view.getTag();
			setTimeText(truthHolder.timeText, position, item);
			// A fixed prefix string from resources is placed before the question text, and the
			// combined string is parsed as HTML.
			truthHolder.messageText.setText(Html.fromHtml(mContext.getString(R.string.chat_add_top_words) + item.getText()));
			truthHolder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.clickEmptyArea();
				}
			});
			final Map<String, String> info = item.getTruthInfo();
			// Old buttons are removed first; otherwise a recycled row would keep the previous
			// question's options alongside the new ones.
			truthHolder.optionLayout.removeAllViews();
			if (info != null) {
				// "count" gives the number of options. A missing or non-numeric value parses as 0,
				// and then no buttons are built. Option i reads its id from "id_i" and its label
				// from "c_i", so a count of 3 reads id_0 to id_2 and c_0 to c_2.
				String countStr = info.get("count");
				int count = 0;
				try {
					count = Integer.parseInt(countStr);
				}catch (Exception e) {
				}
				for (int i=0; i<count; i++) {
					Button button = new Button(mContext);
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Only buttons after the first get explicit layout params, with a 10 dp top
					// margin as the gap. The first button uses the defaults that addView supplies.
					if (i != 0) {
						params.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, 0);
						button.setLayoutParams(params);
					}
					if (viewType == RIGHT_TRUTH_MESSAGE) {
						button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						button.setBackgroundResource(R.drawable.char_true_word_right_bg);
						button.setTextColor(mContext.getResources().getColor(R.color.white_text));
					} else if (viewType == LEFT_TRUTH_MESSAGE) {
						button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						button.setBackgroundResource(R.drawable.char_true_word_left_bg);
						button.setTextColor(mContext.getResources().getColor(R.color.char_left_true_words_text));
					}
					
					// A missing key yields a null id or label, which is passed on unchanged.
					final String id = info.get("id_" + i);
					final String text = info.get("c_" + i);
					button.setText(text);
					truthHolder.optionLayout.addView(button);
					// The direction and the map are captured, so at click time replayTruth
					// receives the option, the side and the map's "type" value.
					final boolean isRecrived = item.getIsRecrived();
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.replayTruth(id, text, isRecrived, info.get("type"));
						}
					});
				}
			}
			if (viewType == LEFT_TRUTH_MESSAGE) {
				setHeadPortrait(truthHolder.headPortrait, truthHolder.headPortraitCover, true);
			} else {
				setHeadPortrait(truthHolder.headPortrait, truthHolder.headPortraitCover, false);
			}
			break;
		case 12: // 玫瑰
			BizMessageHolder bizHolder = (BizMessageHolder)view.getTag();
			Map<String, String> parameter = item.getParameter();
			// Title and picture are cleared first, so a recycled row shows nothing when the map or
			// its "pImage" and "pDes" values are missing.
			bizHolder.title.setText("");
			bizHolder.picture.setImageURI((Uri) null);
			if (parameter != null) {
				String imageUrl = parameter.get("pImage");
				if (StringUtils.isNotEmpty(imageUrl)) {
					bizHolder.picture.setImageURI(Uri.parse(imageUrl));
				}
				String title = parameter.get("pDes");
				if (StringUtils.isNotEmpty(title)) {
					bizHolder.title.setText(title);
				}
			}
			setTimeText(bizHolder.timeText, position, item);
			if (viewType == LEFT_BIZ_MESSAGE) {
				setHeadPortrait(bizHolder.headPortrait, bizHolder.headPortraitCover, true);
				// roseClick receives 1 for the received side and 0 for the sent side.
				bizHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.roseClick(1);
					}
				});
			} else  {
				setHeadPortrait(bizHolder.headPortrait, bizHolder.headPortraitCover, false);
				bizHolder.contentGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.roseClick(0);
					}
				});
			}
			break;
		case 13: // 好友申请
			if (viewType == SEND_ADD_MESSAGE) {
				SendAddMessageHolder sendAddHolder = (SendAddMessageHolder)view.getTag();
				setTimeText(sendAddHolder.timeText, position, item);
				// The sent request row shows a fixed notice and has no head image or click
				// handlers.
				sendAddHolder.remindText.setText("已向对方发送好友申请，等待对方同意");
			} else if (viewType == RECEIVE_ADD_MESSAGE) {
				ReceiveAddMessageHolder receiveAddHolder = (ReceiveAddMessageHolder)view.getTag();
				setTimeText(receiveAddHolder.timeText, position, item);
				setHeadPortrait(receiveAddHolder.headPortrait, receiveAddHolder.headPortraitCover, true);
				receiveAddHolder.background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.clickEmptyArea();
					}
				});
				
				// The agree and refuse buttons are enabled only while User reports the partner as
				// anonymous. The state is read on each bind, so a refresh after that status
				// changes disables them.
				if (User.getInstance().isAnonymousFriend(mFriendUid)) {
					receiveAddHolder.agreeButton.setEnabled(true);
					receiveAddHolder.refuseButton.setEnabled(true);
				} else {
					receiveAddHolder.agreeButton.setEnabled(false);
					receiveAddHolder.refuseButton.setEnabled(false);
				}
				receiveAddHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.agreeAddFriend();
					}
				});
				receiveAddHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.refuseAddFriend();
					}
				});
			} else if ((viewType == LEFT_AGREE_REFUSE_MESSAGE) || (viewType == RIGHT_AGREE_REFUSE_MESSAGE)) {
				AgreeRefuseMessageHolder agreeRefuseHolder = (AgreeRefuseMessageHolder)view.getTag();
				setTimeText(agreeRefuseHolder.timeText, position, item);
				agreeRefuseHolder.background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.clickEmptyArea();
					}
				});
				// The map is non-null here, because getUserViewType returns these view types only
				// when a map exists. "2" sets the agreed texts. "3" sets the refused texts, and
				// its remind line depends on direction.
				Map<String, String> myParameter = item.getParameter();
				if ("2".equals(myParameter.get("type"))) {
					agreeRefuseHolder.messageText.setText("我已经通过你的好友申请啦");
					agreeRefuseHolder.remindText.setText("我们已经成为好友，可以看到对方头像和个人资料了");
				} else if ("3".equals(myParameter.get("type"))) {
					agreeRefuseHolder.messageText.setText("我拒绝了你的好友请求");
					if (item.getIsRecrived()) {
						agreeRefuseHolder.remindText.setText("别灰心，看不到对方的头像更有神秘感呢");
					} else {
						agreeRefuseHolder.remindText.setText("你已经拒绝对方的好友申请");
					}
				}
				if (viewType == LEFT_AGREE_REFUSE_MESSAGE) {
					setHeadPortrait(agreeRefuseHolder.headPortrait, agreeRefuseHolder.headPortraitCover, true);
				} else {
					setHeadPortrait(agreeRefuseHolder.headPortrait, agreeRefuseHolder.headPortraitCover, false);
				}
			}
			
			break;
		}
	}
	
	/**
	 * Builds a FriendData from a string map and returns null for a null map. Each numeric field is
	 * parsed on its own, so a missing or malformed value leaves only that field as new
	 * FriendData() set it. String fields are copied as found, nulls included.
	 */
	private FriendData parameterToFriendData(Map<String, String> parameter) {
		FriendData data = null;
		if (parameter != null) {
			data = new FriendData();
			try {
				data.uid = Long.parseLong(parameter.get("uid"));
			} catch (Exception e) {
			}
			data.name = parameter.get("name");
			data.icon = parameter.get("icon");
			data.birthday = parameter.get("birthday");
			try {
				data.sex = Integer.parseInt(parameter.get("sex"));
			} catch (Exception e) {
			}
			try {
				data.age = Integer.parseInt(parameter.get("age"));
			} catch (Exception e) {
			}
			data.hometown = parameter.get("hometown");
			try {
				data.status = Integer.parseInt(parameter.get("status"));
			} catch (Exception e) {
			}
			try {
				data.job = Long.parseLong(parameter.get("job"));
			} catch (Exception e) {
			}
			try {
				data.business = Long.parseLong(parameter.get("business"));
			} catch (Exception e) {
			}
		}
		
		return data;
	}

	/**
	 * Only a status string of "4" counts as an interview; null or any other value does not.
	 */
	private boolean isInterview(String st) {
		return "4".equals(st);
	}
	
	/**
	 * The cast requires the image view to sit inside a LinearLayout; any other parent's params
	 * would throw ClassCastException.
	 */
	@SuppressWarnings("unused")
	private void setImageView(ImageView imageView, int width, int height) {
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
		imageParams.width = width;
		imageParams.height = height;
		imageView.setLayoutParams(imageParams);
	}

	/**
	 * A time label is shown for the first row and for any row whose time falls in a different
	 * minute from the row above. Times are divided into whole minutes, so 10:00:59 and 10:01:00
	 * differ and both get a label, while 10:01:00 and 10:01:40 share one. If either item is null,
	 * no label is shown.
	 */
	private boolean checkIsShowTime(int position) {
		boolean result = false;
		if (position == 0) {
			result = true;
		} else {
			NewMessageItem nowData = mData.get(position);
			NewMessageItem lastData = mData.get(position - 1);
			if (nowData != null && lastData != null) {
				long nowMinute = nowData.getTime() / (60 * 1000);
				long lastMinute = lastData.getTime() / (60 * 1000);
				if (nowMinute != lastMinute) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the live list the adapter reads, not a copy.
	 */
	public List<NewMessageItem> getMsgData() {
		return mData;
	}
	
	/**
	 * The received-side listener checks at click time whether friend data exists, and checks
	 * anonymity at click time as well.
	 */
	private void setHeadPortraitClickListener(SimpleDraweeView headPortrait, boolean isReceive) {
		if (isReceive) {
			headPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						if (mFriendData == null) {
							mListener.otherIconClick();
						} else if (User.getInstance().isAnonymousFriend(mFriendUid)) {
							mListener.coverIconClick();
						} else {
							mListener.friendIconClick();
						}
					}
				}
			});
		} else {
			// A sent-side head always leads to myIconClick.
			headPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.myIconClick();
					}
				}
			});
		}
	}
	
	/**
	 * Shows the item's time string only when checkIsShowTime allows it. Visibility is set in both
	 * cases because the TextView may be recycled.
	 */
	public void setTimeText(TextView timeText, int position, NewMessageItem item) {
		if (checkIsShowTime(position)) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(item.getTimeString());
		} else {
			timeText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Received heads use the friend's icon in the tiny size through HeadUtils, or a default for
	 * the friend's sex when the icon is empty. Sent heads use the cached own icon or own sex in
	 * the same way. On both sides the cover is shown while the partner is anonymous, and a null
	 * cover is skipped.
	 */
	public void setHeadPortrait(SimpleDraweeView headPortrait, ImageView headPortraitCover, boolean isReceive) {
		if (isReceive) {
			// With no friend data, the received head and cover are not touched.
			if (mFriendData != null) {
				if (mFriendData.icon != null && mFriendData.icon.length() > 0) {
					headPortrait.setImageURI(Uri.parse(HeadUtils.getNewIconUrl(mFriendData.icon, HeadUtils.PIC_TYPE_TINY)));
				} else {
					HeadUtils.setHeadIcon(headPortrait, String.valueOf(mFriendData.sex));
				}
				if (headPortraitCover != null) {
					if (User.getInstance().isAnonymousFriend(mFriendUid)) {
						headPortraitCover.setVisibility(View.VISIBLE);
					} else {
						headPortraitCover.setVisibility(View.GONE);
					}
				}
			}
		} else {
			if (mIcon != null && mIcon.length() > 0) {
				headPortrait.setImageURI(Uri.parse(HeadUtils.getNewIconUrl(mIcon, HeadUtils.PIC_TYPE_TINY)));
		} else {
			HeadUtils.setHeadIcon(headPortrait, mSex);
		}
			if (headPortraitCover != null) {
				if (User.getInstance().isAnonymousFriend(mFriendUid)) {
					headPortraitCover.setVisibility(View.VISIBLE);
				} else {
					headPortraitCover.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Replaces the partner data before asking ListView to redraw, so head images and head-click
	 * routing use the new data from the next bind on.
	 */
	public void notifyDataSetChanged(FriendData friendData) {
		mFriendData = friendData;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Row click callbacks, each fired by a handler set in createView or commitView. Position
	 * arguments are the row positions captured at bind time.
	 */
	public interface IMessageListListener {
		/**
		 * 消息空白区域的点击
		 */
		public void clickEmptyArea();
		
		/**
		 * 语音的点击
		 */
		public void audioClick(int position);
		
		/**
		 * 图片的点击
		 */
		public void pictureClick(int position);
		
		/**
		 * 足迹回复点击
		 */
		public void footprintReplyButtonClick(int position);
		
		/**
		 * 帖子点击
		 */
		public void postClick(int position);
		
		/**
		 * 投递
		 */
		public void replyClick(Map<String, String> info, boolean isJob);
		
		/**
		 * 地图
		 */
		public void locationClick(double lon, double lat, boolean isInterview);
		
		/**
		 * 帖子评价点击
		 */
		public void jobTalkAboutReplyButtonClick(int position);
		
		/**
		 *  职位点击
		 */
		public void jobClick(int position);
		
		/**
		 * 大真心话回复
		 */
		public void replayTruth(String id, String text, boolean isReceived, String type);
		
		/**
		 * 玫瑰
		 */
		public void roseClick(int isleft);
		
		/**
		 * 聊天对象头像
		 */
		public void friendIconClick();
		
		/**
		 * 无好友资料时的对方头像
		 */
		public void otherIconClick();
		
		/**
		 * 自己头像
		 */
		public void myIconClick();
		
		/**
		 * 匿名头像点击
		 */
		public void coverIconClick();
		
		/**
		 * 接受好友申请
		 */
		public void agreeAddFriend();
	    
        /**
         * 拒绝好友申请
         */
		public void refuseAddFriend();
	}
	
	/**
	 * Cached child views of a text row, so binding avoids repeated findViewById calls. It is also
	 * the base of AgreeRefuseMessageHolder.
	 */
	static class TextMessageHolder {
		TextView timeText;
		TextView messageText;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	static class FaceMessageHolder {
		TextView timeText;
		SimpleDraweeView messageFace;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	static class AudioMessageHolder {
		TextView timeText;
		ViewGroup contentGroup;
		ImageView audioImageView;
		TextView audioTimeText;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	static class PictureMessageHolder {
		TextView timeText;
		ImageView pictureImageView;
		ViewGroup contentGroup;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	/**
	 * Footprint and recommend holders have no head views, matching their layouts.
	 */
	static class LeftFootprintMessageHolder {
		TextView timeText;
		TextView messageText;
		TextView replyButton;
		ViewGroup background;
	}

	static class LeftRecommendMessageHolder {
		TextView timeText;
		TextView titleText;
		TextView infoText;
		TextView countdownText;
		ViewGroup background;
	}
	
	static class PromptMessageHolder {
		TextView promptText;
	}
	
	/**
	 * Shared by both job layouts. Not every layout supplies every field, which is why textMessage
	 * is null-checked.
	 */
	static class JobMessageHolder {
		TextView timeText;
		ViewGroup contentGroup;
		TextView jobTypeText;
		TextView positionText;
		ImageView phoneIcon;
		TextView salaryText;
		TextView companyText;
		TextView phoneText;
		ImageView disIcon;
		TextView disText;
		TextView replyImage;
		TextView dateText;
		TextView contactText;
		View replySeparated;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
		TextView textMessage;
	}
	
	static class PostZANMessageHolder {		
		TextView timeText;
		ViewGroup contentGroup;
		TextView prompt;
		ImageView postPicture;
		TextView titleText;
		TextView infoText;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	/**
	 * Left post rows fill the job-like fields, and right post rows fill prompt, picture, title and
	 * info.
	 */
	static class PostMessageHolder {
		TextView timeText;
		ViewGroup contentGroup;
		TextView prompt;
		ImageView postPicture;
		TextView titleText;
		TextView infoText;
		ViewGroup background;
		TextView positionText;
		ImageView phoneIcon;
		TextView salaryText;
		TextView companyText;
		TextView phoneText;
		ImageView disIcon;
		TextView disText;
		TextView replyImage;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	static class TruthMessageHolder {
		TextView timeText;
		TextView messageText;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
		ViewGroup optionLayout;
	}
	
	static class BizMessageHolder {
		TextView timeText;
		ViewGroup contentGroup;
		TextView title;
		SimpleDraweeView picture;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
	}
	
	static class LeftJobTalkAboutMessageHolder {
		TextView titleText;
		TextView timeText;
		TextView infoText;
		TextView nameText;
		TextView replyButton;
	}
	
	private static class SendAddMessageHolder {
		TextView timeText;
		TextView remindText;
	}
	
	/**
	 * agreeButton and refuseButton are filled from IMButton views found in createView.
	 */
	private static class ReceiveAddMessageHolder {
		TextView timeText;
		ViewGroup contentGroup;
		ViewGroup background;
		SimpleDraweeView headPortrait;
		IMImageView headPortraitCover;
		Button agreeButton;
		Button refuseButton;
	}
	
	/**
	 * Adds remindText to the text-row fields. The agree/refuse row also uses messageText,
	 * background and the head views.
	 */
	private static class AgreeRefuseMessageHolder extends TextMessageHolder {
		TextView remindText;
	}
}
