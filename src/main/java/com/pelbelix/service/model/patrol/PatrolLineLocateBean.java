/*
 * Holds one route's location JSON keyed by route code, stored as a Room table row and passed
 * between Android components as a Parcelable. Room builds rows through the no-argument
 * constructor, since the other two constructors carry @Ignore. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them.
 */
package com.pelbelix.service.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 此内容为线的定位json
 */
@Entity
public class PatrolLineLocateBean implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    private long id; // ID
    private String code; //路线代码
    private String json; // 定位json

    @Ignore
    public PatrolLineLocateBean(long id, String code, String json) {
        this.id = id;
        this.code = code;
        this.json = json;
    }

    @Ignore
    public PatrolLineLocateBean(String code, String json) {
        this.code = code;
        this.json = json;
    }

    public PatrolLineLocateBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public void setJson(String json) {
        this.json = json;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order id, code, json must match the Parcel constructor below; null strings pass
        // through as null, and only the getters turn them into empty strings.
        parcel.writeLong(this.id);
        parcel.writeString(this.code);
        parcel.writeString(this.json);
    }

    protected PatrolLineLocateBean(Parcel in) {
        this.id = in.readLong();
        this.code = in.readString();
        this.json = in.readString();
    }

    public static final Creator<PatrolLineLocateBean> CREATOR = new Creator<PatrolLineLocateBean>() {
        @Override
        public PatrolLineLocateBean createFromParcel(Parcel source) {
            return new PatrolLineLocateBean(source);
        }

        @Override
        public PatrolLineLocateBean[] newArray(int size) {
            return new PatrolLineLocateBean[size];
        }
    };
}
