package com.dortefen.peipei.common.model.newnotify;

/**
 * NewNotify 总线上传递的事件：cmd、subcmd、type、otherMarks 拼成分发的标识（见 NewNotify.createFlag），
 * key 是分发时写入的标识，object 是事件携带的数据（消息、会话、协议内容等）。
 */
public class NotifyEntity {

    private String key;
    private String cmd;
    private String subcmd;
    // empty, not null: the handlers compare both with equals before anything sets them
    private String type = "";
    private String otherMarks = "";
    private Object object;

    public NotifyEntity() {
    }

    public NotifyEntity(String cmd, String subcmd) {
        this.cmd = cmd;
        this.subcmd = subcmd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCmd() {
        return cmd;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherMarks() {
        return otherMarks;
    }

    public void setOtherMarks(String otherMarks) {
        this.otherMarks = otherMarks;
    }

    /** Where the event comes from, kept as its other marks. */
    public void setSource(String source) {
        this.otherMarks = source;
    }

    /** The event's action, as the type. */
    public void setAction(String action) {
        setType(action);
    }

    public void setData(Object data) {
        this.object = data;
    }

    /** The key the event was sent under. */
    public String getEventType() {
        return key;
    }

    public Object getEventData() {
        return object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
