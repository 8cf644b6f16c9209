/*
 * Holds one row of the JOB_TOPIC table for JobTopicDao: a nullable id, a topic name and a Long
 * time. Values are set through the all-fields constructor or the setters.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A cached topic of the boss circle.
 */
public class JobTopic {

    /**
     * Null until inserted; JobTopicDao then writes the generated row id back here.
     */
    private Long id;
    private String topicname;
    private Long time;

    public JobTopic(Long id, String topicname, Long time) {
        this.id = id;
        this.topicname = topicname;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
