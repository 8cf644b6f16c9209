/*
 * Shows the account's quick replies in a list and reports clicks to a host listener. onCreateView
 * builds an initially empty ArrayAdapter and the ChatReplyProxy. onResume asks the proxy for the
 * replies, and the query-success response refills the adapter. Item clicks pass the clicked text
 * to the listener, and the custom button reports through the same listener; onDestroy releases the
 * proxy.
 */
package com.dortefen.peipei.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.orm.ChatFastReply;
import com.dortefen.peipei.common.proxy.ChatReplyProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页的快捷回复：列出本账号保存的快捷回复，点一条交给聊天页发送；“自定义”打开快捷回复编辑。
 * 每次回到前台重新读取，编辑后的回复马上可用。
 */
public class ChatReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public interface IOnReplyListItemClick {
        void onReplyItemClick(String reply);

        void onDiyButtonClick();
    }

    private IOnReplyListItemClick mReplyListener;
    private ArrayAdapter<String> mAdapter;
    private ChatReplyProxy mReplyProxy;

    public void setListener(IOnReplyListItemClick listener) {
        mReplyListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_reply_fragment, container, false);
        ListView list = (ListView) root.findViewById(R.id.chat_reply_list);
        // Starts with an empty list; rows appear only when the query answer arrives.
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.chat_reply_list_item, R.id.chat_reply_item_text,
                new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        root.findViewById(R.id.chat_reply_diy).setOnClickListener(this);
        mReplyProxy = new ChatReplyProxy(getProxyCallbackHandler());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mReplyProxy is set in onCreateView, which the lifecycle runs before onResume, so it is
        // never null here.
        mReplyProxy.getChatFastReply();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Other actions are ignored; only a successful reply query changes the list.
        if (ChatReplyProxy.QUERY_FAST_REPLY_DATA_SUCCEED.equals(entity.getAction())) {
            // Cleared first, so each resume replaces the rows instead of appending duplicates.
            // ArrayAdapter's clear and add refresh the list view themselves.
            mAdapter.clear();
            List<ChatFastReply> replies = (List<ChatFastReply>) entity.getData();
            // A null list leaves the rows empty rather than failing.
            if (replies != null) {
                for (ChatFastReply reply : replies) {
                    mAdapter.add(reply.getContent());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mReplyListener != null) {
            // The position indexes the adapter, so the text sent is exactly the row shown. With no
            // listener set, the click does nothing.
            mReplyListener.onReplyItemClick(mAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_reply_diy) {
            if (mReplyListener != null) {
                mReplyListener.onDiyButtonClick();
            }
        } else {
            // Clicks on any other view go to BaseFragment's own handling.
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never ran, so the destroy call is guarded.
        if (mReplyProxy != null) {
            mReplyProxy.destroy();
        }
    }
}
