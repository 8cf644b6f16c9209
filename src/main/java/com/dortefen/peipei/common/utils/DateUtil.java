/*
 * Turns millisecond timestamps into display strings for message, conversation, job and login
 * lists, and answers whether a timestamp falls on today. Many methods compare the target against
 * the current clock by formatting both with the same pattern (yy-MM-dd, yy or yyyy-MM-dd) and
 * checking string equality, then choose a shorter or longer pattern. Others work on the raw
 * difference in seconds and emit relative labels such as 分钟前 or 天前. Each call builds new
 * SimpleDateFormat instances using the default Locale and time zone, so results follow device
 * settings and no formatter is shared between calls.
 */
package com.dortefen.peipei.common.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间 跟天相关的时间转换
 */
public final class DateUtil {
    private DateUtil() {
    }

    /**
     * 60,000 ms; ONE_DAY_MILLIS is 86,400,000, which still fits in the int multiplication before
     * it is widened to long.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000;
            /** 一天的毫秒 */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * @param date
     *            目标时间的毫秒数
     */
    public static String formatDate(long date) {
        // Three outcomes: a target at or after now gives MM-dd HH:mm, an earlier time on the same
        // calendar day gives HH:mm, and any other day gives MM-dd HH:mm; for example a target at
        // 10:05 earlier today returns "10:05".
        String formatTime;
        Date currentTime = new Date();
        Date targetTime = new Date(date);
        // Positive only when the target lies in the past; zero or a negative value takes the first
        // branch even when the target is on the same day.
        long timeInterval = System.currentTimeMillis() - date;

        SimpleDateFormat sdfDay = new SimpleDateFormat("yy-MM-dd",
                Locale.getDefault());
        String currentDay = sdfDay.format(currentTime);
        String targetDay = sdfDay.format(targetTime);
        if (timeInterval <= 0) {
            // 不早于现在 显示月日时间
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else if (currentDay.equals(targetDay)) {
            // 在同一天 只显示时间 14:00
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else {
            // 不在同一天 显示月日时间 12-23 14:00
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        }
        return formatTime;
    }

    /**
     * @param date
     *            目标时间的毫秒数
     */
    public static String formatDateYesterday(long date) {
        String formatTime;
        Date currentTime = new Date();
        //取当天日期零点
        Date todayZeroTime = new Date(currentTime.getYear(),currentTime.getMonth(),currentTime.getDate());
        //昨天零点
        Calendar cal = Calendar.getInstance();
        cal.setTime(todayZeroTime);
        // Calendar.add steps back one calendar day, so yesterday's midnight stays right across
        // month and year boundaries, e.g. 1 March becomes 28 or 29 February.
        cal.add(Calendar.DATE, -1);
        Date yestedayZeroTime = cal.getTime();

        Date targetTime = new Date(date);

        // Anything at or after today's midnight, including later today, shows as HH:mm; from
        // yesterday's midnight up to just before today's it shows 昨日.
        if (targetTime.getTime() >= todayZeroTime.getTime()) {
            // 在同一天 只显示时间 14:00
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else if(targetTime.getTime() >= yestedayZeroTime.getTime()) {
            formatTime = "昨日";
        }else {
            // 更早 显示月日 12-23
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        }
        return formatTime;
    }

    /** 给定的毫秒数的date 显示成 12月23日这样的时间 */
    public static String formatDayDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
                Locale.getDefault());
        Date targetTime = new Date(date);
        String formatTime = sdf.format((targetTime));
        return formatTime;
    }
    
    /**
     * 获得格式化好的时间
     */
    public static String getFormatDate(long date, String format) {
        // The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
        // IllegalArgumentException to the caller; getFormatTime instead catches it and returns an
        // empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.getDefault());
        Date targetTime = new Date(date);
        String formatTime = sdf.format((targetTime));
        return formatTime;
    }
    
    /**
     * 格式化会话时间列表中时间显示格式
     */
    public static String formatConversationDate(long date) {
        String formatTime;
        Date currentTime = new Date();

        Date targetTime = new Date(date);

        SimpleDateFormat sdfDay = new SimpleDateFormat("yy-MM-dd",
                Locale.getDefault());
        String currentDay = sdfDay.format(currentTime);
        String targetDay = sdfDay.format(targetTime);
        // The same-day test is yy-MM-dd string equality, so a target later today also shows HH:mm,
        // and any other day, past or future, shows MM-dd.
        if (currentDay.equals(targetDay)) {
            // 在同一天 只显示时间 14:00
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else {
            // 不在同一天 显示月日 12-23
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        }
        return formatTime;
    }
    
    /**
     * 往年 转换成 2013-12-12 这样的形式，今年早于今天 转换成 12-23 这样的形式，<br/>
     * 今天早于当前小时 转换成 14:00 这样的形式，当前小时内 转换成 几分钟前。
     */
    public static String formatConversationListTime(long timeDate) {

        // Stays empty when no branch matches: a later year, a later month or day in this year, or
        // a later hour today.
        String timeStr = "";
        Date date = new Date(timeDate);

        // 对比当前的时间
        Calendar c = Calendar.getInstance();

        // 聊天记录中的时间
        c.setTimeInMillis(timeDate);
        int hisYear = c.get(Calendar.YEAR);
        int hisMonth = c.get(Calendar.MONTH);
        int hisDay = c.get(Calendar.DAY_OF_MONTH);
        int hisHour = c.get(Calendar.HOUR_OF_DAY);
        int hisMinute = c.get(Calendar.MINUTE);

        // 当前系统的时间
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        int curDay = now.get(Calendar.DAY_OF_MONTH);
        int curHours = now.get(Calendar.HOUR_OF_DAY);
        int curMinute = now.get(Calendar.MINUTE);

        if (hisYear < curYear) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            timeStr = sdf.format(date);

        } else if (hisYear == curYear) {

            // An earlier day in this year; e.g. with now on 5 March and a target on 28 February,
            // hisMonth 1 is below curMonth 2, so MM-dd is shown.
            if (hisMonth < curMonth || (hisMonth == curMonth && hisDay < curDay)) {

                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                        Locale.getDefault());
                timeStr = sdf.format(date);
            } else if (hisMonth == curMonth && hisDay == curDay) {

                if (hisHour < curHours) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                            Locale.getDefault());
                    timeStr = sdf.format(date);
                } else if (hisHour == curHours) {
                    // Minutes are subtracted within the same hour, e.g. a target at 14:05 with now
                    // at 14:48 gives "43分钟前".
                    timeStr = (curMinute - hisMinute) + "分钟前";
                }
            }
        }
        return timeStr;

    }
    
    public static String formatDateToDay(long date) {
        String formatTime;
        Date currentTime = new Date();
        Date targetTime = new Date(date);

        // Only the two-digit year is compared, so targets in the current year show MM-dd and all
        // others show yy-MM-dd.
        SimpleDateFormat sdfDay = new SimpleDateFormat("yy",
                Locale.getDefault());
        String currentDay = sdfDay.format(currentTime);
        String targetDay = sdfDay.format(targetTime);
        if (currentDay.equals(targetDay)) {
            // 在同一年 显示月日 12-23
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else {
            // 不在同一年 显示年月日 13-12-23
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
        }
        return formatTime;
    }

    /**
     * 把时间转为10-22这种格式
     */
    public static String formatDateToMMDD(long date) {
        Date targetTime = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                Locale.getDefault());
        String formatTime = sdf.format(targetTime);

        return formatTime;
    }

    public static String formatYYMMDD(long publicDate) {
        Date date = new Date(publicDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 返回当前时间的毫秒数字符串
     */

    public static String getNowDate() {
        Date date = new Date();
        long mPhotoCreateTime = date.getTime();

        return String.valueOf(mPhotoCreateTime);
    }

    /**
     * 返回昨天的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYesterdayDate() {
        // Exactly 86,400,000 ms before now, returned as a millisecond string, not yesterday's
        // midnight; the int product fits before the subtraction widens it to long.
        long yesterdayLong = System.currentTimeMillis() - 24*60*60*1000;
        
        return String.valueOf(yesterdayLong);
    }

    /**
     * @param year
     *            年 monthOfYear 月 dayOfMonth 日 dateFormat 格式化
     */
    public static String formatDate(String year, String monthOfYear,
            String dayOfMonth, SimpleDateFormat dateFormat) {
        // The deprecated Date(int, int, int) takes the year as an offset from 1900 and a
        // zero-based month, so the strings must already be in that form, e.g. "113", "11", "23"
        // for 23 December 2013; parseInt throws NumberFormatException on non-numeric text.
        Date date = new Date(Integer.parseInt(year),
                Integer.parseInt(monthOfYear), Integer.parseInt(dayOfMonth));
        return dateFormat.format(date);
    }

    /**
     * 转换毫秒数为时间 按给定的格式格式化
     * 
     * @param time
     */
    public static String getFormatTime(long time, String sf) {
        Date date = new Date(time);
        SimpleDateFormat sdf = null;
        String strs = "";
        try {
            // Uses the default-locale constructor; an invalid pattern throws, the exception is
            // caught, and the empty string already in strs is returned.
            sdf = new SimpleDateFormat(sf);
            strs = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * 处理客户的回拨时间
     * 
     * @param callBackTime
     *            回拨时间
     * @return 同一天返回当前的 时:分，否则返回 yyyy-MM-dd
     */
    public static String handleCustomerRecordTime(long callBackTime) {
        String mReturnFormatTime;
        Date currentTime = new Date();
        Date targetTime = new Date(callBackTime);
        // 处理每一项的时间显示
        String currentDayTime = getFormatTime(currentTime.getTime(),
                "yyyy-MM-dd");
        String dayTime = getFormatTime(targetTime.getTime(), "yyyy-MM-dd");
        // On the same date this formats System.currentTimeMillis(), the current clock time, rather
        // than callBackTime; any other date prints the target as yyyy-MM-dd.
        if (currentDayTime.equals(dayTime)) {
            mReturnFormatTime = getFormatTime(System.currentTimeMillis(),
                    "HH:mm");
        } else {
            mReturnFormatTime = getFormatTime(targetTime.getTime(), "yyyy-MM-dd");
        }
        return mReturnFormatTime;
    }
    
    
    /**
     * 格式化职位发布的时间
     * ◆刚刚
     * ◆几分钟前
     * ◆几小时前
     * ◆几天前
     * ◆几年前（发布时间间隔大于8760小时(365天=1年)）
     * @param date
     */
    public static String formatJobPublishDate(long date) {
        String formatTime = "";
        
        //取当前时间与发布时间的  时间差，单位秒
        long currentTime = System.currentTimeMillis();
        // Difference in whole seconds; a future date gives a negative value, which fails every
        // test below and returns 刚刚.
        long timeInterval = (currentTime - date)/1000;
        // Years are hours divided by 8760, e.g. 400 days = 9600 hours, and 9600/8760 = 1, giving
        // "1年前"; exactly 365 days does not pass because the test is strictly greater.
        if (timeInterval / 3600 > 8760) {
            formatTime = timeInterval / 3600 / 8760+ "年" + "前";
            return formatTime;
        }
        // Thresholds are strict, so 200,000 s gives "2天前" while exactly 86,400 s falls through to
        // the hour branch as "24小时前".
        if (timeInterval > 86400) {
            formatTime = timeInterval / 86400 + "天" + "前";
            return formatTime;
        }
        if (timeInterval > 3600) {
            formatTime = timeInterval / 3600 + "小时" + "前";
            return formatTime;
        }
        if (timeInterval > 60) {
            formatTime = timeInterval / 60 + "分钟" + "前";
            return formatTime;
        }
        
        formatTime = "刚刚";
        return formatTime;
    }
    
    
    /**
     * 格式化求职者登录的时间
     * ◆刚刚
     * ◆几分钟前
     * ◆几小时前
     * ◆昨天
     * ◆2天前
     * ◆3天前
     * ◆4天前
     * ◆月-日（当年）
     * ◆年-月-日（往年）
     * @param date
     */
    public static String formatLastLoginDate(long date) {
        String formatTime = "";
        
        //取当前时间与最后登录时间的  时间差，单位秒
        long currentTime = System.currentTimeMillis();
        // Seconds since the last login; negative values for future dates fall through to 刚刚.
        long timeInterval = (currentTime - date)/1000;
        
        //求职者登录时间大于四天，日期格式为 年-月-日（往年） 或者 月-日（当年）
        if (timeInterval/3600 > 96) {
            
            Date currentDate = new Date();
            Date targetTime = new Date(date);
            
            SimpleDateFormat sdfYear = new SimpleDateFormat("yy",
                    Locale.getDefault());
            
            String currentYear = sdfYear.format(currentDate);
            String dateYear = sdfYear.format(targetTime);
            
            if (currentYear.equals(dateYear)) {
                //当年
                // 月-日
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
                        Locale.getDefault());
                formatTime = sdf.format(targetTime);
                return formatTime;
            }
            //往年
            // 年-月-日
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            formatTime = sdf.format(targetTime);
            return formatTime;
        }
        
        // Whole hours 49 to 96 land here, and days are integer-divided, e.g. 60 h = 216,000 s
        // gives "2天前" and 96 h gives "4天前".
        if (timeInterval/3600 > 48) {
            formatTime = timeInterval / 86400 + "天前";
            return formatTime;
        }
        // Reached only below 49 whole hours, so anything past 24 h up to 48 h 59 min shows 昨天.
        if (timeInterval > 86400) {
              formatTime = "昨天";
              return formatTime;
          }
        
        if (timeInterval > 3600) {
            formatTime = timeInterval / 3600 + "小时" + "前";
            return formatTime;
        }
        if (timeInterval > 60) {
            formatTime = timeInterval / 60 + "分钟" + "前";
            return formatTime;
        }
        
        formatTime = "刚刚";
        return formatTime;
    }

    /**
     * 得到的时间是否是今天
     * @param todos
     *            需要判断的时间
     */
    public static boolean isDateToday(long todos) {
        // Zero and negative timestamps count as not today and are never formatted.
        if (todos <= 0) {
            return false;
        }

        Date date = new Date(todos);
        Date currentTime = new Date();

        String currentDay;
        String targetDay;

        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd",
                Locale.getDefault());
        currentDay = sdf.format(currentTime);
        targetDay = sdf.format(date);
        Log.d("match", "isDateToday currentDay=" + currentDay + " targetDay="+ targetDay);
        return (currentDay.equals(targetDay));
    }

    /**
     * Same branching as formatDate(long), except that an earlier time on the same day is prefixed
     * with 今天, e.g. "今天 14:00".
     */
    public static String formatDateforToday(long date) {        String formatTime;
        Date currentTime = new Date();
        Date targetTime = new Date(date);
        long timeInterval = System.currentTimeMillis() - date;

        SimpleDateFormat sdfDay = new SimpleDateFormat("yy-MM-dd",
                Locale.getDefault());
        String currentDay = sdfDay.format(currentTime);
        String targetDay = sdfDay.format(targetTime);
        if (timeInterval <= 0) {
            // 不早于现在 显示月日时间
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            formatTime = sdf.format(targetTime);
        } else if (currentDay.equals(targetDay)) {
            // 同一天 显示 今天 时:分
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            formatTime = "今天" + " " + sdf.format(targetTime);
        } else {
            // 不在同一天 显示月日时间
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            formatTime = sdf.format(targetTime);
        }
        return formatTime;
    }
    
    
    
}
