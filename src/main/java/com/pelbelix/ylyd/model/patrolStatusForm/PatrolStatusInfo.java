/*
 * Represents one patrol inspection record together with its list of road-line details, and can be
 * passed between Android components as a Parcelable. String getters return "" in place of null.
 * The two splice methods join values from the PatrolStatusLineInfo details into ";"-separated text
 * that PatrolStatusDayInfo joins again across a whole day. isEditOrDelete reduces the isHandle
 * flag to a boolean, and the day-level checks use it.
 */
package com.pelbelix.ylyd.model.patrolStatusForm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelbelix.service.amap.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class PatrolStatusInfo implements Parcelable {

    private int id;
    private String uniKey; // -- 唯一标识
    private int townCode; // -- 乡镇code
    private int areaid; // --片区/部
    private int recorderId; // -- 记录人ID
    private long inspectTime; // -- 巡查日期
    private String weather; // -- 天气
    private int state;// 路况是否良好 0:否 , 1:是
    private String situation;
    private String recorderName; // -- 记录人名字
    private String handleResult; // -- 处理情况
    /**
     * Boxed Long so that an unset handle time can stay null, unlike the primitive createTime.
     */
    private Long handleTime; // -- 处理时间
    private String signName; // -- 签字人名字
    private long createTime; // -- 创建时间
    private int isHandle; // -- 是否已完结 0:未完结 , 1:已完结
    private List<PatrolStatusLineInfo> techInspectDetailVOS;

    public PatrolStatusInfo() {
    }

    /**
     * Joins the path name of each detail line; for example, lines "G1" and "S2" give "G1;S2". A
     * line with no name adds an empty segment.
     */
    public String getLineNameSplice() {
        StringBuilder mapBuilder = new StringBuilder("");
        for (PatrolStatusLineInfo info : getTechInspectDetailVOS()) {
            mapBuilder.append(";" + info.getRdPathName());
        }
        if (mapBuilder.length() > 0) {
            mapBuilder.deleteCharAt(0);
        }
        return mapBuilder.toString();
    }

    /**
     * A line is included only when both its start and end piles are non-empty. Each pile is parsed
     * with Integer.valueOf, so a non-numeric pile throws NumberFormatException. Each range is
     * formatted with MapUtils.formatPileInteger and written as start + "至" + end, and the ranges
     * are joined with ";".
     */
    public String getPileSplice() {
        StringBuilder mapBuilder = new StringBuilder("");
        for (PatrolStatusLineInfo info : getTechInspectDetailVOS()) {
            if(!TextUtils.isEmpty(info.getStartPile()) && !TextUtils.isEmpty(info.getEndPile())){
                mapBuilder.append(";" + MapUtils.formatPileInteger(Integer.valueOf(info.getStartPile())) + "至" + MapUtils.formatPileInteger(Integer.valueOf(info.getEndPile())));
            }
        }
        if (mapBuilder.length() > 0) {
            mapBuilder.deleteCharAt(0);
        }
        return mapBuilder.toString();
    }

    /**
     * A null list yields a new empty list on every call, so changes to that list are not stored on
     * the record.
     */
    public List<PatrolStatusLineInfo> getTechInspectDetailVOS() {
        if (techInspectDetailVOS == null) {
            return new ArrayList<>();
        }
        return techInspectDetailVOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.uniKey);
        dest.writeInt(this.townCode);
        dest.writeInt(this.areaid);
        dest.writeInt(this.recorderId);
        dest.writeLong(this.inspectTime);
        dest.writeString(this.weather);
        dest.writeInt(this.state);
        dest.writeString(this.situation);
        dest.writeString(this.recorderName);
        dest.writeString(this.handleResult);
        // writeValue is used instead of writeLong so that a null handleTime is recorded and
        // restored as null.
        dest.writeValue(this.handleTime);
        dest.writeString(this.signName);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isHandle);
        dest.writeTypedList(this.techInspectDetailVOS);
    }

    protected PatrolStatusInfo(Parcel in) {
        this.id = in.readInt();
        this.uniKey = in.readString();
        this.townCode = in.readInt();
        this.areaid = in.readInt();
        this.recorderId = in.readInt();
        this.inspectTime = in.readLong();
        this.weather = in.readString();
        this.state = in.readInt();
        this.situation = in.readString();
        this.recorderName = in.readString();
        this.handleResult = in.readString();
        // readValue returns the boxed Long that was written, or null, matching the writeValue
        // above.
        this.handleTime = (Long) in.readValue(Long.class.getClassLoader());
        this.signName = in.readString();
        this.createTime = in.readLong();
        this.isHandle = in.readInt();
        this.techInspectDetailVOS = in.createTypedArrayList(PatrolStatusLineInfo.CREATOR);
    }

    public static final Creator<PatrolStatusInfo> CREATOR = new Creator<PatrolStatusInfo>() {
        @Override
        public PatrolStatusInfo createFromParcel(Parcel source) {
            return new PatrolStatusInfo(source);
        }

        @Override
        public PatrolStatusInfo[] newArray(int size) {
            return new PatrolStatusInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Like the other String getters here, this returns "" instead of null.
     */
    public String getUniKey() {
        if(uniKey == null){
            return "";
        }
        return uniKey;
    }

    public void setUniKey(String uniKey) {
        this.uniKey = uniKey;
    }

    public int getTownCode() {
        return townCode;
    }

    public void setTownCode(int townCode) {
        this.townCode = townCode;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getRecorderId() {
        return recorderId;
    }

    public void setRecorderId(int recorderId) {
        this.recorderId = recorderId;
    }

    public long getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(long inspectTime) {
        this.inspectTime = inspectTime;
    }

    public String getWeather() {
        if(weather == null){
            return "";
        }
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * Returned raw; PatrolStatusDayInfo.getState treats any value other than 1, including the
     * default 0, as not good.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSituation() {
        if(situation == null){
            return "";
        }
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getRecorderName() {
        if(recorderName == null){
            return "";
        }
        return recorderName;
    }

    public void setRecorderName(String recorderName) {
        this.recorderName = recorderName;
    }

    public String getHandleResult() {
        if(handleResult == null){
            return "";
        }
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    /**
     * Unlike the String getters, this one can return null, so callers must check before unboxing.
     */
    public Long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

    public String getSignName() {
        if(signName == null){
            return "";
        }
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(int isHandle) {
        this.isHandle = isHandle;
    }

    public void setTechInspectDetailVOS(List<PatrolStatusLineInfo> techInspectDetailVOS) {
        this.techInspectDetailVOS = techInspectDetailVOS;
    }

    /**
     * True only when isHandle equals 1; the default 0, or any other value, gives false.
     */
    public boolean isEditOrDelete() {
        return isHandle == 1;
    }
}
