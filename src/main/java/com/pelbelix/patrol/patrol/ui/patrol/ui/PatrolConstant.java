/*
 * Static helpers for the patrol screens fall into three groups. Thin wrappers delegate to the
 * service-layer class of the same simple name, which is why that class is always written fully
 * qualified. Builders create the TagFilterBean and TimeFilterBean objects the search filters use.
 * Mappers turn a road type into an icon, a label and a colour, and they test day, night and often
 * in that order, with a shared default branch for null or unmatched types.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import com.pelbelix.patrol.R;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TimeFilterBean;

import java.util.ArrayList;
import java.util.List;

public class PatrolConstant {

    /**
     * Returns whatever the service getPatrolCode gives for the value; the name does not match the
     * delegate.
     */
    public static Integer toIntegerValue(int values) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.getPatrolCode(values);
    }

    /**
     * Returns the service getTimeColor result for the value.
     */
    public static int toIntValue(Long values) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.getTimeColor(values);
    }

    /**
     * Builds a time filter with the key "JLSJ" and the given label; the other arguments are left
     * null.
     */
    public static FilterBean createTimeFilter(String key) {
        return new TimeFilterBean("JLSJ", key, null, null);
    }

    /**
     * Builds a single-choice filter with options 0, 1 and 2, whose texts are chosen by
     * isNewVersion; for each option the display text and the fourth argument get the same string.
     */
    public static FilterBean createStatusFilter(int authType) {
        TagFilterBean filterBean = new TagFilterBean("XCQK", "巡查情况", null, null, null, null, false);
        List<TagChildBean> childBeans = new ArrayList<>();
        childBeans.add(new TagChildBean(0, null, "全部", "全部"));
        String finishText = PatrolConstant.isNewVersion(authType)?"已巡查":"已巡检";
        childBeans.add(new TagChildBean(1, null, finishText,PatrolConstant.isNewVersion(authType)?finishText:"已巡检"));
        String noFinishText = PatrolConstant.isNewVersion(authType)?"未巡查":"未巡检";
        childBeans.add(new TagChildBean(2, null, noFinishText,PatrolConstant.isNewVersion(authType)?noFinishText:"未巡检",true));
        filterBean.setOptions(childBeans);
        // Option 2, the unfinished option, starts out selected.
        filterBean.setSelectedId(2);
        return filterBean;
    }

    /**
     * Builds a multi-select filter that allows up to 3 choices; each GradeTypeInfo becomes an
     * option whose id is its type, whose texts are its name and whose extra is its road type, and
     * a null list gives no options.
     */
    public static FilterBean createGradeFilter(List<GradeTypeInfo> values) {
        TagFilterBean filterBean = new TagFilterBean("XZDJ", "行政等级", null, null, null, null, false);
        filterBean.setMultiple(true);
        filterBean.setMaxSelection(3);
        List<TagChildBean> childBeans = new ArrayList<>();
        if(values != null){
            for (GradeTypeInfo gradeTypeInfo : values) {
                TagChildBean childBean = new TagChildBean(gradeTypeInfo.getType(),null,gradeTypeInfo.getName(),gradeTypeInfo.getName());
                childBean.setExtra(gradeTypeInfo.getRoadType());
                childBeans.add(childBean);
            }
        }
        filterBean.setOptions(childBeans);
        return filterBean;
    }

    public static String getPatrolTypeName(Integer roadType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.getPatrolType(roadType);
    }

    /**
     * Example: null gives false, 0 gives false and 5 gives true.
     */
    public static boolean isPositive(Integer value){
        return value != null && value > 0;
    }


    /**
     * Gives the same one-item list as getTimeFilters, built new on each call.
     */
    public static List<FilterBean> getTimeFilterItems() {
        List<FilterBean> list = new ArrayList<>();
        list.add(createTimeFilter("时间区间"));
        return list;
    }

    /**
     * The grade filter here is built from an empty list, so it has no options.
     */
    public static List<FilterBean> getGradeFilters(){
        List<FilterBean> list = new ArrayList<>();
        list.add(createGradeFilter(new ArrayList<>()));
        return list;
    }

    public static List<FilterBean> getTimeFilters(){
        List<FilterBean> list = new ArrayList<>();
        list.add(createTimeFilter("时间区间"));
        return list;
    }

    /**
     * Puts the status filter first, followed by a grade filter with no options.
     */
    public static List<FilterBean> getStatusFilters(int authType){
        List<FilterBean> list = new ArrayList<>();
        list.add(createStatusFilter(authType));
        list.add(createGradeFilter(new ArrayList<>()));
        return list;
    }

    public static boolean isDayType(Integer roadType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isTypeOne(roadType);
    }

    public static boolean isLegacyVersion(int authType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOne(authType);
    }

    /**
     * True when the service reports either category one or category two for the auth type.
     */
    public static boolean isNewVersion(int authType) {
        return isLegacyVersion(authType) || isVersionTwo(authType);
    }

    public static boolean isNightType(Integer roadType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isTypeTwo(roadType);
    }

    public static boolean isOftenType(Integer roadType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isTypeThree(roadType);
    }

    public static boolean isVersionTwo(int authType) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryTwo(authType);
    }

    /**
     * Returns the service isCategoryThree result for the code.
     */
    public static boolean isCodeValid(int camreaCode) {
        return com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(camreaCode);
    }

    /**
     * A null or unmatched type gives a transparent colour resource, while matched types give
     * mipmap icons, so callers must accept either kind of resource id.
     */
    public static int getIconRes(Integer roadType) {
        if(roadType == null){
            return R.color.transparent;
        }
        int resId;
        if(isDayType(roadType)){
            resId = R.mipmap.icon_patrol_day;
        }else if(isNightType(roadType)){
            resId = R.mipmap.icon_patrol_night;
        }else if(isOftenType(roadType)){
            resId = R.mipmap.icon_patrol_often;
        }else{
            resId = R.color.transparent;
        }
        return resId;
    }

    /**
     * Returns an empty string for null or an unmatched type.
     */
    public static String getTypeText(Integer roadType) {
        if(roadType == null){
            return "";
        }
        if(isDayType(roadType)){
            return "日间";
        }else if(isNightType(roadType)){
            return "夜间";
        }else if(isOftenType(roadType)){
            return "经常";
        }else{
            return "";
        }
    }

    /**
     * Day, night and often each get their own colour; null or an unmatched type falls back to
     * textcolor_404040.
     */
    public static int getTypeColor(Integer roadType) {
        if(roadType == null){
            return (R.color.textcolor_404040);
        }
        int resId;
        if(isDayType(roadType)){
            resId = R.color.color_F9A34B;
        }else if(isNightType(roadType)){
            resId = R.color.colorPrimary;
        }else if(isOftenType(roadType)){
            resId = R.color.color_00B7CC;
        }else{
            resId = R.color.textcolor_404040;
        }
        return resId;
    }

    /**
     * True exactly when none of the three type checks match, which is the case where getIconRes,
     * getTypeText and getTypeColor take their default branch for a non-null type.
     */
    public static boolean isOtherType(Integer roadType) {
        return !isDayType(roadType) && !isNightType(roadType) && !isOftenType(roadType);
    }
}
