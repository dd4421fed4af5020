/*
 * Carries a title, hint and content string through a Parcel. The write and read sides list the
 * fields in the same order, and each getter turns null into an empty string, so a bean built with
 * the no-argument constructor reads as three empty strings.
 */
package com.pelbelix.service.widget.form;

import android.os.Parcel;
import android.os.Parcelable;

public class HintBean implements Parcelable {
    public static final Creator<HintBean> CREATOR = new Creator<HintBean>() {
        @Override
        public HintBean createFromParcel(Parcel in) {
            return new HintBean(in);
        }

        @Override
        public HintBean[] newArray(int size) {
            return new HintBean[size];
        }
    };
    private String title;
    private String hint;
    private String content;

    public HintBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor, or the fields swap
        // on the receiving side.
        dest.writeString(this.title);
        dest.writeString(this.hint);
        dest.writeString(this.content);
    }

    protected HintBean(Parcel in) {
        this.title = in.readString();
        this.hint = in.readString();
        this.content = in.readString();
    }

    public String getHint() {
        return hint == null ? "" : hint;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }
}
