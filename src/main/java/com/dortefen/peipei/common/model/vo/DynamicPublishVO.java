/*
 * Mutable bean for a published dynamic post, holding its id, picture, time and optional topic id,
 * name and number, with one getter and setter pair per field. No setter validates or derives
 * anything.
 */
package com.dortefen.peipei.common.model.vo;

public class DynamicPublishVO {

    private String dynid;// 动态id

    private String pic;// 动态图片url

    private long time;

    private String topicNum;

    private String topicid;// 话题id

    private String topicname;// 话题名称

    /**
     * Starts false and is set only through setHasTopic(). Nothing here keeps it in step with
     * topicid or topicname.
     */
    private boolean hasTopic = false;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDynid() {
        return dynid;
    }

    public void setDynid(String dynid) {
        this.dynid = dynid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isHasTopic() {
        return hasTopic;
    }

    public void setHasTopic(boolean hasTopic) {
        this.hasTopic = hasTopic;
    }

}
