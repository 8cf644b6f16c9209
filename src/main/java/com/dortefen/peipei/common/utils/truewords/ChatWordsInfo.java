/*
 * Holds the questions read from a words file. The list is created lazily, so getIssues and
 * addTrueWrods never work on null.
 */
package com.dortefen.peipei.common.utils.truewords;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题集合
 *
 */
public class ChatWordsInfo implements Serializable {

    private static final long serialVersionUID = -1013777192511854953L;

    private List<ChatWordEntity> issues;


    /**
     * Stores the given list itself, so later adds go into the caller's list.
     */
    public ChatWordsInfo(List<ChatWordEntity> truewords) {
        this.issues = truewords;
    }

    public void addTrueWrods(ChatWordEntity trueWrods) {
        if (issues == null) issues = new ArrayList<ChatWordEntity>();
        issues.add(trueWrods);
    }

    public ChatWordsInfo() {
    }

    public List<ChatWordEntity> getIssues() {
        if (issues == null) issues = new ArrayList<ChatWordEntity>();
        return issues;
    }

    public void setIssues(List<ChatWordEntity> truewords) {
        this.issues = truewords;
    }
}
