package com.dortefen.peipei.job.model;

/**
 * 各种类型VO，实现这个接口，然后适用于Adapter
 */

public interface IBossCircleListVo {
}
