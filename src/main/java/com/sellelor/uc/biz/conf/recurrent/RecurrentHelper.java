/*
 * Turns a recurring meeting's rule (type 0, 1 or 2 with an interval and either week-day codes or
 * month days) into display text. It also converts between the comma-separated strings, code lists
 * and index lists that hold those values. getRecurrentDesc and getRecurrentSpannable pick a
 * localized template by type, and the spannable form also colours the interval and the day list;
 * getPropertyDesc and getConfPeriodDesc feed a RecurrentConfProperty through them. A week-day
 * code's position in CommonConstants.WEEK_DAYS is also its index into the R.array.week names, so
 * both must keep the same order. All methods are static and share no state.
 */
package com.sellelor.uc.biz.conf.recurrent;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.CommonConstants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 周期性会议工具类
 */
public class RecurrentHelper {
    /**
     * 解析重复时间描述
     */
    public static String getRecurrentDesc(Context context, int recurrentType, int interval, List<Integer> monthDays, List<String> weekDays, int ym, int setPos,
            boolean onlyPerPage) {
        // An unknown type leaves desc empty and only logs it, so callers get "" back.
        String desc = "";
        switch (recurrentType) {
            case 0:
                if (onlyPerPage) {
                    // With onlyPerPage and an interval above 1, "s" is appended to the end of the
                    // whole formatted string, so the plural mark goes at the very end. For
                    // interval 3, the output is the template text followed by "s".
                    if (interval > 1) {
                        desc = context.getString(R.string.conf_period_daily_desc_sub, interval) + "s";
                    } else {
                        desc = context.getString(R.string.conf_period_daily_desc_sub, interval);
                    }
                } else {
                    desc = context.getString(R.string.conf_period_daily_desc_sub, interval);
                }
                break;
            case 1:
                // Week codes that are not found in WEEK_DAYS become empty names, but their '、'
                // separator is still added.
                desc = context.getString(R.string.conf_period_weekly_desc_sub, interval, joinWeekNames(weekDays));
                break;
            case 2:
                // Month days appear here as bare numbers with no suffix, unlike the spannable
                // per-page form.
                desc = context.getString(R.string.conf_period_monthlybydate_desc_sub, interval, joinIntegers(monthDays, '、'));
                break;
            default:
                // The ym and setPos arguments are never read in this method.
                LogUtil.d("RecurrentHelper", "getRecurrentDesc->unknown recurrent recurrentType: %d", recurrentType);
                break;
        }
        return desc;
    }

    /**
     * property must not be null. Its month goes in as ym, which getRecurrentSpannable does not
     * read, and toString drops the colour spans.
     */
    public static String getPropertyDesc(final Context context, RecurrentConfProperty property, final boolean onlyPerPage) {
        return getRecurrentSpannable(context, property.recurrentType, property.interval, property.monthDays, property.weekDays, property.month, property.setPos, onlyPerPage).toString();
    }
    
    /**
     * 获取定期会议显示的时间
     * @param interval 时间间隔
     * @param monthDays 月的天列表
     * @param weekDays 星期
     * @param ym 忽略
     * @param setPos 忽略
     */
    public static SpannableString getRecurrentSpannable(Context context, int recurrentType, int interval, List<Integer> monthDays, List<String> weekDays, int ym, int setPos, boolean onlyPerPage) {
        String text;
        int number1Start;
        SpannableString spanText;
        switch (recurrentType) {
            case 0:
                if (onlyPerPage) {
                    if (interval > 1) {
                        // With onlyPerPage and an interval above 1, every "day" in the formatted
                        // text becomes "days", not just the unit word. With interval 1, "" is
                        // passed so that no number appears.
                        text = context.getString(R.string.conf_period_daily_desc_1, interval+"").replace("day", "days");
                    } else {
                        text = context.getString(R.string.conf_period_daily_desc_1, "");
                    }
                } else {
                    text = context.getString(R.string.conf_period_daily_desc_1, interval+"");
                }
                String number1 = interval+"";
                // indexOf takes the first place the interval digits occur in the text, so that is
                // where the colour span goes.
                number1Start = text.indexOf(number1);
                spanText = new SpannableString(text);
                // Same as "!onlyPerPage || interval > 1". In the per-page case with interval 1, no
                // number was formatted in and number1Start can be -1. The check skips setSpan,
                // which rejects a negative start.
                if (!onlyPerPage || (onlyPerPage && interval > 1)) {
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_white)),
                            number1Start, number1Start + number1.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            case 1:
                String week = "";
                if (onlyPerPage) {
                    if (interval > 1) {
                        // Per-page text lists the names as "A, B and C" instead of the '、'-joined
                        // form used below.
                        week = joinWithAnd(weekDays, ", ");
                        text = context.getString(R.string.conf_period_weekly_desc_1, interval+"", week).replace("week", "weeks");
                    } else {
                        week = joinWithAnd(weekDays, ", ");
                        text = context.getString(R.string.conf_period_weekly_desc_1, "", week);
                    }
                } else {
                    week = joinWeekNames(weekDays);
                    text = context.getString(R.string.conf_period_weekly_desc_1, interval+"", week);
                }
                number1 = interval+"";
                number1Start = text.indexOf(number1);
                // An empty week list gives "", whose indexOf is 0, so the span below becomes
                // zero-length at the start. That is allowed for SPAN_INCLUSIVE_EXCLUSIVE.
                int number2Start = text.indexOf(week);
                spanText = new SpannableString(text);
                if (!onlyPerPage || (onlyPerPage && interval > 1)) {
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_white)),
                            number1Start, number1Start + number1.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The week-name span is applied in every branch, unlike the interval span.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_white)),
                        number2Start, number2Start + week.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                String monthDay = "";
                if (onlyPerPage) {
                    if(interval > 1){
                        // Each day gets an ordinal suffix from DAY_SUFFIXES, and the last day is
                        // joined with " and ".
                        monthDay = joinIntegersWithUnits(monthDays, ", ");
                        // Every "month" in the text becomes "months", as the daily case does with
                        // "day".
                        text = context.getString(R.string.conf_period_monthlybydate_desc_1, interval+"", monthDay).replace("month", "months");
                    } else {
                        monthDay = joinIntegersWithUnits(monthDays, ", ");
                        text = context.getString(R.string.conf_period_monthlybydate_desc_1, "", monthDay);
                    }
                } else {
                    monthDay = joinIntegers(monthDays, '、');
                    text = context.getString(R.string.conf_period_monthlybydate_desc_1, interval+"", monthDay);
                }
                number1 = interval+"";
                number1Start = text.indexOf(number1);
                number2Start = text.indexOf(monthDay);
                spanText = new SpannableString(text);
                if (!onlyPerPage || (onlyPerPage && interval > 1)) {
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_white)),
                            number1Start, number1Start + number1.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_white)),
                        number2Start, number2Start + monthDay.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            default:
                LogUtil.d("RecurrentHelper", "getRecurrentDesc->unknown recurrent recurrentType: %d", recurrentType);
                // An unknown type gives an empty spannable rather than null, so toString callers
                // still get "".
                spanText = new SpannableString("");
                break;
        }
        return spanText;
    }

    /**
     * 解析逗号分割的日期型字符串列表，返回整数型列表
     */
    public static List<Integer> parseIntList(String intListStr) {
        // For example, "1,15" gives [1, 15].
        return splitToIntList(intListStr, ",");
    }

    /**
     * 解析指定分割符分割的日期型字符串列表，返回整数型列表
     */
    public static List<Integer> splitToIntList(String intListStr, String delimiter) {
        // Null or empty input returns null, not an empty list, so callers must null-check.
        if (CollectionUtil.isNullOrEmpty(intListStr)) {
            return null;
        }
        // split treats the delimiter as a regular expression, so characters such as "." or "|"
        // need escaping. Trailing empty pieces are dropped, so "1,2," gives two items.
        String[] intArr = intListStr.split(delimiter);
        if (CollectionUtil.isEmpty(intArr)) {
            return null;
        }
        List<Integer> intList = new ArrayList<Integer>();
        for (int i = 0; i < intArr.length; i++) {
            // Integer.valueOf throws NumberFormatException for any piece that is not a plain
            // integer, including one with spaces such as " 2".
            intList.add(Integer.valueOf(intArr[i]));
        }
        return intList;
    }

    /**
     * 解析逗号分割的星期类型字符串列表，返回字符串列表
     */
    public static List<String> parseStringList(String stringListStr) {
        return splitToStringList(stringListStr, ",");
    }

    /**
     * 解析指定分割符分割的星期类型字符串列表，返回字符串列表
     */
    public static List<String> splitToStringList(String stringListStr, String delimiter) {
        if (CollectionUtil.isNullOrEmpty(stringListStr)) {
            return null;
        }
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(stringListStr.split(delimiter));
    }

    /**
     * 将字符串列表以逗号分隔符拼接成逗号分割的字符串
     */
    public static String joinWithComma(List<String> list) {
        return joinWithSeparator(list, ',');
    }

    /**
     * 将字符串列表以指定的分隔符拼接成连续字符串
     */
    public static String joinWithSeparator(List<String> list, char c) {
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }

        // Every element is followed by the separator, and a null element is appended as "null".
        StringBuffer sb = new StringBuffer();
        for (String obj : list) {
            sb.append(obj).append(c);
        }

        if (sb.length() > 0) {
            // Cuts the one trailing separator: ["a","b"] with ',' builds "a,b," and returns "a,b".
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * 将星期几类型字符串列表拼接成转义字符串，采用指定的分隔符
     */
    public static String joinTranslatedWeekNames(List<String> list, char c) {
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (String obj : list) {
            // A code missing from WEEK_DAYS adds an empty name but still adds the separator, so
            // blanks show up between separators.
            sb.append(translateWeekName(obj)).append(c);
        }

        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * The first n-1 names are separated by the given string, and " and " is always placed before
     * the last one. With ", ", three codes give "A, B and C", two give "A and B", and one gives
     * just "A".
     */
    public static String joinWithAnd(List<String> list,String and){
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }
        StringBuffer sbDisp = new StringBuffer();
        if(list.size()==1){
            sbDisp.append(translateWeekName(list.get(0)));
        } else {
            for(int i=0;i<list.size()-1;i++){
                sbDisp.append(translateWeekName(list.get(i)));
                // No separator goes after the second-to-last name, because " and " follows it.
                if(i != list.size()-2){
                    sbDisp.append(and);
                }
            }
            sbDisp.append(" and ").append(translateWeekName(list.get(list.size()-1)));            
        }
        return sbDisp.toString();
    }
    
    /**
     * 将星期几类型字符串列表拼接成转义字符串
     */
    public static String joinWeekNames(List<String> list) {
        return joinTranslatedWeekNames(list, '、');
    }
    

    /**
     * 将星期几类型字符串列表转义成显示字符串
     * 
     * @param weekDays 每周第几天字符串列表
     */
    public static List<String> translateWeekNames(List<String> weekDays) {

        // An empty or null list returns null. Otherwise the result has the same size as the input,
        // with "" for unknown codes.
        if (CollectionUtil.isEmpty(weekDays)) {
            return null;
        }

        List<String> newWeek = new ArrayList<String>();
        for (String day : weekDays) {
            newWeek.add(translateWeekName(day));
        }

        return newWeek;
    }

    /**
     * 将星期类型字符串转换成国际化名称，未知类型返回空字符串
     */
    public static String translateWeekName(String day) {
        // Stays -1 when the code matches no WEEK_DAYS entry, which makes getWeekName return "".
        int weekNo = -1;

        for (int i = 0; i < CommonConstants.WEEK_DAYS.length; i++) {
            if (CommonConstants.WEEK_DAYS[i].equals(day)) {
                weekNo = i;
                break;
            }
        }
        return getWeekName(weekNo);
    }

    /**
     * 获取星期几语言国际化名称
     * 
     * @param weekNo 星期枚举值
     */
    public static String getWeekName(int weekNo) {

        // weekNo is used directly as an index into R.array.week, so the array must follow
        // WEEK_DAYS order. An index past its end throws ArrayIndexOutOfBoundsException. The
        // application context supplies the names in the app's current locale.
        return weekNo >= 0 ? MyApplication.getAppContext().getResources().getStringArray(R.array.week)[weekNo] : "";
    }

    /**
     * 批量获取国际化星期几字符串列表
     * 
     * @param weekNos 星期枚举值
     */
    public static List<String> getWeekNames(List<Integer> weekNos) {

        if (CollectionUtil.isEmpty(weekNos)) {
            return null;
        }

        List<String> weeks = new ArrayList<String>();
        for (int weekNo : weekNos) {
            // Each element is unboxed, so a null entry throws NullPointerException.
            weeks.add(getWeekName(weekNo));
        }

        return weeks;
    }

    /**
     * 所有元素-1
     */
    public static List<Integer> decrementAll(List<Integer> list) {
        // Null or empty input gives null. Otherwise a new list is returned and the input is left
        // unchanged, for example [1, 7] becomes [0, 6].
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }

        List<Integer> newList = new ArrayList<Integer>();

        for (Integer ping : list) {

            newList.add(ping -1);
        }

        return newList;
    }

    /**
     * 所有元素+1
     */
    public static List<Integer> incrementAll(List<Integer> list) {
        // Same contract as decrementAll in the other direction, for example [0, 6] becomes [1, 7].
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }

        List<Integer> newList = new ArrayList<Integer>();

        for (Integer ping : list) {

            newList.add(ping+1);
        }

        return newList;
    }

    /**
     * 每周第几天类型枚举列表转换成字符串列表
     */
    public static List<String> toDayCodes(List<Integer> days) {
        if (CollectionUtil.isEmpty(days)) {
            return null;
        }

        List<String> codes = new ArrayList<String>();
        for (Integer day : days) {

            // Each value is used as an index into WEEK_DAYS, so it must be between 0 and
            // WEEK_DAYS.length - 1. This is the inverse of toDayIndexes.
            codes.add(CommonConstants.WEEK_DAYS[day]);
        }

        return codes;
    }

    /**
     * 每周第几天字符串列表转换成类型枚举列表
     * 
     * @param dayCodes 每周第几天字符串列表
     */
    public static List<Integer> toDayIndexes(List<String> dayCodes) {

        if (CollectionUtil.isEmpty(dayCodes)) {
            return null;
        }

        List<Integer> items = new ArrayList<Integer>();
        for (String dayCode : dayCodes) {

            Integer day = -1;
            for (int i = 0; i < CommonConstants.WEEK_DAYS.length; i++) {
                // Calls equals on the code, so a null element throws NullPointerException.
                if (dayCode.equals(CommonConstants.WEEK_DAYS[i])) {
                    day = i;
                    break;
                }
            }
            // Unknown codes are dropped silently, so the result can be shorter than the input.
            if (day >= 0) {
                items.add(day);
            }
        }

        return items;
    }

    /**
     * 将日期列表以指定分隔符拼接成字符串
     */
    public static String joinIntegers(List<Integer> list, char c) {
        // An empty or null list gives "", not null.
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (Integer obj : list) {
            sb.append(obj).append(c);
        }

        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * 将日期列表以指定分隔符拼接成带单位的字符串
     * 
     * @param and 分隔符，最后一项前使用 " and "
     */
    public static String joinIntegersWithUnits(List<Integer> list, String and) {
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }
        StringBuffer sbDisp = new StringBuffer();
        if(list.size()==1){
            sbDisp.append(list.get(0));
            // DAY_SUFFIXES is indexed by the day value itself, so it needs an entry for the
            // largest day used; day 31 needs length 32 or more.
            sbDisp.append(CommonConstants.DAY_SUFFIXES[list.get(0)]);
        } else {
            for(int i=0;i<list.size()-1;i++){
                sbDisp.append(list.get(i));
                sbDisp.append(CommonConstants.DAY_SUFFIXES[list.get(i)]);
                if(i != list.size()-2){
                    sbDisp.append(and);
                }
            }
            // The last day is always preceded by " and ", whatever separator was passed.
            sbDisp.append(" and ").append(list.get(list.size()-1));  
            sbDisp.append(CommonConstants.DAY_SUFFIXES[list.get(list.size()-1)]);  
        }
        return sbDisp.toString();
    }
    
    /**
     * 将日期列表以逗号分隔符拼接成字符串
     */
    public static String joinIntegersWithComma(List<Integer> list) {
        return joinIntegers(list, ',');
    }

    /**
     * 解析会议周期时间描述
     */
    public static String getConfPeriodDesc(Context pContext, RecurrentConfProperty property, Calendar cal, boolean onlyPerPage) {
        // A null property returns this default text unchanged.
        String conferenceCycle = pContext.getString(R.string.add_conference_default_peroid_property);
        if (property == null) {
            return conferenceCycle;
        }
        // ym and setPos are passed as 0 because getRecurrentDesc does not read them.
        String periodDesc = getRecurrentDesc(pContext, property.recurrentType, property.interval, property.monthDays, property.weekDays, 0, 0, onlyPerPage);

        // A daily-every-day rule gets the fixed daily text, and periodDesc goes unused. Otherwise
        // the checks run in order and the first match wins: matchesWeekday(cal), then
        // matchesMonthday(cal), then the custom wording.
        if (!property.isDailyEveryDay()) {
            // 根据每周或每月解析
            if (property.matchesWeekday(cal)) {
                conferenceCycle = pContext.getString(R.string.conf_period_per_weekly_desc, periodDesc);
            } else if (property.matchesMonthday(cal)) {
                conferenceCycle = pContext.getString(R.string.conf_period_per_monthly_desc, periodDesc);
            } else {
                conferenceCycle = pContext.getString(R.string.conf_period_customer_desc, periodDesc);
            }
        } else {
            conferenceCycle = pContext.getString(R.string.add_conference_peroid_property_daily);
        }
        return conferenceCycle;
    }

}
