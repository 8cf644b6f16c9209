/*
 * Serializable holder for a top-level label: a name and its list of PersonalLabel children, with
 * toString printing both.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级标签类
 */
public class FirstLevelLabel implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = -3600386658333221645L;
    /**
     * 标签名字
     */
    public String name;
    /**
     * 子标签
     */
    public ArrayList<PersonalLabel> secondLevelLabels;


    @Override
    public String toString() {
        // The child list prints through ArrayList.toString and so through each
        // PersonalLabel.toString; a null list prints as the text null.
        return "FirstLevelLabel{" +
                "name='" + name + '\'' +
                ", secondLevelLabels=" + secondLevelLabels +
                '}';
    }
}
