package com.dortefen.peipei.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.RecommendData;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for conversations. It uses three row layouts: ordinary rows (view types 0 and 1) and
 * the recommendation row (view type 2).
 */
public class ConversationListAdapter extends SwipeAdapter {

    private final int TYPE_MESSAGE_MAX_COUNT = 30;
    private List<Conversation> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The list is kept by reference, so changes made to it later appear after
     * notifyDataSetChanged.
     */
    public ConversationListAdapter(List<Conversation> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Builds a new list with every conversation in its original order, but drops type-1
     * conversations beyond the first maxCount. Example: maxCount 30 with 40 type-1 and 5 other
     * entries gives 35 entries. The input list is not changed.
     */
    public List<Conversation> getSubList(List<Conversation> list, int maxCount) {

        List<Conversation> subList = new ArrayList<Conversation>();

        int count = 0;

        for (Conversation conversation : list) {

            // only type-1 conversations are limited to maxCount
            if (conversation.getType() == 1) {

                count++;

                if (count <= maxCount) {

                    subList.add(conversation);
                }

            } else {

                subList.add(conversation);
            }
        }

        return subList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Conversation con = mList.get(position);
        int viewtype = getItemViewType(position);
        // A recycled convertView always comes from the same view type, so the holder in its tag
        // matches the cast in commitView. Only fresh rows go through createView.
        if (convertView == null) {
            // 创建视图,以及视图对象
            convertView = createView(con.getType(), viewtype);

        }
        // 给视图对象赋值
        commitView(convertView, con, viewtype);
        return convertView;
    }

    /**
     * View types 0 and 1 inflate the same layout and ConversationHolder, and commitView fills both
     * the same way. What such a row shows depends on the conversation type.
     */
    private View createView(int type, int viewType) {
        View convertView = null;

        switch (viewType) {
            case 2:
                convertView = mInflater.inflate(R.layout.common_conversation_list_nicering_item, null);
                NiceRingHolder holder = new NiceRingHolder();
                holder.mIcon1 = (SimpleDraweeView) convertView.findViewById(R.id.nice_ring_head_1);
                holder.mIcon2 = (SimpleDraweeView) convertView.findViewById(R.id.nice_ring_head_2);
                holder.mIcon3 = (SimpleDraweeView) convertView.findViewById(R.id.nice_ring_head_3);
                holder.mIcon4 = (SimpleDraweeView) convertView.findViewById(R.id.nice_ring_head_4);
                holder.mCoverIcon1 = (IMImageView) convertView.findViewById(R.id.nice_ring_cover_head_1);
                holder.mCoverIcon2 = (IMImageView) convertView.findViewById(R.id.nice_ring_cover_head_2);
                holder.mCoverIcon3 = (IMImageView) convertView.findViewById(R.id.nice_ring_cover_head_3);
                holder.mCoverIcon4 = (IMImageView) convertView.findViewById(R.id.nice_ring_cover_head_4);
                holder.mUnreadTv = (TextView) convertView.findViewById(R.id.common_conversation_list_unread);
                holder.unreadGroup = (IMRelativeLayout) convertView.findViewById(R.id.common_conversation_list_unread_group);
                holder.mNicknameTv = (TextView) convertView.findViewById(R.id.common_conversation_list_nickname);
                holder.mContentTv = (TextView) convertView.findViewById(R.id.common_conversation_list_content);
                holder.mTimeTv = (TextView) convertView.findViewById(R.id.common_conversation_list_time);
                holder.mLastTimeHour = (TextView) convertView.findViewById(R.id.common_conversation_list_last_time_hour);
                holder.mLastTimeMinute = (TextView) convertView.findViewById(R.id.common_conversation_list_last_time_minute);
                convertView.setTag(holder);
                break;

            case 0:
            case 1:
                convertView = mInflater.inflate(R.layout.common_conversation_list_item, null);

                ConversationHolder holder2 = new ConversationHolder();
                holder2.mIconIv = (SimpleDraweeView) convertView.findViewById(R.id.common_conversation_list_icon);
                holder2.mCoverIconIv = (IMImageView) convertView.findViewById(R.id.common_conversation_list_cover_icon);
                holder2.mUnreadTv = (TextView) convertView.findViewById(R.id.common_conversation_list_unread);
                holder2.unreadGroup = (IMRelativeLayout) convertView.findViewById(R.id.common_conversation_list_unread_group);
                holder2.mNicknameTv = (TextView) convertView.findViewById(R.id.common_conversation_list_nickname);
                holder2.mContentTv = (TextView) convertView.findViewById(R.id.common_conversation_list_content);
                holder2.mTimeTv = (TextView) convertView.findViewById(R.id.common_conversation_list_time);
                holder2.mJobFlag = (IMTextView) convertView.findViewById(R.id.job_flag);
                holder2.mHotLabel = (IMTextView) convertView.findViewById(R.id.hot_label);
                holder2.mFlowerFlag = (IMImageView) convertView.findViewById(R.id.flower_flag);
                convertView.setTag(holder2);
                break;
            default:
                break;
        }

        return convertView;
    }

    private void commitView(View convertView, Conversation conv, int viewType) {

        int type = conv.getType();
        // A recycled row still shows whatever the previous item left in it. So any field one
        // branch sets must also be set or reset by the other branches.
        switch (viewType) {
            case 2:
                NiceRingHolder holder3 = (NiceRingHolder) convertView.getTag();
                // Same badge rule as the ordinary rows: zero or below hides it, above 99 shows
                // "99+".
                if (conv.getUnread() != null && conv.getUnread() <= 0) {
                    holder3.unreadGroup.setVisibility(View.GONE);
                } else {
                    holder3.mUnreadTv.setText(String.valueOf(conv.getUnread()));
                    if (conv.getUnread() != null && conv.getUnread() > 99) {
                        holder3.mUnreadTv.setText("99+");
                    }
                    holder3.unreadGroup.setVisibility(View.VISIBLE);
                }
                if (conv.getTime() > 0) {
                    holder3.mTimeTv.setText(DateUtil.formatConversationDate(conv.getTime()));
                } else {
                    holder3.mTimeTv.setText("");
                }
                holder3.mNicknameTv.setText(conv.getTitle());
                holder3.mContentTv.setText(conv.getContent());
                // Only the first four recommendations have slots; later entries are skipped. A
                // slot's cover is hidden only when the uid parses as a long and that user is a
                // friend. An unparsable uid counts as not a friend, so the cover shows.
                List<RecommendData> recommendList = User.getInstance().getRecommendList();
                if (null != recommendList) {
                    for (int i = 0; i < recommendList.size(); i++) {
                        RecommendData recommendData = recommendList.get(i);
                        if (recommendData != null) {
                            if (i == 0) {
                                setIcon(recommendData, holder3.mIcon1);
                                boolean isFriend = false;
                                try {
                                    isFriend = User.getInstance().isFriend(Long.parseLong(recommendData.getUid()));
                                } catch (Exception e) {

                                }
                                if (isFriend) {
                                    holder3.mCoverIcon1.setVisibility(View.GONE);
                                } else {
                                    holder3.mCoverIcon1.setVisibility(View.VISIBLE);
                                }
                            } else if (i == 1) {
                                setIcon(recommendData, holder3.mIcon2);
                                boolean isFriend = false;
                                try {
                                    isFriend = User.getInstance().isFriend(Long.parseLong(recommendData.getUid()));
                                } catch (Exception e) {

                                }
                                if (isFriend) {
                                    holder3.mCoverIcon2.setVisibility(View.GONE);
                                } else {
                                    holder3.mCoverIcon2.setVisibility(View.VISIBLE);
                                }
                            } else if (i == 2) {
                                setIcon(recommendData, holder3.mIcon3);
                                boolean isFriend = false;
                                try {
                                    isFriend = User.getInstance().isFriend(Long.parseLong(recommendData.getUid()));
                                } catch (Exception e) {

                                }
                                if (isFriend) {
                                    holder3.mCoverIcon3.setVisibility(View.GONE);
                                } else {
                                    holder3.mCoverIcon3.setVisibility(View.VISIBLE);
                                }
                            } else if (i == 3) {
                                setIcon(recommendData, holder3.mIcon4);
                                boolean isFriend = false;
                                try {
                                    isFriend = User.getInstance().isFriend(Long.parseLong(recommendData.getUid()));
                                } catch (Exception e) {

                                }
                                if (isFriend) {
                                    holder3.mCoverIcon4.setVisibility(View.GONE);
                                } else {
                                    holder3.mCoverIcon4.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // Reserve5 holds a duration in milliseconds, split into whole hours and remaining
                // minutes. Example: 5,400,000 gives 1 hour 30 minutes. Hours are not wrapped at
                // 24, so 90,000,000 gives 25 hours 0 minutes. A null or non-numeric value leaves
                // both fields as they were.
                try {
                    long time = Long.parseLong(conv.getReserve5());
                    long hour = (time / 1000) / 60 / 60;
                    long minute = (time / 1000) / 60 % 60;
                    holder3.mLastTimeHour.setText(hour + "");
                    holder3.mLastTimeMinute.setText(minute + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            case 0:
            case 1:
                ConversationHolder holder2 = (ConversationHolder) convertView.getTag();
                // Hot label and cover start hidden on every bind. Only type 7 turns the hot label
                // back on, and only type 1 decides the cover, so neither carries over to other
                // rows.
                holder2.mHotLabel.setVisibility(View.GONE);
                holder2.mCoverIconIv.setVisibility(View.GONE);
                // An unread count of zero or below hides the badge. A count above 99 is capped as
                // text, e.g. 150 shows "99+" and 42 shows "42".
                if (conv.getUnread() != null && conv.getUnread() <= 0) {
                    holder2.unreadGroup.setVisibility(View.GONE);
                } else {
                    holder2.mUnreadTv.setText(String.valueOf(conv.getUnread()));
                    if (conv.getUnread() != null && conv.getUnread() > 99) {
                        holder2.mUnreadTv.setText("99+");
                    }
                    holder2.unreadGroup.setVisibility(View.VISIBLE);
                }

                // A time of zero or below clears the text rather than leaving the recycled row's
                // earlier time.
                if (conv.getTime() > 0) {
                    holder2.mTimeTv.setText(DateUtil.formatConversationDate(conv.getTime()));
                } else {
                    holder2.mTimeTv.setText("");
                }
                // Within view types 0 and 1 the row is filled by conversation type. Title and
                // content are set in every branch, and each type other than 1 gets a fixed bundled
                // image in place of an avatar.
                switch (conv.getType()) {
                    case 1:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        // getBoss is a Boolean; null is treated as false and hides the job flag.
                        if (conv.getBoss() != null && conv.getBoss()) {
                            holder2.mJobFlag.setVisibility(View.VISIBLE);
                        } else {
                            holder2.mJobFlag.setVisibility(View.GONE);
                        }
                        // Only the exact string "1" in Reserve6 shows the flower flag.
                        if (StringUtils.isNotEmpty(conv.getReserve6()) && "1".equals(conv.getReserve6())) {
                            holder2.mFlowerFlag.setVisibility(View.VISIBLE);
                        } else {
                            holder2.mFlowerFlag.setVisibility(View.GONE);
                        }
                        if (conv.getIcon() != null) {
                            String url = HeadUtils.getNewIconUrl(conv.getIcon(), HeadUtils.PIC_TYPE_TINY);
                            holder2.mIconIv.setImageURI(Uri.parse(url));
                        } else {
                            HeadUtils.setHeadIcon(holder2.mIconIv, String.valueOf(conv.getSex()));
                        }
                        // Only the exact string "1" in Reserve5 shows the cover over the avatar.
                        if ("1".equals(conv.getReserve5())) {
                            holder2.mCoverIconIv.setVisibility(View.VISIBLE);
                        } else {
                            holder2.mCoverIconIv.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837632"));
                        break;
                    case 3:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837864"));
                        break;
                    case 4:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838060"));
                        break;
                    case 5:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837874"));
                        break;
                    case 6:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837633"));
                        break;
                    case 7:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837673"));
                        holder2.mHotLabel.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838008"));
                        break;
                    case 9: {
                        holder2.mNicknameTv.setText(conv.getTitle());
                        // Type 9 content is HTML markup and is rendered as styled text instead of
                        // shown raw.
                        holder2.mContentTv.setText(Html.fromHtml(conv.getContent()));
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837635"));
                    }
                    break;
                    case 10:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837634"));
                        break;
                    default:
                        holder2.mNicknameTv.setText(conv.getTitle());
                        holder2.mContentTv.setText(conv.getContent());
                        holder2.mIconIv.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837632"));
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * A null icon falls back to a default head chosen by sex. Otherwise HeadUtils builds the URL
     * with argument 3, the same as the user rows.
     */
    private void setIcon(RecommendData recommendData, SimpleDraweeView icon) {
        if (recommendData.getIcon() != null) {
            String url = HeadUtils.getNewIconUrl(recommendData.getIcon(), HeadUtils.PIC_TYPE_TINY);
            icon.setImageURI(Uri.parse(url));
        } else {
            HeadUtils.setHeadIcon(icon, String.valueOf(recommendData.getSex()));
        }
    }

    private String formatTime(String time) {
        String strTime = null;
        try {
            long timeLong = Long.parseLong(time);
            long day = 0L;
            long hour = 0L;
            long minute = 0L;
            long second = 0L;
            long milliSecond = 0L;
            final int perSecond = 1000;
            final int perMinute = 1000 * 60;
            final int perHour = 1000 * 60 * 60;
            final int perDay = 1000 * 60 * 60 * 24;
            day = timeLong / perDay;
            hour = (timeLong - perDay * day) / perHour;
            minute = (timeLong - perDay * day - perHour * hour) / perMinute;
            second = (timeLong - perDay * day - perHour * hour - perMinute * minute) / perSecond;
            milliSecond = timeLong - perDay * day - perHour * hour - perMinute * minute - perSecond * second;

            String strDay = day < 10 ? "0" + day : "" + day;
            String strHour = hour < 10 ? "0" + hour : "" + hour;
            String strMinute = minute < 10 ? "0" + minute : "" + minute;
            String strSecond = second < 10 ? "0" + second : "" + second;
            String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
            strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
            strTime = strHour + "小时" + strMinute + "分钟";
        } catch (Exception e) {

        }
        return strTime;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List getData() {

        return mList;

    }

    /**
     * Maps a conversation type to a row layout. Types 1, 5 and 6 give view type 1, type 11 gives
     * 2, and every other type gives 0. Values must stay within 0..getViewTypeCount()-1, because
     * the list recycles rows per view type.
     */
    @Override
    public int getItemViewType(int position) {
        Conversation conversation = mList.get(position);

        if (conversation.getType() == 1 || conversation.getType() == 6 || conversation.getType() == 5) {

            return 1;
        } else if (conversation.getType() == 11) {
            return 2;

        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {

        return 3;
    }

    private static class ConversationHolder {
        private SimpleDraweeView mIconIv;                              /*icon图片*/
        private TextView mNicknameTv;/*昵称*/
        private IMImageView mCoverIconIv;                /*覆盖在icon上面的灰色*/
        private TextView mTimeTv;/*时间*/
        private TextView mUnreadTv;/*未读数量*/
        private IMTextView mHotLabel;
        private IMRelativeLayout unreadGroup;
        private TextView mContentTv;/*消息主要内容*/
        private IMTextView mJobFlag;
        private IMImageView mFlowerFlag;
    }

    private static class NiceRingHolder {
        private SimpleDraweeView mIcon1;// graphic head image
        private SimpleDraweeView mIcon2;// graphic head image
        private SimpleDraweeView mIcon3;// graphic head image
        private SimpleDraweeView mIcon4;// graphic head image
        private IMImageView mCoverIcon1;       // the masking effect picture of icon
        private IMImageView mCoverIcon2;       // the masking effect picture of icon
        private IMImageView mCoverIcon3;       // the masking effect picture of icon
        private IMImageView mCoverIcon4;       // the masking effect picture of icon
        private TextView mNicknameTv; // nickname
        private TextView mTimeTv; // time
        private TextView mLastTimeHour; // Last time hour
        private TextView mLastTimeMinute; // Last time minute
        private TextView mUnreadTv; // unread number
        private IMRelativeLayout unreadGroup;
        private TextView mContentTv; // content
    }
}
