package com.belnotec.bean.message;

/**
 * A chat message to send: its id, the two users, and the message body (the XML the chat builds).
 */
public class SendMessageRequest {

    /** The receiver's name, sent along when set. */
    public String mToName;

    private Long mMessageID;
    private long mToUID;
    private long mFromUID;
    private String mMessage;
    private long mTime;

    /**
     * text is the message's display text; only the body goes on the wire. The send time is taken now.
     */
    public void createCharMessageRequest(Long messageID, long toUID, long fromUID, String text, String message) {
        mMessageID = messageID;
        mToUID = toUID;
        mFromUID = fromUID;
        mMessage = message;
        mTime = System.currentTimeMillis();
    }

    public Long getMessageID() {
        return mMessageID;
    }

    public long getToUID() {
        return mToUID;
    }

    public long getFromUID() {
        return mFromUID;
    }

    public String getMessage() {
        return mMessage;
    }

    /** Milliseconds. */
    public long getTime() {
        return mTime;
    }
}
