/*
 * Describes one road section's patrol status (positions, piles, grade, patrol type and whether it
 * met the standard) and maps those values to display resources for a list row. getComImg,
 * getGradeTypeBg and getGradeTypeTextColor turn the standard and gradeType codes into resource
 * ids, and getName joins the two positions into a label. PatrolHNStatusLineBean embeds lists of
 * this class through CREATOR, so writeToParcel, readFromParcel and the Parcel constructor must
 * keep one field order. The String getters never return null, which getName relies on.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.patrol.R;
import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class PatrolHNStatusRoadBean implements Parcelable {

    private String code;//编号
    private String endPile;//终点桩号
    private String endPosition;//终点位置
    private Integer gradeType;//巡查等级
    private String gradeTypeName;//巡查等级名称
    private String startPile;//起点桩号
    private String startPosition;//起点位置
    private Integer timeType;//巡查类型
    private String timeTypeName;//巡查类型名称
    private Integer standard;//巡查是否达标  1-是
    private Integer sectionId;

    /**
     * Only standard equal to 1 gives the check icon; null, 0 or any other value gives the red
     * close icon. The null test comes first because comparing an Integer with 1 unboxes it.
     */
    public int getComImg(){
        if(getStandard() != null && getStandard() == 1){
            return R.mipmap.icon_cp_gou;
        }
        return R.mipmap.icon_red_close;
    }

    public int getGradeTypeBg(){
        // Tested first because getGradeType() == 1 unboxes the Integer and would throw on null.
        if(getGradeType() == null)return R.color.white;
        // Grades 1, 2 and 3 each get their own rounded background drawable; null or any other
        // value falls back to plain white. For example, gradeType 2 returns text_bg_round2_fde9cf.
        if(getGradeType() == 1){
            return R.drawable.text_bg_round2_ceebdf;
        }
        if(getGradeType() == 2){
            return R.drawable.text_bg_round2_fde9cf;
        }
        if(getGradeType() == 3){
            return R.drawable.text_bg_round2_fbdad7;
        }
        return R.color.white;
    }

    public int getGradeTypeTextColor(){
        // Covers the same cases as getGradeTypeBg so that text and background change together;
        // null or an unknown grade gives color_454545.
        if(getGradeType() == null)return R.color.color_454545;
        if(getGradeType() == 1){
            return R.color.color_00A25B;
        }
        if(getGradeType() == 2){
            return R.color.color_F38F0D;
        }
        if(getGradeType() == 3){
            return R.color.color_ED4837;
        }
        return R.color.color_454545;
    }

    /**
     * Works because the position getters return "" for null. For example, start "A" and end "B"
     * give "A-B", only start "A" gives "A", and both empty give "".
     */
    public String getName(){
        if(!getStartPosition().isEmpty() && !getEndPosition().isEmpty()){
            return getStartPosition() + "-" + getEndPosition();
        }
        if(!getStartPosition().isEmpty()){
            return getStartPosition();
        }
        if(!getEndPosition().isEmpty()){
            return getEndPosition();
        }
        return "";
    }

    /**
     * Must read in the same order writeToParcel writes: sectionId, code, positions, piles, grade,
     * patrol type, then standard.
     */
    public void readFromParcel(Parcel source) {
        // Nullable Integer fields use readValue, matching writeValue in writeToParcel.
        this.sectionId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.code = source.readString();
        this.startPosition = source.readString();
        this.endPosition = source.readString();
        this.startPile = source.readString();
        this.endPile = source.readString();
        this.gradeType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.gradeTypeName = source.readString();
        this.timeType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.timeTypeName = source.readString();
        this.standard = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sectionId is written first although it is declared last; readers must start with it too.
        dest.writeValue(this.sectionId);
        dest.writeString(this.code);
        dest.writeString(this.startPosition);
        dest.writeString(this.endPosition);
        dest.writeString(this.startPile);
        dest.writeString(this.endPile);
        dest.writeValue(this.gradeType);
        dest.writeString(this.gradeTypeName);
        dest.writeValue(this.timeType);
        dest.writeString(this.timeTypeName);
        dest.writeValue(this.standard);
    }

    public PatrolHNStatusRoadBean() {
    }

    /**
     * Used by CREATOR and duplicates readFromParcel, so a change to the field order must be made
     * in all three methods.
     */
    protected PatrolHNStatusRoadBean(Parcel in) {
        this.sectionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readString();
        this.startPosition = in.readString();
        this.endPosition = in.readString();
        this.startPile = in.readString();
        this.endPile = in.readString();
        this.gradeType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gradeTypeName = in.readString();
        this.timeType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeTypeName = in.readString();
        this.standard = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Also used by PatrolHNStatusLineBean's createTypedArrayList to rebuild its section list.
     */
    public static final Creator<PatrolHNStatusRoadBean> CREATOR = new Creator<PatrolHNStatusRoadBean>() {
        @Override
        public PatrolHNStatusRoadBean createFromParcel(Parcel source) {
            return new PatrolHNStatusRoadBean(source);
        }

        @Override
        public PatrolHNStatusRoadBean[] newArray(int size) {
            return new PatrolHNStatusRoadBean[size];
        }
    };

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getEndPile() {
        return endPile == null ? "" : endPile;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    /**
     * May return null, which the grade mapping methods check before comparing.
     */
    public Integer getGradeType() {
        return gradeType;
    }

    public String getGradeTypeName() {
        return gradeTypeName == null ? "" : gradeTypeName;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    /**
     * Returns the raw code, possibly null; only the value 1 means the section met the standard.
     */
    public Integer getStandard() {
        return standard;
    }

    public String getStartPile() {
        return startPile == null ? "" : startPile;
    }

    /**
     * Never null, so callers such as getName can call isEmpty directly.
     */
    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public String getTimeTypeName() {
        return timeTypeName == null ? "" : timeTypeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setGradeType(Integer gradeType) {
        this.gradeType = gradeType;
    }

    public void setGradeTypeName(String gradeTypeName) {
        this.gradeTypeName = gradeTypeName;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setStandard(Integer standard) {
        this.standard = standard;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setTimeTypeName(String timeTypeName) {
        this.timeTypeName = timeTypeName;
    }
}
