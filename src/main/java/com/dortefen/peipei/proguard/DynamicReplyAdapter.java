/*
 * Binds each DynamicReplyItem to a list row, reusing a recycled row or inflating
 * dynamic_reply_item. Each row shows the replier's avatar at the small size from HeadUtils, the
 * replied-to dynamic's picture, the replier's name and the reply text.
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
import com.dortefen.peipei.common.utils.HeadUtils;

import java.util.List;

/**
 * 动态回复列表：每行回复者、内容和被回复动态的图片。
 */
public class DynamicReplyAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<DynamicReplyItem> replies;

    public DynamicReplyAdapter(Context context, List<DynamicReplyItem> replies) {
        this.inflater = LayoutInflater.from(context);
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the parent twice.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.dynamic_reply_item, parent, false);
        DynamicReplyItem reply = replies.get(position);
        // Each image has an explicit null branch for a null or empty value, so a recycled row does
        // not keep the previous reply's avatar or picture.
        if (reply.icon != null && reply.icon.length() > 0) {
            ((SimpleDraweeView) row.findViewById(R.id.reply_head)).setImageURI(
                    Uri.parse(HeadUtils.getSizedUrl(reply.icon, HeadUtils.PIC_TYPE_SMALL)));
        } else {
            ((SimpleDraweeView) row.findViewById(R.id.reply_head)).setImageURI((Uri) null);
        }
        if (reply.picture != null && reply.picture.length() > 0) {
            ((SimpleDraweeView) row.findViewById(R.id.reply_picture)).setImageURI(Uri.parse(reply.picture));
        } else {
            ((SimpleDraweeView) row.findViewById(R.id.reply_picture)).setImageURI((Uri) null);
        }
        ((TextView) row.findViewById(R.id.reply_name)).setText(reply.userName);
        ((TextView) row.findViewById(R.id.reply_text)).setText(reply.text);
        return row;
    }
}
