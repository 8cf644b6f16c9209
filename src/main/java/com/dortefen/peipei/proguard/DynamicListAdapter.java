/*
 * Binds CircleData rows into one recycled item layout, setting every child on each bind so reused
 * rows carry nothing over. Data, extra-info visibility, source type and callback are plain fields
 * read during getView, so changing them shows only when the list redraws. One click listener per
 * row, built with that row's position, is set on four views and routes the click by view id.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.CircleData;
import com.dortefen.peipei.common.utils.HeadUtils;

import java.util.List;

/**
 * 动态列表：每行发布者、文字、图片，可选地（setShowExtraInfo）再有赞、评论、送玫瑰；头像、赞、评论、送玫瑰的点击
 * 交给 DetailAdapterCallback（位置即数据下标）。在话题或商圈页（TYPE_TOPIC_DISTRICT）里不再标出动态的话题。
 */
public class DynamicListAdapter extends BaseAdapter {

    /**
     * Compared against fromType, which starts at 0, so topics show unless the caller sets this
     * value.
     */
    public static final int TYPE_TOPIC_DISTRICT = 1;

    private final LayoutInflater inflater;
    private List<CircleData> data;
    private boolean showExtraInfo;
    private int fromType;
    private DetailAdapterCallback callback;

    public DynamicListAdapter(List<CircleData> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<CircleData> data) {
        this.data = data;
    }

    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showExtraInfo = showExtraInfo;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setCallback(DetailAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty list rather than an error.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is a single view type, so any recycled row fits.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.dynamic_list_item, parent, false);
        CircleData circle = data.get(position);
        SimpleDraweeView head = (SimpleDraweeView) row.findViewById(R.id.dynamic_list_head);
        if (circle.getUserImgUrl() != null && circle.getUserImgUrl().length() > 0) {
            head.setImageURI(Uri.parse(HeadUtils.getSizedUrl(circle.getUserImgUrl(), HeadUtils.PIC_TYPE_SMALL)));
        } else {
            head.setImageURI((Uri) null);
        }
        ((TextView) row.findViewById(R.id.dynamic_list_name)).setText(circle.getUserName());
        TextView topic = (TextView) row.findViewById(R.id.dynamic_list_topic);
        // Example: topic Food on a normal page shows #Food#; on a topic or district page, or with
        // an empty topic name, the label is emptied and hidden.
        boolean showTopic = fromType != TYPE_TOPIC_DISTRICT && circle.getTopicName() != null && circle.getTopicName().length() > 0;
        topic.setText(showTopic ? "#" + circle.getTopicName() + "#" : "");
        topic.setVisibility(showTopic ? View.VISIBLE : View.GONE);
        TextView text = (TextView) row.findViewById(R.id.dynamic_list_text);
        text.setText(circle.getText());
        text.setVisibility(circle.getText() == null || circle.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (circle.getPictureUrl() != null && circle.getPictureUrl().length() > 0) {
            ((SimpleDraweeView) row.findViewById(R.id.dynamic_list_picture)).setImageURI(Uri.parse(circle.getPictureUrl()));
        } else {
            ((SimpleDraweeView) row.findViewById(R.id.dynamic_list_picture)).setImageURI((Uri) null);
        }
        // Only visibility depends on showExtraInfo; the like and comment texts below are filled
        // either way.
        row.findViewById(R.id.dynamic_list_extra).setVisibility(showExtraInfo ? View.VISIBLE : View.GONE);
        String praise = row.getResources().getString(R.string.job_circle_praise);
        ((TextView) row.findViewById(R.id.dynamic_list_like)).setText(("1".equals(circle.getIsLike()) ? "已" + praise : praise)
                + " " + circle.getLikeCount());
        ((TextView) row.findViewById(R.id.dynamic_list_comment)).setText(
                row.getResources().getString(R.string.job_circle_comment) + " " + circle.getCommentCount());
        // A new listener is built on each bind because it captures this row's position, and it
        // replaces the recycled row's old one below.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setting it after rows are shown still
                // works.
                if (callback == null) {
                    return;
                }
                if (v.getId() == R.id.dynamic_list_head) {
                    callback.onHeadClick(position);
                } else if (v.getId() == R.id.dynamic_list_like) {
                    callback.onLikeClick(position);
                } else if (v.getId() == R.id.dynamic_list_comment) {
                    callback.onCommentClick(position);
                } else {
                    // Only the flower view reaches this branch, since it is the one remaining id
                    // in the loop below.
                    callback.onFlowerClick(position);
                }
            }
        };
        for (int id : new int[] {R.id.dynamic_list_head, R.id.dynamic_list_like, R.id.dynamic_list_comment, R.id.dynamic_list_flower}) {
            row.findViewById(id).setOnClickListener(clicks);
        }
        return row;
    }
}
