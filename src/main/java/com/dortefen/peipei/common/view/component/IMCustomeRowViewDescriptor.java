/*
 * Holds one row's id, drawable resource id and text; all three are set only in the constructor and
 * read back through getters, with no setters.
 */
package com.dortefen.peipei.common.view.component;

/**
 * IMCustomRowView一行的内容：图标、文字和该行view使用的id。
 */
public class IMCustomeRowViewDescriptor {

    private int id;
    private int drawableId;
    private String text;

    public IMCustomeRowViewDescriptor(int id, int drawableId, String text) {
        this.id = id;
        this.drawableId = drawableId;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getText() {
        return text;
    }
}
