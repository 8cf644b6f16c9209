/*
 * Card adapter for a swipe stack of friends' posts. Every card is as wide as the display minus
 * twice padding_15_dp, and its image is square at that width. Each bind loads the post image and
 * head through Fresco and fills in the friend's name and publish date. Tapping the head opens the
 * user info screen. The praise button calls the base class's next-card listener so the stack moves
 * on with a like.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.common.view.component.swipeable.adapter.BaseCardAdapter;
import com.dortefen.peipei.job.model.FriendDynamic;

import java.util.ArrayList;

/**
 * FriendDynamic card适配器
 *
 */
public class FriendDynamicAdapter extends BaseCardAdapter {

    private LayoutInflater inflater;
    private ArrayList<FriendDynamic> mData;
    private int mWidth;

    public FriendDynamicAdapter(Context context, ArrayList<FriendDynamic> items) {
        super(context);
        // mContext comes from BaseCardAdapter, which super(context) has already filled in.
        inflater = LayoutInflater.from(mContext);
        mData = items;
        // For example, a 1080 px wide display with a 45 px dimen gives 1080 - 90 = 990 px.
        mWidth = (int) (DensityUtil.gettDisplayWidth(context) - context.getResources().getDimension(R.dimen.padding_15_dp) * 2);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items that are equal by hashCode share an id.
        return getItem(position).hashCode();
    }

    @Override
    protected View getCardView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching gives the root layout params, so
            // getLayoutParams below is not null.
            convertView = inflater.inflate(R.layout.friend_deynamic_item, parent, false);

            ViewGroup.LayoutParams convertViewParams = convertView.getLayoutParams();
            // Sizes are set only when a view is created; recycled cards keep them.
            convertViewParams.width = mWidth;

            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image);

            ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();
            imageParams.width = mWidth;
            // The height equals the width, so the image is square.
            imageParams.height = imageParams.width;

            holder.friendHead = (SimpleDraweeView) convertView.findViewById(R.id.friend_head);
            holder.friendName = (IMTextView) convertView.findViewById(R.id.friend_name);
            holder.publishDate = (IMTextView) convertView.findViewById(R.id.publish_date);

            holder.praiseBtn = (IMImageView) convertView.findViewById(R.id.praise);

            convertView.setTag(holder);

            assert convertView != null;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendDynamic item = (FriendDynamic)getItem(position);
        if(!StringUtils.isEmpty(item.imageUrl)) {
            holder.imageView.setImageURI(Uri.parse(item.imageUrl));
        } else {
            // A missing URL clears the image, so a recycled card does not show the previous post's
            // picture.
            holder.imageView.setImageURI((Uri) null);
        }

        // Without a head URL, the default icon is chosen by the friend's sex from the cached
        // friend list. If the uid is not a friend, the head is cleared.
        if(StringUtils.isEmpty(item.headUrl)) {
            FriendData friendData = User.getInstance().getFriend(item.uid);
            if(friendData != null) {
                HeadUtils.setHeadIcon(holder.friendHead, String.valueOf(friendData.sex));
            } else {
                holder.friendHead.setImageURI((Uri) null);
            }
        } else {
            holder.friendHead.setImageURI(Uri.parse(item.headUrl));
        }
        // A new listener is set on each bind so that it captures this card's item.
        holder.friendHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.trace("frienddynamic_head_click");

                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("uid", item.uid);
                intent.putExtra("name", item.name);
                getContext().startActivity(intent);
            }
        });
        holder.friendName.setText(item.name);

        // Shows the date after the fixed prefix "发布于 " ("published at").
        holder.publishDate.setText("发布于 " + item.publishDate);

        holder.praiseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if(mOnNextCardListener != null) {
                    mOnNextCardListener.likeToNext();
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView imageView;
        private SimpleDraweeView friendHead;
        private IMTextView friendName;
        private IMTextView publishDate;

        private IMImageView praiseBtn;
    }
}
