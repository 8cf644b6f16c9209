package com.dortefen.bangbang.uicomponents.imselectpicture;

/** 本机的一张图片：文件路径和是否被选中。 */
public class LocalImage {

    public String path;
    public boolean isSelected;

    public String getPath() {
        return path;
    }
}
