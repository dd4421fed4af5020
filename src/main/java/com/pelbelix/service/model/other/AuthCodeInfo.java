/*
 * Carries three string values, authKey, codeId and authCode, and passes them between Android
 * components as a Parcelable, with getters that turn null into an empty string.
 */
package com.pelbelix.service.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthCodeInfo implements Parcelable {

    private String authKey;

    private String codeId;

    private String authCode;

    /**
     * Fills an existing object from a Parcel in the order writeToParcel uses, authKey then codeId
     * then authCode; it matches the Parcel constructor and must change along with it.
     */
    public void readFromParcel(Parcel in){
        this.authKey = in.readString();
        this.codeId = in.readString();
        this.authCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields travel as null, and only the getters map them
        // to an empty string.
        dest.writeString(this.authKey);
        dest.writeString(this.codeId);
        dest.writeString(this.authCode);
    }

    public AuthCodeInfo(){}

    protected AuthCodeInfo(Parcel in) {
        this.authKey = in.readString();
        this.codeId = in.readString();
        this.authCode = in.readString();
    }

    public static final Creator<AuthCodeInfo> CREATOR = new Creator<AuthCodeInfo>() {
        @Override
        public AuthCodeInfo createFromParcel(Parcel source) {
            return new AuthCodeInfo(source);
        }

        @Override
        public AuthCodeInfo[] newArray(int size) {
            return new AuthCodeInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getAuthCode() {
        return authCode == null ? "" : authCode;
    }

    public String getAuthKey() {
        return authKey == null ? "" : authKey;
    }

    public String getCodeId() {
        return codeId == null ? "" : codeId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
