/*
 * Version record with an int version, a version name and a checksum, made Parcelable so it can
 * travel in Intents and Bundles. writeToParcel and the Parcel constructor must keep the same field
 * order, the int first and then the two strings, because a Parcel is read back strictly in write
 * order. The fields are public, so they can also be set directly, bypassing the setters.
 */
package com.pelbelix.service.dsbridge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class LocalVersionInfo implements Parcelable
{
    public int version;
    public String versionName;
    public String checksum;
    
    
    public LocalVersionInfo(int version, String versionName, String checksum){
        this.version = version;
        this.versionName = versionName;
        this.checksum = checksum;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeString(this.versionName);
        dest.writeString(this.checksum);
    }
    
    public LocalVersionInfo() {
    }
    
    /**
     * Reads version, versionName and checksum in the order writeToParcel wrote them. Changing one
     * side without the other shifts every field read after the change.
     */
    protected LocalVersionInfo(Parcel in) {
        this.version = in.readInt();
        this.versionName = in.readString();
        this.checksum = in.readString();
    }
    
    /**
     * Static creator that Android looks up to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LocalVersionInfo> CREATOR = new Parcelable.Creator<LocalVersionInfo>() {
        @Override
        public LocalVersionInfo createFromParcel(Parcel source) {
            return new LocalVersionInfo(source);
        }
        
        @Override
        public LocalVersionInfo[] newArray(int size) {
            return new LocalVersionInfo[size];
        }
    };
    
    /**
     * Returns "" when no checksum was set, for example after the no-argument constructor.
     */
    public String getChecksum() {
        return checksum == null?"":checksum;
    }
    
    public int getVersion() {
        return version;
    }
    
    public String getVersionName() {
        return versionName==null?"":versionName;
    }
    
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }
    
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
