/*
 * Keeps a list of third-party-login accounts as JSON in shared preferences under one key, with
 * helpers to read, save, filter and search it. saveLoginUser drops any entry with the same openid
 * and appends the new one, so list order follows save order. getFitNumList keeps at most the last
 * MAX_SIZE entries per login type, and getLatestThirdLoginUserInfo picks the entry with the
 * greatest timestamp. The class also clears the authorization held on App.platform and builds a
 * salted MD5 string for a key.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 第三方登录工具类
 */
public class ThirdLoginUtils
{
	/**
	 * Per-type limit applied by getFitNumList and getSubList.
	 */
	public static final int MAX_SIZE = 5;//每次最多只展示5个记录
	public static final int TYPE_QQ = 1;//QQ
	public static final int TYPE_WEIXIN = 2;//微信
	public static final int TYPE_SINA = 3;//新浪微博
	
	//有效时长
	private final static long MAX_QQ_EXPIRATION_TIME = 30 * 24 * 60 * 60 * 1000l;
	/**
	 * 30 days in milliseconds. 30*24*60*60 is computed as an int, 2,592,000, and the long 1000l
	 * then widens the result to 2,592,000,000, which would not fit in an int.
	 */
	private final static long MAX_WEIXIN_EXPIRATION_TIME = 30 * 24 * 60 * 60 * 1000l;
	private final static long MAX_SINA_EXPIRATION_TIME = 30 * 24 * 60 * 60 * 1000l;

	/**
	 * 根据类型获取有效期
	 * @param regType
	 * @return
	 */
	public static long getExpiretimeByFlat(int regType){
		// All three constants are equal, so every type, known or not, gets 30 days.
		long time = MAX_WEIXIN_EXPIRATION_TIME;
		if(regType == TYPE_QQ){
			time = MAX_QQ_EXPIRATION_TIME;
		}else if(regType == TYPE_WEIXIN){
			time = MAX_WEIXIN_EXPIRATION_TIME;
		}else if(regType == TYPE_SINA){
			time = MAX_SINA_EXPIRATION_TIME;
		}
		return time;
	}
	
	/**
	 * 取消授权
	 */
	public static void cancelAuthorize(){
		Platform platform = App.platform;
		// Does nothing when no platform is set or the platform isn't valid.
		if (null != platform && platform.isValid()) {
			platform.removeAccount(true);
		}
	}
	
	/**
	 * 去掉授权
	 */
	public static void removeAuthorize(){
		// Unlike cancelAuthorize, this runs whenever a platform is set, valid or not. It also
		// turns on ShareSDK's setting to remove cookies on authorize.
		Platform platform = App.platform;
		if (null != platform) {
			// 自动授权登陆时不使用SSO
			platform.SSOSetting(false);
			// 移除授权
			platform.removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
		}
	}
	
	/**
	 * 保存用户信息
	 */
	public static void saveLoginUser(Context ctx,String openid,int type,String md5,String username,String psw,int industry,boolean isAutoLogin,long expireintime){
			//取出已保存的用户列表
			String thirdLoginUserList = SharedPreferencesUtil.getInstance(ctx).getString("third_login_user_list");
			
			List<ThirdLoginUserInfo> result = null;
			// An empty or missing stored string starts a new list; otherwise the stored JSON is
			// parsed.
			if(!TextUtils.isEmpty(thirdLoginUserList)){
				result = JsonUtils.getListFromJson(thirdLoginUserList, ThirdLoginUserInfo.class);
				
				//先删除已经存在的user
				int len = result.size();
				// Only the first entry with the same openid is removed, and breaking right after
				// remove stops the loop from reading past the shortened list. For example, saving
				// b into [a, b, c] gives [a, c, b].
				for (int i=0;i<len;i++){
					ThirdLoginUserInfo tempUser = result.get(i);
					if(tempUser.getOpenid().equals(openid)){
						result.remove(i);
						break;
					}
				}
				ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
				userInfo.setOpenid(openid);
				userInfo.setType(type);
				userInfo.setMd5(md5);
				userInfo.setUsername(username);
				userInfo.setPassword(psw);
				userInfo.setExpirein(expireintime);
				userInfo.setIndustryValue(industry);
				userInfo.setAutoLogin(isAutoLogin);
				userInfo.setTimestamp(System.currentTimeMillis());
				//放到最后
				result.add(userInfo);
			} else {
				// The initial capacity does not cap the list. Nothing here trims it; per-type
				// trimming happens only in getFitNumList.
				result = new ArrayList<ThirdLoginUserInfo>(MAX_SIZE);
				ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
				userInfo.setOpenid(openid);
				userInfo.setType(type);
				userInfo.setMd5(md5);
				userInfo.setUsername(username);
				userInfo.setPassword(psw);
				userInfo.setIndustryValue(industry);
				userInfo.setAutoLogin(isAutoLogin);
				userInfo.setTimestamp(System.currentTimeMillis());
				userInfo.setExpirein(expireintime);
				result.add(userInfo);
			}
			
			//保存用户列表信息
			String listString = JsonUtils.makeListToJson(result);
			SharedPreferencesUtil.getInstance(ctx).setString("third_login_user_list", listString);
	}
	
	/**
	 * 每种类型最多挑选出最后5个
	 */
	public static List<ThirdLoginUserInfo> getFitNumList(
			List<ThirdLoginUserInfo> list) {
		// The result is grouped by type: TYPE_QQ entries first, then TYPE_WEIXIN, then TYPE_SINA,
		// each in its original order. Entries of any other type are dropped. For example, seven
		// TYPE_QQ entries q1 to q7 yield q3 to q7.
		List<ThirdLoginUserInfo> result = new ArrayList<ThirdLoginUserInfo>();
		List<ThirdLoginUserInfo> qqList = new ArrayList<ThirdLoginUserInfo>();
		List<ThirdLoginUserInfo> weixinList = new ArrayList<ThirdLoginUserInfo>();
		List<ThirdLoginUserInfo> sinaList = new ArrayList<ThirdLoginUserInfo>();
		//分成3个list;
		for (ThirdLoginUserInfo user:list){
			if(user.getType() == TYPE_QQ){
				qqList.add(user);
			} else if(user.getType() == TYPE_WEIXIN){
				weixinList.add(user);
			} else if(user.getType() == TYPE_SINA){
				sinaList.add(user);
			}
		}
		//分别取出来
		if(qqList.size() > MAX_SIZE) {
			result.addAll(getSubList(qqList));
		} else 
			result.addAll(qqList);
		if(weixinList.size() > MAX_SIZE) {
			result.addAll(getSubList(weixinList));
		} else 
			result.addAll(weixinList);
		if(sinaList.size() > MAX_SIZE) {
			result.addAll(getSubList(sinaList));
		} else 
			result.addAll(sinaList);
		return result;
	}
	
	public static List<ThirdLoginUserInfo> getSubList(
			List<ThirdLoginUserInfo> list) {
		List<ThirdLoginUserInfo> result = new ArrayList<ThirdLoginUserInfo>();
		if(list.size() > MAX_SIZE){
			// Copies the last MAX_SIZE items; with 8 items the loop runs i = 3 to 7.
			for(int i=list.size() - MAX_SIZE;i<list.size();i++){
				result.add(list.get(i));
			}
		} else {
			result.addAll(list);
		}
		return result;
	}

	/**
	 * 保存登录信息到列表
	 */
	public static void saveUserinfoIntoList(Context ctx, List<ThirdLoginUserInfo> result) {
		String listString = JsonUtils.makeListToJson(result);
		SharedPreferencesUtil.getInstance(ctx).setString("third_login_user_list", listString);
	}
	
	/**
	 * 取出存储列表的信息按照时间从小到大排序之后的最后一个的信息
	 * @param ctx
	 * @return
	 */
	public static ThirdLoginUserInfo getLatestThirdLoginUserInfo(Context ctx) {
		ThirdLoginUserInfo user = null;
		String thirdLoginUserList = SharedPreferencesUtil.getInstance(ctx).getString("third_login_user_list", "");
		List<ThirdLoginUserInfo> list = JsonUtils.getListFromJson(
				thirdLoginUserList, ThirdLoginUserInfo.class);
		// Sorts in place by ascending timestamp, so the last element is the newest save. Equal
		// timestamps keep their stored order because Collections.sort is stable.
		Collections.sort(list, new Comparator<ThirdLoginUserInfo>() {

			@Override
			public int compare(ThirdLoginUserInfo lhs, ThirdLoginUserInfo rhs) {
				return lhs.getTimestamp() > rhs.getTimestamp() ? 1 : (lhs.getTimestamp() == rhs.getTimestamp() ? 0 : -1);
			}
			
		});
		if(list != null && list.size() > 0) {
			user = list.get(list.size() - 1);
		}
		return user;
	}

	/**
	 * 取出所有保存的列表
	 */
	public static List<ThirdLoginUserInfo> getThirdLoginUserList(Context ctx) {
		String thirdLoginUserList = SharedPreferencesUtil.getInstance(ctx).getString("third_login_user_list", "");
		return JsonUtils.getListFromJson(thirdLoginUserList, ThirdLoginUserInfo.class);
	}

	/**
	 * 删除某条数据
	 */
	public static List<ThirdLoginUserInfo> removeUserInfo(Context ctx,List<ThirdLoginUserInfo> list, ThirdLoginUserInfo targetUser) {
		List<ThirdLoginUserInfo> result = null;
		// Returns null without saving for a null or empty list or a null target. Otherwise it
		// removes every entry whose username equals the target's (TextUtils.equals treats two
		// nulls as equal) and writes the rest back.
		if(list == null || list.size() == 0 || targetUser == null) {
			return result;
		} else {
			result = new ArrayList<ThirdLoginUserInfo>();
			for (ThirdLoginUserInfo user:list){
				if(!TextUtils.equals(user.getUsername(), targetUser.getUsername())){
					result.add(user);
				}
			}
			//重新存储
			saveUserinfoIntoList(ctx, result);
		}
		return result;
	}

	public static ThirdLoginUserInfo getUserByNameAndType(
			List<ThirdLoginUserInfo> list, String userPhone, int userType) {
		if(list == null || list.size() == 0){
			return null;
		}
		ThirdLoginUserInfo result = null;
		for(int i=0;i<list.size();i++){
			ThirdLoginUserInfo user = list.get(i);
			// Matches when the username without its last three characters equals userPhone and the
			// type matches. For example, "alice123" matches "alice". Usernames of three characters
			// or fewer never match, and the first match wins.
			if(!StringUtils.isNullOrEmpty(user.getUsername()) && user.getUsername().length() > 3 && TextUtils.equals(user.getUsername().substring(0, user.getUsername().length() - 3), userPhone) && userType == user.getType()) {
				result = user;
				break;
			}
		}
		return result;
	}

	/**
	 * 检查是否已经登录过
	 * @param openid
	 * @param list
	 * @return
	 */
	public static ThirdLoginUserInfo isAlreadyLoginedByOpenid(String openid,List<ThirdLoginUserInfo> list) {
		if(list == null || openid == null) {
			return null;
		}
		ThirdLoginUserInfo thirdUser = null;
		for (ThirdLoginUserInfo user:list){
			//检查是否一致
			if(user.getOpenid().trim().equals(openid.trim())){
				thirdUser = user;
				break;
			}
		}
		return thirdUser;
	}
	
	public static String getMD5(String key){
		// Appends a fixed suffix to the key and returns the full 32-character hex digest from
		// Tools.Md5.
		return Tools.Md5(key+"thirdlogin", 32);
	}
	
}
