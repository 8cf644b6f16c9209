/*
 * Holds one inflated header whose child views are found once in the constructor. bind fills them
 * from a FriendCircleDetailData and the like state, and onClick maps each clickable child to one
 * ItemActionListener call. setDynamicType decides whether delete or rose is visible, and its value
 * is passed back on delete clicks. The data from the last bind is kept for getData and for label
 * clicks.
 */
package com.dortefen.peipei.proguard;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 动态详情的头部：发布者、文字、图片或视频（mediaView）、话题与商圈标签、赞数、评论数、送玫瑰，自己的动态可删除。
 * 点击交给页面的 ItemActionListener。
 */
public class DetailView implements View.OnClickListener {

    public final View view;
    public final DynamicMediaPreView mediaView;
    private final ItemActionListener listener;
    private final SimpleDraweeView head;
    private final TextView name;
    private final TextView text;
    private final TextView topic;
    private final TextView district;
    private final TextView like;
    private final TextView comment;
    private final TextView rose;
    private final TextView delete;
    private FriendCircleDetailData data;
    private int dynamicType;

    public DetailView(LayoutInflater inflater, ViewGroup parent, ItemActionListener listener) {
        this.listener = listener;
        view = inflater.inflate(R.layout.friend_circle_detail_header, parent, false);
        mediaView = (DynamicMediaPreView) view.findViewById(R.id.detail_media);
        head = (SimpleDraweeView) view.findViewById(R.id.detail_head);
        name = (TextView) view.findViewById(R.id.detail_name);
        text = (TextView) view.findViewById(R.id.detail_text);
        topic = (TextView) view.findViewById(R.id.detail_topic);
        district = (TextView) view.findViewById(R.id.detail_district);
        like = (TextView) view.findViewById(R.id.detail_like);
        comment = (TextView) view.findViewById(R.id.detail_comment);
        rose = (TextView) view.findViewById(R.id.detail_rose);
        delete = (TextView) view.findViewById(R.id.detail_delete);
        // The name and text views get no listener, so clicks on them do nothing here.
        for (View v : new View[] {head, topic, district, like, comment, rose, delete}) {
            v.setOnClickListener(this);
        }
    }

    /** 1 为自己的动态（可删除，不送玫瑰），2 为他人的 */
    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
        // Any value other than 1 counts as someone else's dynamic: delete is hidden and rose is
        // shown.
        delete.setVisibility(dynamicType == 1 ? View.VISIBLE : View.GONE);
        rose.setVisibility(dynamicType == 1 ? View.GONE : View.VISIBLE);
    }

    public FriendCircleDetailData getData() {
        return data;
    }

    public void bind(FriendCircleDetailData data, boolean liked) {
        // The data is stored before the null check, so binding null clears what getData returns
        // and disables label clicks.
        this.data = data;
        if (data == null) {
            return;
        }
        if (data.getUserImgUrl() != null && data.getUserImgUrl().length() > 0) {
            head.setImageURI(Uri.parse(HeadUtils.getSizedUrl(data.getUserImgUrl(), HeadUtils.PIC_TYPE_SMALL)));
        }
        name.setText(data.getUserName());
        text.setText(data.getText());
        text.setVisibility(data.getText() == null || data.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (data.getMediaList() != null) {
            mediaView.showMedia(data.getMediaList(), 9);
        }
        // Example: a topic named Travel shows as #Travel#; without a topic the view is emptied and
        // hidden.
        topic.setText(data.getTopic() == null ? "" : "#" + data.getTopic().getTopicName() + "#");
        topic.setVisibility(data.getTopic() == null ? View.GONE : View.VISIBLE);
        district.setText(data.getDistrict() == null ? "" : data.getDistrict().getDistrictName());
        district.setVisibility(data.getDistrict() == null ? View.GONE : View.VISIBLE);
        String praise = view.getResources().getString(R.string.job_circle_praise);
        // Shown as liked when either the caller says so or the server flag is the string 1, for
        // example 已 plus the praise word and 12; the count itself is shown as received.
        like.setText((liked || "1".equals(data.getIsLike()) ? "已" + praise : praise) + " " + data.getPraiseNum());
        comment.setText(view.getResources().getString(R.string.job_circle_comment) + " " + data.getCommentNum());
    }

    @Override
    public void onClick(View v) {
        if (v == head) {
            listener.onHeadClick(0);
        } else if (v == delete) {
            // Delete passes dynamicType instead of a position, while the other buttons pass 0.
            listener.onDeleteClick(dynamicType);
        } else if (v == like) {
            listener.onLikeClick(0);
        } else if (v == comment) {
            listener.onCommentClick(0);
        } else if (v == rose) {
            listener.onRoseClick(0);
        } else if (v == topic && data != null) {
            listener.onLabelClick(data.getTopic());
        } else if (v == district && data != null) {
            listener.onLabelClick(data.getDistrict());
        }
    }
}
