/*
 * Parcelable category entry holding thirteen strings, filled by the full constructor, by setters
 * or from a Parcel. writeToParcel writes the fields in one fixed order, and the private Parcel
 * constructor reads them back in that same order; CREATOR uses that constructor to rebuild an
 * item. toString prints every field.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职位类目入口：列表名、显示名和请求职位列表的参数
 */
public class JobCategoryItem implements Parcelable {
	private String listName;
	private String name;
	private String action;
	private String pagetype;
	private String title;
	private String tradeline;
	private String cateid;
	private String metaUrl;
	private String filterParams;
	private String param;
	private String actiontype;
	private String source;
	/**
	 * Has no setter or getter; it is set only by the full constructor or from a Parcel.
	 */
	private String showsift;

	/**
	 * Empty item for setter-based filling; all fields start as null.
	 */
	public JobCategoryItem() {
	}

	/**
	 * The argument order matches the field order, which is also the order the Parcel uses.
	 */
	public JobCategoryItem(String listName, String name, String action, String pagetype, String title, String tradeline, String cateid, String metaUrl, String filterParams, String param, String actiontype, String source, String showsift) {
		this.listName = listName;
		this.name = name;
		this.action = action;
		this.pagetype = pagetype;
		this.title = title;
		this.tradeline = tradeline;
		this.cateid = cateid;
		this.metaUrl = metaUrl;
		this.filterParams = filterParams;
		this.param = param;
		this.actiontype = actiontype;
		this.source = source;
		this.showsift = showsift;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. Parcel strings carry no
	 * names, so swapping two lines would put a value into the wrong field without any error.
	 */
	private JobCategoryItem(Parcel in) {
		listName = in.readString();
		name = in.readString();
		action = in.readString();
		pagetype = in.readString();
		title = in.readString();
		tradeline = in.readString();
		cateid = in.readString();
		metaUrl = in.readString();
		filterParams = in.readString();
		param = in.readString();
		actiontype = in.readString();
		source = in.readString();
		showsift = in.readString();
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTradeline(String tradeline) {
		this.tradeline = tradeline;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public void setMetaUrl(String metaUrl) {
		this.metaUrl = metaUrl;
	}

	public String getFilterParams() {
		return filterParams;
	}

	public void setFilterParams(String filterParams) {
		this.filterParams = filterParams;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings pass through writeString and come back as null.
		dest.writeString(listName);
		dest.writeString(name);
		dest.writeString(action);
		dest.writeString(pagetype);
		dest.writeString(title);
		dest.writeString(tradeline);
		dest.writeString(cateid);
		dest.writeString(metaUrl);
		dest.writeString(filterParams);
		dest.writeString(param);
		dest.writeString(actiontype);
		dest.writeString(source);
		dest.writeString(showsift);
	}

	/**
	 * Android finds this static field by name to rebuild items from a Parcel, so it must stay
	 * public and be named CREATOR.
	 */
	public static final Parcelable.Creator<JobCategoryItem> CREATOR = new Parcelable.Creator<JobCategoryItem>() {
		@Override
		public JobCategoryItem createFromParcel(Parcel source) {
			return new JobCategoryItem(source);
		}

		@Override
		public JobCategoryItem[] newArray(int size) {
			return new JobCategoryItem[size];
		}
	};

	@Override
	public String toString() {
		// Fields that are null print as null.
		return "JobCategoryItem[" + "listName=" + listName + ", " + "name=" + name + ", " + "action=" + action + ", " + "pagetype=" + pagetype + ", " + "title=" + title + ", " + "tradeline=" + tradeline + ", " + "cateid=" + cateid + ", " + "metaUrl=" + metaUrl + ", " + "filterParams=" + filterParams + ", " + "param=" + param + ", " + "actiontype=" + actiontype + ", " + "source=" + source + ", " + "showsift=" + showsift + "]";
	}
}
