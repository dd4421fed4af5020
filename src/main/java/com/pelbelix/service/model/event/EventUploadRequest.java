/*
 * Holds one event report as a Room entity that is also Serializable, so the same object can be
 * stored locally and passed between components. Its fields cover positions, road and bridge or
 * tunnel details, damage sizes, workflow codes and lists of picture, audio and video entries.
 * Getters for the lists and for most strings turn null into an empty value, while the rest return
 * fields as stored. The fault file value strips the letters k and K on the way in and adds a
 * leading K on the way out. The object type can be set either as a code or from a displayed name.
 */
package com.pelbelix.service.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class EventUploadRequest implements Serializable {
    /**
     * Room fills this key on insert when it is 0, so an object inserted without calling setEventId
     * gets a fresh id, while a nonzero value is kept as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long eventId;

    private String title;
    private String reason;
    private List<String> picture;//图片数组
    /**
     * Null until setUserList is called, because the constructor below leaves it unset. getUserList
     * then returns a new empty list.
     */
    private List<UserList> userList;
    private List<String> audio;//音频数组
    private List<String> video;//视频数组
    private String eventTypeCode;
    private Integer eventTypeId;
    private int eventSign;
    private String eventName;
    private String adminUserId;
    private String startPosition;
    private String roadSectionCode;
    private String endPosition;
    private String XiangZhen;
    /**
     * The setter stores this without any k or K, but the constructor stores its argument
     * unchanged, so a value with a K can still sit here. getFaultFile handles both forms.
     */
    private String faultFile;
    private int eventLevel;

    /**
     * A primitive, so it reads 0 until set. setGroupId takes an Integer and unboxes it into this
     * field.
     */
    private int groupId;//分组ID

    private String objectName;
    private Integer eventObjectType;//1.路线、2.桥梁、3.隧道
    private Integer fromType;
    private Integer bridgeInspectId;//巡检履历ID
    private String eventMode;//事件模式

    private Integer damageLength;//受损长度
    private Integer damageWidth;//受损宽度
    private Integer damageHeight;//受损高度
    private String bridgeTunnelName;//桥梁或隧道名称
    private String bridgeTunnel;//桥梁或隧道code值
    private Integer damageLossCount;
    private Integer damageLossFee;
    private String mapAxis;//坐标
    private String perstion;

    private String flowKey;//流程号
    private String eventCode;//事件code
    private int rdMaintId;

    private String cleanTime;

    private long saveTime;//保存时间

    /**
     * Leaves lists, strings and boxed numbers null and primitives at 0, so the null-safe getters
     * return empty values for an object built this way.
     */
    public EventUploadRequest() {
    }

    /**
     * Returns the stored list itself when one is present, so changes to it change this object.
     * When audio is null it returns a new empty list that is not kept, so items added to that list
     * are lost.
     */
    @NonNull
    public List<String> getAudio() {
        return audio == null ? new ArrayList<>() : audio;
    }

    /**
     * Null or empty gives "". A value with k or K anywhere in it is returned unchanged, and
     * anything else gets K in front. For example, a stored "12+300" comes back as "K12+300", and
     * "k5" stays "k5".
     */
    public String getFaultFile() {
        if (faultFile == null || faultFile.isEmpty())
            return "";
        // The check covers the whole string, not just its first character, so "3K" is returned as
        // it is rather than becoming "K3K".
        if (faultFile.contains("k") || faultFile.contains("K"))
            return faultFile;
        return "K" + faultFile;
    }

    /**
     * Same rule as getAudio: a null field yields a fresh list that is not stored; otherwise the
     * live list is returned.
     */
    @NonNull
    public List<String> getPicture() {
        return picture == null ? new ArrayList<>() : picture;
    }

    /**
     * A null field gives a new unstored list, so adding users to the result has no effect unless
     * setUserList is called.
     */
    @NonNull
    public List<UserList> getUserList() {
        return userList == null ? new ArrayList<>() : userList;
    }

    @NonNull
    public List<String> getVideo() {
        return video == null ? new ArrayList<>() : video;
    }

    /**
     * Maps a type name to the codes noted on eventObjectType: route 1, bridge 2, tunnel 3. The
     * name must equal the text CommonUtils.getString gives for those resources. A name matching
     * none of them leaves the current value unchanged, and a null name throws
     * NullPointerException.
     */
    public void setEventObjectType(String eventTypeName) {
        // The literal 1 is boxed, so this call resolves to the Integer overload and does not
        // recurse into this String overload.
        if (eventTypeName.equals(CommonUtils.getString(R.string.route))) {
            this.setEventObjectType(1);
        } else if (eventTypeName.equals(CommonUtils.getString(R.string.bridge))) {
            this.setEventObjectType(2);
        } else if (eventTypeName.equals(CommonUtils.getString(R.string.tunnel))) {
            this.setEventObjectType(3);
        }
    }

    public void setEventObjectType(Integer eventObjectType) {
        this.eventObjectType = eventObjectType;
    }

    /**
     * Removes every lowercase k, then every uppercase K, wherever they appear. So "K12+300" is
     * stored as "12+300", and "k1K2" as "12". A null argument throws NullPointerException at the
     * first contains call. Setting "K12" and reading it back through getFaultFile gives "K12"
     * again.
     */
    public void setFaultFile(String faultFile) {
        this.faultFile = faultFile.contains("k") ? faultFile.replace("k", "") : faultFile;
        // Works on the result of the line above, so a value holding both letters loses both.
        this.faultFile = this.faultFile.contains("K") ? this.faultFile.replace("K", "") : this.faultFile;
    }

    /**
     * Sets sixteen fields from its arguments and leaves the rest at their defaults, including
     * userList, video, eventId and saveTime. The list arguments are stored as the same objects the
     * caller passed, so later changes to them show up here.
     */
    public EventUploadRequest(String adminUserId, String roadSectionCode, String startPosition, String endPosition, String XiangZhen
            , String faultFile, String title, String reason, List<String> audio
            , List<String> picture
            , String perstion
            , String mapAxis
            , String eventCode
            , String eventName
            , String cleanTime
            , int eventSign
    ) {

        this.adminUserId = adminUserId;
        this.startPosition = startPosition;
        this.roadSectionCode = roadSectionCode;
        this.endPosition = endPosition;
        this.XiangZhen = XiangZhen;
        // Assigned directly, without the k and K stripping that setFaultFile does.
        this.faultFile = faultFile;
        this.title = title;
        this.reason = reason;
        this.picture = picture;
        this.audio = audio;
        this.perstion = perstion;
        this.mapAxis = mapAxis;
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.cleanTime = cleanTime;
        this.eventSign = eventSign;

    }

    public String getAdminUserId() {
        return adminUserId;
    }

    public Integer getBridgeInspectId() {
        return bridgeInspectId;
    }

    @NonNull
    public String getBridgeTunnel() {
        return bridgeTunnel == null ? "" : bridgeTunnel;
    }

    @NonNull
    public String getBridgeTunnelName() {
        return bridgeTunnelName == null ? "" : bridgeTunnelName;
    }

    /**
     * Unlike most string getters here, this returns null when the time was never set.
     */
    @Nullable
    public String getCleanTime() {
        return cleanTime;
    }

    public Integer getDamageHeight() {
        return damageHeight;
    }

    public Integer getDamageLength() {
        return damageLength;
    }

    public Integer getDamageLossCount() {
        return damageLossCount;
    }

    public Integer getDamageLossFee() {
        return damageLossFee;
    }

    public Integer getDamageWidth() {
        return damageWidth;
    }

    @NonNull
    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getEventCode() {
        return eventCode;
    }

    public long getEventId() {
        return eventId;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public String getEventMode() {
        return eventMode;
    }

    @NonNull
    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    /**
     * Can return null, because no default is set and an unmatched name in the String overload
     * leaves the field as it is.
     */
    public Integer getEventObjectType() {
        return eventObjectType;
    }

    public int getEventSign() {
        return eventSign;
    }

    @NonNull
    public String getEventTypeCode() {
        return eventTypeCode == null ? "" : eventTypeCode;
    }

    public Integer getEventTypeId() {
        return eventTypeId;
    }

    @NonNull
    public String getFlowKey() {
        return flowKey == null ? "" : flowKey;
    }

    public Integer getFromType() {
        return fromType;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getMapAxis() {
        return mapAxis;
    }

    @NonNull
    public String getObjectName() {
        return objectName == null ? "" : objectName;
    }

    public String getPerstion() {
        return perstion;
    }

    public int getRdMaintId() {
        return rdMaintId;
    }

    public String getReason() {
        return reason;
    }

    public String getRoadSectionCode() {
        return roadSectionCode;
    }

    public long getSaveTime() {
        return saveTime;
    }

    @NonNull
    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getXiangZhen() {
        return XiangZhen;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public void setBridgeInspectId(Integer bridgeInspectId) {
        this.bridgeInspectId = bridgeInspectId;
    }

    public void setBridgeTunnel(String bridgeTunnel) {
        this.bridgeTunnel = bridgeTunnel;
    }

    public void setBridgeTunnelName(String bridgeTunnelName) {
        this.bridgeTunnelName = bridgeTunnelName;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setDamageHeight(Integer damageHeight) {
        this.damageHeight = damageHeight;
    }

    public void setDamageLength(Integer damageLength) {
        this.damageLength = damageLength;
    }

    public void setDamageLossCount(Integer damageLossCount) {
        this.damageLossCount = damageLossCount;
    }

    public void setDamageLossFee(Integer damageLossFee) {
        this.damageLossFee = damageLossFee;
    }

    public void setDamageWidth(Integer damageWidth) {
        this.damageWidth = damageWidth;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void setEventMode(String eventMode) {
        this.eventMode = eventMode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventSign(int eventSign) {
        this.eventSign = eventSign;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setEventTypeId(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public void setFlowKey(String flowKey) {
        this.flowKey = flowKey;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPerstion(String perstion) {
        this.perstion = perstion;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public void setRdMaintId(int rdMaintId) {
        this.rdMaintId = rdMaintId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoadSectionCode(String roadSectionCode) {
        this.roadSectionCode = roadSectionCode;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public void setXiangZhen(String xiangZhen) {
        XiangZhen = xiangZhen;
    }
}
