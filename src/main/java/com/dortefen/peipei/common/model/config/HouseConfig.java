/*
 * Holds compile-time constants for the house screens: integer codes for starting activities and
 * reading their results, full HTTP endpoint strings on one host, SUCCESS/FAIL string tag pairs,
 * two integer server response codes and lower-case loan log keys. Each field is a static final
 * primitive or String set by a constant expression, so the compiler copies the value into every
 * class that reads it, and only recompiled callers see a change. HOUSE_POST_REFRESH_URL,
 * HOUSE_POST_PROMOTE_URL and HOUSE_REMAIND_REFRESH_URL append a path to HOUSE_WF_TRANSMIT_BASE;
 * its trailing slash makes base + "refresh" come out as .../house/tshouse/refresh.
 */
package com.dortefen.peipei.common.model.config;

public class HouseConfig {

		//start activity request code
		public final static int HOUSE_DETAIL_REQUEST_CODE = 0x01;
		/**
		 * Hex 0x0a, 0x0b and 0x0c are 10, 11 and 12; together with 1 above, the four request codes
		 * are all different, so each started screen has its own code.
		 */
		public final static int START_HOUSE_SIGN_SUCCESS_REQUEST_CODE = 0x0a;
		public final static int START_HOUSE_DISTRICT_RANK_REQUEST_CODE = 0x0b;
		/**
		 * 0x0c here has the same value as RETURN_HOUSE_SIGN_RESULT_CODE below; one is used as a
		 * request code and the other as a result code, so they only share a number.
		 */
		public final static int START_HOUSE_SIGN_INTRODUCE_REQUEST_CODE = 0x0c;
	
		//start activity resultCode
		public final static int RETURN_HOUSE_SIGN_RESULT_CODE = 0x0c;
	
		//get grap url
		public final static String HOUSE_GRAP_URL = "http://web.service.example/house/getauthority";
		
		// 微房宝URL
		public final static String HOUSE_MICRO_URL = "http://web.service.example/house/getposttencentlist";
		
		//house search url
		public final static String HOUSE_SEARCH_URL = "http://web.service.example/house/getsearchresult";
	
		//get post list  url
		public final static String HOUSE_GET_POST_LIST_URL = "http://web.service.example/house/getvippostlist";
	
		//get post operation url
		public final static String HOUSE_POST_OPERATION_URL = "http://web.service.example/house/postoperation";
		
		//get modify info 
		public final static String MODIFY_GET_INFO = "http://web.service.example/house/modifypost/getpostinfo";
		
		//get post url
		public final static String HOUSE_POST_IMAGE_URL = "http://web.service.example/misc/getpostinfo";
	
		//house notify
		public static final String HOUSE_MAIN_CHANGE_TAG_NOTIFY = "house_main_change_tag_notify";
		
		//house busniess state
		public final static String HOUSE_BUSINESS_STATE = "http://web.service.example/business/getstate";
		
		//business spread url
		public final static String HOUSE_SPREAD_INTELLIGENCE = "http://web.service.example/business/advt/getlist";
		/**
		 * This and the neighbouring spread endpoints differ only in their path under /business/,
		 * giving one list endpoint per kind. The host is written out in full in every URL, so a
		 * host change has to touch each string.
		 */
		public final static String HOUSE_SPREAD_ALL = "http://web.service.example/business/getlist";
		public final static String HOUSE_SPREAD_TOP = "http://web.service.example/business/top/getlist";
		public final static String HOUSE_SPREAD_JING = "http://web.service.example/business/cpc/getlist";
		
		//获取短链接
		public final static String HOUSE_GET_SHORT_URL = "http://web.service.example/comm/getshorturl";
	
		//华丽分割线
		
		public final static String GET_REMAIN_REFRESH_COUNT_SUCCESS = "GET_REMAIN_REFRESH_COUNT_SUCCESS";
		/**
		 * From here on most values are event tags whose text equals the field name, mostly in
		 * SUCCESS and FAIL pairs. Tags are compared by their string text, so no two tags may share
		 * the same text.
		 */
		public final static String GET_REMAIN_REFRESH_COUNT_FAIL = "GET_REMAIN_REFRESH_COUNT_FAIL";
	
		public final static String HOUSE_DETAIL_REFRESH_SUCCESS = "HOUSE_DETAIL_REFRESH_SUCCESS";
		public final static String HOUSE_DETAIL_REFRESH_FAIL = "HOUSE_DETAIL_REFRESH_FAIL";
	
		public final static String HOUSE_DETAIL_DELETE_SUCCESS = "HOUSE_DETAIL_DELETE_SUCCESS";
		public final static String HOUSE_DETAIL_DELETE_FAIL = "HOUSE_DETAIL_DELETE_FAIL";
	
		/**
		 * A single tag with no FAIL partner, like CONTACT_HOUSE_OWNER_SUCCESS and
		 * HOUSE_SIGN_SEARCH_DISTRICT below.
		 */
		public final static String GET_LOCAL_POSITION = "GET_LOCAL_POSITION";
	
		/**
		 * GET_GRAP_HOUSE_* and GET_GRAPPED_HOUSE_* are separate tags with different text, and the
		 * MORE variants below follow the same split.
		 */
		public final static String GET_GRAP_HOUSE_SUCCESS = "GET_GRAP_HOUSE_SUCCESS";
		public final static String GET_GRAP_HOUSE_FAIL = "GET_GRAP_HOUSE_FAIL";
	
		public final static String GET_GRAPPED_HOUSE_SUCCESS = "GET_GRAPPED_HOUSE_SUCCESS";
		public final static String GET_GRAPPED_HOUSE_FAIL = "GET_GRAPPED_HOUSE_FAIL";
		
		public final static String GET_HOUSE_SUCCESS = "GET_HOUSE_SUCCESS";
		public final static String GET_HOUSE_FAIL = "GET_HOUSE_FAIL";
		
		
	
		public final static String CONTACT_HOUSE_OWNER_SUCCESS = "CONTACT_HOUSE_OWNER_SUCCESS";
	
		/**
		 * The MORE pairs are distinct strings from the plain GRAP and GRAPPED pairs above, so they
		 * never compare equal to them.
		 */
		public final static String GET_MORE_GRAPPED_HOUSE_SUCCESS = "GET_MORE_GRAPPED_HOUSE_SUCCESS";
		public final static String GET_MORE_GRAPPED_HOUSE_FAIL = "GET_MORE_GRAPPED_HOUSE_FAIL";
	
		public final static String GET_MORE_GRAP_HOUSE_SUCCESS = "GET_MORE_GRAP_HOUSE_SUCCESS";
		public final static String GET_MORE_GRAP_HOUSE_FAIL = "GET_MORE_GRAP_HOUSE_FAIL";
	
		/**
		 * Cancel and set each have their own SUCCESS/FAIL pair, which makes four distinct tags for
		 * first push.
		 */
		public final static String HOUSE_CANCEL_FIRST_PUSH_SUCCESS = "HOUSE_CANCEL_FIRST_PUSH_SUCCESS";
		public final static String HOUSE_CANCEL_FIRST_PUSH_FAIL = "HOUSE_CANCEL_FIRST_PUSH_FAIL";
	
		public final static String HOUSE_SET_FIRST_PUSH_SUCCESS = "HOUSE_SET_FIRST_PUSH_SUCCESS";
		public final static String HOUSE_SET_FIRST_PUSH_FAIL = "HOUSE_SET_FIRST_PUSH_FAIL";
	
		/**
		 * GET_STATE_FAIL and HOUSE_GET_STATE_FAIL further down have different text, so a check for
		 * one does not match the other.
		 */
		public final static String GET_STATE_SUCCESS = "GET_STATE_SUCCESS";
		public final static String GET_STATE_FAIL = "GET_STATE_FAIL";
	
		//add house sign
		public final static String SIGN_IN_SUCCESS = "SIGN_IN_SUCCESS";
		public final static String SIGN_IN_FAIL = "SIGN_IN_FAIL";
		/**
		 * Unlike the string tags around them, these two are integers, compared against a numeric
		 * response code. 410001 and 410002 do not clash with any value in ResultCode, which uses
		 * 0, 9, 100, 100000–100003, 400003, 400004, 500000, 600001 and 800000–800003.
		 */
		public final static int PB_RESP_SIGN_IN_COUNT_EXCEED = 410001;
		public final static int PB_RESP_REPEAT_SIGN_IN = 410002;
		
		public final static String GET_DISTRICT_RANK_SUCCESS = "GET_DISTRICT_RANK_SUCCESS";
		public final static String GET_DISTRICT_RANK_FAIL = "GET_DISTRICT_RANK_FAIL";
		
		public final static String GET_LATEST_SIGN_IN_VILLAGE_SUCCESS = "GET_LATEST_SIGN_IN_VILLAGE_SUCCESS";
		public final static String GET_LATEST_SIGN_IN_VILLAGE_FAIL = "GET_LATEST_SIGN_IN_VILLAGE_FAIL";
		
		public final static String GET_LATEST_VILLAGE_SUCCESS = "GET_LATEST_VILLAGE_SUCCESS";
		public final static String GET_LATEST_VILLAGE_FAIL = "GET_LATEST_VILLAGE_FAIL";
		
		/**
		 * This tag stands alone and carries no outcome, unlike the pairs around it.
		 */
		public final static String HOUSE_SIGN_SEARCH_DISTRICT = "HOUSE_SIGN_SEARCH_DISTRICT";
		
		public final static String GET_SIGN_HISTORY_SUCCESS = "GET_SIGN_HISTORY_SUCCESS";
		public final static String GET_SIGN_HISTORY_FAIL = "GET_SIGN_HISTORY_FAIL";
		
		/**
		 * The MORE sign-history pair is separate from GET_SIGN_HISTORY_* above, following the same
		 * plain-versus-MORE split as the GRAP tags.
		 */
		public final static String GET_MORE_SIGN_HISTORY_SUCCESS = "GET_MORE_SIGN_HISTORY_SUCCESS";
		public final static String GET_MORE_SIGN_HISTORY_FAIL = "GET_MORE_SIGN_HISTORY_FAIL";
		
		/**
		 * This URL and HOUSE_RATE are endpoints placed among the event tags, and they use the same
		 * host as the URLs at the top.
		 */
		public final static String GET_GRAP_HOUSE_COUNT = "http://web.service.example/house/gethousecount";
		
		public final static String HOUSE_RATE = "http://web.service.example/house/gethouserate";
		
		public final static String HOUSE_GET_STATE_FAIL = "HOUSE_GET_STATE_FAIL";
		
		//房屋置顶 推广
		public final static String HOUSE_REMAIND_PRIORITY = "http://web.service.example/house/tshouse/getpromotcount";
				
		//房屋刷新 微房宝刷新前缀
		public final static String HOUSE_WF_TRANSMIT_BASE = "http://web.service.example/house/tshouse/";
		
		//房屋刷新 微房宝刷新
		public final static String HOUSE_POST_REFRESH_URL = HOUSE_WF_TRANSMIT_BASE + "refresh";
		
		//房屋推广
		public final static String HOUSE_POST_PROMOTE_URL = HOUSE_WF_TRANSMIT_BASE + "promote";
		
		//剩余刷新 微房宝剩余刷新
		public final static String HOUSE_REMAIND_REFRESH_URL = HOUSE_WF_TRANSMIT_BASE + "getrefreshcount";
		
		//新房入口数据
		public final static String GET_NEW_HOUSE_ENTRY_URL = "http://web.service.example/house/newhouse/entry";
		//检验密令口令
		public final static String NEW_HOUSE_CHECK_CODE = "http://web.service.example/house/newhouse/checkcode";
		//是否已经绑定经纪
		public final static String NEW_HOUSE_HAS_BIND_STORE_URL = "http://web.service.example/house/newhouse/bindstatus";
		//绑定经纪
		public final static String NEW_HOUSE_BIND_STORE = "http://web.service.example/house/newhouse/bindstore";
		//经纪人经纪信息
		public final static String NEW_HOUSE_BUILDING_BROKER_URL = "http://web.service.example/house/newhouse/newbroker";
		//推荐大楼接口
		public final static String NEW_HOUSE_BUILDING_LIST_URL = "http://web.service.example/house/newhouse/buildlist";
		//新房经纪佣金信息列表接口
		public final static String NEW_HOUSE_COMMISIONINFO = "http://web.service.example/house/newhouse/commisioninfo";
		//新房报备用户列表接口
		public final static String NEW_HOUSE_REPORTUSERLIST = "http://web.service.example/house/newhouse/reportuserlist";
		//新房报备用户详情(as/js)接口
		public final static String NEW_HOUSE_REPORTUSERDETAIL = "http://web.service.example/house/newhouse/reportuserdetail";
		//新房报备新建用户(as/js)接口
		public final static String NEW_HOUSE_REPORT_USER = "http://web.service.example/house/newhouse/reportuser";
		//新房经纪详情接口
		public final static String NEW_HOUSE_STOREINFO = "http://web.service.example/house/newhouse/storeinfo";
		//新楼盘新房关键词搜索列表接口
		public final static String NEW_HOUSE_NEWLIST = "http://web.service.example/house/newhouse/newlist";
		
		//发帖 贷款影响因子log
		//公积金贷款，满5年
		public static final String  PROVIDENT_FUND_LOAN_MORE_THAN_FIVE_YEAR = "provident_fund_loan_more_than_five_year";
		//公积金贷款，不满5年
		public static final String  PROVIDENT_FUND_LOAN_LESS_THAN_FIVE_YEAR = "provident_fund_loan_less_than_five_year";
		//商业贷款，满5年
		public static final String  COMMERCIAL_LOAN_MORE_THAN_FIVE_YEAR = "commercial_loan_more_than_five_year";
	    //商业贷款，5年以内3年以上
		public static final String  COMMERCIAL_LOAN_LESS_THAN_FIVE_YEAR = "commercial_loan_less_than_five_year";
		//商业贷款，3年以内1年以上
		public static final String  COMMERCIAL_LOAN_LESS_THAN_THREE_YEAR = "commercial_loan_less_than_three_year";
		//商业贷款，1年以内6个月以上
		public static final String  COMMERCIAL_LOAN_LESS_THAN_ONE_YEAR = "commercial_loan_less_than_one_year";
	    //商业贷款，6个月以内
		public static final String  COMMERCIAL_LOAN_LESS_THAN_SIX_MONTH = "commercial_loan_less_than_six_month";
	
}
