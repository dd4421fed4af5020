/*
 * Holds a title and a list of Function entries and carries them across Android components as a
 * Parcelable. CREATOR rebuilds it through the Parcel constructor, which reads the fields in the
 * order writeToParcel wrote them.
 */
package com.pelbelix.service.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FunctionTypeChild implements Parcelable {

    private String title;

    private List<Function> functions;

    public List<Function> getFunctions() {
        // On null, returns a fresh empty list that is not stored, so adding to it does not change
        // this object; call setFunctions to attach one.
        return functions == null ? new ArrayList<>() : functions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.functions);
    }

    public FunctionTypeChild() {
    }

    public FunctionTypeChild(String title, List<Function> functions) {
        this.title = title;
        this.functions = functions;
    }

    protected FunctionTypeChild(Parcel in) {
        this.title = in.readString();
        // Reads the title before the list to mirror writeToParcel.
        this.functions = in.createTypedArrayList(Function.CREATOR);
    }

    public static final Creator<FunctionTypeChild> CREATOR = new Creator<FunctionTypeChild>() {
        @Override
        public FunctionTypeChild createFromParcel(Parcel source) {
            return new FunctionTypeChild(source);
        }

        @Override
        public FunctionTypeChild[] newArray(int size) {
            return new FunctionTypeChild[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
