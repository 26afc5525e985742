/*
 * Carries an ad's image path and link between screens as a Parcelable. A new Add holds two empty
 * strings. The Parcel constructor rebuilds an Add by reading the strings back in the order
 * writeToParcel wrote them, image first.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad: its image path and, in mDescription, the link it points to.
 */
public class Add implements Parcelable {
    private String mImage;
    private String mDescription;

    public Add(){
        vendorDefaultValues();
    }

    public void vendorDefaultValues(){
        mImage = "";
        mDescription = "";
    }

    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmDescription() { return mDescription; }
    public void setmDescription(String mDescription) { this.mDescription = mDescription; }

    /**
     * Must read in the same order writeToParcel writes, because a Parcel has no field names;
     * swapping the two reads would swap image and link.
     */
    protected Add(Parcel in) {
        mImage = in.readString();
        mDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mImage);
        parcel.writeString(mDescription);
    }

    public static final Parcelable.Creator<Add> CREATOR = new Parcelable.Creator<Add>() {
        @Override
        public Add createFromParcel(Parcel in) {
            return new Add(in);
        }

        @Override
        public Add[] newArray(int size) {
            return new Add[size];
        }
    };
}
