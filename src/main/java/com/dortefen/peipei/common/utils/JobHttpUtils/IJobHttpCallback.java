package com.dortefen.peipei.common.utils.JobHttpUtils;

/**
 * Job Http回调接口
 */
public interface IJobHttpCallback {

    /**
     * 回调结果
     *
     * @param result
     */
    public void onResult(JobHttpResultVO result);
}
