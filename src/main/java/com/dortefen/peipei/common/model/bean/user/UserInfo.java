/*
 * Carries one user's profile as public fields; User caches it and stores it through
 * SharedPreferencesUtil.setObject. The static helpers turn an income id into display text and read
 * completeness and sex from the signed-in user's profile.
 */
package com.dortefen.peipei.common.model.bean.user;

import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.MediaModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1886488901110759383L;

	/**
	 * Text flags for the isfriend and sex fields, which hold "1" or "0" as strings rather than
	 * booleans.
	 */
	public final static String IS_FRIEND = "1";

	public final static String IS_NOT_FRIEND = "0";

    public final static String SEX_MAN = "1";
    public final static String SEX_WOMAN = "0";

	public String birthday;
	public String uid;
	public String hometown;
	public String business;
	public String sex;
	/** The server's mark of a user new to the app (SelectSexTypeActivity then shows the icon upload tip). */
	public boolean isNewUser;
	public String name;
	public String job;
	public String age;
	public String status;
	public String icon;

	public ArrayList<String> icons;
	
	public String hometown_name;//籍贯名称
	public String business_name;//行业名称
	public String job_name;//职位名称
	public String distance;//与自己的距离
	public String infoIntegrity;//信息完整度
	
	public String isfriend;//是否为好友为1 否则是0

	public List<MediaModel> medias;//头像和视频
	public ArrayList<PersonalLabel> labels;//个人标签
	public String likeAction;//是否喜欢
	public boolean isPhoneIdentify;//手机号是否认证
	public String phoneNum;//认证的手机号
	public String income;//收入id，见getIncomeById
	public long activeTime;//最后活跃时间(毫秒)

	/**
	 * 收入档位，下标即收入id(与R.array.job_salary同序)
	 */
	private static final String[] INCOMES = { "面议", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元",
			"5000-8000元", "8000-12000元", "12000-20000元", "20000-25000元", "25000元以上" };

	/**
	 * 收入id转为显示文字；为空或不认识的id返回空串
	 */
	public static String getIncomeById(String id) {
		// Parses the id as an array index: "3" gives "2000-3000元", "10" or "-1" fall outside the
		// range and give "", and null or non-numeric text throws NumberFormatException, which is
		// swallowed, so it also gives "".
		try {
			int index = Integer.parseInt(id);
			if (index >= 0 && index < INCOMES.length) {
				return INCOMES[index];
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}
	
	public static boolean isInfoComplete() {
		// Defaults to complete: only a parseable infoIntegrity below 1.0 gives false, so "0.8" is
		// incomplete while "1" or "1.5" are complete, and a missing profile, empty value or
		// unparseable text all leave true.
		boolean isComplete = true;
		final User user = User.getInstance();
		if (user != null) {
			final UserInfo userInfo = user.getUserInfo();
			if (userInfo != null) {
				if(!StringUtils.isNullOrEmpty(userInfo.infoIntegrity)) {
					try {
						isComplete = Float.parseFloat(userInfo.infoIntegrity) < 1.0f ? false : true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isComplete;
	}
	
	public static String getUserSex() {
		// Returns "" when no profile is available, but returns the profile's own sex value, which
		// may be null, when there is one.
		return User.getInstance() != null && User.getInstance().getUserInfo() != null ? User.getInstance().getUserInfo().sex : "";
	}

	@Override
	public String toString() {
		// Leaves out the media, label, like, phone, income and activity fields.
		return "UserInfo{" +
				"birthday='" + birthday + '\'' +
				", uid='" + uid + '\'' +
				", hometown='" + hometown + '\'' +
				", business='" + business + '\'' +
				", sex='" + sex + '\'' +
				", name='" + name + '\'' +
				", job='" + job + '\'' +
				", age='" + age + '\'' +
				", status='" + status + '\'' +
				", icon='" + icon + '\'' +
				", icons=" + icons +
				", hometown_name='" + hometown_name + '\'' +
				", business_name='" + business_name + '\'' +
				", job_name='" + job_name + '\'' +
				", distance='" + distance + '\'' +
				", infoIntegrity='" + infoIntegrity + '\'' +
				", isfriend='" + isfriend + '\'' +
				'}';
	}
}
