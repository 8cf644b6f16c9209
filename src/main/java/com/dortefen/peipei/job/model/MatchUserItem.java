/*
 * Holds one user card in the single-user search results, or a recommended-user sub item. type
 * picks the card layout among five constants, and the other fields carry profile data plus a list
 * of avatar URLs with the index of the one now shown. It is Parcelable: the Parcel constructor and
 * writeToParcel must keep the same field order, Uid first and hasFlower last. getImageUrl,
 * getImageNumber and setIconCurrentPage together let a view page through the avatars and redraw
 * only when the page really changes.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 搜索出来的单身用户的基本Item还有用户推荐的子Item
 *
 */
public class MatchUserItem implements Parcelable {

	// 对应页面上的Item类型
	private int type = USER_TYPE_NOMAL;
	// 普通卡片
	public static final int USER_TYPE_NOMAL = 0;
	// 无图卡片
	public static final int USER_TYPE_NO_LOGO = 1;
	// 多图卡片
	public static final int USER_TYPE_MORE_LOGO = 2;
	// 用户特聊卡片
	public static final int USER_TYPE_OVERFLOW = 3;
	// 用户次聊卡片
	public static final int USER_TYPE_OVERFLOW_NEXT = 4;

	/**
	 * Returns USER_TYPE_NOMAL (0) until setType is called; no check ties the value to the five
	 * constants.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Android finds this field by name when unparcelling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Creator<MatchUserItem> CREATOR = new Creator<MatchUserItem>() {
		@Override
		public MatchUserItem createFromParcel(Parcel in) {
			return new MatchUserItem(in);
		}

		@Override
		public MatchUserItem[] newArray(int size) {
			return new MatchUserItem[size];
		}
	};

	public MatchUserItem() {
	}

	/**
	 * Reads in the same order writeToParcel writes. IconArray comes back through
	 * createStringArrayList as a new list, or null if null was written. IconCurrentPage, Sex,
	 * Status, Age and type are ints, and the rest are strings. Restoring IconCurrentPage keeps the
	 * same avatar selected after the round trip.
	 */
	protected MatchUserItem(Parcel in) {
		Uid = in.readString();
		Birthday = in.readString();
		IconArray = in.createStringArrayList();
		IconCurrentPage = in.readInt();
		Sex = in.readInt();
		Hometown = in.readString();
		Status = in.readInt();
		Age = in.readInt();
		Name = in.readString();
		Job = in.readString();
		Business = in.readString();
		RespCode = in.readString();
		Distance = in.readString();
		time = in.readString();
		likeme = in.readString();
		isSameHome = in.readString();
		isSameBusiness = in.readString();
		recommandReason = in.readString();
		type = in.readInt();
		hasFlower = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Uid);
		dest.writeString(Birthday);
		dest.writeStringList(IconArray);
		dest.writeInt(IconCurrentPage);
		dest.writeInt(Sex);
		dest.writeString(Hometown);
		dest.writeInt(Status);
		dest.writeInt(Age);
		dest.writeString(Name);
		dest.writeString(Job);
		dest.writeString(Business);
		dest.writeString(RespCode);
		dest.writeString(Distance);
		dest.writeString(time);
		dest.writeString(likeme);
		dest.writeString(isSameHome);
		dest.writeString(isSameBusiness);
		dest.writeString(recommandReason);
		dest.writeInt(type);
		dest.writeString(hasFlower);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public static Creator<MatchUserItem> getCREATOR() {
		return CREATOR;
	}

	// 头像地址list
	private List<String> IconArray;
	// 头像图片位置,0是默认
	private int IconCurrentPage = 0;
	// Uid
	private String Uid;
	// Name
	private String Name;
	// 性别
	private int Sex;
	// 生日
	private String Birthday;
	// 年龄
	private int Age;
	// job
	private String Job;
	// business
	private String Business;
	// Hometown
	private String Hometown;
	// Status
	private int Status;
	// Distance
	private String Distance;

	// 响应码
	private String RespCode;

	// 上线时间
	private String time;

	// 标识我是否也添加了TA为喜欢
	private String likeme;
	
	/**
	 * 是不是和用户是同一个职业
	 */
	private String isSameBusiness;
	
	/**
	 * 是不是和用户是同一个家乡
	 */
	private String isSameHome;
	
	/**
	 * 推荐理由，例如"双方都来自新疆"、"双方都是从事IT行业"
	 */
	private String recommandReason;

	/**
	 * Gives an empty string when no list is set. Otherwise it returns the URL at IconCurrentPage,
	 * which the caller keeps within 0 to size minus 1. For example, with three URLs and page 2 it
	 * returns the third.
	 */
	public String getImageUrl() {
		return IconArray != null ? IconArray.get(IconCurrentPage) : "";
	}

	/**
	 * 切换头像图片，并且判断是否需要刷新
	 *
	 * @param currentPage
	 *            切换到第几页
	 * @return true 需要更新，false 不用更新
	 */
	public Boolean setIconCurrentPage(int currentPage) {
		// Example: at page 1, calling with 1 changes nothing and returns false. Calling with 2
		// stores 2 and returns true. The value is stored as given, so callers pass an index below
		// getImageNumber().
		if (IconCurrentPage != currentPage) {
			IconCurrentPage = currentPage;
			return true;
		}
		return false;
	}

	public int getIconCurrentPage() {
		return IconCurrentPage;
	}

	/**
	 * Gives 0 for a null list, so a paging loop bounded by this count runs zero times instead of
	 * touching IconArray.
	 */
	public int getImageNumber() {
		return IconArray != null ? IconArray.size() : 0;
	}

	public void setIconArray(List<String> iconArray) {
		IconArray = iconArray;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getIconArray() {
		return IconArray;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public String getBusiness() {
		return Business;
	}

	public void setBusiness(String business) {
		Business = business;
	}

	public String getHometown() {
		return Hometown;
	}

	public void setHometown(String hometown) {
		Hometown = hometown;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getUid() {
		return Uid;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getDistance() {
		return Distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLikeme() {
		return likeme;
	}

	public void setLikeme(String likeme) {
		this.likeme = likeme;
	}

	/**
	 * Prints only identity and profile fields plus IconArray through the list's own toString.
	 * Birthday, Status, RespCode, time, likeme, the same-home and same-business flags, the reason,
	 * type and hasFlower are left out.
	 */
	@Override
	public String toString() {
		return "Uid = " + Uid + " Sex = " + Sex + " Hometown = " + Hometown
				+ " Age = " + Age + " Name = " + Name + " Job = " + Job
				+ " Business = " + Business + " Distance = " + Distance
				+ " IconArray = " + IconArray;
	}
	
	/**
	 * Kept as a string like the other flags. It is written and read last in the parcel, after
	 * type, whatever its place among the declarations.
	 */
	private String hasFlower;

	public String getIsSameBusiness() {
		return isSameBusiness;
	}

	public void setIsSameBusiness(String isSameBusiness) {
		this.isSameBusiness = isSameBusiness;
	}

	public String getIsSameHome() {
		return isSameHome;
	}

	public void setIsSameHome(String isSameHome) {
		this.isSameHome = isSameHome;
	}

	public String getRecommandReason() {
		return recommandReason;
	}

	public void setRecommandReason(String recommandReason) {
		this.recommandReason = recommandReason;
	}

	public String getHasFlower() {
		return hasFlower;
	}

	public void setHasFlower(String hasFlower) {
		this.hasFlower = hasFlower;
	}
}
