/*
 * Immutable topic item: the constructor sets all six fields once and only getters follow, so
 * instances can be shared and serialized as they are.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * 话题贴图：贴图文件名(tip_topic/<itemName>.png)、所属话题和运营活动
 */
public class TopicItemVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized items readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is an int while topicID is a separate String; the two identify different things and
     * neither is derived from the other.
     */
    private int id;
    private String itemName;
    private String topicID;
    private String topicName;
    /**
     * hasOperating and operationPrize are kept as text; this class gives them no boolean or
     * numeric meaning, so callers compare the strings themselves.
     */
    private String hasOperating;
    private String operationPrize;

    public TopicItemVO(int id, String itemName, String topicID, String topicName, String hasOperating,
            String operationPrize) {
        this.id = id;
        this.itemName = itemName;
        this.topicID = topicID;
        this.topicName = topicName;
        this.hasOperating = hasOperating;
        this.operationPrize = operationPrize;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getHasOperating() {
        return hasOperating;
    }

    public String getOperationPrize() {
        return operationPrize;
    }
}
