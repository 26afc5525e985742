/*
 * Holds one restaurant entry with an id, name, image, area and discount text, and carries it
 * through a Parcel. Fields start as placeholders, and the Parcel constructor reads them back in
 * the order writeToParcel writes them. HomeRestaurantArea stores lists of these.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeRestaurant implements Parcelable {
    private int mId;
    private String mRestaurantName;
    private String mImage;
    private String mArea;
    private String mDiscount;

    public HomeRestaurant(){
        vendorDefaultValues();
    }

    /**
     * An id of -1 marks an entry not yet filled in. Strings start empty, so the getters return no
     * null until a setter stores one.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mRestaurantName = "";
        mImage = "";
        mArea = "";
        mDiscount = "";
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmRestaurantName() {
        return mRestaurantName;
    }

    public void setmRestaurantName(String mRestaurantName) {
        this.mRestaurantName = mRestaurantName;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmArea() {
        return mArea;
    }

    public void setmArea(String mArea) {
        this.mArea = mArea;
    }

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    /**
     * Reads one int, then four strings, mirroring writeToParcel. Since all four are strings, a
     * reordered read would not fail but would put, for instance, the area text into the name.
     */
    protected HomeRestaurant(Parcel in) {
        mId = in.readInt();
        mRestaurantName = in.readString();
        mImage = in.readString();
        mArea = in.readString();
        mDiscount = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mRestaurantName);
        parcel.writeString(mImage);
        parcel.writeString(mArea);
        parcel.writeString(mDiscount);
    }

    public static final Parcelable.Creator<HomeRestaurant> CREATOR = new Parcelable.Creator<HomeRestaurant>() {
        @Override
        public HomeRestaurant createFromParcel(Parcel in) {
            return new HomeRestaurant(in);
        }

        @Override
        public HomeRestaurant[] newArray(int size) {
            return new HomeRestaurant[size];
        }
    };
}
