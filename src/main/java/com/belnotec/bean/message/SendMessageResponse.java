package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * The answer to a send: the id of the message it is for and the server's timestamp of it in seconds (-1 when the send
 * failed).
 */
public class SendMessageResponse extends BaseCallbackEntity {

    public long mMsgTimestamp;

    private final Long mMessageID;

    public SendMessageResponse(Long messageID, long msgTimestamp) {
        mMessageID = messageID;
        mMsgTimestamp = msgTimestamp;
    }

    public Long getMessageID() {
        return mMessageID;
    }
}
