/*
 * Stores call details (user, role, room number, account, type and the accounts to invite) and
 * passes them between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, date first and the invited list last, because a Parcel is
 * read by position. Most setters return this so calls can be chained, and every getter swaps null
 * for an empty value.
 */
package com.pelbelix.service.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.trtc.manager.TrtcManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议通话信息存储
 */
public class VideoMeetInfo implements Parcelable {
    public VideoMeetInfo() {}

    /**
     * Reads the eight strings and then the list in exactly the order writeToParcel writes them;
     * adding a field means inserting it at the same position in both methods.
     */
    protected VideoMeetInfo(Parcel in) {
        this.date = in.readString();
        this.userId = in.readString();
        this.roleName = in.readString();
        this.roomNumber = in.readString();
        this.account = in.readString();
        this.userAuthType = in.readString();
        this.userName = in.readString();
        this.type = in.readString();
        this.invitedAccounts = in.createStringArrayList();
    }

    /**
     * Lets the platform rebuild single instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<VideoMeetInfo> CREATOR = new Creator<VideoMeetInfo>() {
        @Override
        public VideoMeetInfo createFromParcel(Parcel in) {
            return new VideoMeetInfo(in);
        }

        @Override
        public VideoMeetInfo[] newArray(int size) {
            return new VideoMeetInfo[size];
        }
    };

    /**区分是语音还是视频*/
    private String type;
    private String account;
    private String date;
    private String roleName;
    private String roomNumber;
    private String userAuthType;
    private String userId;
    private String userName;
    private List<String>invitedAccounts;//需要邀请的用户名

    /**
     * Compares the type with TrtcManager.TYPE_SINGLE; getType returns "" for null, so an unset
     * type gives false instead of throwing.
     */
    public boolean isVedio(){
        return this.getType().equals(TrtcManager.TYPE_SINGLE);
    }

    /**
     * Same check, against TrtcManager.TYPE_GROUP.
     */
    public boolean isAudio(){
        return this.getType().equals(TrtcManager.TYPE_GROUP);
    }

    /**
     * A null list yields a fresh empty list that is not stored, so callers must use
     * setInvitedAccounts to record changes.
     */
    public List<String> getInvitedAccounts() {
        if (invitedAccounts==null)return new ArrayList<>();
        return invitedAccounts;
    }

    public void setInvitedAccounts(List<String> invitedAccounts) {
        this.invitedAccounts = invitedAccounts;
    }

    public String getAccount() {
        if (account == null) return "";
        return account;
    }

    /**
     * Returns this so setters chain, e.g. new VideoMeetInfo().setAccount(a).setRoomNumber(r).
     */
    public VideoMeetInfo setAccount(String account) {
        this.account = account;
        return this;
    }


    public String getDate() {

        if (date==null)return "";
        return date;
    }

    public VideoMeetInfo setDate(String date) {
        this.date = date;
        return this;

    }

    public String getRoleName() {
        if (roleName==null)return "";
        return roleName;
    }

    public VideoMeetInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoomNumber() {
        if (roomNumber==null)return "";

        return roomNumber;
    }

    public VideoMeetInfo setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
        return this;
    }

    public String getUserAuthType() {
        if (userAuthType==null)return "";
        return userAuthType;
    }

    public VideoMeetInfo setUserAuthType(String userAuthType) {
        this.userAuthType = userAuthType;
        return this;
    }

    public String getUserId() {
        if (userId==null)return "";
        return userId;
    }

    public VideoMeetInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        if (userName==null)return "";
        return userName;
    }

    public VideoMeetInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }



    public String getType() {
        if (type==null)return "";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; writeStringList writes the raw field, so a null list travels as null, not
     * as the empty list the getter shows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.userId);
        dest.writeString(this.roleName);
        dest.writeString(this.roomNumber);
        dest.writeString(this.account);
        dest.writeString(this.userAuthType);
        dest.writeString(this.userName);
        dest.writeString(this.type);
        dest.writeStringList(this.invitedAccounts);
    }
}
