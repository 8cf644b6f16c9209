/*
 * Feeds a list with one header row followed by comment rows. The header is a single DetailView
 * that is built once and rebound on each request, while comment rows are inflated or recycled.
 * Like state, owner id and callback are plain fields read at bind time, so setters take effect on
 * the next getView and do not refresh the list by themselves.
 */
package com.dortefen.peipei.proguard;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FriendCircleCommentData;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.utils.HeadUtils;

import java.util.ArrayList;

/**
 * 动态详情的列表：第 0 行是详情头部（DetailView，类型 0），其后每行一条评论（类型 1，新的在前）。点评论者头像交给
 * DetailAdapterCallback（位置为评论序号加 1）。详情未载入时列表为空。
 */
public class CommentAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final DetailView detailView;
    private ArrayList<FriendCircleCommentData> comments;
    private FriendCircleDetailData detailData;
    private DetailAdapterCallback callback;
    private boolean liked;
    /**
     * Stays -1 until setOwnerUid is called; a comment whose uid matches gets the author tag after
     * its name.
     */
    private long ownerUid = -1;

    public CommentAdapter(Activity activity, ArrayList<FriendCircleCommentData> comments) {
        this.inflater = LayoutInflater.from(activity);
        this.comments = comments;
        // The header has no parent here, and the activity passed in must also implement
        // ItemActionListener or this cast fails.
        this.detailView = new DetailView(inflater, null, (ItemActionListener) activity);
    }

    /** 视频下载的进展由页面自己的 UiHandler 收到，列表没有要转告的 */
    public void setVideoPlayerListener(VideoPlayerListener listener) {
    }

    public void setDetailAdapterCallback(DetailAdapterCallback callback) {
        this.callback = callback;
    }

    public void setDynamicType(int dynamicType) {
        detailView.setDynamicType(dynamicType);
    }

    public void setDetailData(FriendCircleDetailData detailData) {
        this.detailData = detailData;
    }

    /** 发布者；他的评论标为作者 */
    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setComments(ArrayList<FriendCircleCommentData> comments) {
        this.comments = comments;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public DetailView getDetailView() {
        return detailView;
    }

    private ArrayList<FriendCircleCommentData> currentComments() {
        // Detail data with its own comment list wins; if the detail is null or its comments are
        // null, the list from the constructor or setComments is used.
        return detailData != null && detailData.getComments() != null ? detailData.getComments() : comments;
    }

    @Override
    public int getCount() {
        // Before setDetailData there are no rows, not even the header; with detail and 3 comments
        // the count is 4, and position n maps to comment n-1.
        return detailData == null ? 0 : 1 + currentComments().size();
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? detailData : currentComments().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate types keep the list from recycling the header view into a comment row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The same header object is returned every time, so convertView is ignored for row 0.
            detailView.bind(detailData, liked);
            return detailView.view;
        }
        // Every child below is set on each bind, including a null image, so a recycled row keeps
        // nothing from its old comment.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.friend_circle_comment_item, parent, false);
        FriendCircleCommentData comment = currentComments().get(position - 1);
        SimpleDraweeView head = (SimpleDraweeView) row.findViewById(R.id.comment_head);
        if (comment.getUserImgUrl() != null && comment.getUserImgUrl().length() > 0) {
            head.setImageURI(Uri.parse(HeadUtils.getSizedUrl(comment.getUserImgUrl(), HeadUtils.PIC_TYPE_SMALL)));
        } else {
            head.setImageURI((Uri) null);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is the list row, that is the comment index plus one, and
                    // callback is read at click time.
                    callback.onHeadClick(position);
                }
            }
        });
        // Example: a commenter named A whose uid equals ownerUid, replying to B, shows as A（作者）
        // followed by the reply string and B.
        String name = comment.getUserName() + (comment.getUid() == ownerUid ? "（作者）" : "");
        if (comment.getReplyUserName() != null && comment.getReplyUserName().length() > 0) {
            name += " " + row.getResources().getString(R.string.reply) + " " + comment.getReplyUserName();
        }
        ((TextView) row.findViewById(R.id.comment_name)).setText(name);
        ((TextView) row.findViewById(R.id.comment_text)).setText(comment.getContent());
        return row;
    }
}
