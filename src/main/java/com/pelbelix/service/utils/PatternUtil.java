package com.pelbelix.service.utils;

import java.util.regex.Pattern;

/**
 * 输入框校验用的正则与上限
 */
public class PatternUtil {

    /** 数字输入上限 */
    public static final Double CE_MAX_NUM = 99999999d;
    /** 百分比类输入上限 */
    public static final int CE_FOR_SIGN = 100;

    /** 整数（可负） */
    public static final Pattern CE_PATTERN_INTEGER = Pattern.compile("^-?\\d+$");
    /** 从0开始的整数 */
    public static final Pattern CE_PATTERN_INTEGER_from_0 = Pattern.compile("^(0|[1-9]\\d*)$");
    /** 小数（可负） */
    public static final Pattern CE_PATTERN_DOUBLE = Pattern.compile("^-?\\d+(\\.\\d*)?$");
    /** 从0开始，最多两位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_from_0 = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");
    /** 从1开始，最多两位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_from_1 = Pattern.compile("^[1-9]\\d*(\\.\\d{0,2})?$");
    /** 最多四位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_4 = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,4})?$");
    /** 最多三位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_TYPE_3 = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,3})?$");
    /** 最多一位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_TYPE_4 = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d?)?$");
    /** 最多六位小数（经纬度） */
    public static final Pattern CE_PATTERN_DOUBLE_TYPE_6 = Pattern.compile("^-?(0|[1-9]\\d*)(\\.\\d{0,6})?$");
    /** 可负，最多两位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_TYPE_7 = Pattern.compile("^-?(0|[1-9]\\d*)(\\.\\d{0,2})?$");
    /** 0~100，最多两位小数 */
    public static final Pattern CE_PATTERN_DOUBLE_for_sign = Pattern.compile("^(100(\\.0{0,2})?|[1-9]?\\d(\\.\\d{0,2})?)$");
    /** 不超过16个字 */
    public static final Pattern CE_PATTERN_VALUE_16 = Pattern.compile("^.{0,16}$");
    /** 纯数字 */
    public static final Pattern CE_PATTERN_NUMBER = Pattern.compile("^\\d+$");
    /** 数字和字母 */
    public static final Pattern CE_PATTERN_DGS = Pattern.compile("^[A-Za-z0-9]+$");
    /** 密码：6~20位字母、数字或符号 */
    public static final Pattern CE_PATTERN_PSWD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");
    /** 手机号 */
    public static final Pattern CE_PATTERN_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 表情符号 */
    public static final Pattern CE_PATTERN_EMOTION = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\uddff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
}
