/*
 * Immutable city entry: id, name and letter are fixed by the constructor and exposed only through
 * getters.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * 城市：id、名称和拼音首字母(按首字母排序分组用)
 */
public class City implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized City objects readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String letter;

    public City(String id, String name, String letter) {
        this.id = id;
        this.name = name;
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLetter() {
        return letter;
    }
}
