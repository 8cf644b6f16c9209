package com.dortefen.peipei.job.gly;

import java.util.List;

public class RespData implements GoddessBaseBean {
	public int type;//1日榜 2周榜 3总榜
	public int week;//第几周 当是日榜或总榜时无此字段
	public String lastTime;//记录开始和结束时间
	public List<GoddessBean> list;

	@Override
	public int getType() {
		// Returns the board kind: 1 for daily, 2 for weekly, 3 for overall.
		return type;
	}
}
