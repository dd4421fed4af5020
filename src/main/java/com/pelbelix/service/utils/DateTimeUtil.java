/*
 * Converts between epoch milliseconds, Calendar, Date and pattern-formatted strings in the
 * device's default time zone and locale. It builds display text from them: today and yesterday
 * labels, weekday names, durations and day-of-month ranges. Each formatting or parsing call
 * creates its own SimpleDateFormat. Most errors are caught and printed, and 0, 0L or an empty
 * string is returned instead. Several formatters also treat an input of 0 as no value and return
 * an empty string. Labels come from string resources through CommonUtils.getString.
 */
package com.pelbelix.service.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.pelbelix.service.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    public static String yearPattern = "yyyy";

    static SimpleDateFormat lastFormat;
    /**
     * Formats the current time to second precision and parses it back, so the result is now with
     * milliseconds set to zero; for example 12:00:05.734 becomes 12:00:05.000.
     */
    @SuppressLint("SimpleDateFormat")
    public static Long getCurrentTimeMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastFormat = sdf;
        Date date = Calendar.getInstance().getTime();
        String str = sdf.format(date);
        try {
            Date sdfDate = sdf.parse(str);
            return sdfDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Unlike formatMillis, an input of 0 formats the epoch instead of returning an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time,String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static Calendar toCalendar(long millisecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        return cal;
    }

    /**
     * The methods below call this with single fields such as dd, MM, yyyy or HH to read parts of
     * the current local time as text.
     */
    public static String formatCurrentTime(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        lastFormat = sdf;
        Date date = Calendar.getInstance().getTime();
        return sdf.format(date);
    }

    /**
     * Expects two date-time strings joined by //. From each it keeps the characters from index 8
     * up to 9 before the end, then appends the day suffix resource. For two yyyy-MM-dd HH:mm:ss
     * values, each 19 characters long, substring(8, 10) keeps the two-digit day. A missing //, a
     * null input or a part shorter than 17 characters throws, and the method returns an empty
     * string.
     */
    public static String formatDateRange(String str) {
        String featureDateStart = "";
        String featureDateEnd = "";
        try {
            String featureDateValStart = str.split("//")[0];
            String featureDateValEnd = str.split("//")[1];
            featureDateStart = featureDateValStart.substring(8, featureDateValStart.length() - 9);
            featureDateEnd = featureDateValEnd.substring(8, featureDateValEnd.length() - 9);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return featureDateStart + CommonUtils.getString(R.string.hao) + "-" + featureDateEnd + CommonUtils.getString(R.string.hao);
    }

    /**
     * Any failure, including a null string or an invalid pattern, is caught and yields 0, the same
     * value as the epoch.
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseToMillis(String strDate, String format) {
        long timeMillis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            lastFormat = sdf;
            Date date = sdf.parse(strDate);
            timeMillis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * Night means hours 18 through 23 of the local clock; hours 0 to 5 count as day.
     */
    public static boolean isNight() {
        try {
            String currentHour = formatCurrentTime("HH");
            int hour = Integer.valueOf(currentHour);
            if (hour >= 18) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取其相对时间，今天，昨天。
     * 如果在当年内，显示月-日。
     * 否则返回年-月-日
     *
     * @return 返回string[0] 日期 string[1]时间
     */
    public static String[] formatRelativeDate(long millis) {
        if (millis == 0) {
            return new String[]{"", ""};
        }
        // The = separator lets one formatting call produce both parts: split[0] is the yyyy-MM-dd
        // date and split[1] is the HH:mm time.
        String curDate = formatMillis(millis, "yyyy-MM-dd=HH:mm");
        String[] split = curDate.split("=");

        String time = split[0];
        int day = Integer.valueOf(formatMillis(millis, "dd"));
        int currentDay = Integer.valueOf(formatCurrentTime("dd"));
        int month = Integer.valueOf(formatMillis(millis, "MM"));
        int currentMonth = Integer.valueOf(formatCurrentTime("MM"));
        int year = Integer.valueOf(formatMillis(millis, "yyyy"));
        int currentYear = Integer.valueOf(formatCurrentTime("yyyy"));

        // Order matters: today is checked first, then yesterday, then the same year (giving
        // MM-dd), and older dates keep yyyy-MM-dd. Yesterday across a year boundary still gets its
        // label because isYesterday compares calendars rather than the year fields here.
        if (currentYear == year && currentMonth == month && day == currentDay) {
            time = CommonUtils.getString(R.string.today);
        } else if (isYesterday(millis)) {
            time = CommonUtils.getString(R.string.yesterday);
        } else if (year == currentYear) {
            time = formatMillis(millis, "MM-dd");
        }

        split[0] = time;
        return split;
    }

    /**
     * Moves now back one day and compares year plus day-of-year, so the time of day in millis does
     * not matter.
     */
    private static boolean isYesterday(long millis) {
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DATE, -1);
        Calendar t = toCalendar(millis);
        return y.get(Calendar.YEAR) == t.get(Calendar.YEAR)
                && y.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取上个月的第一天的开始时间戳
     */
    public static long getPrevMonthFirstDayStart(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // month is Calendar's 0-based month, and the time is already 00:00:00.000. The day before
        // the 1st is the last day of the previous month, and setting the day to 1 then gives that
        // month's first day; month 0 steps back to December 1 of the prior year.
        c.add(Calendar.DATE, -1);
        Date ts = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, 1);//获取上个月第一天
        ts = c.getTime();
        return ts.getTime();
    }

    /**
     * 获取上个月的最后一天的结束时间戳
     */
    public static long getPrevMonthLastDayEnd(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 23);//最大时
        c.set(Calendar.MINUTE, 59);//最大分
        c.set(Calendar.SECOND, 59);//最大秒
        // From the 1st of the given month at 23:59:59, one day back is the last day of the
        // previous month; for month 2 that is February 28 or 29. The millisecond field is never
        // set, so it keeps the current time's milliseconds.
        c.add(Calendar.DATE, -1);
        Date ts = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.getTime();
        return ts.getTime();
    }

    /**
     * Joins the relative date and the HH:mm time with a space, for example the today label
     * followed by 14:05.
     */
    public static String formatDateTime(long millis) {
        if (millis == 0) {
            return "";
        }
        String[] dateTime = DateTimeUtil.formatRelativeDate(millis);
        String date = dateTime[0];
        String time = dateTime[1];
        return date + " " + time;
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each to two digits. 3725 gives 62
     * minutes, so 01:02:05. Hours are not capped, so 100 hours or more print three digits.
     */
    public static String formatHms(int duration) {
        // 格式化Recording的总时长
        String hou, min, sec;
        int diff = duration / 60;
        hou = "" + diff / 60;
        min = "" + diff % 60;
        sec = "" + duration % 60;
        if (hou.length() == 1) {
            hou = "0" + hou;
        }
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        String totalDuration = hou + ":" + min + ":" + sec;
        return totalDuration;
    }

    /**
     * 格式化通话时长
     */
    public static String formatDurationText(int duration, boolean useText) {
        // 格式化Recording的总时长
        String hou, min, sec;
        int diff = duration / 60;
        hou = "" + diff / 60;
        min = "" + diff % 60;
        sec = "" + duration % 60;
        if (hou.length() == 1) {
            hou = "0" + hou;
        }
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        String totalDuration;
        // With text units, the hour part is dropped when hours are zero: 125 seconds gives 02, the
        // minute unit, 05 and the second unit. With useText false the same input gives 02:05.
        if (useText) {
            totalDuration = ("00".equals(hou) ? "" : (hou + CommonUtils.getString(R.string.h))) + min + CommonUtils.getString(R.string.min) + sec + CommonUtils.getString(R.string.second);
        } else {
            totalDuration = ("00".equals(hou) ? "" : (hou + ":")) + min + ":" + sec;
        }
        return totalDuration;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; Wednesday 4 maps to 4 % 7 + 1 = 5,
     * which is Thursday.
     */
    public static String getTomorrowWeekday() {
        Calendar calendar = Calendar.getInstance();
        // 周六的下一天回到周日
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) % 7 + 1;
        return getWeekdayName(weekday);
    }

    public static String getTodayWeekday() {
        Calendar calendar = Calendar.getInstance();
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return getWeekdayName(weekday);
    }

    /**
     * Maps Calendar's 1 to 7 onto the weekday string resources; any value outside that range
     * returns an empty string.
     */
    @NonNull
    private static String getWeekdayName(int weekday) {
        String name = "";
        switch (weekday) {
            case 1:
                name = CommonUtils.getString(R.string.sunday2);
                break;
            case 2:
                name = CommonUtils.getString(R.string.monday2);
                break;
            case 3:
                name = CommonUtils.getString(R.string.tuesday2);
                break;
            case 4:
                name = CommonUtils.getString(R.string.wednesday2);
                break;
            case 5:
                name = CommonUtils.getString(R.string.thursday2);
                break;
            case 6:
                name = CommonUtils.getString(R.string.friday2);
                break;
            case 7:
                name = CommonUtils.getString(R.string.saturday2);
                break;
        }
        return name;
    }

    /**
     * The format must yield yyyy-MM-dd, because the time suffixes are appended and parsed with
     * yyyy-MM-dd HH:mm:ss. The result is start;end, from midnight six days ago to today at
     * 23:59:59.
     */
    public static String getRecentWeekRange(String format) {
        String now = DateTimeUtil.formatCurrentTime(format);
        String endTime = now + " 23:59:59";
        String startTime = now + " 00:00:00";
        long startMillis = DateTimeUtil.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        // Six days in milliseconds is 518,400,000, which fits in int; together with today the
        // range covers seven calendar days.
        long weekAgo = startMillis - 6 * 24 * 3600 * 1000;
        String formatWeekAgo = DateTimeUtil.formatNullableMillis(weekAgo, "yyyy-MM-dd HH:mm:ss");
        return formatWeekAgo + ";" + endTime;
    }

    /**
     * Compares the yyyy-MM-dd text of both instants in the default time zone, so any two times in
     * the same local day match.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(long time1, long time2) throws ParseException {
        Date date1 = normalizeDate(time1, "yyyy-MM-dd");
        Date date2 = normalizeDate(time2, "yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = dateFormat.format(date1);
        String day2 = dateFormat.format(date2);
        if (day1.equals(day2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats and then re-parses with the same pattern, dropping every field the pattern lacks;
     * with yyyy-MM-dd the result is local midnight of that day.
     */
    public static Date normalizeDate(long millis, String pattern) throws ParseException {
        Date date = new Date(millis);
        Date adjustedDate = DateTimeUtil.parseDate(DateTimeUtil.formatDate(date, pattern), pattern);
        return adjustedDate;
    }

    /**
     * An input of 0 returns an empty string, and a ParseException from the round trip is printed
     * and also gives an empty string.
     */
    public static String formatMillis(long millis, String pattern) {
        if (millis == 0) {
            return "";
        }
        String result = "";
        try {
            Date date = DateTimeUtil.normalizeDate(millis, pattern);
            result = DateTimeUtil.formatDate(date, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like formatMillis but also accepts null, which, like 0, returns an empty string.
     */
    public static String formatNullableMillis(Long millis, String pattern) {
        if (millis == null || millis == 0) {
            return "";
        }
        String result = "";
        try {
            Date date = DateTimeUtil.normalizeDate(millis, pattern);
            result = DateTimeUtil.formatDate(date, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only ParseException is caught here, whereas parseToLongMillis catches any Exception and
     * returns 0L for it.
     */
    @SuppressLint("SimpleDateFormat")
    public static Long parseDefaultMillis(String nextTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastFormat = sdf;
        try {
            return sdf.parse(nextTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @SuppressLint("SimpleDateFormat")
    public static Long parseToLongMillis(String nextTime,String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        lastFormat = sdf;
        try {
            return sdf.parse(nextTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Unlike the parse helpers above, a parse error propagates to the caller as ParseException.
     */
    public static Date parseDate(String strDate, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        date = sdf.parse(strDate);
        return date;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
