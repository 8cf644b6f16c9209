/*
 * Plain entity for one quick reply row in CHAT_FAST_REPLY, stored and loaded by ChatFastReplyDao;
 * id stays null until an insert fills it in.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A quick reply of the chat screen; type is "normal" or "job".
 */
public class ChatFastReply {

    private Long id;
    private String content;
    private String type;

    public ChatFastReply() {
    }

    /**
     * Argument order matches the column order that ChatFastReplyDao.readEntity reads.
     */
    public ChatFastReply(Long id, String content, String type) {
        this.id = id;
        this.content = content;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
