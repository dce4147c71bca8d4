/*
 * Small static helpers: dp-to-pixel conversion, window dimming, conversion from second-based
 * timestamp text to dates, time-left strings, integer and file-size checks, and in-place
 * de-duplication of lists. The time methods share FORMAT_TIME, so getTimeExpend and getTimeExpends
 * only read strings in the form times() produces. Each call makes its own SimpleDateFormat, so no
 * method shares mutable state.
 */
package com.ixvoro.weiyang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ixvoro.weiyang.greendao.bean.HistoryBean;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用的小工具: 尺寸, 弹窗背景, 时间 (接口的时间是秒级时间戳的文字), 数字, 列表去重
 */
public class AllUtils {
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 15dp at density
        // 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置窗口背景透明度 (弹窗打开时变暗, 关闭时恢复 1)
     */
    public static void backgroundAlpha(float bgAlpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    /**
     * 当前时间, 秒级时间戳
     */
    public static String getTime() {
        // Dividing milliseconds by 1000 drops the fraction and gives the same seconds text that
        // times() reads.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 时间戳 (秒) 转 yyyy-MM-dd HH:mm:ss; 不是时间戳的文字转成 ""
     */
    public static String times(String time) {
        return format(time, FORMAT_TIME);
    }

    /**
     * 时间戳 (秒) 转 yyyy-MM
     */
    public static String timesNY(String time) {
        return format(time, "yyyy-MM");
    }

    /**
     * 时间戳 (秒) 转 MM-dd
     */
    public static String timesYR(String time) {
        return format(time, "MM-dd");
    }

    /**
     * 时间戳 (秒) 转 yyyy-MM-dd
     */
    public static String getTimeNYR(String time) {
        return format(time, "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        try {
            // trim removes stray outer spaces; the seconds are scaled to milliseconds for Date,
            // and the pattern is applied in the device's default time zone. Null or non-numeric
            // text returns "".
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 两个 times() 格式的时间之间还剩多久, 如 "2天3小时5分钟", "25分钟"; 已过为 "0分钟"
     */
    public static String getTimeExpend(String startTime, String endTime) {
        long diff = getDiff(startTime, endTime);
        // getDiff gives -1 when it cannot parse, so bad input gives "".
        if (diff < 0) {
            return "";
        }
        // Seconds are dropped. For 3065 minutes: days = 2, hours = 3065 % 1440 / 60 = 3, minutes =
        // 3065 % 60 = 5, giving "2天3小时5分钟".
        long minutes = diff / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are shown whenever days are, even at zero, so the result keeps its middle part as
        // in "1天0小时5分钟".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes % 60).append("分钟");
        return sb.toString();
    }

    /**
     * 同 getTimeExpend, 只到小时, 如 "6天23小时", "5小时"
     */
    public static String getTimeExpends(String startTime, String endTime) {
        long diff = getDiff(startTime, endTime);
        if (diff < 0) {
            return "";
        }
        // 167 hours gives 6 days and 167 % 24 = 23, so "6天23小时"; anything under an hour gives
        // "0小时".
        long hours = diff / (60 * 60 * 1000);
        long days = hours / 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        sb.append(hours % 24).append("小时");
        return sb.toString();
    }

    /**
     * 毫秒差 (已过为 0); 解析不了为 -1
     */
    private static long getDiff(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
        try {
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
            // A negative difference, with the end before the start, is clamped to 0, so callers
            // never mistake it for the -1 failure value.
            return Math.max(diff, 0);
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 日期 (yyyy-MM-dd, 月日可不补零) str1 是否晚于 str2
     */
    public static boolean isDateOneBigger(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Equal dates give false, and so does text that fails to parse.
            return sdf.parse(str1).getTime() > sdf.parse(str2).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 是否整数
     */
    public static boolean isInteger(String str) {
        // matches covers the whole string: an optional sign and then at least one digit, with no
        // length limit; a sign alone, spaces or a decimal point fail.
        return str.matches("^[-+]?\\d+$");
    }

    /**
     * 文件大小: B 转 KB, MB, GB, TB (两位小数)
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Below 1024 bytes the result is "0K": 512 bytes is 0.5 KB, which returns "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString keeps the printed decimal text before rounding half up to two
            // places: 1536 bytes gives "1.50KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    /**
     * 商品列表去重: 同一类型 (sel_type) 同一 item_id 只留第一个
     */
    public static void repeatListWayOne(List<AllProductsBean> list) {
        // The inner loop walks back from the end, so a removal never shifts an index still to be
        // checked; the outer loop reads size again after each removal.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (TextUtils.equals(list.get(j).getItem_id(), list.get(i).getItem_id())
                        && TextUtils.equals(list.get(j).getSel_type(), list.get(i).getSel_type())) {
                    list.remove(j);
                }
            }
        }
    }

    /**
     * 搜索历史去重: 同一关键字只留第一个
     */
    public static void historyListWayOne(List<HistoryBean> list) {
        // The same backward walk as repeatListWayOne, matching on name only, so the earlier entry
        // is the one kept.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (TextUtils.equals(list.get(j).getName(), list.get(i).getName())) {
                    list.remove(j);
                }
            }
        }
    }
}
