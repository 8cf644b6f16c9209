/*
 * Builds lists of label/value items for action sheet pickers. Each item carries a label, an
 * untyped value, an optional nested list and a position. The static factories fill items either
 * from a string array, where position and value are the array index, or from an integer range,
 * where label, position and value all come from the number itself.
 */
package com.dortefen.peipei.common.utils.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义内容显示类，作为actionsheet中每个item的模型。
 */
public class ShowData implements Serializable
{
    private static final long serialVersionUID = 5672508681649773508L;
    /**
     * 标签
     */
    public String mLabel;
    /**
     * 值
     */
    public Object mValue;
    /**
     * 存放array数据
     */
    public List<ShowData> mList;
    /**
     * In getShowData this is the array index; in the two year factories it is the number itself,
     * so it is not a list index there.
     */
    public int mPosition;

    /**
     * 返回showData模型
     *
     * @param list 标签数组
     * @return 模型列表，数组为空时返回null
     */
    public static ArrayList<ShowData> getShowData(String[] list) {
        ArrayList<ShowData> showDataList;
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.length == 0) {
            showDataList = null;
        } else {
            showDataList = new ArrayList<ShowData>();
            for (int i = 0; i < list.length; i++) {
                ShowData showData = new ShowData();
                showData.mPosition = i;
                showData.mLabel = list[i];
                // The value is the boxed index, so for input {"x", "y"} the items hold values 0
                // and 1.
                showData.mValue = i;
                showDataList.add(showData);
            }
        }
        return showDataList;
    }

    public static ArrayList<ShowData> getYearOld(int start, int end) {
        ArrayList<ShowData> showDataArrayList;
        // The range is inclusive at both ends: start 18 and end 20 give three items labelled 18,
        // 19 and 20, and start equal to end gives one item.
        if (start > end) {
            showDataArrayList = null;
        } else {
            showDataArrayList = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                ShowData showData = new ShowData();
                showData.mPosition = i;
                showData.mLabel = "" + i;
                showData.mValue = i;
                showDataArrayList.add(showData);
            }
        }
        return showDataArrayList;
    }

    public static ArrayList<ShowData> getYearOldByDesc(int start, int end) {
        ArrayList<ShowData> showDataArrayList;
        // This is the mirror of getYearOld: start must not be below end, and start 20, end 18
        // gives 20, 19, 18 in that order.
        if (start < end) {
            showDataArrayList = null;
        } else {
            showDataArrayList = new ArrayList<>();
            for (int i = start; i >= end; i--) {
                ShowData showData = new ShowData();
                showData.mPosition = i;
                showData.mLabel = "" + i;
                showData.mValue = i;
                showDataArrayList.add(showData);
            }
        }
        return showDataArrayList;
    }
}
