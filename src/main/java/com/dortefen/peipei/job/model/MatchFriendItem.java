/*
 * Carries one user's profile data, which can be filled three ways: from a UserInfo, through the
 * setters, or by unparceling. The UserInfo constructor turns numeric strings into ints and builds
 * display text for income and last activity. writeToParcel and the Parcel constructor must move
 * the same 25 fields in the same order, because a Parcel carries no field names. The medias list
 * and iconCurrentPage together select the photo that getCurrentPhotoPath returns.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.proguard.MatchFriendItemCreator;

import java.util.ArrayList;
import java.util.List;

public class MatchFriendItem implements Parcelable {
    private String uid;  // 用户ID
    private String birthday; // 用户的生日
    /**
     * The UserInfo constructor assigns the caller's list reference, so changes made through either
     * object are seen by both.
     */
    private List<MediaModel> medias;  // 头像和视频
    /**
     * Index into medias; getCurrentPhotoPath treats an index at or past the list size as no photo.
     */
    private int iconCurrentPage; // 图片视频当前的索引，默认是0
    private int sex; // 性别
    private String hometown;// 家乡名字


    private String likeAction;//是否喜欢
    private boolean phoneIdentify;//手机号是否认证，true认证,false不认证

    private int status;
    private int age; // 年龄
    private String name; // 姓名
    private String jobName; // 工作
    private String businessName; //行业
    /**
     * Not set by the UserInfo constructor; like likeMe, sameHome, sameBusiness, recommendReason,
     * hasFlower and respData, it stays null unless a setter or unparceling fills it.
     */
    private String respCode;
    private String distance;
    private String activeTimeText;
    private String likeMe; // 是否喜欢我
    private String sameHome;  // 是否同乡
    private String sameBusiness; // 是否同行
    private String recommendReason; // 推荐理由
    private int type;

    private String hasFlower;
    private String respData;

    private ArrayList<PersonalLabel> labels;//头签信息
    /**
     * The Creator that Parcelable requires to rebuild instances; its class lives in the proguard
     * package.
     */
    public static final Creator<MatchFriendItem> CREATOR = new MatchFriendItemCreator();
    private String income;

    public MatchFriendItem() {
        iconCurrentPage = 0;
        type = 0;
    }

    /**
     * A null info leaves every field at its default: null references, 0 ints, false for
     * phoneIdentify.
     */
    public MatchFriendItem(UserInfo info) {
        iconCurrentPage = 0;
        type = 0;
        if (info != null) {
            this.uid = info.uid;
            this.birthday = info.birthday;
            this.medias = info.medias;
            // On a parse failure the stack trace is printed and the field keeps 0; for example, an
            // age of "abc" or null gives age 0. Each of the three numeric fields is parsed in its
            // own try, so one bad value does not stop the others.
            try {
                this.sex = Integer.parseInt(info.sex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.hometown = info.hometown_name;
            try {
                this.status = Integer.parseInt(info.status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                this.age = Integer.parseInt(info.age);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.name = info.name;
            this.jobName = info.job_name;

            this.businessName = info.business_name;
            distance = info.distance;
            // income holds the text UserInfo.getIncomeById returns for the raw income id, not the
            // id itself.
            income = UserInfo.getIncomeById(info.income);

            phoneIdentify = info.isPhoneIdentify;

            // The formatted last-active date gets the suffix "来过" appended; the suffix is added
            // even if the formatter returns null, which would give "null来过".
            activeTimeText = DateUtil.formatLastLoginDate(info.activeTime)+"来过";
            labels = info.labels;
            likeAction = info.likeAction;
        }
    }

    @Override
    public String toString() {
        // Includes all 25 instance fields, some under labels that differ from the field names,
        // such as IconArray for medias.
        return "MatchFriendItem{" +
                "Uid='" + uid + '\'' +
                ", Birthday='" + birthday + '\'' +
                ", IconArray=" + medias +
                ", IconCurrentPage=" + iconCurrentPage +
                ", Sex=" + sex +
                ", Hometown='" + hometown + '\'' +
                ", Status=" + status +
                ", Age=" + age +
                ", Name='" + name + '\'' +
                ", Job='" + jobName + '\'' +
                ", Business='" + businessName + '\'' +
                ", RespCode='" + respCode + '\'' +
                ", Distance='" + distance + '\'' +
                ", time='" + activeTimeText + '\'' +
                ", likeme='" + likeMe + '\'' +
                ", isSameHome='" + sameHome + '\'' +
                ", isSameBusiness='" + sameBusiness + '\'' +
                ", recommandReason='" + recommendReason + '\'' +
                ", type=" + type +
                ", hasFlower='" + hasFlower + '\'' +
                ", RespData='" + respData + '\'' +
                ", labels=" + labels +
                ", income='" + income + '\'' +
                ", isPhoneIdentify=" + phoneIdentify +
                ", likeAction='" + likeAction + '\'' +
                '}';
    }

    /**
     * Returns "" instead of null when there is no photo to show. For example, with 3 medias and
     * iconCurrentPage 3 the bounds check fails and the result is "".
     */
    public String getCurrentPhotoPath() {
        return medias != null && medias.size() > 0 && iconCurrentPage < medias.size() ? medias.get(iconCurrentPage).getPhotoPath() : "";
    }

    /**
     * A null media list counts as 0.
     */
    public int getMediaCount() {
        return medias != null ? medias.size() : 0;
    }

    public List<MediaModel> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaModel> medias) {
        this.medias = medias;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public String getActiveTimeText() {
        return activeTimeText;
    }

    public void setActiveTimeText(String activeTimeText) {
        this.activeTimeText = activeTimeText;
    }

    public String getLikeMe() {
        return likeMe;
    }

    public void setLikeMe(String likeMe) {
        this.likeMe = likeMe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSameBusiness(String sameBusiness) {
        this.sameBusiness = sameBusiness;
    }

    public void setSameHome(String sameHome) {
        this.sameHome = sameHome;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getHasFlower() {
        return hasFlower;
    }

    public void setHasFlower(String hasFlower) {
        this.hasFlower = hasFlower;
    }

    public String getRespData() {
        return respData;
    }

    public void setRespData(String respData) {
        this.respData = respData;
    }

    public ArrayList<PersonalLabel> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<PersonalLabel> labels) {
        this.labels = labels;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public boolean isPhoneIdentify() {
        return phoneIdentify;
    }

    public void setPhoneIdentify(boolean phoneIdentify) {
        this.phoneIdentify = phoneIdentify;
    }

    public String getLikeAction() {
        return likeAction;
    }

    /**
     * Returns 0 because none of the flattened fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(birthday);
        dest.writeList(medias);
        dest.writeInt(iconCurrentPage);
        dest.writeInt(sex);
        dest.writeString(hometown);
        dest.writeInt(status);
        dest.writeInt(age);
        dest.writeString(name);
        dest.writeString(jobName);
        dest.writeString(businessName);
        dest.writeString(respCode);
        dest.writeString(distance);
        dest.writeString(activeTimeText);
        dest.writeString(likeMe);
        dest.writeString(sameHome);
        dest.writeString(sameBusiness);
        dest.writeString(recommendReason);
        dest.writeInt(type);
        dest.writeString(hasFlower);
        dest.writeString(respData);
        dest.writeList(labels);
        dest.writeString(income);
        // Parcel has no plain boolean write here, so true is stored as byte 1 and false as 0.
        dest.writeByte(phoneIdentify ? (byte) 1 : (byte) 0);
        dest.writeString(likeAction);
    }

    public MatchFriendItem(Parcel in) {
        uid = in.readString();
        birthday = in.readString();
        // A fresh list is allocated before readList fills it, so medias and labels are never null
        // after unparceling, even when they were null before.
        medias = new ArrayList<MediaModel>();
        in.readList(medias, MediaModel.class.getClassLoader());
        iconCurrentPage = in.readInt();
        sex = in.readInt();
        hometown = in.readString();
        status = in.readInt();
        age = in.readInt();
        name = in.readString();
        jobName = in.readString();
        businessName = in.readString();
        respCode = in.readString();
        distance = in.readString();
        activeTimeText = in.readString();
        likeMe = in.readString();
        sameHome = in.readString();
        sameBusiness = in.readString();
        recommendReason = in.readString();
        type = in.readInt();
        hasFlower = in.readString();
        respData = in.readString();
        labels = new ArrayList<PersonalLabel>();
        in.readList(labels, PersonalLabel.class.getClassLoader());
        income = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 encoding in writeToParcel.
        phoneIdentify = in.readByte() != 0;
        likeAction = in.readString();
    }
}
