/*
 * Plain public-field record of one user's ranking row; getType reports showtype, so each bean
 * reports -1 until a caller changes that field.
 */
package com.dortefen.peipei.job.gly;

public class GoddessBean implements GoddessBaseBean {
	public String icon;//头像
	public String username;//昵称
	public String age;
	public String sex;
	public String uid;//用户id
	/**
	 * 当前排名 当是总榜时无此字段
	 */
	public String rank = "0";
	public String lastRank = "";
	public String roseNum;//送出的小花数量
	/**
	 * 可用范围【-1, 0, 1】分别代表名次下降/名次没变化/名次上升
	 */
	public String rankCompare;
	
	/**
	 * -1是正常item，1是总榜和总奖励点击后的跳转页面布局
	 */
	public int showtype = -1;

	@Override
	public int getType() {
		return showtype;
	}
}
