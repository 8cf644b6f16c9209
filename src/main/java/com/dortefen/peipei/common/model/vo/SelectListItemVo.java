/*
 * Serializable list item with no declared serialVersionUID, so Java computes one from the class
 * shape and changing the class can make earlier serialized items unreadable.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * 带字母索引的选择列表的一项
 */
public class SelectListItemVo implements Serializable {
    private String id;
    private String name;
    private String data;
    private String letter;

    /**
     * id and data can be set, but this class exposes only name and letter through getters.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
