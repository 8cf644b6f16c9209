/*
 * Holds the signed-in user's session state as one process-wide instance from getInstance: account
 * identity, VIP permission records, notification switches, and in-memory collections of friends,
 * anonymous friends and recommendations. The profile and third-party login data are cached in
 * fields and read back from SharedPreferencesUtil objects keyed by the current uid or third-party
 * id, so setUid and setmThirdUserId should run before the matching getters and setters. The friend
 * maps and the recommendation list are synchronized wrappers whose contents are replaced in place,
 * so references handed out earlier keep seeing the current entries. A few values, such as the
 * expected job and the first-run flag, live only in preferences.
 */
package com.dortefen.peipei.common.model.bean.user;

import cn.sharesdk.framework.Platform;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.FateFriendData;
import com.dortefen.peipei.job.model.MatchJobSettingVo;
import com.dortefen.peipei.job.model.RecommendData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User implements Cloneable{
	/**
	 * Created eagerly when the class loads and never reassigned in this class, so getInstance
	 * returns this same object on every call.
	 */
	private static User intsance = new User();

	private String mUserName = "";
	private String mUserNickName = "";
	public String mCompanyLogo;
	public String mSetCompnyName;

	private String mUserRealName = "";
	private String mPwd;
	private long mUid;
	private boolean mIsAotuLogin = false;
	private int industryID = -1;
	private String mPPU = "";
	private UserInfo mUserInfo;
	private ThirdUserInfo mOtherUserInfo;
	private Platform mPlatform;
	private String mThirdUserId;
	private boolean isOnline;
	/**
	 * Kept as an int rather than a boolean; isVip returns the raw value, which is 0 until setVip
	 * runs.
	 */
	private int mIsVip = 0;
	private boolean isBroker = false;

	/**
	 * An empty string, not null, means no pending code; getSmsCodeAndCleanSmsToEmpty resets the
	 * field to that state.
	 */
	private String smsCode = "";

	public void setIsBroker(boolean value){
		isBroker = value;
	}

	public boolean getIsBroker(){
		return isBroker;
	}

	public String getSmsCode() {
		return smsCode;
	}

	/**
	 * One-shot read: returns the stored code and clears it, so a second call returns an empty
	 * string until setSmsCode runs again.
	 */
	public String getSmsCodeAndCleanSmsToEmpty(){
		String code = smsCode;
		smsCode = "";
		return code;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String company) {
		this.companyName = company;
	}

	private JobUserInfo mJobUserInfo;
	private ArrayList<VipInfo> vipInfos;

	private String companyName;

	private ArrayList<HashMap<String, Object>> companyType;

	public boolean isOnline() {
		return isOnline;
	}

	public int isVip() {
		return mIsVip;
	}

	public void setVip(int isVip) {
		mIsVip = isVip;
	}

	public String getPPU() {
		return mPPU;
	}

	public void setPPU(String mPPU) {
		this.mPPU = mPPU;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * Never returns null: when no permissions were set it returns a fresh empty list, so adding to
	 * that result stores nothing on the user.
	 */
	public ArrayList<VipInfo> getVipInfos() {
        return vipInfos==null?new ArrayList<VipInfo>():vipInfos;
	}

	/**
	 * True when any VipInfo's category list holds the first two characters of cateId, compared by
	 * exact string equality; for example "1234" is cut to "12" and matches an entry "12". With no
	 * permission records it returns false without reading cateId.
	 */
	public boolean checkSupportUserServer(String cateId) {
		boolean flag = false;
		if (vipInfos != null && vipInfos.size() > 0) {
			// 只比较两位的类别码
			if (cateId.length() > 2) {
				cateId = cateId.substring(0, 2);
			}

			for (int i = 0; i < vipInfos.size(); i++) {
				VipInfo v = vipInfos.get(i);
				for (int j = 0; j < v.getDispcateList().size(); j++) {
					String cid = v.getDispcateList().get(j);
					if (cid.equals(cateId)) {
						flag = true;
						// The break leaves only the inner loop; the outer loop still runs, but
						// flag cannot go back to false once set.
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 设置用户权限
	 *
	 * @param infos
	 */
	public void setVipInfos(ArrayList<VipInfo> infos) {
		vipInfos = infos;
	}

	public JobUserInfo getJobUserInfo() {
		return mJobUserInfo;
	}

	public void setJobUserInfo(JobUserInfo jobUserInfo) {
		this.mJobUserInfo = jobUserInfo;
	}

	/**
	 * Prefers the profile name from getUserInfo when it is non-empty, else the name given to
	 * setUserName; getUserInfo may read preferences when no profile is cached.
	 */
	public String getUserName() {
		UserInfo userInfo = getUserInfo();
		return (userInfo != null && StringUtils.isNotEmpty(userInfo.name))? userInfo.name : mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String mUserNickName) {
		this.mUserNickName = mUserNickName;
	}

	public void setUserRealName(String realName) {
		mUserRealName = realName;
	}

	public String getUserRealName() {
		return mUserRealName;
	}

	public static User getInstance() {
		return intsance;
	}

	public String getPwd() {
		return mPwd;
	}

	public void setPwd(String pwd) {
		mPwd = pwd;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		mUid = uid;
	}

	public boolean isAotuLogin() {
		return mIsAotuLogin;
	}

	public int getIndustryID() {
		return industryID;
	}

	public void setIndustryID(int industryID) {
		this.industryID = industryID;
	}

	private boolean jobRemind;// 职业提醒的开与关

	public boolean isJobRemind() {
		return jobRemind;
	}

	public void setJobRemind(boolean jobRemind) {
		this.jobRemind = jobRemind;
	}

	private boolean footprintRemind_car;
	private boolean footPrintRemind_honse;
	private boolean footprintRemind_life;
	private boolean footprintRemind_job;
	private boolean footprintRemind_other;

	public boolean isFootprintRemind_car() {
		return footprintRemind_car;
	}

	public void setFootprintRemind_car(boolean footprintRemind_car) {
		this.footprintRemind_car = footprintRemind_car;
	}

	public boolean isFootPrintRemind_honse() {
		return footPrintRemind_honse;
	}

	public void setFootPrintRemind_honse(boolean footPrintRemind_honse) {
		this.footPrintRemind_honse = footPrintRemind_honse;
	}

	public boolean isFootprintRemind_life() {
		return footprintRemind_life;
	}

	public void setFootprintRemind_life(boolean footprintRemind_life) {
		this.footprintRemind_life = footprintRemind_life;
	}

	public boolean isFootprintRemind_job() {
		return footprintRemind_job;
	}

	public void setFootprintRemind_job(boolean footprintRemind_job) {
		this.footprintRemind_job = footprintRemind_job;
	}

	public boolean isFootprintRemind_other() {
		return footprintRemind_other;
	}

	public void setFootprintRemind_other(boolean footprintRemind_other) {
		this.footprintRemind_other = footprintRemind_other;
	}

	public boolean jobRobTalentRemind = true; // 普通用户——抢牛人成功提醒
	private boolean mSoundRemind = true;// 声音提醒
	private boolean mVibrationRemind = true;// 振动提醒
	private boolean mPeiPeiSuccessRemind = true;// 配配成功提醒
	private boolean mDynamicRemind = true;// 身边的人发布动态提醒
	private boolean mMessageRemind = true;// 用户消息提醒
	private boolean mMessageNoDisturbRemind = true;// 用户消息勿扰时间
	private boolean mMatchVisible = true;// 匹配情况可见
	private boolean mMatchSound = true;// 配配声音提醒
	private boolean mMatchLikeVisible = false;

	public boolean ismSoundRemind() {
		return mSoundRemind;
	}

	public void setmSoundRemind(boolean mSoundRemind) {
		this.mSoundRemind = mSoundRemind;
	}

	public boolean ismVibrationRemind() {
		return mVibrationRemind;
	}

	public void setmVibrationRemind(boolean mVibrationRemind) {
		this.mVibrationRemind = mVibrationRemind;
	}

	/**
	 * 配配成功提醒
	 *
	 * @return
	 */
	public boolean ismPeiPeiSuccessRemind() {
		return mPeiPeiSuccessRemind;
	}

	public void setmPeiPeiSuccessRemind(boolean mPeiPeiSuccessRemind) {
		this.mPeiPeiSuccessRemind = mPeiPeiSuccessRemind;
	}

	/**
	 * 身边的人发布动态提醒
	 *
	 * @return
	 */
	public boolean ismDynamicRemind() {
		return mDynamicRemind;
	}

	public void setmDynamicRemind(boolean mDynamicRemind) {
		this.mDynamicRemind = mDynamicRemind;
	}

	/**
	 * 新聊天消息提醒
	 *
	 * @return
	 */
	public boolean ismMessageRemind() {
		return mMessageRemind;
	}

	public void setmMessageRemind(boolean mMessageRemind) {
		this.mMessageRemind = mMessageRemind;
	}

	/**
	 * 消息勿扰时间
	 *
	 * @return
	 */
	public boolean ismMessageNoDisturbRemind() {
		return mMessageNoDisturbRemind;
	}

	public void setmMessageNoDisturbRemind(boolean mMessageNoDisturbRemind) {
		this.mMessageNoDisturbRemind = mMessageNoDisturbRemind;
	}

	/**
	 * 匹配情况可见
	 *
	 * @return
	 */
	public boolean ismMatchVisible() {
		return mMatchVisible;
	}

	public void setmMatchVisible(boolean mMatchVisible) {
		this.mMatchVisible = mMatchVisible;
	}

	/**
	 * 配配声音提醒
	 *
	 * @return
	 */
	public boolean ismMatchSound() {
		return mMatchSound;
	}

	public void setmMatchSound(boolean mMatchSound) {
		this.mMatchSound = mMatchSound;
	}

	/**
	 * 50米内有人喜欢我
	 *
	 * @return
	 */
	public boolean ismMatchLikeVisible() {
		return mMatchLikeVisible;
	}

	public void setmMatchLikeVisible(boolean mMatchLikeVisible) {
		this.mMatchLikeVisible = mMatchLikeVisible;
	}

	public void setIsAotuLogin(boolean isAotuLogin) {
		this.mIsAotuLogin = isAotuLogin;
	}

	private boolean isSound = true;

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	private boolean isVibrator = true;

	public boolean isVibrator() {
		return isVibrator;
	}

	public void setVibrator(boolean isVibrator) {
		this.isVibrator = isVibrator;
	}

	private boolean noDisturb = true;

	public boolean isNoDisturb() {
		return noDisturb;
	}

	public void setNoDisturb(boolean noDisturb) {
		this.noDisturb = noDisturb;
	}

	private boolean mLocalPush = true;

	public boolean isLocalPush() {
		return mLocalPush;
	}

	public void setLocalPush(boolean localPush) {
		this.mLocalPush = localPush;
	}

	public ArrayList<HashMap<String, Object>> getCompanyType() {
		return companyType;
	}

	public void setCompanyType(ArrayList<HashMap<String, Object>> companyType) {
		this.companyType = companyType;
	}

	public int getCityDefaultID() {
		// 当为空的时候，返回0
		// 取列表中的第一个
		ArrayList<VipInfo> vipInfos = getVipInfos();
		if (vipInfos.size() == 0) {
			return 0;
		}
		// Any failure in this lookup, such as a missing or empty city list or a non-numeric entry,
		// is caught and yields 0; a first city of "10" gives 10.
		try {
			return Integer.parseInt(vipInfos.get(0).dispcityList.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Third-party login profile; setThirdUserInfo stores it through
	 * SharedPreferencesUtil.setObject under "ThirdUserInfo" plus its id.
	 */
	public static class ThirdUserInfo implements Serializable {
		private static final long serialVersionUID = -7415608153196874475L;
		public String id;
		public String nickName;
		public String headPath;
		public String sex;
		public String hometown;
		public String birthday;
		public String industry;

		@Override
		public String toString() {
			return "ThirdUserInfo{" +
					"nickName='" + nickName + '\'' +
					", sex='" + sex + '\'' +
					", headPath='" + headPath + '\'' +
					'}';
		}
	}

	@Override
	public User clone() throws CloneNotSupportedException {
		User user = (User) super.clone();
		return user;
	}

	/**
	 * Preference keys; INIT_USER is suffixed with the uid so each account keeps its own flag.
	 */
	public static final String EXPECT_JOB = "EXPECT_JOB";
	public static final String INIT_USER = "INIT_USER";

	public String getmThirdUserId() {
		return mThirdUserId;
	}

	public void setmThirdUserId(String mThirdUserId) {
		this.mThirdUserId = mThirdUserId;
	}

	/**
	 * Keyed by friend uid. The wrappers and the synchronized methods guard single calls; code that
	 * iterates a map taken from getFriends should hold that map's lock, as
	 * Collections.synchronizedMap requires.
	 */
	private Map<Long, FriendData> friends = Collections.synchronizedMap(new HashMap<Long, FriendData>());
	private Map<Long, FateFriendData> anonymousFriends = Collections.synchronizedMap(new HashMap<Long, FateFriendData>());
	private List<RecommendData> recommendList = Collections.synchronizedList(new ArrayList<RecommendData>());

	public synchronized Map<Long, FriendData> getFriends() {
		return friends;
	}

	/**
	 * 是否已是好友
	 *
	 * @param uid
	 * @return
	 */
	public synchronized boolean isFriend(Long uid) {
		// A uid in the map counts as a friend only when its status is 1; an absent uid returns
		// false.
		return friends.containsKey(uid) ? (friends.get(uid).status == 1) : false;
	}

	/**
	 * 根据uid获取头像
	 *
	 * @param uid
	 * @return
	 */
	public synchronized String getFriendIcon(Long uid) {
		if (friends.containsKey(uid)) {
			FriendData friendData = friends.get(uid);
			if (friendData != null) {
				return friendData.icon;
			}
		}
		return null;
	}

	/**
	 * 根据uid获取名字
	 *
	 * @param uid
	 * @return
	 */
	public synchronized String getFriendName(Long uid) {
		if (friends.containsKey(uid)) {
			FriendData friendData = friends.get(uid);
			if (friendData != null) {
				return friendData.name;
			}
		}
		return null;
	}

	public synchronized FriendData getFriend(Long uid) {
		return friends.containsKey(uid) ? friends.get(uid) : null;
	}

	/**
	 * Adds only new entries with a positive uid; an existing entry is kept, so replacing one needs
	 * updateFriend.
	 */
	public synchronized void addFriend(FriendData data) {
		if (data.uid > 0 && !friends.containsKey(data.uid)) {
			friends.put(data.uid, data);
		}
	}

	/**
	 * Replaces every entry in place rather than swapping the map, so a map returned earlier by
	 * getFriends stays current.
	 */
	public synchronized void setFriends(Map<Long, FriendData> data) {
		friends.clear();
		friends.putAll(data);
	}

	/**
	 * Replaces only an existing entry and ignores an unknown uid, the opposite rule to addFriend.
	 */
	public synchronized void updateFriend(FriendData friendData) {
		if (friends.containsKey(friendData.uid)) {
			friends.put(friendData.uid, friendData);
		}
	}

	public synchronized void deleteFriend(Long uid) {
		if (friends.containsKey(uid)) {
			friends.remove(uid);
		}
	}

	public synchronized Map<Long, FateFriendData> getAnonymousFriends() {
		return anonymousFriends;
	}

	/**
	 * Copies the given entries into the existing map, so references from getAnonymousFriends see
	 * the new contents.
	 */
	public void setAnonymousFriends(Map<Long, FateFriendData> niceRingFriends) {
		this.anonymousFriends.clear();
		this.anonymousFriends.putAll(niceRingFriends);
	}

	public synchronized boolean isAnonymousFriend(Long uid) {
		return anonymousFriends.containsKey(uid);
	}

	/**
	 * 移除匿名好友
	 *
	 * @param friendUid
	 */
	public synchronized FateFriendData removeAnonymousFriend(Long friendUid) {
		if (anonymousFriends.containsKey(friendUid)) {
			return anonymousFriends.remove(friendUid);
		} else {
			return null;
		}
	}

	public synchronized void addAnonymousFriend(FateFriendData data) {
		if (data.uid > 0 && !anonymousFriends.containsKey(data.uid)) {
			anonymousFriends.put(data.uid, data);
		}
	}

	public synchronized FateFriendData getAnonymousFriend(Long uid) {
		return anonymousFriends.containsKey(uid) ? anonymousFriends.get(uid) : null;
	}

	/**
	 * Moves an anonymous friend into the friend map: the entry is removed, copied field by field,
	 * then added. If the uid was not anonymous nothing changes; if it was already a friend, the
	 * anonymous entry is still removed while addFriend keeps the old friend entry.
	 */
	public synchronized void anonymousToFriend(Long friendUid) {
		FateFriendData fateFriendData = removeAnonymousFriend(friendUid);
		FriendData friendData = createFriendData(fateFriendData);
		if (friendData != null) {
			addFriend(friendData);
		}
	}

	/**
	 * Returns null for null input, which anonymousToFriend uses to skip the add; otherwise it
	 * copies uid, name, sex, business, age, hometown, birthday, icon, job and status.
	 */
	private static FriendData createFriendData(FateFriendData fateFriendData) {
		FriendData friendData = null;
		if (fateFriendData != null) {
			friendData = new FriendData();
			friendData.uid = fateFriendData.uid;
			friendData.name = fateFriendData.name;
			friendData.sex = fateFriendData.sex;
			friendData.business = fateFriendData.business;
			friendData.age = fateFriendData.age;
			friendData.hometown = fateFriendData.hometown;
			friendData.birthday = fateFriendData.birthday;
			friendData.icon = fateFriendData.icon;
			friendData.job = fateFriendData.job;
			friendData.status = fateFriendData.status;
		}
		return friendData;
	}

	public synchronized List<RecommendData> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendData> recommendList) {
		this.recommendList.clear();
		this.recommendList.addAll(recommendList);
	}

	/**
	 * Stored under the fixed EXPECT_JOB key with no uid, so every account on the device shares one
	 * value.
	 */
	public String getExpectJob(){
		return SharedPreferencesUtil.getInstance(App.getApp()).getString(EXPECT_JOB, null);
	}


	public void setExpectJob(String jobs){
		SharedPreferencesUtil.getInstance(App.getApp()).setString(EXPECT_JOB,jobs);
	}

	/**
	 * Per-account flag under INIT_USER plus the uid, for example "INIT_USER42" for uid 42; it
	 * reads false until setInit runs while the same uid is set.
	 */
	public boolean isInit(){
		return SharedPreferencesUtil.getInstance(App.getApp()).getBoolean(INIT_USER+mUid,false);
	}

	public void setInit(){
		SharedPreferencesUtil.getInstance(App.getApp()).setBoolean(INIT_USER+mUid,true);
	}

	public UserInfo getUserInfo() {
		// Uses the cached profile when set; otherwise it reads the object stored under
		// "peipei_user" plus the uid on each call without caching it.
		return mUserInfo != null ? mUserInfo : (UserInfo) SharedPreferencesUtil.getObject("peipei_user" + mUid);
	}

	/**
	 * Caches the profile and writes it under the current uid, so setUid must come first; passing
	 * null clears the cache but leaves the stored copy, which getUserInfo then reads back.
	 */
	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
		if(mUserInfo != null){
			SharedPreferencesUtil.setObject("peipei_user" + mUid,mUserInfo);
		}
	}

	/**
	 * Writes under the info's own id, while getThirdUserInfo reads under mThirdUserId, so the
	 * stored copy is found only when the two match.
	 */
	public void setThirdUserInfo(ThirdUserInfo info){
		this.mOtherUserInfo = info;
		if(info != null){
			SharedPreferencesUtil.setObject("ThirdUserInfo"+info.id,info);
		}
	}

	public ThirdUserInfo getThirdUserInfo(){
		return mOtherUserInfo != null ? mOtherUserInfo : (ThirdUserInfo) SharedPreferencesUtil.getObject("ThirdUserInfo"+mThirdUserId);
	}

	private boolean showSettingGuideCard = false;
	/**
	 * Shows the guide card unless the match-job setting saved for this uid has a non-empty salary
	 * id, at least one position selector and at least one welfare name; the field is overwritten
	 * on every call.
	 */
	public boolean isShowSettingGuideCard() {
		MatchJobSettingVo setting = (MatchJobSettingVo) SharedPreferencesUtil.getObject("MatchJobSettingVo" + getUid());
		if(setting != null && StringUtils.isNotEmpty(setting.getSalaryId()) && setting.getPosition() != null && setting.getPosition().getSelector().size() > 0 && setting.getWelfareName() != null && setting.getWelfareName().size() > 0){
			showSettingGuideCard = false;
		}else{
			showSettingGuideCard = true;
		}
		return showSettingGuideCard;
	}
}
