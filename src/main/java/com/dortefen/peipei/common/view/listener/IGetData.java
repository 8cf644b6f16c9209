package com.dortefen.peipei.common.view.listener;

/**
 * Supplies category entries at three levels; each deeper level adds one array dimension.
 */
public interface IGetData {

    /**
     * 获取一级分类
     * 
     * @return 一级分类条目
     */
    public String[] getOneDirectory();

    /**
     * 获取二级分类
     * 
     * @return 二级分类条目
     */
    public String[][] getTwoDirectory();

    /**
     * 获取三级分类
     * 
     * @return 三级分类条目
     */
    public String[][][] getThreeDirectory();
}
