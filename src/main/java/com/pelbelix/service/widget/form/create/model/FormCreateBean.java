/*
 * Parcelable form-field description holding two int type codes, a title, content, a required flag
 * and a value, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.pelbelix.service.widget.form.create.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FormCreateBean implements Parcelable {

    /**
     * Source-retention marker annotations with no elements: they are discarded at compile time and
     * do not restrict the int fields at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormChildType{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface FormType{}

    private int formType;
    private int formChildType;

    private String title;
    private String content;
    private boolean required;
    private String value;

    public FormCreateBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.formType);
        dest.writeInt(this.formChildType);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // Parcel has no boolean writer here, so the flag is stored as one byte: 1 for true, 0 for
        // false; the reader treats any nonzero byte as true.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeString(this.value);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering either side shifts
     * every later field.
     */
    protected FormCreateBean(Parcel in) {
        this.formType = in.readInt();
        this.formChildType = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.required = in.readByte() != 0;
        this.value = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FormCreateBean> CREATOR = new Creator<FormCreateBean>() {
        @Override
        public FormCreateBean createFromParcel(Parcel source) {
            return new FormCreateBean(source);
        }

        @Override
        public FormCreateBean[] newArray(int size) {
            return new FormCreateBean[size];
        }
    };
}
