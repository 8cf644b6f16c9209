/*
 * Builds text avatars from a name: a short label, an oval background and a text colour. Both
 * colours come from twelve numbered colour resources, chosen by an index derived from the label's
 * characters. getColorIndex maps a single CJK character by its code modulo 12 and any other label
 * by ranges of its first two characters, and index 0 selects the default colours. Offline avatars
 * ignore the index and use the NO13 colours. HeadShowUtils reuses isChinese, getBgDrawable and
 * getTextColor.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dortefen.peipei.R;

public class FootprintImgRandomUtil {
	public static void setLogo(Context mContext, TextView iconTV, String name, boolean isOnLine) {
		String tempName;
		// Names containing 求职者 or 访客 show their last two characters; others show the first
		// character, or the first two when that character is not CJK and the name is longer than
		// one.
		if (name.contains("求职者") || name.contains("访客")) {
			tempName = name.substring(name.length() - 2, name.length());
		} else {
			tempName = name.substring(0, 1);
			if (!isChinese(tempName) && name.length() > 1) {
				tempName = name.substring(0, 2);
			}
		}
		// Background and text colour are derived from the same label that is displayed, so a given
		// label always gets the same colour pair.
		iconTV.setBackgroundDrawable(getBgDrawable(mContext, tempName, isOnLine));
		if (isOnLine) {
			iconTV.setTextColor(getTextColor(mContext, tempName));
		} else {
			iconTV.setTextColor(mContext.getResources().getColor(R.color.NO13_LBLCOLOR));
		}
		iconTV.setText(tempName);
	}

	public static Drawable getBgDrawable(Context ctx, String name, boolean isOnLine) {
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setShape(GradientDrawable.OVAL);
		if (isOnLine) {
			bgDrawable.setColor(getBGColorWithIndex(ctx, getColorIndex(name)));
		} else {
			bgDrawable.setColor(ctx.getResources().getColor(R.color.NO13_BGCOLOR));
		}
		return bgDrawable;
	}

	public static int getTextColor(Context ctx, String name) {
		return getLBLColorWithIndex(ctx, getColorIndex(name));
	}

	public static boolean isChinese(String str) {
		// Returns true as soon as any single character is in range, so a mixed label such as "a张"
		// counts as Chinese.
		for (int i = 0; i < str.length(); i++) {
			int code = str.charAt(i);
			// A char counts as Chinese only when its code is at least 19968 and below 40959.
			if (code >= 19968 && code < 40959)
				return true;
		}
		return false;
	}

	/**
	 * 根据名字获取色值对应的下标 单个汉字按字符编码取，其余取名字的前两位
	 */
	public static int getColorIndex(String name) {
		int index = 0;
		// A lone CJK character maps to 1..12, e.g. code 19968 gives (0 % 12) + 1 = 1 and 19979
		// gives 11 + 1 = 12.
		if (isChinese(name)&& name.length()==1) {
			int intial = (int) name.charAt(0);
			index = (intial - 19968) % 12 + 1;
		} else {
			// A multi-character label starting with a CJK character falls outside every range in
			// getIndex and gets index 0, the default colours.
			index = getIndex(name, 0, 1);
		}
		return index;
	}

	public static int getVisitorColorIndex(String name) {
		// Same mapping as the first-two-character case, applied to the last two characters
		// instead.
		return getIndex(name, name.length() - 2, name.length() - 1);
	}

	/**
	 * 根据名字中指定位置的两个字符计算色值下标
	 */
	private static int getIndex(String name, int start, int end) {
		int index = 0;
		// A null or empty name yields 0; a one-character name uses that character in both
		// positions.
		if (!StringUtils.isNullOrEmpty(name)) {
			char intial = name.charAt(start);
			char ending = intial;
			if (name.length() > 1) {
				ending = name.charAt(end);
			}
			// The first character picks an offset of 0, 4 or 8 by range and the second adds 1..4
			// from chatPartitionToSixWith, giving up to 12, e.g. "ab" gives 0 + 2 = 2 and "zz"
			// gives 8 + 4 = 12. These are raw char comparisons, so '0'..'b' also covers digits,
			// upper-case letters and the symbols between them.
			if (intial <= 'b' && intial >= '0') {
				index = chatPartitionToSixWith(ending);
			} else if (intial <= 'n' && intial >= 'c') {
				index = chatPartitionToSixWith(ending) + 4;
			} else if (intial <= 'z' && intial >= 'o') {
				index = chatPartitionToSixWith(ending) + 8;
			}
		}
		return index;
	}

	public static int chatPartitionToSixWith(char ending) {
		// Splits '0'..'z' into four ranges returning 1..4; '9'..'h' also spans ':' to '@', upper
		// case, '['..'`' and 'a'..'h', and anything outside '0'..'z' returns 0.
		if (ending <= '8' && ending >= '0') {
			return 1;
		}
		if (ending <= 'h' && ending >= '9') {
			return 2;
		}
		if (ending <= 'q' && ending >= 'i') {
			return 3;
		}
		if (ending <= 'z' && ending >= 'r') {
			return 4;
		}
		return 0;

	}

	public static int getBGColorWithIndex(Context ctx, int index) {
		int color = 0;
		// Index 1..12 selects the matching numbered background colour; 0 and every other value
		// fall to DEFAULT_BGCOLOR.
		switch (index) {// 判断处于取名的规则
		case 1:
			color = ctx.getResources().getColor(R.color.NO1_BGCOLOR);
			break;
		case 2:
			color = ctx.getResources().getColor(R.color.NO2_BGCOLOR);
			break;
		case 3:
			color = ctx.getResources().getColor(R.color.NO3_BGCOLOR);
			break;
		case 4:
			color = ctx.getResources().getColor(R.color.NO4_BGCOLOR);
			break;
		case 5:
			color = ctx.getResources().getColor(R.color.NO5_BGCOLOR);
			break;
		case 6:
			color = ctx.getResources().getColor(R.color.NO6_BGCOLOR);
			break;
		case 7:
			color = ctx.getResources().getColor(R.color.NO7_BGCOLOR);
			break;
		case 8:
			color = ctx.getResources().getColor(R.color.NO8_BGCOLOR);
			break;
		case 9:
			color = ctx.getResources().getColor(R.color.NO9_BGCOLOR);
			break;
		case 10:
			color = ctx.getResources().getColor(R.color.NO10_BGCOLOR);
			break;
		case 11:
			color = ctx.getResources().getColor(R.color.NO11_BGCOLOR);
			break;
		case 12:
			color = ctx.getResources().getColor(R.color.NO12_BGCOLOR);
			break;
		default:
			color = ctx.getResources().getColor(R.color.DEFAULT_BGCOLOR);
			break;
		}
		return color;
	}

	public static int getLBLColorWithIndex(Context ctx, int index) {
		int color = 0;
		// Mirrors getBGColorWithIndex with the label colour resources, so the background and text
		// colour for one index come from paired entries.
		switch (index) {// 判断处于取名的规则
		case 1:
			color = ctx.getResources().getColor(R.color.NO1_LBLCOLOR);
			break;
		case 2:
			color = ctx.getResources().getColor(R.color.NO2_LBLCOLOR);
			break;
		case 3:
			color = ctx.getResources().getColor(R.color.NO3_LBLCOLOR);
			break;
		case 4:
			color = ctx.getResources().getColor(R.color.NO4_LBLCOLOR);
			break;
		case 5:
			color = ctx.getResources().getColor(R.color.NO5_LBLCOLOR);
			break;
		case 6:
			color = ctx.getResources().getColor(R.color.NO6_LBLCOLOR);
			break;
		case 7:
			color = ctx.getResources().getColor(R.color.NO7_LBLCOLOR);
			break;
		case 8:
			color = ctx.getResources().getColor(R.color.NO8_LBLCOLOR);
			break;
		case 9:
			color = ctx.getResources().getColor(R.color.NO9_LBLCOLOR);
			break;
		case 10:
			color = ctx.getResources().getColor(R.color.NO10_LBLCOLOR);
			break;
		case 11:
			color = ctx.getResources().getColor(R.color.NO11_LBLCOLOR);
			break;
		case 12:
			color = ctx.getResources().getColor(R.color.NO12_LBLCOLOR);
			break;
		default:
			color = ctx.getResources().getColor(R.color.DEFAULT_LBLCOLOR);
			break;
		}
		return color;
	}

	public static Drawable getOffDrawable(Context context) {
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setShape(GradientDrawable.OVAL);
		// Uses the NO6 background for every call, whatever the name.
		bgDrawable.setColor(context.getResources().getColor(R.color.NO6_BGCOLOR));
		return bgDrawable;
	}
}
