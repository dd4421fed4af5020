/*
 * Holds one event record and moves it between Android components as a Parcelable. The record
 * carries identity, creator and handler, road path and section location, media attachments kept
 * both as path strings and as typed lists, feedback and handling details, and a list of flow
 * entries. writeToParcel writes the fields in a fixed order. The protected constructor, reached
 * through CREATOR, reads them back in that same order, and so does readFromParcel. A field added
 * to one of these three must be added at the same position in the other two. String getters turn
 * null into "" and list getters turn null into a new empty list, while boxed number getters pass
 * null through.
 */
package com.pelbelix.service.model.cpEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * There are two ways to read a parcel. CREATOR builds a new instance from it, while readFromParcel
 * refills an instance that already exists, such as one made with the no-argument constructor.
 */
@NotProguard
public class CPEventInfo implements Parcelable{

    /**
     * Boxed so that "no id" can be stored as null. The parcel code uses writeValue/readValue for
     * this field so the null survives the round trip.
     */
    private Long id;
    private String areaName;
    private String createTime;
    private Long createUserId;
    private String createUserName;
    private String eventParentCode;
    private String eventName;
    private String eventCode;
    private Long handleUserId;//处理人ID
    private String handleUserName;//处理人名称
    private String perstion;//负责人
    private String mapAxis;
    private String faultFile;
    private String rdPathCode;
    private String rdPathName;
    private String rdSectionCode;
    private String startPosition;
    private String endPosition;
    private String rdSectionTown;
    private Long sectionId;

    /**
     * Nullable Integer. getEventSign returns it as is, so callers must check for null before
     * unboxing.
     */
    private Integer eventSign;
    private String reason;
    /**
     * The three *PathAll strings are parcelled apart from the typed lists below. Nothing in this
     * class keeps a path string and its list in step.
     */
    private String picturePathAll;
    private String audioPathAll;
    private String videoPathAll;

    /**
     * These lists may be null after parcelling or a setter call. Their getters hide that by
     * returning an empty list.
     */
    private List<AnnexUpdateInfo> pictureList;
    private List<AnnexUpdateInfo> audioList;
    private List<AnnexUpdateInfo> videoList;

    /**
     * Nullable like eventSign, and parcelled with writeValue/readValue for the same reason.
     */
    private Integer eventTypeId;
    private String eventTypeCode;//涉路事故类型
    private String rectTime;

    private Long feedbackId;
    private String feedbackTime;//反馈时间
    private String feedbackMeasure;//反馈措施
    private String feedbackPicture;//反馈图片
    private String feedbackRemark;//反馈情况
    private String feedbackPropose;//建议
    private String feedbackName;//上报人员

    private String handleTime;//处理时间
    private String handleMeasure;//处理措施
    private String handlePicture;//处理图片
    private String handleRemark;//处理情况
    private String handlePropose;//建议

    /**
     * These three are primitive ints, so they default to 0 and cannot be null. They are parcelled
     * with writeInt/readInt.
     */
    private int feedbackType;//反馈类型
    private int handleType;//处理类型
    private int isReport;//是否上报
    /**
     * Entries are CPEventFlowInfo parcelables, written with writeTypedList and rebuilt through
     * CPEventFlowInfo.CREATOR.
     */
    private List<CPEventFlowInfo> detailList;


    /**
     * When the field is null, a fresh list is returned and not stored. For example,
     * getAudioList().add(x) on a null field loses x, so call setAudioList to keep items.
     */
    public List<AnnexUpdateInfo> getAudioList() {
        return audioList == null ? new ArrayList<>() : audioList;
    }

    /**
     * Same null fallback as the media lists: adding to the returned list has no effect while
     * detailList is null.
     */
    public List<CPEventFlowInfo> getDetailList() {
        return detailList == null ? new ArrayList<>() : detailList;
    }

    public List<AnnexUpdateInfo> getPictureList() {
        return pictureList == null ? new ArrayList<>() : pictureList;
    }

    public List<AnnexUpdateInfo> getVideoList() {
        return videoList == null ? new ArrayList<>() : videoList;
    }

    // parcel
    public CPEventInfo() {
    }

    /**
     * Mirrors the protected constructor read for read. It overwrites every field of this instance,
     * so any value set before the call is lost.
     */
    public void readFromParcel(Parcel source) {
        // readValue returns the boxed Long written by writeValue, or null when null was written.
        // The cast accepts both.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.areaName = source.readString();
        this.createTime = source.readString();
        this.createUserId = (Long) source.readValue(Long.class.getClassLoader());
        this.createUserName = source.readString();
        this.eventParentCode = source.readString();
        this.eventName = source.readString();
        this.eventCode = source.readString();
        this.handleUserId = (Long) source.readValue(Long.class.getClassLoader());
        this.handleUserName = source.readString();
        this.perstion = source.readString();
        this.mapAxis = source.readString();
        this.faultFile = source.readString();
        this.rdPathCode = source.readString();
        this.rdPathName = source.readString();
        this.rdSectionCode = source.readString();
        this.startPosition = source.readString();
        this.endPosition = source.readString();
        this.rdSectionTown = source.readString();
        this.sectionId = (Long) source.readValue(Long.class.getClassLoader());
        this.eventSign = (Integer) source.readValue(Integer.class.getClassLoader());
        this.reason = source.readString();
        this.picturePathAll = source.readString();
        this.audioPathAll = source.readString();
        this.videoPathAll = source.readString();
        // Returns null when a null list was written, since writeTypedList then records a length of
        // -1. The list getters map that null back to an empty list.
        this.pictureList = source.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.audioList = source.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.videoList = source.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.eventTypeId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.eventTypeCode = source.readString();
        this.rectTime = source.readString();

        this.feedbackId = (Long) source.readValue(Long.class.getClassLoader());
        this.feedbackTime = source.readString();
        this.feedbackMeasure = source.readString();
        this.feedbackPicture = source.readString();
        this.feedbackRemark = source.readString();
        this.feedbackPropose = source.readString();
        this.feedbackName = source.readString();

        this.handleTime = source.readString();
        this.handleMeasure = source.readString();
        this.handlePicture = source.readString();
        this.handleRemark = source.readString();
        this.handlePropose = source.readString();

        // Read with readInt because the matching fields were written with writeInt. Swapping one
        // of these for readValue would shift every later read.
        this.feedbackType = source.readInt();
        this.handleType = source.readInt();
        this.isReport = source.readInt();

        // Last item in the sequence. It must stay last here, in writeToParcel and in the
        // constructor.
        this.detailList = source.createTypedArrayList(CPEventFlowInfo.CREATOR);
    }

    /**
     * Defines the byte order that both readers follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id is written as a null marker
        // instead of throwing on unboxing.
        dest.writeValue(this.id);
        dest.writeString(this.areaName);
        dest.writeString(this.createTime);
        dest.writeValue(this.createUserId);
        dest.writeString(this.createUserName);
        dest.writeString(this.eventParentCode);
        dest.writeString(this.eventName);
        dest.writeString(this.eventCode);
        dest.writeValue(this.handleUserId);
        dest.writeString(this.handleUserName);
        dest.writeString(this.perstion);
        dest.writeString(this.mapAxis);
        dest.writeString(this.faultFile);
        dest.writeString(this.rdPathCode);
        dest.writeString(this.rdPathName);
        dest.writeString(this.rdSectionCode);
        dest.writeString(this.startPosition);
        dest.writeString(this.endPosition);
        dest.writeString(this.rdSectionTown);
        dest.writeValue(this.sectionId);
        dest.writeValue(this.eventSign);
        dest.writeString(this.reason);
        dest.writeString(this.picturePathAll);
        dest.writeString(this.audioPathAll);
        dest.writeString(this.videoPathAll);
        // A null list is written as length -1 rather than as an empty list, so null and empty stay
        // distinct across the parcel.
        dest.writeTypedList(this.pictureList);
        dest.writeTypedList(this.audioList);
        dest.writeTypedList(this.videoList);
        dest.writeValue(this.eventTypeId);
        dest.writeString(this.eventTypeCode);
        dest.writeString(this.rectTime);

        dest.writeValue(this.feedbackId);
        dest.writeString(this.feedbackTime);
        dest.writeString(this.feedbackMeasure);
        dest.writeString(this.feedbackPicture);
        dest.writeString(this.feedbackRemark);
        dest.writeString(this.feedbackPropose);
        dest.writeString(this.feedbackName);


        dest.writeString(this.handleTime);
        dest.writeString(this.handleMeasure);
        dest.writeString(this.handlePicture);
        dest.writeString(this.handleRemark);
        dest.writeString(this.handlePropose);

        // Written as plain ints, so unset values arrive on the other side as 0.
        dest.writeInt(this.feedbackType);
        dest.writeInt(this.handleType);
        dest.writeInt(this.isReport);
        // Flow entries are written through their own writeToParcel, after all scalar fields.
        dest.writeTypedList(this.detailList);
    }

    /**
     * Used by CREATOR. It reads the same sequence as readFromParcel, so changes to one must be
     * copied to the other.
     */
    protected CPEventInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.areaName = in.readString();
        this.createTime = in.readString();
        this.createUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.createUserName = in.readString();
        this.eventParentCode = in.readString();
        this.eventName = in.readString();
        this.eventCode = in.readString();
        this.handleUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.handleUserName = in.readString();
        this.perstion = in.readString();
        this.mapAxis = in.readString();
        this.faultFile = in.readString();
        this.rdPathCode = in.readString();
        this.rdPathName = in.readString();
        this.rdSectionCode = in.readString();
        this.startPosition = in.readString();
        this.endPosition = in.readString();
        this.rdSectionTown = in.readString();
        this.sectionId = (Long) in.readValue(Long.class.getClassLoader());
        this.eventSign = (Integer) in.readValue(Integer.class.getClassLoader());
        this.reason = in.readString();
        this.picturePathAll = in.readString();
        this.audioPathAll = in.readString();
        this.videoPathAll = in.readString();
        this.pictureList = in.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.audioList = in.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.videoList = in.createTypedArrayList(AnnexUpdateInfo.CREATOR);
        this.eventTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.eventTypeCode = in.readString();
        this.rectTime = in.readString();

        this.feedbackId = (Long) in.readValue(Long.class.getClassLoader());
        this.feedbackTime = in.readString();
        this.feedbackMeasure = in.readString();
        this.feedbackPicture = in.readString();
        this.feedbackRemark = in.readString();
        this.feedbackPropose = in.readString();
        this.feedbackName = in.readString();

        this.handleTime = in.readString();
        this.handleMeasure = in.readString();
        this.handlePicture = in.readString();
        this.handleRemark = in.readString();
        this.handlePropose = in.readString();

        this.feedbackType = in.readInt();
        this.handleType = in.readInt();
        this.isReport = in.readInt();
        this.detailList = in.createTypedArrayList(CPEventFlowInfo.CREATOR);
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild instances, including the
     * elements of typed lists and arrays of this class.
     */
    public static final Parcelable.Creator<CPEventInfo> CREATOR = new Parcelable.Creator<CPEventInfo>() {
        @Override
        public CPEventInfo createFromParcel(Parcel source) {
            return new CPEventInfo(source);
        }

        @Override
        public CPEventInfo[] newArray(int size) {
            return new CPEventInfo[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors. None of the fields written above are
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAreaName() {
        // Null becomes "", so callers cannot tell an unset name from an empty one. The same holds
        // for every String getter in this class.
        return areaName == null ? "" : areaName;
    }

    public String getAudioPathAll() {
        return audioPathAll == null ? "" : audioPathAll;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    /**
     * Returns the raw Long, which may be null, unlike the String getters.
     */
    public Long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName == null ? "" : createUserName;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getEventCode() {
        return eventCode == null ? "" : eventCode;
    }

    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    public String getEventParentCode() {
        return eventParentCode == null ? "" : eventParentCode;
    }

    public Integer getEventSign() {
        return eventSign;
    }

    public String getEventTypeCode() {
        return eventTypeCode == null ? "" : eventTypeCode;
    }

    public Integer getEventTypeId() {
        return eventTypeId;
    }

    public String getFaultFile() {
        return faultFile == null ? "" : faultFile;
    }

    public Long getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackMeasure() {
        return feedbackMeasure == null ? "" : feedbackMeasure;
    }

    public String getFeedbackName() {
        return feedbackName == null ? "" : feedbackName;
    }

    public String getFeedbackPicture() {
        return feedbackPicture == null ? "" : feedbackPicture;
    }

    public String getFeedbackPropose() {
        return feedbackPropose == null ? "" : feedbackPropose;
    }

    public String getFeedbackRemark() {
        return feedbackRemark == null ? "" : feedbackRemark;
    }

    public String getFeedbackTime() {
        return feedbackTime == null ? "" : feedbackTime;
    }

    /**
     * Returns 0 when the value was never set or when it arrived as 0 from a parcel.
     */
    public int getFeedbackType() {
        return feedbackType;
    }

    public String getHandleMeasure() {
        return handleMeasure == null ? "" : handleMeasure;
    }

    public String getHandlePicture() {
        return handlePicture == null ? "" : handlePicture;
    }

    public String getHandlePropose() {
        return handlePropose == null ? "" : handlePropose;
    }

    public String getHandleRemark() {
        return handleRemark == null ? "" : handleRemark;
    }

    public String getHandleTime() {
        return handleTime == null ? "" : handleTime;
    }

    public int getHandleType() {
        return handleType;
    }

    public Long getHandleUserId() {
        return handleUserId;
    }

    public String getHandleUserName() {
        return handleUserName == null ? "" : handleUserName;
    }

    public Long getId() {
        return id;
    }

    /**
     * An int flag that is 0 unless set. Any non-zero meaning is left to callers.
     */
    public int getIsReport() {
        return isReport;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public String getPerstion() {
        return perstion == null ? "" : perstion;
    }

    public String getPicturePathAll() {
        return picturePathAll == null ? "" : picturePathAll;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRdSectionCode() {
        return rdSectionCode == null ? "" : rdSectionCode;
    }

    public String getRdSectionTown() {
        return rdSectionTown == null ? "" : rdSectionTown;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public String getRectTime() {
        return rectTime == null ? "" : rectTime;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public String getVideoPathAll() {
        return videoPathAll == null ? "" : videoPathAll;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the given reference. A later null makes getAudioList return a new empty list again.
     */
    public void setAudioList(List<AnnexUpdateInfo> audioList) {
        this.audioList = audioList;
    }

    public void setAudioPathAll(String audioPathAll) {
        this.audioPathAll = audioPathAll;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Stores the given reference. Changes made to that list later show up in this object and in
     * the next writeToParcel.
     */
    public void setDetailList(List<CPEventFlowInfo> detailList) {
        this.detailList = detailList;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventParentCode(String eventParentCode) {
        this.eventParentCode = eventParentCode;
    }

    public void setEventSign(Integer eventSign) {
        this.eventSign = eventSign;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setEventTypeId(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public void setFaultFile(String faultFile) {
        this.faultFile = faultFile;
    }

    public void setFeedbackId(Long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackMeasure(String feedbackMeasure) {
        this.feedbackMeasure = feedbackMeasure;
    }

    public void setFeedbackName(String feedbackName) {
        this.feedbackName = feedbackName;
    }

    public void setFeedbackPicture(String feedbackPicture) {
        this.feedbackPicture = feedbackPicture;
    }

    public void setFeedbackPropose(String feedbackPropose) {
        this.feedbackPropose = feedbackPropose;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setHandleMeasure(String handleMeasure) {
        this.handleMeasure = handleMeasure;
    }

    public void setHandlePicture(String handlePicture) {
        this.handlePicture = handlePicture;
    }

    public void setHandlePropose(String handlePropose) {
        this.handlePropose = handlePropose;
    }

    public void setHandleRemark(String handleRemark) {
        this.handleRemark = handleRemark;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setHandleUserId(Long handleUserId) {
        this.handleUserId = handleUserId;
    }

    public void setHandleUserName(String handleUserName) {
        this.handleUserName = handleUserName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stores the value unchecked, so any int is accepted and written to the parcel as is.
     */
    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setPerstion(String perstion) {
        this.perstion = perstion;
    }

    public void setPictureList(List<AnnexUpdateInfo> pictureList) {
        this.pictureList = pictureList;
    }

    public void setPicturePathAll(String picturePathAll) {
        this.picturePathAll = picturePathAll;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRdSectionCode(String rdSectionCode) {
        this.rdSectionCode = rdSectionCode;
    }

    public void setRdSectionTown(String rdSectionTown) {
        this.rdSectionTown = rdSectionTown;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRectTime(String rectTime) {
        this.rectTime = rectTime;
    }

    /**
     * Null is allowed here and round-trips through the parcel as null.
     */
    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Same contract as setAudioList: a null argument makes getVideoList return an empty list.
     */
    public void setVideoList(List<AnnexUpdateInfo> videoList) {
        this.videoList = videoList;
    }

    /**
     * Stored as given. getVideoPathAll turns a null into "".
     */
    public void setVideoPathAll(String videoPathAll) {
        this.videoPathAll = videoPathAll;
    }
}
