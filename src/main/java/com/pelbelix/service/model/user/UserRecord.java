/*
 * Holds one login user's account, display name, password, login time and remember flag, and
 * carries them across Android Parcel boundaries. writeToParcel, the Parcel constructor used by
 * CREATOR, and readFromParcel all move the five fields in one fixed order: account, displayName,
 * pwd, lastTime, then the flag as a byte. A new field must be added at the same position in all
 * three. String getters turn null into "", so callers need no null checks.
 */
package com.pelbelix.service.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * <p> 登录用户的配置信息</p>
 */
@NotProguard
public class UserRecord implements Parcelable {

    private String account;           // account
    private String displayName;       // 用户姓名
    private String pwd;         // 用户密码
    private long lastTime;            // 用户登录时间
    /**
     * Travels through the parcel as one byte, 1 for true and 0 for false; reading treats any
     * non-zero byte as true.
     */
    private boolean isRememble;

    /**
     * Leaves isRememble at its default of false; use the five-argument constructor to set it at
     * creation.
     */
    public UserRecord(String account, String displayName, String pwd, long lastTime) {
        this.account = account;
        this.displayName = displayName;
        this.pwd = pwd;
        this.lastTime = lastTime;
    }

    /**
     * Refills an existing instance in place, using the same read order as the Parcel constructor;
     * any mismatch with writeToParcel would shift every later field onto the wrong value.
     */
    public void readFromParcel(Parcel in) {
        account = in.readString();
        displayName = in.readString();
        pwd = in.readString();
        lastTime = in.readLong();
        isRememble = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that both readFromParcel and the Parcel constructor
        // depend on.
        dest.writeString(account);
        dest.writeString(displayName);
        dest.writeString(pwd);
        dest.writeLong(lastTime);
        dest.writeByte((byte) (isRememble ? 1 : 0));
    }

    public UserRecord(String account, String displayName, String pwd, long lastTime, boolean isRememble) {
        this.account = account;
        this.displayName = displayName;
        this.pwd = pwd;
        this.lastTime = lastTime;
        this.isRememble = isRememble;
    }

    protected UserRecord(Parcel in) {
        account = in.readString();
        displayName = in.readString();
        pwd = in.readString();
        lastTime = in.readLong();
        isRememble = in.readByte() != 0;
    }

    public static final Creator<UserRecord> CREATOR = new Creator<UserRecord>() {
        @Override
        public UserRecord createFromParcel(Parcel in) {
            return new UserRecord(in);
        }

        @Override
        public UserRecord[] newArray(int size) {
            return new UserRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account==null?"":account;
    }

    public String getDisplayName() {
        return displayName==null?"":displayName;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Returns "" rather than null when no password is stored, so an empty result cannot tell an
     * unset password from an empty one.
     */
    public String getPwd() {
        return pwd==null?"":pwd;
    }

    public boolean isRememble() {
        return isRememble;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRememble(boolean rememble) {
        isRememble = rememble;
    }
}
