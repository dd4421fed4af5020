/*
 * Holds one configuration entry, made of a code, a name and a value, and passes it between
 * components as a Parcelable. The getters turn null into "". The setters return this, so an entry
 * can be built in one chain, for example new AppConfig().setName(n).setValue(v).
 */
package com.pelbelix.service.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfig implements Parcelable {
    private String name;//名称
    private String value;
    private String dictionaryTypeCode;//代码

    public AppConfig() {
    }

    /**
     * The order here is dictionaryTypeCode, name, value, which differs from the field order. The
     * Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dictionaryTypeCode);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }
    /**
     * A string written as null reads back as null, and the getters then report it as "".
     */
    protected AppConfig(Parcel in) {
        this.dictionaryTypeCode = in.readString();
        this.name = in.readString();
        this.value = in.readString();
    }
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    public String getName() {
        return name==null?"":name;
    }

    public String getValue() {
        return value==null?"":value;
    }

    public String getDictionaryTypeCode() {
        return dictionaryTypeCode==null?"":dictionaryTypeCode;
    }
    public AppConfig setName(String name) {
        this.name = name;
        return this;
    }
    public AppConfig setValue(String value) {
        this.value = value;
        return this;
    }
    public AppConfig setDictionaryTypeCode(String dictionaryTypeCode) {
        this.dictionaryTypeCode = dictionaryTypeCode;
        return this;
    }
}
