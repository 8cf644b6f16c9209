package com.dortefen.peipei.common.model.bean.user;

import com.dortefen.peipei.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored in preferences through Java serialization by User.setUserInfo. Keep serialVersionUID and
 * the field types compatible, or copies saved earlier will not load.
 */
public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1886488901110759383L;

	public final static String IS_FRIEND = "1";

	public final static String IS_NOT_FRIEND = "0";

    public final static String SEX_MAN = "1";
    public final static String SEX_WOMAN = "0";

	public String birthday;
	public String uid;
	public String hometown;
	public String business;
	public String sex;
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
	
	/**
	 * Defaults to true when there is no user info or infoIntegrity is empty or not a number. It is
	 * complete only at 1.0 or above: "0.8" gives false and "1" gives true.
	 */
	public static boolean isInfoComplete() {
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
		// Returns "" only when there is no user info. A present info can still return a null sex.
		return User.getInstance() != null && User.getInstance().getUserInfo() != null ? User.getInstance().getUserInfo().sex : "";
	}

	@Override
	public String toString() {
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
