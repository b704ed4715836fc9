/*
 * Static helpers for date parsing, formatting and relative-time text, plus a password-length check
 * built on StringUtils. Parse failures in getFriendlyTime and parseDates escape as their original
 * checked exceptions through sneakyThrow. parseDateTime instead swallows them and returns null, so
 * that isToday can answer false. Most methods build a fresh SimpleDateFormat on each call, while
 * parseDateTime and isToday share the two static formatters.
 */
package cn.obdarix.key.landlord.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public abstract class DateUtils {

    /**
     * Full date-time format used by parseDateTime; sdf2 below keeps only the date, so isToday
     * compares calendar days.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    private static final Pattern phonePattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
    private static final Pattern letterPattern = Pattern.compile("^[a-zA-Z\u4e00-\u9fa5]+$");
    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");


    /**
     * 验证密码
     */
    public static boolean isPasswordValid(String password) {
        // The length counts the original string, spaces included: "  ab  " is not blank and has
        // length 6, so it passes.
        return !StringUtils.isBlank(password) && password.length() >= 6;
    }

    /**
     * 按照指定日期格式，获取当前日期字符串
     *
     * @param simpleDateFormat 日期格式，如："yyyy-MM-dd HH:mm:ss"
     * @return 当前的日期字符串
     */
    public static String formatCurrentTime(String simpleDateFormat) {
        return new SimpleDateFormat(simpleDateFormat).format(new Date(System.currentTimeMillis()));
    }

    /**
     * @param specifiedTime     对应值的时间字符串
     * @param specifiedPattern 对应的日期格式
     */
    public static String getFriendlyTime(String specifiedTime, String specifiedPattern) {
        // Blank input returns this default text without parsing.
        String friendlyTime = "未知时段";
        if (StringUtils.isBlank(specifiedTime)) {
            return friendlyTime;
        }
        Date date = null;
        try {
            // A string that does not match specifiedPattern throws ParseException, which is
            // rethrown unchanged rather than mapped to the default text.
            date = new SimpleDateFormat(specifiedPattern).parse(specifiedTime);
            long specifiedTimedMills = date.getTime();
            long currentTimeMills = System.currentTimeMillis();
            // Taking the absolute value makes a time in the future produce the same "ago" text as
            // a past time at the same distance.
            long offset = Math.abs(currentTimeMills - specifiedTimedMills);

            long hour = 60 * 60 * 1000;//一小时对应的毫秒数
            long day = 24 * hour;//一天对应的毫秒数
            // A month is a fixed 30 days and a year is 12 of those, or 360 days. For example, 400
            // days gives 400 / 360 = 1 year.
            long month = 30 * day;
            long year = 12 * month;
            if (offset < 1000 * 60) {
                friendlyTime = "刚刚";
            } else if (offset >= 1000 * 60 && offset < hour) {
                friendlyTime = offset / (1000 * 60) + "分钟前";
            } else if (offset >= hour && offset <= day) {
                friendlyTime = offset / hour + "小时前";
            } else if (offset >= day && offset < month) {
                friendlyTime = offset / day + "天前";
            } else if (offset >= month && offset < year) {
                friendlyTime = offset / month + "月前";
            } else {
                friendlyTime = offset / year + "年前";
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return friendlyTime;
    }

    /**
     * Only the "yyyy-MM-dd HH:mm:ss" layout is accepted; anything else becomes null.
     */
    private static Date parseDateTime(String time) {
        try {
            return sdf.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 判断是否是今天
     *
     * @param inputTime
     * @return true 今天 false 不是
     */
    public static boolean isToday(String inputTime) {
        Date time = parseDateTime(inputTime);
        Date now = new Date();
        if (time == null) {
            return false;
        }
        // Both sides are rendered with the date-only formatter in the default time zone, so times
        // of day are ignored.
        return sdf2.format(now).equals(sdf2.format(time));
    }


    /**
     * 时间串->Date，空值取当前时间
     *
     * @param strTime 时间串
     */
    public static Date[] parseDates(String... strTime) {
        // Each output slot matches its input index. A null entry becomes the current time, and the
        // first bad string aborts the whole call.
        Date[] date = new Date[strTime.length];
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSXXX");
            for (int i = 0; i < strTime.length; i++) {
                if (strTime[i] == null) {
                    date[i] = new Date();
                    continue;
                }
                // Every "T" is replaced by a space. A value longer than 20 characters, such as one
                // carrying ".SSS" and a zone offset, uses the second format. A 19-character value
                // with "T" uses the first.
                if (strTime[i].contains("T")) {
                    if (strTime[i].length() > 20)
                        date[i] = dateFormat2.parse(strTime[i].replace("T", " "));
                    else
                        date[i] = dateFormat.parse(strTime[i].replace("T", " "));
                } else {
                    date[i] = dateFormat.parse(strTime[i]);
                }
            }
            return date;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * double型取两位小数点
     *
     * @param treeData
     */
    public static String formatDecimal(double value) {
        //设置格式
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    // 原样抛出受检异常，无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
