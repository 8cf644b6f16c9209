/*
 * Holds the endpoint addresses and query fragments the job module sends its requests to, as public
 * static strings read through the class name. Most entries are built by appending a path segment
 * to API when the class is initialised. The rest are written out in full, most of them at paths
 * outside the forwarding prefix. Two entries are query fragments rather than addresses. Some paths
 * appear under more than one name, so changing such a path means changing every name that carries
 * it.
 */
package com.dortefen.peipei.job.model;

/**
 * All members are static, so callers read them through the class name and never need an instance.
 */
public class JobInterfaceConfig {

    /**
     * Prefix for every entry built with API +. Those concatenations run once, during class
     * initialisation, so assigning a new value to API later leaves entries already built from it
     * unchanged. Most derived entries are not final either, so any caller can reassign one at
     * runtime.
     */
    public static String API = "http://api.jobs.example/zhaopin/forwarding/";


    /**
     * 用户相关信息
     */
    public static String GET_USER_INFO = API + "getuserinfo2";

    /**
     * 获取电话列表
     */
    public static String GET_PHONE_LIST = API + "getphonenumber";

    /**
     * 获取简历列表
     */
    public static String GET_RESUME_LIST_URL = API + "resumelist";

    /**
     * 获取简历搜索列表
     */
    public static String GET_RESUME_SEARCHLIST_URL = API + "searchlist";

    /**
     * 获取被优化信息列表
     */
    public static String GET_OPTIMIZE_URL = API + "optimizeditems";

    /**
     * 获取昨日分析
     */
    public static String GET_YESTODAY_URL = API + "yesterdaydata";

    /**
     * 批量优化
     */
    public static String OPTIMIZE_URL = "http://api.jobs.example/zhaopin/batchdooptimized";

    /**
     * 是否可优化
     */
    public static String JOB_GETREMAINS = API + "getremains";

    /**
     * 单个优化
     */
    public static String DO_OPTIMIZED = "http://api.jobs.example/zhaopin/dooptimized";

    /**
     * 下架
     */
    public static String JOB_CLOSE = API + "close";

    /**
     * 重新上架
     */
    public static String POSITION_RECOVER = API + "positionrecover";

    /**
     * 取消优化
     */
    public static String CANCEL_PROMOTION = API + "cancelpromotion";

    /**
     * 设置简历已读状态
     */
    public static String RESUME_READ = API + "resumeread";


    /**
     * The path segment is sent exactly as spelled here, so any change to its spelling changes the
     * request address.
     */
    public static String UPDATE_APPLEY_TIME = API + "updateappleytime";


    /**
     * 获取下载简历列表
     */
    public static String GET_DOWNLOAD_RESUME_LIST_URL = API + "downloadresume";

    /**
     * 删除简历
     */
    public static String DELETE_RESUME = API + "delresume";
    /**
     * 投递数据
     */
    public static String TAB_POSITIONS_LIST = API + "deliverpositions";
    /**
     * 工作经验
     */
    public static String TAB_Experience_LIST = API + "wordexperlist";

    /**
     * 发布时的工作经验接口
     */
    public static String PUBLISH_EXPERIENCE_LIST = API + "postwordexperlist";
    /**
     * 学历列表
     */
    public static String TAB_EDUCATION_LIST = API + "edulist";
    /**
     * 年龄列表
     */
    public static String TAB_AGE_LIST = API + "agelist";
    /**
     * 工作区域
     */
    public static String TAB_WORK_DITRICTS = API + "targetarea";

    /**
     * 招聘者下载简历
     */
    public static String JOB_RESUME_DOWNLOAD1 = API + "downloadconfirm1";

    /**
     * Final and written in full, so it cannot be reassigned and does not follow API. Its path lies
     * outside the forwarding prefix and differs from GET_DOWNLOAD_RESUME_LIST_URL, which appends
     * downloadresume to API.
     */
    public static final String JOB_RESUME_DOWN = "http://api.jobs.example/zhaopin/downloadresume";
    /**
     * 加载群成员数据接口
     */
    public static final String TAB_GROUP_LIST = API + "loadgroup";

    /**
     * Written in full outside the forwarding prefix, like the optimisation entries above.
     */
    public static String JOB_BANGBANG_TEAM = "http://api.jobs.example/zhaopin/getteammsg";

    public static String LOAD_STATISTICS = API + "loadstatistics";


    public static String GET_RESUME_FREE = API + "getresumefree";

    public static String GET_JOBSEEKERLIST = API + "getjobseekerlist";

    public static String PUSH_JOBSEEKERLIST = API + "pushjobseekerlist";

    //职位管理
    public static String GET_JURISDICTION_DATA = API + "canpublishjob";

    /**
     * Same path as JOB_GET_SALARYLEVEL further down, so the two names reach one address.
     */
    public static String GET_SALARY_DATA = API + "getsalarylevels";

    public static String BATCH_PUBLISH_JOB = API + "batchpublishjob";

    public static String GET_WELFARE_DATA = API + "getwelfare";

    public static String GET_COMPANY_SIZE = API + "getcompanysize";

    public static String GET_COMPANY_INDUSTRY = API + "getcompanyindustry";

    public static String GET_JOBTYPE_DATA = API + "getjobtype";

    public static String GET_COMPANY_PROPERTY = API + "getnob";

    public static String GET_COMPANY_INFO = API + "getcompanyinfo2";

    public static String SET_COMPANY_INFO = API + "setcominfo";

    public static String GET_MESSAGE_LIST_DATA = API + "messageresumelist";

    /**
     * A query fragment, not an address, with no leading ? or &, so whoever appends it must supply
     * the separator.
     */
    public static String MISC_CREATE_APPEND = "from=bb_openmeg";

    /**
     * Companion fragment to MISC_CREATE_APPEND that differs only in the from value.
     */
    public static String MISC_UPDATE_APPEND = "from=bb_jobupmeg";

    public static String PUSH_RESUME = API + "pushresume";

    public static String GET_TALENT_SELECT_NUMBER = API + "getselectnumber";

    public static String CAN_GET_PHONE = API + "cangetphone";

    public static String GET_MSG_STREAM_TALENTS = API + "getnewmsgstreamtalents";

    public static String GET_ROB_TALENTS_LIST = API + "gettalentslist";

    public static String ROB_TALENT = API + "getaheadtalent";

    public static final String GET_COMPANY_JOBLIST = API + "getcompanyjoblist";

    /**
     * Same address as GET_SALARY_DATA, but final, so this name cannot be reassigned while the
     * other can.
     */
    public static final String JOB_GET_SALARYLEVEL = API + "getsalarylevels";

    /**
     * Same address as RESUME_READ; this name is final.
     */
    public static final String JOB_SET_RESUME_READ = API + "resumeread";

    public static final String GET_RESUME_BY_PHONE = API + "getresumebyphone";

    // 获取主站小工作招聘信息
    public static String GET_MISC_RECU = API + "smalljob";

    //聊天界面-最新招聘信息列表
    public static String JOB_GET_BATCH_TALENTSLIST = API + "getnewtalentslist";

    //抢新人分类
    public static String JOB_GET_BATCHTALENTS_JOBTYPE = API + "gettalentjobtype";
    //聊天、新人详情界面-抢新人列表
    public static String JOB_GET_BATCH_AHEADTALENTS = API + "getnewaheadtalent";

    //聊天-最新招聘个人信息
    public static String JOB_GET_LASTED_INFO = API + "batchpublishaddress";

    //快速招聘页面-获取招聘端个人信息
    public static String JOB_GET_ZP_USER_PARAMS = API + "getzpuserparams";

    //快速招聘页面-招聘端全局信息获取接口
    public static String GET_JOB_LOADFLAGS = API + "loadflags";

    //快速招聘聊天列表信息接口
    public static String JOB_GET_CHAT_RESUMEINFO = API + "getchatresumeinfo";

    public static String JOB_GET_MATCH_JOBLIST = API + "getmatchjoblist";

    public static String JOB_GET_DELIVERYREAD = API + "deliveryread";

    /**
     * Written in full although it lies under the forwarding prefix, so it keeps this value even if
     * API is reassigned.
     */
    public static final String JOB_BUY_RESUMEPACKAGE_NEW = "http://api.jobs.example/zhaopin/forwarding/buyresumepackageV2";

    /**
     * Built from API but final, so unlike most of its neighbours it cannot be reassigned.
     */
    public static final String JOB_BATCH_PUSHRESUME = API + "batchpushresume";

    /**
     * Full address outside the forwarding prefix, unaffected by API.
     */
    public static final String JOB_GET_MESSAGE_FLOW = "http://api.jobs.example/zhaopin/getmsgflow";

    public static String JOB_GET_JOB_INFO = API + "getjobinfo";

    public static String JOB_GET_JOB_TYPE_LIST = API + "getjobtypelist";

    /**
     * 通过简历编号ID应聘工作
     **/
    public static String JOB_APPLY_WORK_BY_RESUME = "http://api.jobs.example/peipei/tspeipei/pp_isDeliverySuccess";

    /**
     * 获取目标用户简历接口
     **/
    public static String JOB_GET_USER_RESUMES = "http://api.jobs.example/peipei/tspeipei/pp_hasResume";

    /**
     * 用户发布/修改简历接口
     **/
    public static String JOB_PUBLISH_OWN_RESUME = "http://api.jobs.example/peipei/tspeipei/pp_updateResume";

    /**
     * 老板圈我的发布列表
     */
    public static String GET_CIRLCE_GET_MYASSESS_LIST = "http://api.jobs.example/peipei/boss/getmyassesslist";
    /**
     * 话题列表
     */
    public static String CIRCLE_GET_TOPIC_LIST = "http://api.jobs.example/bbjob/topic/gettopiclist";

    /**
     * 获取老板圈列表请求
     */
    public static String GET_CIRCLELIST = "http://api.jobs.example/peipei/boss/getcirclelist";
    /**
     * 获取老板圈入口
     */
    public static String GET_CIRCLE_ENTRY = "http://api.jobs.example/bbjob/dynamic/getcircleentry";

    /**
     * 获取老板圈详情页
     */
    public static String GET_STATEDETAILS = "http://api.jobs.example/peipei/boss/getstatedetails";

    /**
     * 主页提交评论
     */
    public static String INSERT_COMMENT = "http://api.jobs.example/peipei/boss/insertComment";

    /**
     * 点赞点踩
     */
    public static String PRAISE_OPERATION = "http://api.jobs.example/peipei/boss/praiseoperation";

    /**
     * 删除动态
     */
    public static String DELETE_STATES = "http://api.jobs.example/bbjob/dynamic/deletestates";
    /**
     * 获取举报理由
     */
    public static String GET_REASON = "http://api.jobs.example/bbjob/report/reson";
    /*
    * 提交举报信息
    * */
    public static String GET_INFOCHECK = "http://api.jobs.example/bbjob/report/infocheck";

    public static String CALL_PHONEHIS = "http://api.jobs.example/peipei/dynamic/phonehis";



}
