package com.dortefen.peipei.common.model.vo;

/**
 * 这里定义聊天详情所关联的信息ID的类型，在发信息时有用
 * 
 */
public class JobTalkAboutIdType {
    /** 关联信息是职位信息的时候的类型 */
    public static int TYPE_JOB_ID = 1;
    /** 关联信息是简历信息的时候的类型 */
    public static int TYPE_RESUME_ID = 2;
}
