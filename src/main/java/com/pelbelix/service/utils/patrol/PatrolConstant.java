/*
 * Translates incoming patrol codes into submission codes, submission types, categories and
 * follow-up codes, and picks a timeline color from a timestamp. Incoming codes fall into three
 * categories, each pairing a 1088xx code with a 1093xx code; getPatrolCode maps them to
 * 101/102/201, or to 301/302/303 for the 1093xx members, and the isType helpers then accept either
 * form. Codes outside the three categories count as other codes and get null or -1 from the
 * mapping methods.
 */
package com.pelbelix.service.utils.patrol;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

public class PatrolConstant {
    /**
     * Shared mutable value starting at 0; any class can overwrite it.
     */
    public static int patrolType = 0;

    /**
     * Index under which a line's completion today is marked (PatrolCacheData.markLineCompletedToday).
     */
    public static final int LINE_STATUS = -1;

    /**
     * For example 108811 gives 101 and 109311 gives 301, while 108813 gives 201 and 109313 gives
     * 303; any code outside the three categories, such as 108814, returns null, so callers
     * unboxing the result must check it.
     */
    public static Integer getPatrolCode(int patrolCode) {
        if (isCategoryOne(patrolCode)) {
            if (isFirstSubtype(patrolCode)) {
                return 301;
            }
            return 101;
        } else if (isCategoryTwo(patrolCode)) {
            if (isSecondSubtype(patrolCode)) {
                return 302;
            }
            return 102;
        } else if (isCategoryThree(patrolCode)) {
            if (isThirdSubtype(patrolCode)) {
                return 303;
            }
            return 201;
        }
        return null;
    }

    /**
     * 对应时间轴的不同颜色
     */
    public static int getTimeColor(Long carbounds) {
        // A null timestamp gets the textcolor_131313 resource instead of any deadline color.
        if (carbounds == null) {
            return R.color.textcolor_131313;
        }
        String todayDate = com.pelbelix.service.utils.DateTimeUtil.formatCurrentTime("yyyy-MM-dd");
        // Parsing today's date string at 00:00:00 gives the start of today in local time, called T
        // here.
        long todayStartLong = DateTimeUtil.parseToLongMillis(todayDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(todayStartLong);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls an out-of-range day into the next month, so month ends are handled; this
        // moves the calendar to T plus one day.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        long tomorrowStart = calendar.getTime().getTime();
        // The date already holds T plus one day, so adding two more gives T plus three days.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 2);
        long afterTomorrowStart = calendar.getTime().getTime();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        long threeDayStart = calendar.getTime().getTime();
        // 早于明天零点 红色
        if (carbounds < tomorrowStart) {
            // A timestamp before T plus one day, past ones included, maps to color_ED4837; from T
            // plus one day up to T plus three days it maps to color_F38F0D; anything later maps to
            // color_00A25B.
            return R.color.color_ED4837;
        }
        // 早于三天后零点 黄色
        else if (carbounds >= tomorrowStart && carbounds < afterTomorrowStart) {
            return R.color.color_F38F0D;
        }
        // 其余 绿色
        else {
            return R.color.color_00A25B;
        }
    }

    public static String getPatrolType(Integer patrolInfoType) {
        if (patrolInfoType == null) {
            return null;
        }
        // 101, 301, 102 and 302 give "1", 201 and 303 give "2", and every other value gives null.
        if (isTypeOne(patrolInfoType) || isTypeTwo(patrolInfoType)) {
            return "1";
        } else if (isTypeThree(patrolInfoType)) {
            return "2";
        }
        return null;
    }

    /**
     * 获取巡查大类
     */
    public static Integer getPatrolCategory(int patrolCode) {
        // The first two categories share category 1 and the third is 2, so 108811, 108812, 109311
        // and 109312 all give 1.
        if (isCategoryOne(patrolCode)) {
            return 1;
        } else if (isCategoryTwo(patrolCode)) {
            return 1;
        } else if (isCategoryThree(patrolCode)) {
            return 2;
        }
        return null;
    }

    /**
     * 是否有子巡查项
     */
    public static boolean isSpecialPatrol(Integer patrolCode) {
        // Null gives false; otherwise true for the three category codes 109311 to 109313, their
        // follow-up codes 109331 to 109333, and 109334.
        if (patrolCode == null) {
            return false;
        }
        // 109334 has no constant of its own.
        return patrolCode.intValue() == LMXC_CODE_13
                || patrolCode.intValue() == LMXC_CODE_11
                || patrolCode.intValue() == LMXC_CODE_12
                || patrolCode.intValue() == LMXC_CODE_31
                || patrolCode.intValue() == LMXC_CODE_32
                || patrolCode.intValue() == LMXC_CODE_33
                || patrolCode.intValue() == 109334;
    }

    /**
     * 其他巡查
     */
    public static boolean isOtherCode(int patrolCode) {
        // Anything outside the three categories counts, including 108814 and the follow-up codes
        // 109331 to 109333.
        return !isCategoryOne(patrolCode) && !isCategoryTwo(patrolCode) && !isCategoryThree(patrolCode);
    }

    //===========传入的code===============
    //路面巡查，养护巡查
    public static final int LMXC_CODE_1 = 108811;
    //公路日常巡查
    public static final int LMRC_CODE_2 = 108812;
    //渡口巡查
    public static final int DKXC_CODE_3 = 108813;
    public static final int DKXC_CODE_4 = 108814;

    // 区县自管
    public static final int LMXC_CODE_11 = 109311;
    public static final int LMXC_CODE_12 = 109312;
    public static final int LMXC_CODE_13 = 109313;
    // 巡查下的子项
    public static final int LMXC_CODE_31 = 109331;
    public static final int LMXC_CODE_32 = 109332;
    public static final int LMXC_CODE_33 = 109333;

    //========对应code===========
    private static final int TYPE_ONE = 101;
    private static final int TYPE_TWO = 102;
    private static final int TYPE_THREE = 201;

    /**
     * 当前提交类型-纯提交类型
     */
    private static final int SUB_TYPE_ONE = 301;
    private static final int SUB_TYPE_TWO = 302;
    private static final int SUB_TYPE_THREE = 303;

    /**
     * 是否为扩展提交类型
     */
    public static boolean isExtendedCode(Integer patrolCode) {
        // Integer operands are unboxed for ==, so the null check must come first to avoid a
        // NullPointerException.
        return patrolCode != null && (patrolCode == SUB_TYPE_ONE ||
                patrolCode == SUB_TYPE_TWO || patrolCode == SUB_TYPE_THREE);
    }

    /**
     * 是否为提交的第一类型
     */
    public static boolean isTypeOne(Integer patrolCode) {
        return (patrolCode != null && patrolCode == TYPE_ONE) ||
                (patrolCode != null && patrolCode == SUB_TYPE_ONE);
    }

    /**
     * 是否为提交的第二类型
     */
    public static boolean isTypeTwo(Integer patrolCode) {
        return (patrolCode != null && patrolCode == TYPE_TWO) ||
                (patrolCode != null && patrolCode == SUB_TYPE_TWO);
    }

    /**
     * 是否为提交的第三类型
     */
    public static boolean isTypeThree(Integer patrolCode) {
        return (patrolCode != null && patrolCode == TYPE_THREE) ||
                (patrolCode != null && patrolCode == SUB_TYPE_THREE);
    }

    /**
     * 获取下一种巡查类型
     */
    public static int getNextCode(int patrolCode) {
        // For the three 1088xx category codes the next code is 20 higher, so 108811 gives 108831;
        // the 1093xx codes map to 109331 to 109333; 108814 and all other codes give -1.
        if (patrolCode == LMXC_CODE_1) {
            return LMXC_CODE_1 + 20;
        } else if (patrolCode == LMRC_CODE_2) {
            return LMRC_CODE_2 + 20;
        } else if (patrolCode == DKXC_CODE_3) {
            return DKXC_CODE_3 + 20;
        } else if (patrolCode == LMXC_CODE_11) {
            return LMXC_CODE_31;
        } else if (patrolCode == LMXC_CODE_12) {
            return LMXC_CODE_32;
        } else if (patrolCode == LMXC_CODE_13) {
            return LMXC_CODE_33;
        }
        return -1;
    }

    public static int getSecondaryCode(int patrolCode) {
        // Adds 10 for the seven listed codes, so 108814 gives 108824 and 109311 gives 109321; any
        // other code gives -1.
        if (patrolCode == LMXC_CODE_1) {
            return LMXC_CODE_1 + 10;
        } else if (patrolCode == LMRC_CODE_2) {
            return LMRC_CODE_2 + 10;
        } else if (patrolCode == DKXC_CODE_3) {
            return DKXC_CODE_3 + 10;
        } else if (patrolCode == DKXC_CODE_4) {
            return DKXC_CODE_4 + 10;
        } else if (patrolCode == LMXC_CODE_11) {
            return LMXC_CODE_11 + 10;
        } else if (patrolCode == LMXC_CODE_12) {
            return LMXC_CODE_12 + 10;
        } else if (patrolCode == LMXC_CODE_13) {
            return LMXC_CODE_13 + 10;
        }
        return -1;
    }

    /**
     * 是否为第一个子巡查项
     */
    public static boolean isFirstSubtype(int patrolCode) {
        return patrolCode == LMXC_CODE_11;
    }

    /**
     * 是否为第二个子巡查项
     */
    public static boolean isSecondSubtype(int patrolCode) {
        return patrolCode == LMXC_CODE_12;
    }

    /**
     * 是否为第三个子巡查项
     */
    public static boolean isThirdSubtype(int patrolCode) {
        return patrolCode == LMXC_CODE_13;
    }

    /**
     * 是否为路面和养护巡查
     */
    public static boolean isCategoryOne(int patrolCode) {
        // Each category pairs one 1088xx code with one 1093xx code, and that 1093xx member is also
        // the subtype that isFirstSubtype and its siblings check.
        return patrolCode == LMXC_CODE_1 || patrolCode == LMXC_CODE_11;
    }

    /**
     * 是否为路面和养护巡查或公路日常巡查
     */
    public static boolean isCategoryOneOrTwo(int patrolCode) {
        return isCategoryOne(patrolCode) || isCategoryTwo(patrolCode);
    }

    /**
     * 是否为公路日常巡查
     */
    public static boolean isCategoryTwo(int patrolCode) {
        return patrolCode == LMRC_CODE_2 || patrolCode == LMXC_CODE_12;
    }

    /**
     * 是否为渡口巡查
     */
    public static boolean isCategoryThree(int patrolCode) {
        return patrolCode == DKXC_CODE_3 || patrolCode == LMXC_CODE_13;
    }
}
