/*
 * Serializable label made of an id, a display name and a selection flag that starts out false.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class PersonalLabel implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = -8049015260127336207L;
    /**
     * id
     */
    public String id;

    /**
     * 名字
     */
    public String name;

    /**
     * 是否被选中
     */
    public boolean isChecked = false;

    /**
     * Joins id and name with no separator, e.g. id "7" and name "Music" give "7Music"; a null
     * field appears as the text null.
     */
    public String getIdentifier(){
        return id + name;
    }

    @Override
    public String toString() {
        return "PersonalLabel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
