/*
 * Defines the text keys that get reported as analytics events, grouped loosely by feature under
 * the Chinese section comments: login and registration, the matching cards, sharing, gifting,
 * chat, posting and customer records. The class has only string fields and no methods, so its
 * whole behaviour lies in each field's value, which is the exact text any reader of the field
 * passes on. The field name is only a handle, and many names differ from their values in spelling,
 * order or wording. Most fields are static final compile-time constants. Many in the later
 * sections are only static, which makes them process-wide mutable state that every reader shares.
 */
package com.dortefen.peipei.common.model.config;

/**
 * Nothing here is per-instance, because every field is static. Code reads the keys through the
 * class name, and creating an object of this class would add no state.
 */
public class CommonReportLogData {
    /**
     * A static final String set from a literal is a compile-time constant. The compiler copies its
     * text into every class that reads it, so changing the value only takes effect after those
     * readers are recompiled too. Such constants may also serve as case labels in a switch on a
     * String.
     */
    public static final String INSTALLED = "installed";

    /**
     * The value is the short word fromid rather than the field name, so anyone searching reported
     * data for this key must search for that text.
     */
    public static final String INSTALLED_CHANNEL_ID = "fromid";

    /**注册登录模块 Start********************************************************/
    //注册
    public static final String LOGIN_WUBA = "login_wuba";
    /**
     * Each third-party login entry has its own key, and the channel is encoded as the value's
     * suffix after login_. This key and the two that follow differ only in that suffix.
     */
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_WX = "login_wx";
    public static final String LOGIN_WB = "login_wb";

    /**
     * The value repeats the field name in lower case, which holds for most keys in this first
     * section.
     */
    public static final String LOGIN_REGIST_CLICK = "login_regist_click";
    public static final String GET_SECURITYCODE_SUCCESS = "get_securitycode_success";


    public static final String COMMON_REG_SUCCESS = "common_reg_success";

    //正常登录
    public static final String LOGIN_SUCCESS = "login_success";
    /**
     * This is the failure counterpart of LOGIN_SUCCESS just above. The two values differ only in
     * their last word, so a query on the login_ prefix returns both outcomes together with the
     * channel keys above.
     */
    public static final String LOGIN_FAIL = "login_fail";

    /**
     * The two login3rd_autologin_ keys are separate outcomes of one flow. Reading either one
     * changes nothing else in this class.
     */
    public static final String LOGIN3RD_AUTOLOGIN_AUTH_EXPIRE = "login3rd_autologin_auth_expire";
    public static final String LOGIN3RD_AUTOLOGIN_UNBINDED = "login3rd_autologin_unbinded";


    /**
     * Every key from here to YF_FAILED starts its value with yf_, so a prefix query on yf_ covers
     * all thirteen of them and nothing else in this class.
     */
    public static final String YF_ENTRY_CLICK = "yf_entry_click";


    public static final String YF_DETAIL_ZD_CLICK = "yf_detail_zd_click";

    public static final String YF_DETAIL_HYP_CLICK = "yf_detail_hyp_click";

    /**
     * The click is reported under its own key. ACCEPT and REFUSE below record the two responses as
     * separate keys, so counting clicks does not also count the responses.
     */
    public static final String YF_DETAIL_ADDFRIENDS_CLICK = "yf_detail_addfriends_click";

    public static final String YF_DETAIL_ADDFRIENDS_ACCEPT = "yf_detail_addfriends_accept";

    public static final String YF_DETAIL_ADDFRIENDS_REFUSE = "yf_detail_addfriends_refuse";

    public static final String YF_DETAIL_CARD_CLICK = "yf_detail_card_click";

    public static final String YF_RECOMMEND_SHOW = "yf_recommend_show";

    public static final String YF_ANONYMOUSUSER_SHOW = "yf_anonymoususer_show";

    public static final String YF_ANONYMOUSUSER_COMMUNICATION = "yf_anonymoususer_communication";

    /**
     * FAILSHOW_GIVEUP and FAILSHOW_TRYAGAIN below are the two choices offered after a failure, and
     * each is reported under its own key.
     */
    public static final String YF_FAILSHOW_GIVEUP = "yf_failshow_giveup";

    public static final String YF_FAILSHOW_TRYAGAIN = "yf_failshow_tryagain";

    public static final String YF_FAILED = "yf_failed";


    /**注册登录模块 End********************************************************/

    /**配配模块 Start*************************************************************/

    //配配会话页PV
    public static final String MESSAGE_TAB_CLICK = "messagetab_click";
    /**
     * In both tab keys the value joins the word before tab into one token, giving peipeitab_click
     * and not peipei_tab_click. A search on the underscored form finds neither key.
     */
    public static final String PEIPEI_TAB_CLICK = "peipeitab_click";


    //点击配配设置
    public static final String PEIPEI_JOB_SETTING_CLICK = "peipei_job_setting_click";

    //点击头像进行设置
    public static final String SETTING_UPLOAD_HEAD_1_CLICK = "upload_head_1_click";
    /**
     * The field names carry a SETTING_ prefix but the values do not. The two keys differ only by
     * the digit, giving upload_head_1_click and upload_head_2_click.
     */
    public static final String SETTING_UPLOAD_HEAD_2_CLICK = "upload_head_2_click";

    public static final String SETTING_GOON_CLICK = "setting_goon_click";
    public static final String SETTING_POST_CLICK = "setting_post_click";
    public static final String SETTING_RESUME_CLICK = "setting_resume_click";
    public static final String SETTING_SETTING_CLICK = "setting_setting_click";
    public static final String SETTING_SHARE_CLICK = "setting_share_click";
    /**
     * In each share-target key the value fuses the target code into one word after setting_share.
     * For example, SETTING_SHARE_DX_CLICK reports setting_sharedx_click, and the QQF, QQ, WB, WXF
     * and WX keys follow the same pattern.
     */
    public static final String SETTING_SHARE_DX_CLICK = "setting_sharedx_click";
    public static final String SETTING_SHARE_QQF_CLICK = "setting_shareqqf_click";
    public static final String SETTING_SHARE_QQ_CLICK = "setting_shareqq_click";
    public static final String SETTING_SHARE_WB_CLICK = "setting_sharewb_click";
    public static final String SETTING_SHARE_WXF_CLICK = "setting_sharewxf_click";
    public static final String SETTING_SHARE_WX_CLICK = "setting_sharewx_click";
    /**
     * The static share keys repeat the target codes above with setting_static_share in front, so
     * they never collide with the plain setting_share values.
     */
    public static final String SETTING_STATIC_SHAREDX_CLICK = "setting_static_sharedx_click";
    public static final String SETTING_STATIC_SHAREQQF_CLICK = "setting_static_shareqqf_click";
    /**
     * The _s suffix makes this a separate key from SETTING_STATIC_SHAREQQF_CLICK. Matching on the
     * unsuffixed value finds only the other key.
     */
    public static final String SETTING_STATIC_SHAREQQF_CLICK_S = "setting_static_shareqqf_click_s";
    public static final String SETTING_STATIC_SHAREQQ_CLICK = "setting_static_shareqq_click";
    public static final String SETTING_STATIC_SHAREQX_CLICK = "setting_static_shareqx_click";
    public static final String SETTING_STATIC_SHAREWB_CLICK = "setting_static_sharewb_click";
    /**
     * Like the QQF variant above, the _s suffix gives this key its own count, separate from
     * SETTING_STATIC_SHAREWB_CLICK.
     */
    public static final String SETTING_STATIC_SHAREWB_CLICK_S = "setting_static_sharewb_click_s";
    public static final String SETTING_STATIC_SHAREWXF_CLICK = "setting_static_sharewxf_click";
    public static final String SETTING_STATIC_SHAREWX_CLICK = "setting_static_sharewx_click";
    public static final String SETTING_STATIC_SHARE_CLICK = "setting_static_share_click";
    /**
     * The field name is spelled with a lower-case l in ClICK, so references must use that exact
     * spelling. The value settingtab_click joins setting and tab into one token.
     */
    public static final String SETTING_TAB_ClICK = "settingtab_click";

    //发布动态
    public static final String PUSHLISH_DYNAMIC_1_CLICK = "pushlish_dynamic_1_click";
    /**
     * The value keeps the same pushlish spelling as the field name. The digit suffix separates the
     * two publish entries, just as SEND_DYNAMIC_1 and SEND_DYNAMIC_2 do further down.
     */
    public static final String PUSHLISH_DYNAMIC_2_CLICK = "pushlish_dynamic_2_click";

    //发布成功
    public static final String PUBLIC_DYNAMIC_SUCCESS = "public_dynamic_success";

    //活动
    public static final String START_HUODONG_1_CLICK = "start_huodong1_click";
    /**
     * The names put an underscore before the digit but the values do not, giving
     * start_huodong1_click and start_huodong2_click.
     */
    public static final String START_HUODONG_2_CLICK = "start_huodong2_click";


    /**
     * This purchase key is separate from BUY_AND_SEND_PRODUCT below, so buying and sending are
     * recorded as two events.
     */
    public static final String ROSE_BUY_SUCCESS = "rose_buy_success";
    //点击送礼成功
    public static final String BUY_AND_SEND_PRODUCT = "buy_and_send_product";


    //主动点赞
    public static final String SEND_PRAISE_DYNAMIC = "send_praise_dynamic";

    //小米通知栏
    public static final String XIAOMI_LBY_SHOW = "xiaomi_lby_show";
    public static final String XIAOMI_XQY_FX_CLICK = "xiaomi_xqy_fx_click";

    //送礼后发信
    public static final String ROSE_GIVING_SUCCESS = "rose_giving_success";
    //求职者点击送花入口
    public static final String DETAIL_ROSE_ENTRANCE = "detail_rose_entrance";
    /**
     * The three rose entrance keys share the _rose_entrance suffix and differ by prefix: detail,
     * friend and im. A suffix query therefore returns every entry point at once.
     */
    public static final String FRIEND_ROSE_ENTRANCE = "friend_rose_entrance";
    public static final String IM_ROSE_ENTRANCE = "im_rose_entrance";
    //进入动态点击三个花icon
    public static final String FDYNAMIC_CLICK = "fdynamic_click";
    /**
     * The value fdynamic_xzjq_click does not match the field name, so the reported text has to be
     * looked up here and not inferred from the name.
     */
    public static final String DYNAMIC_GOTO_ALL = "fdynamic_xzjq_click";
    public static final String DYNAMIC_NOTIFY_CLICK = "dynamic_notify_click";
    public static final String CREAT_RESUME = "creat_resume";
    public static final String ENTER_SUCCESS = "enter_success";
    public static final String JOB_DETAIL_APPLY_POSITION = "job_detail_apply_position";
    /**
     * PP_JOB_LBQ_HF_SHOW and PP_JOB_LBQ_HFQK_CLICK keep the pp_ prefix in their values, unlike
     * several later PP_ fields whose values drop it.
     */
    public static final String PP_JOB_LBQ_HF_SHOW = "pp_job_lbq_hf_show";
    public static final String PP_JOB_LBQ_HFQK_CLICK = "pp_job_lbq_hfqk_click";
    //正常完成成功
    public static final String SHARE_SUCCESS = "share_success";
    //完成失败
    public static final String SHARE_FAIL = "share_fail";

    //接收到别人的礼物
    public static final String ROSE_GIVING_SUCCESS_IM = "rose_giving_success_im";
    /**
     * This key and SHARE_CANCEL sit beside SHARE_SUCCESS and SHARE_FAIL above, and all four values
     * are distinct. A query on the share_ prefix returns all four.
     */
    public static final String SHARE_SUCCESSED_CLICK = "share_successed_click";
    public static final String SHARE_CANCEL = "share_cancel";

    /**
     * The three common_share_ keys cover cancelling, opening and choosing an item, and each is
     * reported as a separate event.
     */
    public static final String COMMON_SHARE_CANCEL = "common_share_cancel";
    public static final String COMMON_SHARE_CLICK = "common_share_click";
    public static final String COMMON_SHARE_ITEM_CLICK = "common_share_item_click";
    /**
     * The value is the single word type, shaped differently from the event names around it.
     */
    public static final String COMMON_SHARE_TYPE = "type";

    //到详情页面
    public static final String JOB_DETAILS_SHOW = "job_details_show";
    /**
     * Each JOB_*_SHOW key from here down to JOB_PEIGZ_SHOW records that a job screen was shown.
     * They differ only in the middle token of the value.
     */
    public static final String JOB_KANLBLL_SHOW = "job_kanlbll_show";

    public static final String JOB_CRRESUMEUP_SHOW = "job_crresumeup_show";
    public static final String JOB_CRRESUME_SHOW = "job_crresume_show";

    public static final String JOB_SOUZW_SHOW = "job_souzw_show";
    public static final String JOB_KANLB_SHOW = "job_kanlb_show";

    public static final String JOB_PEIGZ_SHOW = "job_peigz_show";

    public static final String JOB_MSSETTING_CLICK = "job_mssetting_click";

    /**
     * SHOW, CANCEL_CLICK and SAVE_CLICK for the setbox form a sequence. The show key comes first,
     * then one of the two outcome keys, and their values share the job_setbox_ prefix.
     */
    public static final String JOB_SETBOX_SHOW = "job_setbox_show";

    public static final String JOB_SETBOX_CANCEL_CLICK = "job_setbox_cancel_click";

    public static final String JOB_SETBOX_SAVE_CLICK = "job_setbox_save_click";

    public static final String JOB_LBQ_ZAN_SHOW = "job_lbq_zan_show";

    //发送动态
    public static final String SEND_DYNAMIC_1 = "send_dynamic_1";
    /**
     * The two numbered send keys differ only by the trailing digit.
     */
    public static final String SEND_DYNAMIC_2 = "send_dynamic_2";
    //取消发布礼物
    public static final String ROSE_CANCEL_DYNAMIC = "rose_cancel_dynamic";
    //发送成功后的动画
    public static final String ROSE_SEND_ANIMATION = "rose_send_animation";
    /**
     * The value rose_success_dynamic is distinct from ROSE_SEND_ANIMATION above, so an animation
     * and a success are counted separately.
     */
    public static final String ROSE_SUCCESS_DYNAMIC = "rose_success_dynamic";
    //接受成功点击分享
    public static final String ROSE_RECEIVED_SHARE = "rose_closed_share";
    //接收成功直接回复求职之
    public static final String ROSE_RECEIVED_REPLY = "rose_received_reply";
    //礼物被领取后的动画
    public static final String ROSE_RECEIVED_ANIMATION = "rose_closed_animation";

    //福利和兴趣爱好
    public static final String JOB_SET_WELFARE = "job_set_welfare";
    //岗位
    public static final String JOB_SET_JOB = "job_set_job";
    //城市
    public static final String JOB_SET_CITY = "job_set_city";
    //区，街道
    public static final String JOB_SET_AREA = "job_set_area";
    //薪资
    public static final String JOB_SET_SALARY = "job_set_salary";
    //点储存配配匹配
    public static final String JOB_SET_SAVE_CLICK = "job_set_save_click";

    public static final String COMMON_SUBMIT_FEEDBACK = "common_submit_feedback";

    /**
     * The category click keys from here to JOB_FULLTIME_CLICK all share the job_ prefix and the
     * _click suffix.
     */
    public static final String JOB_ONLINEJOB_CLICK = "job_onlinejob_click";

    public static final String JOB_FASTHIRE_CLICK = "job_fasthire_click";

    public static final String JOB_NEARPOSTION_CLICK = "job_nearpostion_click";

    public static final String JOB_NEARBYJOB_CLICK = "job_nearbyjob_click";

    public static final String JOB_HOT_CLICK = "job_hot_click";

    public static final String JOB_PARTTIME_CLICK = "job_parttime_click";


    public static final String JOB_FULLTIME_CLICK = "job_fulltime_click";

    public static final String JOB_CHANGE_LOCATION = "job_change_location";

    /**
     * This value and the two after it spell ldttx, while JOB_LDTX_SHOW spells ldtx. A query on
     * job_ldtx_ therefore finds only the show key, and job_ldttx_ finds the three clicks.
     */
    public static final String JOB_LDTX_BZTS_CLICK = "job_ldttx_bzts_click";

    public static final String JOB_LDTX_CKXQ_CLICK = "job_ldttx_ckxq_click";

    public static final String JOB_LDTX_GB_CLICK = "job_ldttx_gb_click";

    public static final String JOB_LDTX_SHOW = "job_ldtx_show";

    public static final String JOB_SETTINGYD_SHOW = "job_settingyd_show";

    public static final String JOB_LBQ_ADDRESS_CLICK = "job_lbq_address_click";

    public static final String JOB_LBQ_HF = "job_lbq_hf";

    public static final String JOB_LBQ_HFPUSH_CLICK = "job_lbq_hfpush_click";

    public static final String JOB_LBQ_JUBAO_CLICK = "job_lbq_jubao_click";

    public static final String JOB_LBQ_PHONE_CLICK = "job_lbq_phone_click";

    /**
     * The PP_ in the field name does not appear in the value sysmsg_detail_click.
     */
    public static final String PP_SYSMSG_DETAIL_CLICK = "sysmsg_detail_click";

    /**
     * This value keeps the pp_ prefix, but the three PP_JOB_LBG_ click keys below drop it and
     * start with job_lbg_.
     */
    public static final String PP_JOB_LBG_DETAILS_SHOW = "pp_job_lbg_details_show";

    public static final String PP_JOB_LBG_DZ_CLICK = "job_lbg_dz_click";

    public static final String PP_JOB_LBG_QXDZ_CLICK = "job_lbg_qxdz_click";

    public static final String PP_JOB_LBG_PL_CLICK = "job_lbg_pl_click";

    public static final String PP_DYNAMICSHARE_CLICK = "pp_dynamicshare_click";

    public static final String REPORT_PEIPEI_JOB = "report_peipei_job";

    /**
     * The field name spells FRINED while the value spells friend, so the reported text is
     * report_peipei_friend.
     */
    public static final String REPORT_PEIPEI_FRINED = "report_peipei_friend";

    public static final String REPORT_ICON = "report_icon";

    public static final String BOSS_DETAILS_SHOW = "boss_details_show";

    /**
     * The value boss_im_click does not contain job or chat, and BOSS_JOB_PHONE_CLICK below
     * likewise reports boss_phone_click.
     */
    public static final String BOSS_JOB_CHAT_CLICK = "boss_im_click";

    public static final String BOSS_JOB_PHONE_CLICK = "boss_phone_click";

    public static final String BOSS_JOB_CLICK = "boss_job_click";

    public static final String BOSS_FIRM_CLICK = "boss_firm_click";

    /**
     * The name ends in CLICK but the value ends in _show, so this key is reported as a display
     * event.
     */
    public static final String BOSS_JOB_GRDT_CLICK = "boss_grdt_show";

    public static final String BOSS_JOB_NUM = "boss_job_num";

    public static final String PP_ADDZONE_CLICK = "pp_addzone_click";

    public static final String JOB_LIST_SHOW = "job_list_show";

    public static final String JOB_MAP_SHOW = "job_map_show";

    public static final String JOBLIST_CHAT_CLICK = "joblist_chat_click";

    public static final String JOBLIST_PHONE_CLICK = "joblist_phone_click";

    public static final String LOCAL_PUSH_SWITCH_CLICK = "local_push_switch_click";

    public static final String LOCAL_PUSH_NOTIFICATION_SEND = "local_push_notification_send";

    /**
     * The value push_native_click_android shares no prefix with the local_push_ keys above. A
     * query on local_push_ misses this click.
     */
    public static final String LOCAL_PUSH_NOTIFICATION_CLICK = "push_native_click_android";

    private static final String PP_PRE = "";

    public static final String SYSTEM_NOTIFY_CLICK = "sysmsg_notify_click";
    public static final String HOTDYNAMIC_ITEM_CLICK = "hotdynamic_item_click";
    public static final String MSG_DYNAMIC_DELETE = "msg_dynamic_delete";
    public static final String MSG_DYNAMIC_CLICK = "msg_dynamic_click";
    public static final String PUSH_DYNAMIC_CLICK_ANDROID = "push_dynamic_click_android";
    public static final String PUSH_IM_CLICK_ANDROID = "push_im_click_android";
    public static final String STICKERS_NONE_CLICK = "stickers_none_click";
    public static final String GET_HAS_CHAT_LIST_ERROR = "get_has_chat_list_error";
    /**
     * The six publishshare_ keys cover one share target each and differ only in the target word
     * between the prefix and _click.
     */
    public static final String PUBLISHSHARE_QQFRIENDS_CLICK = "publishshare_qqfriends_click";
    public static final String PUBLISHSHARE_QQZONE_CLICK = "publishshare_qqzone_click";
    public static final String PUBLISHSHARE_WECHATFRIEND_CLICK = "publishshare_wechatfriend_click";
    public static final String PUBLISHSHARE_WECHATCIRCLE_CLICK = "publishshare_wechatcircle_click";
    public static final String PUBLISHSHARE_WEIBO_CLICK = "publishshare_weibo_click";
    public static final String PUBLISHSHARE_MESSAGE_CLICK = "publishshare_message_click";
    /**
     * The otherdynamicshare_ and mydynamicshare_ groups repeat the same six target words. Only the
     * prefix separates sharing another person's post from sharing one's own.
     */
    public static final String  OTHERDYNAMICSHARE_QQFRIEND_CLICK  =  "otherdynamicshare_qqfriend_click";
    /**
     * The pp_share_ keys cover five targets with their own spellings, weichatfriend and sinaweibo.
     * They cannot be matched against the other share groups by target word alone.
     */
    public static final String  PP_SHARE_QQFRIEND_CLICK  =  "pp_share_qqfriend_click";
    public static final String  PP_SHARE_QQZONE_CLICK  =  "pp_share_qqzone_click";

    public static final String  PP_SHARE_WEICHATFRIEND_CLICK  =  "pp_share_weichatfriend_click";
    public static final String  PP_SHARE_FRIENDCIRCLE_CLICK  =  "pp_share_friendcircle_click";
    public static final String  PP_SHARE_SINAWEIBO_CLICK  =  "pp_share_sinaweibo_click";
    public static final String  OTHERDYNAMICSHARE_QQZONE_CLICK  =  "otherdynamicshare_qqzone_click";
    public static final String  OTHERDYNAMICSHARE_WECHATFRIEND_CLICK  =  "otherdynamicshare_wechatfriend_click";
    public static final String  OTHERDYNAMICSHARE_WECHATCIRCLE_CLICK  =  "otherdynamicshare_wechatcircle_click";
    public static final String  OTHERDYNAMICSHARE_WEIBO_CLICK  =  "otherdynamicshare_weibo_click";
    public static final String  OTHERDYNAMICSHARE_MESSAGE_CLICK  =  "otherdynamicshare_message_click";
    public static final String  MYDYNAMICSHARE_QQFRIEND_CLICK  =  "mydynamicshare_qqfriend_click";
    public static final String  MYDYNAMICSHARE_QQZONE_CLICK  =  "mydynamicshare_qqzone_click";
    public static final String  MYDYNAMICSHARE_WECHATFRIEND_CLICK  =  "mydynamicshare_wechatfriend_click";
    public static final String  MYDYNAMICSHARE_WECHATCIRCLE_CLICK  =  "mydynamicshare_wechatcircle_click";
    public static final String  MYDYNAMICSHARE_WEIBO_CLICK  =  "mydynamicshare_weibo_click";
    public static final String  MYDYNAMICSHARE_MESSAGE_CLICK  =  "mydynamicshare_message_click";
    public static final String  PP_ADDTOPICSTICKER1_CLICK  =  "pp_addtopicsticker1_click";

    public static final String JUSTNOW_CLICK = "justnow_click";
    public static final String HOTDYNAMIC_CLICK = "hotdynamic_click";

    /**
     * The six start_chat_ keys differ only by the trailing digit from 1 to 6.
     */
    public static final String START_CHAT_1 = "start_chat_1";
    public static final String START_CHAT_2 = "start_chat_2";
    public static final String START_CHAT_3 = "start_chat_3";
    public static final String START_CHAT_4 = "start_chat_4";
    public static final String START_CHAT_5 = "start_chat_5";
    public static final String START_CHAT_6 = "start_chat_6";

    /**
     * The names spell CLICK and RCV, but the values abbreviate to clk and rcv. For example,
     * IM_POS_ACC_CLICK reports im_pos_acc_clk.
     */
    public static final String IM_POS_ACC_CLICK = "im_pos_acc_clk";
    /**
     * The six im_pos_rcv_ keys differ only by the trailing digit from 1 to 6, matching the
     * numbering of START_CHAT_ above.
     */
    public static final String IM_POS_RCV_1 = "im_pos_rcv_1";
    public static final String IM_POS_RCV_2 = "im_pos_rcv_2";
    public static final String IM_POS_RCV_3 = "im_pos_rcv_3";
    public static final String IM_POS_RCV_4 = "im_pos_rcv_4";
    public static final String IM_POS_RCV_5 = "im_pos_rcv_5";
    public static final String IM_POS_RCV_6 = "im_pos_rcv_6";
    public static final String IM_POS_DETAIL_CLICK = "im_pos_dtl_clk";
    public static final String IM_POS_CALL_CLICK = "im_pos_call_clk";
    public static final String IM_POS_LOCAL_CLICK = "im_pos_loc_clk";

    /**
     * The five im_au_ keys follow the same abbreviated clk form as the im_pos_ keys.
     */
    public static final String IM_AU_RCV = "im_au_rcv";
    public static final String IM_AU_DTL_CLK = "im_au_dtl_clk";
    public static final String IM_AU_LOC_CLK = "im_au_loc_clk";
    public static final String IM_AU_CALL_CLK = "im_au_call_clk";
    public static final String IM_AU_ACC_CLK = "im_au_acc_clk";

    public static final String  FRD_DTL_MSG_CLK  =  "frd_dtl_msg_clk";

    public static final String CHAT_CANCEL_FRIEND_CLICK = "chat_cancel_friend_click";
    public static final String CHAT_MORE_TRUTH1_CLK = "chat_more_truth1_clk";
    public static final String CHAT_MORE_TRUTH2_CLK = "chat_more_truth2_clk";
    public static final String CHAT_REPORT_CLICK = "chat_report_click";
    public static final String CHAT_TRUTH1_RCV = "chat_truth1_rcv";
    /**
     * The field name ends in CKL but the value ends in clk, giving chat_truth1_rcv_clk.
     * CHAT_TRUTH2_RCV_CKL follows the same pattern.
     */
    public static final String CHAT_TRUTH1_RCV_CKL = "chat_truth1_rcv_clk";
    public static final String CHAT_TRUTH1_SND_CLK = "chat_truth1_snd_clk";
    /**
     * NO, SHOW and YES for the first truth2 prompt share the chat_truth2_1st_ prefix. The show key
     * and the two answer keys are reported separately.
     */
    public static final String CHAT_TRUTH2_1ST_NO = "chat_truth2_1st_no";
    public static final String CHAT_TRUTH2_1ST_SHOW = "chat_truth2_1st_show";
    public static final String CHAT_TRUTH2_1ST_YES = "chat_truth2_1st_yes";
    public static final String CHAT_TRUTH2_LMT_SHOW = "chat_truth2_lmt_show";
    public static final String CHAT_TRUTH2_RCV = "chat_truth2_rcv";
    public static final String CHAT_TRUTH2_RCV_CKL = "chat_truth2_rcv_clk";
    public static final String CHAT_TRUTH2_SND_CLK = "chat_truth2_snd_clk";
    public static final String CHAT_VIEW_BACK = "chat_view_back";
    public static final String CHAT_VIEW_CLICK_SEND = "chat_view_click_send";


    /**
     * The value report_dynamic reverses the word order of the field name.
     */
    public static final String DYNAMIC_REPORT_CLICK = "report_dynamic";
    /**
     * The value thumbsup_detail_user_click shares no wording with the field name
     * DYNAMIC_LIKE_LIST_THUMBSUP.
     */
    public static final String DYNAMIC_LIKE_LIST_THUMBSUP = "thumbsup_detail_user_click";
    public static final String IM_UPD_SEND_CLICK = "im_upd_send_clk";
    public static final String IM_UPD_RCV_CLICK = "im_upd_rcv_clk";

    public static final String CHECKALLDYNAMIC_CLICK = "checkalldynamic_click";//点击“查看全部动态”
    public static final String TOPIC_CLICK = "topic_click";//话题列表点击话题
    public static final String TOPICLABEL_CLICK = "topiclabel_click";//话题详情点击头像默认话题标签
    public static final String PP_RECOMMENDEDTOPIC_CLICK = "pp_recommendedtopic_click";//点击推荐话题标签
    public static final String ROSE_A_GIVING_CLICK = "rose_a_giving_click";//送礼点击A面送礼按钮
    /**
     * ALLDYNAMIC_HOT_CLICK, ALLDYNAMIC_NEW_CLICK and ALLDYNAMIC_LOAD_FAILED below extend this
     * key's prefix, so a query on alldynamic_ also returns the detail, camera and like keys
     * further down.
     */
    public static final String ALLDYNAMIC_CLICK = "alldynamic_click";//动态沾满点击全部沾满
    public static final String ALLDYNAMIC_HOT_CLICK = "alldynamic_hot_click";
    public static final String ALLDYNAMIC_NEW_CLICK = "alldynamic_new_click";
    public static final String ALLDYNAMIC_LOAD_FAILED = "alldynamic_load_failed";
    public static final String TRADEAREA_CLICK = "tradearea_click";//点击“同行圈”
    public static final String ALLDYNAMIC_DETAIL_CLICK = "alldynamic_detail_click";//热门进入动态详情
    public static final String ALLDYNAMICCAMERA_CLICK = "alldynamiccamera_click";//热门点击动态评论图标
    public static final String ALLDYNAMICLIKE_CLICK = "alldynamiclike_click";//热门点击动态点赞
    public static final String DYNAMICCAMERA_CLICK = "dynamiccamera_click";
    public static final String FRIENDDYNAMIC_DETAIL_CLICK = "frienddynamic_detail_click";//朋友动态点击动态
    public static final String LIKEFRIENDDYNAMIC_CLICK = "likefrienddynamic_click";//朋友动态点击点赞
    public static final String UNLIKEFRIENDDYNAMIC_CLICK = "unlikefrienddynamic_click";//朋友动态点击取消点赞
    public static final String FRIENDDYNAMIC_HEAD_CLICK = "frienddynamic_head_click";//朋友动态点击头像
    public static final String DYNAMICDETAIL_NEW_CLICK = "dynamicdetail_new_click";//动态详情点击最新评论
    public static final String DYNAMICDETAIL_HOT_CLICK = "dynamicdetail_hot_click";//动态详情点击最热评论
    public static final String DYNAMICDETAIL_DETAIL_CLICK = "dynamicdetail_detail_click";//动态详情点击评论头像
    public static final String DYNAMICHEAD_CLICK = "dynamichead_click";//动态详情点击动态头像
    public static final String PUBLISHHEAD_CLICK = "publishhead_click";//发布点击我的头像
    public static final String OTHERDYNAMICLIKE_CLICK = "otherdynamiclike_click";//别人的动态点击喜欢
    public static final String TOPICDYNAMIC_DETAIL_CLICK = "topicdynamic_detail_click";//话题参与人数点击动态
    /**
     * The value keeps the same dybamic spelling as the field name, so it does not match a query on
     * topicdynamic.
     */
    public static final String TOPICDYBAMICLIKE_CLICK = "topicdybamiclike_click";//喜欢按钮点击
    public static final String DYNAMICTRADEAREA_NEW_CLICK = "dynamictradearea_new_click";//当前话题最新评论
    public static final String DYNAMICTRADEAREA_HOT_CLICK = "dynamictradearea_hot_click";//当前话题最热评论
    public static final String TOPIC_SHARE_CLICK = "topic_share_click";//话题详情分享功能点击
    /**
     * The value dynamic_detail_all_click has no zan or button wording, so it has to be looked up
     * by this field.
     */
    public static final String DYNAMIC_DETAIL_ZAN_ALL_BUTTON = "dynamic_detail_all_click";//动态详情页点击点赞所有用户按钮
    public static final String DYNAMIC_DETAIL_THUMBSUPUSER = "dynamic_detail_thumbsupuser_click";//动态详情页点赞用户头像点击

    //push开关
    public static final String COMMON_VISITOR_REMIND_STATE = "common_visitor_remind_state";
    /**
     * COMMON_VISITOR_REMIND_STATE and this key share the common_visitor_remind_ prefix. One holds
     * a state and the other a change event.
     */
    public static final String COMMON_VISITOR_REMIND_SETTINGCHANGED = "common_visitor_remind_settingchanged";
    public static final String COMMON_MY_CAPICAL_CLICK = "common_my_capical_click";
    //获取呢称信息
    public static final String MATCH_CLICK_USER_INFOMATION = "setting_myinfo_click";
    /**
     * The value peipei_justgo has no connection to the field name, so the reported text must be
     * read from here.
     */
    public static final String MATCH_CLICK_USER_PHOTO = "peipei_justgo";

    //设置头像
    public static final String MATCH_SHOW_USER_INFOMATION = "setting_myinfo";
    /**
     * The value setting_upload_head is distinct from upload_head_1_click and upload_head_2_click
     * above, so it counts separately from them.
     */
    public static final String MATCH_SHOW_USER_PHOTO = "setting_upload_head";

    public static final String MATCH_DYNAMIC_LEFT_TIPS_SHOW = "peipei_dynamic_left_show";
    public static final String MATCH_DYNAMIC_RIGHT_TIPS_SHOW = "peipei_dynamic_right_show";

    /**
     * This value mixes cases as friend_loadData, and MATCH_JOB_LOAD_DATA_RESPOND uses
     * job_loadData. Case-sensitive comparisons must keep the capital D.
     */
    public static final String MATCH_FRIEND_LOAD_DATA_RESPOND = "friend_loadData";
    public static final String MATCH_FRIEND_SETTING_AGE_CLICK = "peipei_friend_age_click";
    public static final String MATCH_FRIEND_SETTING_DISTANCE_CLICK = "peipei_friend_distance_click";
    /**
     * Both the field name and the value spell frined. MATCH_FRIEND_SETTING_SINGLE_LIKE_CLICK uses
     * the same spelling.
     */
    public static final String MATCH_FRIEND_SETTING_MY_INFO_EDIT = "peipei_frined_myinfo_edit";
    /**
     * This value, peipei_friend_setting_click, is also assigned to MATCH_USER_SETTING_CLICK. The
     * interned String is shared, so the two names report identical events.
     */
    public static final String MATCH_FRIEND_SETTING_OPEN_CLICK = "peipei_friend_setting_click";
    public static final String MATCH_FRIEND_SETTING_SEX_CLICK = "peipei_friend_sex_click";
    public static final String MATCH_FRIEND_SETTING_SINGLE_LIKE_CLICK = "peipei_frined_single_like_click";

    public static final String MATCH_JOB_DETAIL = "peipei_job_card_click";
    public static final String MATCH_JOB_DETAIL_CHAT_CLICK = "peipei_job_chat_click";
    public static final String MATCH_JOB_DETAIL_DISLIKE_CLICK = "peipei_job_detail_unlike_click";
    public static final String MATCH_JOB_DETAIL_LIKE_CLICK = "peipei_job_detail_like_click";
    /**
     * Unlike the other MATCH_JOB_ keys, this value has no peipei_ prefix and reports
     * jobdetails_phone_click.
     */
    public static final String MATCH_JOB_DETAIL_PHONE_CLICK = "jobdetails_phone_click";
    /**
     * The values peipei_unlike_head_click here and peipei_like_head_click for MATCH_JOB_LIKE do
     * not contain job, although the field names do.
     */
    public static final String MATCH_JOB_DISLIKE = "peipei_unlike_head_click";
    public static final String MATCH_JOB_DISLIKE_CLICK = "peipei_job_unlike_click";
    public static final String MATCH_JOB_LEFT_TIPS_SHOW = "peipei_job_left_show";
    public static final String MATCH_JOB_LIKE = "peipei_like_head_click";
    public static final String MATCH_JOB_LIKE_CLICK = "peipei_job_like_click";
    public static final String MATCH_JOB_LOAD_DATA_RESPOND = "job_loadData";
    public static final String MATCH_JOB_MY_INFO_EDIT = "peipei_job_myinfo_edit";
    /**
     * This value, peipei_pair_success_show, is distinct from MATCH_USER_PAIR_SUCCESS, which
     * reports peipei_pair_success, so job and friend pairings are counted apart.
     */
    public static final String MATCH_JOB_PAIR_SUCCESS = "peipei_pair_success_show";
    public static final String MATCH_JOB_PAIR_SUCCESS_BACK = "peipei_job_pair_success_back";
    public static final String MATCH_JOB_PAIR_SUCCESS_CHAT = "peipei_job_pair_success_chat";
    public static final String MATCH_JOB_RESUME_UP_SHOW = "peipei_job_resumeup_show";
    public static final String MATCH_JOB_RIGHT_TIPS_SHOW = "peipei_job_right_show";
    /**
     * This is the second field holding peipei_job_setting_click, after PEIPEI_JOB_SETTING_CLICK.
     * Changing one value does not change the other.
     */
    public static final String MATCH_JOB_SETTING_CLICK = "peipei_job_setting_click";
    public static final String MATCH_JOB_SETTING_DISTANCE_CLICK = "peipei_job_distance_click";
    public static final String MATCH_JOB_SETTING_SALARY_CLICK = "peipei_job_salary_click";
    public static final String MATCH_JOB_TAB_CLICK = "peipei_job_tab_click";

    public static final String MATCH_USER_DETAIL = "peipei_card_click";
    public static final String MATCH_USER_DETAIL_DISLIKE_CLICK = "peipei_detail_unlike_click";
    public static final String MATCH_USER_DETAIL_LIKE_CLICK = "peipei_detail_like_click";
    /**
     * MATCH_USER_DISLIKE and MATCH_USER_LIKE report the bare values peipei_unlike and peipei_like,
     * without the _click suffix of their _CLICK siblings.
     */
    public static final String MATCH_USER_DISLIKE = "peipei_unlike";
    public static final String MATCH_USER_DISLIKE_CLICK = "peipei_unlike_click";
    public static final String MATCH_USER_LEFT_TIPS_SHOW = "peipei_friend_left_show";
    public static final String MATCH_USER_LIKE = "peipei_like";
    public static final String MATCH_USER_LIKE_CLICK = "peipei_like_click";
    public static final String MATCH_USER_PAIR_SUCCESS = "peipei_pair_success";
    public static final String MATCH_USER_PAIR_SUCCESS_BACK = "peipei_pair_success_peipei";
    public static final String MATCH_USER_PAIR_SUCCESS_CHAT = "peipei_pair_success_chat";
    /**
     * The value publish_click has no peipei_ or match prefix, so prefix queries for the matching
     * screen miss it.
     */
    public static final String MATCH_USER_PUBLISH_PHOTO_CLICK = "publish_click";
    public static final String MATCH_USER_RIGHT_TIPS_SHOW = "peipei_friend_right_show";
    /**
     * This shares the value peipei_friend_setting_click with MATCH_FRIEND_SETTING_OPEN_CLICK.
     */
    public static final String MATCH_USER_SETTING_CLICK = "peipei_friend_setting_click";
    /**
     * The value peipei_friend_click has no tab word, unlike MATCH_JOB_TAB_CLICK, which reports
     * peipei_job_tab_click.
     */
    public static final String MATCH_USER_TAB_CLICK = "peipei_friend_click";

    /**
     * The four photo_ keys share one prefix. photo_local_update extends photo_local, so a prefix
     * query on photo_local returns both.
     */
    public static final String PHOTO_FILTER = "photo_filter";
    public static final String PHOTO_LOCAL = "photo_local";
    public static final String PHOTO_LOCAL_UPDATE = "photo_local_update";
    public static final String PHOTO_STICKERS = "photo_stickers";


    /**
     * 求职者发布、求职速约、动态详情、话题详情、话题列表点击赠送花朵入口进行礼物送赠功能
     */
    public static final String ROSE_SEND_IM = "rose_send_im";//分享带有图片 埋点
    public static final String ROSE_SEND_SHARE = "rose_send_share";//分享无图  埋点
    public static final String IM_LIKE_ENTRY_SHOW = "im_like_entry_show";//喜欢转化入口移现
    public static final String IM_LIKE_ENTRY_CLK = "im_like_entry_clk";//喜欢入口点击
    public static final String ROSE_PAY_SUCCESS_FAIL = "rose_pay_success_fail"; //支付成功，合会失败
    public static final String ROSE_PAY_FAIL = "rose_pay_fail";// 支付失败
    public static final String ROSE_NO_WECHAT = "rose_no_wechat"; // 没有安装微信
    public static final String ROSE_NO_PAY = "rose_no_pay"; // 没支持微信支付
    public static final String IM_LIKE_LIST_CLK = "im_like_list_clk";//喜欢问号带点击
    public static final String IM_LIKE_NULL_SHOW = "im_like_null_show";//空白页展示
    public static final String IM_LIKE_DETAIL_HI_CLK = "im_like_detail_hi_clk";//喜欢列表打招呼点击

    /**
     * UI名称：4种渐变色选择框中“+”
     */
    public static final String SETTING_CHANGE_CLICK = "setting_change_click";

    public static final String SETTING_ALERT_INPUT_INFO = "setting_alert_input_info";//弹出输入框时点击输入文字埋点
    public static final  String ALERT_UPLOAD_REAL_PICTURE = "alert_upload_real_picture";//弹出上传真实照片的提示时埋点
    /**
     * This field is static but not final, so any code may assign a new value, and every later read
     * in the process sees that value. Because it is not a compile-time constant, it is read at run
     * time instead of being copied into callers, and it cannot serve as a switch case label.
     */
    public static String LOGIN_INDUSTRY_ID = "login_industry_id";
    /**
     * The value coasttimelogin is one lower-case word and does not follow the field name.
     */
    public static String COAST_TIME_LOGIN_SECUSS = "coasttimelogin";
    public static String RECV_FOOTPRINT = "recv_footprint";//动态值上报埋点
    /**
     * The value base_deskview_xinxi_click has an underscore after base, while the BASEDESKVIEW_
     * keys further down report basedeskview_ as one token.
     */
    public static String BASE_DESKVIEW_XINXI_CLICK = "base_deskview_xinxi_click";
    /**
     * This field is final, unlike the static-only fields around it, so it is a compile-time
     * constant that callers inline.
     */
    public static final String SETTING_DYNAMIC_CLICK = "setting_dynamic_click";//信息点击
    public static String GEO_LOCATION_INFO = "geo_location_info";//地区的基本信息统计
    public static String RECV_SYSTEMMSG = "recv_systemmsg";//推送广告的详情的埋点
    public static String CLICK_BANGBANGTEAM_YJFK = "click_bangbangteam_yjfk";//帮帮团意见反馈埋点

    /**
     * 通知栏点击上线，使用快速回复
     */
    public static String QUICK_ANSWER_BUTTON = "quick_answer_button";

    public static String SEND_FANGCHAN_POSTS = "send_fangchan_posts";  //发布房产
    public static String SEND_ZHAOPIN_POSTS = "send_zhaopin_posts";  //发布招聘
    public static String SEND_ERSHOUCHE_POSTS = "send_ershouche_posts";  //发布二手车
    public static String SEND_POSTS = "send_posts";  //发布(标识各种分类发布的总量)

    /**
     * The three resume keys are final, whereas the REPLY_ and CLICK_ keys after them are not.
     */
    public static final String START_CREATE_RESUME  =  "start_create_resume";
    public static final String SUBMIT_RESUME_SUCCESS  =  "submit_resume_success";
    public static final String SUBMIT_RESUME_FAIL  =  "submit_resume_fail";

    /**
     * 回复求职列表
     */
    public static String REPLY_YONGHUTUIJIAN = "reply_yonghutuijian";
    /**
     * 回复帖子列表
     */
    public static String REPLY_BYPOSTS_YONGHUTUIJIAN = "reply_byposts_yonghutuijian";

    /**
     * 切换到房客资机
     */
    public static String CLICK_FANGKEZUJI_EDIT = "click_fangkezuji_edit";
    /**
     * 切换到用户推荐
     */
    public static String CLICK_YONGHUTUIJIAN_EDIT = "click_yonghutuijian_edit";

    /**
     * The value zhinengtuijian_tuijian carries no click wording even though it records an item
     * click.
     */
    public static String ZHINENGTUIJIAN_TUIJIAN = "zhinengtuijian_tuijian";//点击汽车用户智能推荐条目埋点

    public static String CLICK_ZHINENGTUIJIAN_EDIT = "click_zhinengtuijian_edit";//切换到汽车用户智能推荐

    public static String MESSAGEREMINDER_SOUND_CLICK = "messagereminder_sound_click";

    /**
     * The value is the single word recommend, which sets it apart from the longer compound keys
     * around it.
     */
    public static String RECV_RECOMMEND = "recommend";//点击推荐之后，针对列表页的多个页面进行计数统计。

    /**
     * 收到求职招呼
     */
    public static String RECEIVE_YONGHUTUIJIAN = "receive_yonghutuijian";

    /**
     * 收到车求职平台智能客服 语音消息
     */
    public static String RECV_VOICE_MSG = "recv_voice_msg";

    /**
     * 车平台智能客服 语音消息播放
     */
    public static String PLAY_VOICE_MSG = "play_voice_msg";

    /**
     * 点击顶部帮帮团类目进入帮帮团页面
     */
    public static String USE_BANGBANG_TEAM = "use_bangbang_team";

    /**
     * 点击客户篮子（优质，系统）的客户推荐
     */
    public static String USE_CLIENT_RECOMMEND = "use_client_recommend";

    /**
     * 统计个人中心点击客多篮子
     */
    public static String USE_CRM_CUSTOMER_VIEW = "use_crm_customer_view";

    /**
     * 客多篮子-》点击电话记录是统计
     */
    public static String USE_CRM_CALLHISTORY_VIEW = "use_crm_callhistory_view";

    /**
     * 统计客多篮子-》点击足迹进入的会话数，以及该会话产生的电话数，是统计的埋点
     */
    public static String USE_CLIENT_FOOTPRINT = "use_client_footprint";

    /**
     * 客多篮子点击推荐中点击和点击后拨打电话会话相关数量进行统计。
     */
    public static String USE_USER_RECOMMEND= "use_user_recommend";

    /**
     * QQ授权登陆成功数
     */
    public static String LOGIN3RD_LOGIN_SUCCEED_QQ = "login3rd_login_succeed_qq";

    /**
     * 微信授权登陆成功数
     */
    public static String LOGIN3RD_LOGIN_SUCCEED_WEIXIN = "login3rd_login_succeed_weixin";

    /**
     * 微博授权登陆成功数
     */
    public static String LOGIN3RD_LOGIN_SUCCEED_WEIBO = "login3rd_login_succeed_weibo";

    /**
     * 点击绑定58同城账号
     */
    public static String LOGIN3RD_ADDINFO_BIND58ACCOUNT = "login3rd_addinfo_bind58account ";

    /**
     * 高亮显示已绑定58同城账号
     */
    public static String LOGIN3RD_ADDINFO_BINDED = "login3rd_addinfo_binded";

    /**
     * 打开绑定58同城页面
     */
    public static String LOGIN3RD_ADDINFO_INTO_BINDPAGE = "login3rd_addinfo_into_bindpage";
    /*第三方授权登陆*/
    /**
     * 选择所在行业
     */
    public static String LOGIN3RD_ADDINFO_SELECT_INDUSTRY = "login3rd_addinfo_select_industry";

    /**
     * 点击完成按钮
     */
    public static String LOGIN3RD_ADDINFO_FINISH_BTN = "login3rd_addinfo_finish_btn";

    /**
     * 选择所在行业
     */
    public static String LOGIN3RD_BIND_SELECT_INDUSTRY = "login3rd_bind_select_industry";

    /**
     * 点击完成按钮
     */
    public static String LOGIN3RD_BIND_FINISH_BTN = "login3rd_bind_finish_btn";

    /**
     * This is the outcome key that follows LOGIN3RD_BIND_SELECT_INDUSTRY and
     * LOGIN3RD_BIND_FINISH_BTN above. All three share the login3rd_bind_ prefix.
     */
    public static String LOGIN3RD_BIND_SUCCEED = "login3rd_bind_succeed";

    /**
     * 点击忘记密码按钮
     */
    public static String COMMON_FORGET_BTNCLICK = "common_forget_btnclick";
    /**
     * 点击手机重置密码tab
     */
    public static String COMMON_FORGET_PHONE_BTNCLICK = "common_forget_phone_btnclick";
    /**
     * 点击邮箱重置密码tab
     */
    public static String COMMON_FORGET_EMAIL_BTNCLICK = "common_forget_email_btnclick";
    /**
     * 点击下一步验证按钮
     */
    public static String COMMON_FORGET_VERIFY_BTNCLICK = "common_forget_verify_btnclick";
    /**
     * 成功获取验证码
     */
    public static String COMMON_FORGET_GETVERIFYCODE_SUCCEED = "common_forget_getverifycode_succeed";
    /**
     * 进入重置密码填写新密码页面
     */
    public static String COMMON_FORGET_ENTER_RESETPWD = "common_forget_enter_resetpwd";
    /**
     * 邮箱重置成功数
     */
    public static String COMMON_FORGET_EMAILRESET_SUCCEED = "common_forget_emailreset_succeed";

    /**
     * 通过 url 进入与候选人的聊天页
     */
    public static String CLOUDMSG_ENTER_CHAT = "cloudmsg_enter_chat";

    /**
     * 从 cloud 加载 与某个候选人的聊天记录
     */
    public static String CLOUDMSG_CHAT_QUERY_HISTORY_MSG = "cloudmsg_chat_query_history_msg";

    /**
     * 与某个候选人的聊天记录加载完成
     */
    public static String CLOUDMSG_CHAT_RESP_HISTORY_MSG_COUNT = "cloudmsg_chat_resp_history_msg_count";

    /**
     * 数据上报--点击聊天界面中的发送图片按钮
     */
    public static String CLOUDMSG_CHAT_SEND_PIC = "cloudmsg_chat_send_pic";

    /**
     * 数据上报--点击聊天界面中的发送音频按钮
     */
    public static String CLOUDMSG_CHAT_SEND_AUDIO = "cloudmsg_chat_send_audio";

    /**
     * 数据上报--点击聊天界面中的发送铃铛按钮
     */
    public static String CLOUDMSG_CHAT_SEND_BELL= "cloudmsg_chat_send_bell";

    /**
     * 成功返回消息列表
     */
    public static String CLOUDMSG_SHOW_MSG_LIST = "cloudmsg_show_msg_list";

    /**
     * 在消息列表页面, 加载 候选人列表失败
     */
    public static String CLOUDMSG_MSGLIST_QUERY_CONTACT_FAILED= "cloudmsg_msglist_query_contact_failed";

    /**
     * 成功加载 候选人列表
     */
    public static String CLOUDMSG_MSGLIST_RESP_CONTACTS_COUNT= "cloudmsg_msglist_resp_contacts_count";

    /**
     * 进入上云界面张
     */
    public static String OPERATION_VIEW_CLICK ="operation_view_click";/*上云引导界面埋点上报*/

    /**
     * 点击语音消息按钮
     */
    public static String COMMON_CHAT_VOICE_BTN_TAP = "common_chat_voice_btn_tap";
    /**
     * 点击功能键 + (展开工具箱)
     */
    public static String COMMON_CHAT_TOOL_FUNCTION_BTN_CLICK = "common_chat_tool_function_btn_click";

    /**
     * tool moudle:发送图片
     */
    public static String COMMON_CHAT_TOOL_SEND_PIC_BTN_CLICK = "common_chat_tool_send_pic_btn_click";
    /**
     * tool module:拍照发送
     */
    public static String COMMON_CHAT_TOOL_TAKE_PHOTO_BTN_CLICK = "common_chat_tool_take_photo_btn_click";
    /**
     * 点击直接发送快捷回复
     */
    public static String COMMON_CHAT_FAST_MSG_TAP = "common_chat_fast_msg_tap";

    /**
     * 编辑快捷回复
     */
    public static String COMMON_CHAT_EDIT_FAST_MSG = "common_chat_edit_fast_msg";
    /**
     * 聊天界面显示
     */
    public static String COMMON_CHAT_VIEW_SHOW = "common_chat_view_show";
    /**
     * 点击使用语音键录音 点击 使用文字聊天, 发送一条信息
     */
    public static String COMMON_CHAT_VOICE_TAP_RECORD = "common_chat_voice_tap_record";

    /**
     * 聊天界面点击帖子链接 埋点上报
     */
    public static String COMMON_CHAT_POST_LINK_CLICK = "common_chat_post_link_click";
    /**
     * 返回按钮点击(包还在选择照片页点击 返回消息列表 )
     */
    public static String COMMON_CHAT_UPLOAD_PIC_BACK_BTN_CLICK = "common_chat_upload_pic_back_btn_click";

    /**
     * 预览按钮点击
     */
    public static String COMMON_CHAT_UPLOAD_PIC_PREVIEW_BTN_CLICK ="common_chat_upload_pic_preview_btn_click";

    /**
     * 完成 点击
     */
    public static String COMMON_CHAT_UPLOAD_PIC_DONE_BTN_CLICK = "common_chat_upload_pic_done_btn_click";

    /**
     * 取消 点击
     */
    public static String COMMON_CHAT_UPLOAD_PIC_CANCLE_BTN_CLICK = "common_chat_upload_pic_cancle_btn_click";

    /**
     * The four mainverticaltab_ tab keys differ by the middle word.
     */
    public static String MAINVERTICALTAB_MESSAGE_CLICK  =  "mainverticaltab_message_click";

    public static String MAINVERTICALTAB_CLIENT_CLICK  =  "mainverticaltab_client_click";

    public static String MAINVERTICALTAB_SYSTEMSETTING_CLICK  =  "mainverticaltab_systemsetting_click";

    public static String MAINVERTICALTAB_WORKBENCH_CLICK  =  "mainverticaltab_workbench_click";

    /**
     * The value spells button in full, so it reports mainverticaltab_button_click even though the
     * field name says BTN.
     */
    public static String MAINVERTICALTAB_BTN_CLICK = "mainverticaltab_button_click";

    /**
     * The CRM keys from here to SMS_CRM_TELPHONE put crm in different positions: a prefix for
     * some, a middle token for others. No single prefix query covers them all.
     */
    public static String IMPORT_CRM_CUSTOMERCARD_COUNT = "import_crm_customercard_count";

    public static String ADD_CRM_CUSTOMERCARD  =  "add_crm_customercard";

    public static String CRM_CUSTOMERCARD_EDIT_OVER_BTN_CLICK = "crm_customercard_edit_over_btn_click";

    /**
     * The field name has no CRM, but the value reports add_crm_customercard_diary.
     * DEL_CUSTOMERCARD_DIARY likewise reports del_crm_customercard_diary.
     */
    public static String ADD_CUSTOMERCARD_DIARY = "add_crm_customercard_diary";

    public static String DEL_CUSTOMERCARD_DIARY = "del_crm_customercard_diary";

    public static String SEARCH_CRM_BTN_CLICK = "search_crm_btn_click";

    public static String USE_CRM_CUSTOMERCARDINFO_VIEW = "use_crm_customercardinfo_view";

    public static String CRM_CUSTOMERCARD_EDIT_BTN_CLICK = "crm_customercard_edit_btn_click";

    public static String CRM_CUSTOMERCARD_DEL_BTN_CLICK = "crm_customercard_del_btn_click";

    public static String CRM_CUSTOMERCARD_CANCEL_BTN_CLICK = "crm_customercard_cancel_btn_click";

    public static String CALL_CRM_TELPHONE = "call_crm_telphone";

    public static String SMS_CRM_TELPHONE = "sms_crm_telphone";


    /**
     * This key and the four notification_bar_xgpush_ keys after it share the notification_bar_
     * prefix and differ by the push channel word. The xgpush group covers click, delete, receiver
     * and register as four separate events.
     */
    public static String NOTIFICATION_BAR_MIPUSH_CLICK = "notification_bar_mipush_click";

    public static String NOTIFICATION_BAR_XGPUSH_CLICK = "notification_bar_xgpush_click";

    public static String NOTIFICATION_BAR_XGPUSH_DELETE = "notification_bar_xgpush_delete";

    public static String NOTIFICATION_BAR_XGPUSH_RECEIVER = "notification_bar_xgpush_receiver";

    public static String NOTIFICATION_BAR_XGPUSH_REGISTER = "notification_bar_xgpush_register";

    public static String CLICK_RECOMMEND_VIEW  =  "click_recommend_view";

    /**
     * The basedeskview_ keys down to BASEDESKVIEW_MYPOSTS_CLICK share one prefix. They differ in
     * form from BASE_DESKVIEW_XINXI_CLICK above.
     */
    public static String BASEDESKVIEW_PUBLISH_CLICK = "basedeskview_publish_click";

    public static String BASEDESKVIEW_CALCULATOR_CLICK = "basedeskview_calculator_click";

    public static String BASEDESKVIEW_TAX_CALCULATOR_CLICK = "basedeskview_tax_calculator_click";

    public static String BASEDESKVIEW_VISITOR_CLICK = "basedeskview_visitor_click";

    public static String BASEDESKVIEW_RECOMMEND_CLICK = "basedeskview_recommend_click";

    public static String BASEDESKVIEW_MYPOSTS_CLICK = "basedeskview_myposts_click";

    public static String USE_RECENT_FRIEND_VIEW  =  "use_recent_friend_view";

    /**
     * The vippost and post keys come in pairs: manage here and view_..._over below. Each pair
     * differs only by the vip prefix on post.
     */
    public static String USE_VIPPOST_MANAGE = "use_vippost_manage";

    public static String USE_POST_MANAGE = "use_post_manage";

    public static String VIEW_VIPPOST_OVER = "view_vippost_over";

    public static String VIEW_POST_OVER  =  "view_post_over";

    /**
     * The value is camelCase as carUserUpdatePostClick, unlike the underscore keys around it, so
     * case-sensitive matching must keep the capitals.
     */
    public static String CAR_USER_UPDATE_POST_CLICK = "carUserUpdatePostClick";

    public static String DELETE_POST_OVER  =  "delete_post_over";

    public static String REFRESH_POST_OVER = "refresh_post_over";

    public static String CHOOSEVIEW_SHENGFEN_CONFIRM_CLICK = "chooseview_shengfen_confirm_click";

    public static String USE_IMG_ASSISTANT  =  "use_img_assistant";

    public static String IMG_ASSISTANT_CAMERA  =  "img_assistant_camera";

    public static String IMG_ASSISTANT_ALBUM  =  "img_assistant_album";

    public static String MESSAGEREMINDER_VIBRATION_CLICK = "messagereminder_vibration_click";

    public static String MESSAGEREMINDER_DISTURB_CLICK = "messagereminder_disturb_click";

    public static String USE_CRM_CONTACT_VIEW = "use_crm_contact_view";

    public static String USE_CLIENTVIEW  =  "use_clientview";

    public static String POST_RESULT_VIEW  =  "post_result_view";

    /**
     * The two post_push_vippost_ keys record an over and a cancel outcome. POST_PUSH_SHARE_OVER
     * records a separate share outcome.
     */
    public static String POST_PUSH_VIPPOST_OVER = "post_push_vippost_over";

    public static String POST_PUSH_VIPPOST_CANCEL = "post_push_vippost_cancel";
    public static String POST_PUSH_SHARE_OVER = "post_push_share_over";
    public static String PUB_UPLOAD_IMG = "pub_upload_img";
    public static String USE_POSTTYPELIST_VIEW  =  "use_posttypelist_view";

    /**
     * The value caoGaoClick is camelCase, while the drafts view key below reports use_drafts_view
     * in underscore form.
     */
    public static String CAO_GAO_CLICK = "caoGaoClick";

    public static String USE_DRAFTS_VIEW   =  "use_drafts_view";

    public static String USE_INFOPUBLISH_VIEW  =  "use_infopublish_view";

    /**
     * This key extends the use_infopublish_view value with _back. A prefix query on
     * use_infopublish_view returns both the open and back events.
     */
    public static String USE_INFOPUBLISH_VIEW_BACK  =  "use_infopublish_view_back";

    public static String INFOPUBLISH_SAVEDRAFT_CLICK_VIEW  =  "infopublish_savedraft_click_view";

    public static String INFOPUBLISH_GOPUBLISH_CLICK_VIEW  =  "infopublish_gopublish_click_view";

    public static String USE_RECENTVIEW   =  "use_recentview";

    /**
     * The value show_system_message_by_item drops the click wording that the field name has.
     */
    public static String SHOW_SYSTEM_MESSAGE_BY_CLICK_ITEM  =  "show_system_message_by_item";

    public static String USE_SYSTEMMSGVIEW  =  "use_systemmsgview";

    /**
     * USE_SETTING_VIEW, like the other static-only fields, can be reassigned at run time, so its
     * reported text is whatever was last assigned.
     */
    public static String USE_SETTING_VIEW  =  "use_setting_view";
}
