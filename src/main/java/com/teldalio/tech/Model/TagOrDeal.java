/*
 * Carries a tag or deal's id, description and checked mark as a Parcelable. A new one has id -1,
 * an empty description and mIsChecked -1. The Parcel constructor reads int, string, int, the same
 * order writeToParcel writes them.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A restaurant or activity tag or deal. mIsChecked is -1 when unchecked. mId and mIsChecked are
 * public because Kotlin code reads them as fields.
 */
public class TagOrDeal implements Parcelable {
    public int mId;
    private String mDescription;
    public int mIsChecked;

    public TagOrDeal(){
        vendorDefaultValues();
    }

    public void vendorDefaultValues(){
        mId = -1;
        mDescription = "";
        mIsChecked = -1;
    }

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public String getmDescription() { return mDescription; }
    public void setmDescription(String mDescription) { this.mDescription = mDescription; }
    public int getmIsChecked() { return mIsChecked; }
    public void setmIsChecked(int mIsChecked) { this.mIsChecked = mIsChecked; }

    /**
     * Reading in writeToParcel's order lets the checked mark and id survive a round trip;
     * reordering either method would shift the description into an int slot.
     */
    protected TagOrDeal(Parcel in) {
        mId = in.readInt();
        mDescription = in.readString();
        mIsChecked = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mDescription);
        parcel.writeInt(mIsChecked);
    }

    /**
     * Used by the framework to rebuild TagOrDeal objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TagOrDeal> CREATOR = new Parcelable.Creator<TagOrDeal>() {
        @Override
        public TagOrDeal createFromParcel(Parcel in) {
            return new TagOrDeal(in);
        }

        @Override
        public TagOrDeal[] newArray(int size) {
            return new TagOrDeal[size];
        }
    };
}
