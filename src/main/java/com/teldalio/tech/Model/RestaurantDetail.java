/*
 * Holds one restaurant's full details (id, text fields, a rating and two TagOrDeal lists for deals
 * and tags) and carries them through a Parcel. The public constructor fills in placeholders, so no
 * field starts null. The Parcel constructor reads the nine fields in the same order writeToParcel
 * writes them, and CREATOR rebuilds instances for the framework.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RestaurantDetail implements Parcelable {
    private int mId;
    private String mRestaurantName;
    private String mDescription;
    private String mImage;
    private String mArea;
    private String mDiscount;
    /**
     * Written as a float, so a fractional rating such as 4.5 survives the parcel round trip.
     */
    private float mRatings;
    private ArrayList<TagOrDeal> mDeals;
    private ArrayList<TagOrDeal> mTags;

    public RestaurantDetail(){
        vendorDefaultValues();
    }

    /**
     * -1 marks an unset id and 0 an unset rating. Both lists are new objects, so lists supplied
     * earlier through the setters are not emptied by this reset.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mRestaurantName = "";
        mDescription = "";
        mImage = "";
        mArea = "";
        mDiscount = "";
        mRatings = 0;
        mDeals = new ArrayList<TagOrDeal>();
        mTags = new ArrayList<TagOrDeal>();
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

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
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

    public float getmRatings() {
        return mRatings;
    }

    public void setmRatings(float mRatings) {
        this.mRatings = mRatings;
    }

    public ArrayList<TagOrDeal> getmDeals() {
        return mDeals;
    }

    public void setmDeals(ArrayList<TagOrDeal> mDeals) {
        this.mDeals = mDeals;
    }

    public ArrayList<TagOrDeal> getmTags() {
        return mTags;
    }

    public void setmTags(ArrayList<TagOrDeal> mTags) {
        this.mTags = mTags;
    }

    /**
     * Deals and tags share the element type TagOrDeal, so reading them in the wrong order would
     * not throw. Instead, mDeals would silently receive the tags and mTags the deals.
     */
    protected RestaurantDetail(Parcel in) {
        mId = in.readInt();
        mRestaurantName = in.readString();
        mDescription = in.readString();
        mImage = in.readString();
        mArea = in.readString();
        mDiscount = in.readString();
        mRatings = in.readFloat();
        mDeals = in.readArrayList(TagOrDeal.class.getClassLoader());
        mTags = in.readArrayList(TagOrDeal.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mRestaurantName);
        parcel.writeString(mDescription);
        parcel.writeString(mImage);
        parcel.writeString(mArea);
        parcel.writeString(mDiscount);
        parcel.writeFloat(mRatings);
        // Deals go before tags here and must be read in that order. Each element is written
        // through writeValue, so it must be a type a Parcel can hold.
        parcel.writeList(mDeals);
        parcel.writeList(mTags);
    }

    public static final Parcelable.Creator<RestaurantDetail> CREATOR = new Parcelable.Creator<RestaurantDetail>() {
        @Override
        public RestaurantDetail createFromParcel(Parcel in) {
            return new RestaurantDetail(in);
        }

        @Override
        public RestaurantDetail[] newArray(int size) {
            return new RestaurantDetail[size];
        }
    };
}
