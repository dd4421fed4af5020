/*
 * Stores a JSON string against a code and an rdPathCode, both as a Room entity row and as a
 * Parcelable that can be passed between Android components. The parcel carries id, code,
 * rdPathCode and json in that order. writeToParcel, the Parcel constructor and readFromParcel all
 * follow this order, so any new field must be added at the same position in all three.
 */
package com.pelbelix.service.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class PatrolRoadLocateBean implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String code;
    private String rdPathCode;
    private String json;

    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.code = source.readString();
        this.rdPathCode = source.readString();
        this.json = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a null string travels as null. The getters still turn it into
        // "" after reading.
        dest.writeLong(this.id);
        dest.writeString(this.code);
        dest.writeString(this.rdPathCode);
        dest.writeString(this.json);
    }

    public PatrolRoadLocateBean() {
    }

    /**
     * Sets id explicitly, so an insert uses that key instead of a generated one.
     */
    @Ignore
    public PatrolRoadLocateBean(long id, String code, String json) {
        this.id = id;
        this.code = code;
        this.json = json;
    }

    /**
     * Leaves id at 0, which Room treats as unset and replaces with a generated key on insert. The
     * two-argument constructor below does the same and also leaves rdPathCode null.
     */
    @Ignore
    public PatrolRoadLocateBean(String code, String rdPathCode, String json) {
        this.code = code;
        this.rdPathCode = rdPathCode;
        this.json = json;
    }

    @Ignore
    public PatrolRoadLocateBean(String code, String json) {
        this.code = code;
        this.json = json;
    }

    protected PatrolRoadLocateBean(Parcel in) {
        this.id = in.readLong();
        this.code = in.readString();
        this.rdPathCode = in.readString();
        this.json = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a parcel. It delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PatrolRoadLocateBean> CREATOR = new Parcelable.Creator<PatrolRoadLocateBean>() {
        @Override
        public PatrolRoadLocateBean createFromParcel(Parcel source) {
            return new PatrolRoadLocateBean(source);
        }

        @Override
        public PatrolRoadLocateBean[] newArray(int size) {
            return new PatrolRoadLocateBean[size];
        }
    };

    public String getCode() {
        return code == null ? "" : code;
    }

    public long getId() {
        return id;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }
}
