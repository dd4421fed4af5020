/*
 * Groups menu entries under a section title and passes them between Android components as a
 * Parcelable. Parceling writes the title and then the list, and the Parcel constructor reads them
 * back in that same order.
 */
package com.pelbelix.service.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FunctionType implements Parcelable {

    private String title;
    private List<FunctionTypeChild> functions;

    public FunctionType() {
    }

    public FunctionType(String title, List<FunctionTypeChild> functions) {
        this.title = title;
        this.functions = functions;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * A null list is replaced by a new empty list on each call, so items added to the result are
     * not stored unless setFunctions is called.
     */
    public List<FunctionTypeChild> getFunctions() {
        return functions == null ? new ArrayList<FunctionTypeChild>() : functions;
    }

    public void setFunctions(List<FunctionTypeChild> functions) {
        this.functions = functions;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title is written before the list; the Parcel constructor relies on that order. A
        // null list is written as null and comes back as null, not as an empty list.
        dest.writeString(this.title);
        dest.writeTypedList(this.functions);
    }

    protected FunctionType(Parcel in) {
        this.title = in.readString();
        // FunctionTypeChild.CREATOR rebuilds each list element, so that type must be Parcelable as
        // well.
        this.functions = in.createTypedArrayList(FunctionTypeChild.CREATOR);
    }

    public static final Creator<FunctionType> CREATOR = new Creator<FunctionType>() {
        @Override
        public FunctionType createFromParcel(Parcel source) {
            return new FunctionType(source);
        }

        @Override
        public FunctionType[] newArray(int size) {
            return new FunctionType[size];
        }
    };
}
