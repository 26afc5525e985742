/*
 * Holds one bumper activity's id, text fields, rating and tag list, and lets it travel between
 * Android components as a Parcelable. The public constructor fills every field with placeholder
 * values, so a freshly built object has no null fields. The Parcel constructor must read the eight
 * fields in the same order writeToParcel writes them, and CREATOR is how the framework rebuilds
 * instances.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BumperActivityDetail implements Parcelable {
    private int mId;
    private String mBumperActivityName;
    private String mDescription;
    private String mImage;
    private String mWinner;
    private String mDate;
    private float mRatings;
    private ArrayList<TagOrDeal> mTags;

    public BumperActivityDetail(){
        vendorDefaultValues();
    }

    /**
     * Resets to placeholders, with -1 marking an unset id. The tag list is replaced by a new empty
     * list rather than cleared, so a list handed in through setmTags is left unchanged.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mBumperActivityName = "";
        mDescription = "";
        mImage = "";
        mWinner = "";
        mDate = "";
        mRatings = 0;
        mTags = new ArrayList<TagOrDeal>();
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmBumperActivityName() {
        return mBumperActivityName;
    }

    public void setmBumperActivityName(String mBumperActivityName) {
        this.mBumperActivityName = mBumperActivityName;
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

    public String getmWinner() {
        return mWinner;
    }

    public void setmWinner(String mWinner) {
        this.mWinner = mWinner;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public float getmRatings() {
        return mRatings;
    }

    public void setmRatings(float mRatings) {
        this.mRatings = mRatings;
    }

    public ArrayList<TagOrDeal> getmTags() {
        return mTags;
    }

    public void setmTags(ArrayList<TagOrDeal> mTags) {
        this.mTags = mTags;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, because swapping two string reads would
     * silently exchange those fields. Tags are rebuilt with TagOrDeal's class loader.
     */
    protected BumperActivityDetail(Parcel in) {
        mId = in.readInt();
        mBumperActivityName = in.readString();
        mDescription = in.readString();
        mImage = in.readString();
        mWinner = in.readString();
        mDate = in.readString();
        mRatings = in.readFloat();
        mTags = in.readArrayList(TagOrDeal.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mBumperActivityName);
        parcel.writeString(mDescription);
        parcel.writeString(mImage);
        parcel.writeString(mWinner);
        parcel.writeString(mDate);
        parcel.writeFloat(mRatings);
        // writeList writes each tag through writeValue, so every element must be a type a Parcel
        // can hold, or writing throws.
        parcel.writeList(mTags);
    }

    public static final Parcelable.Creator<BumperActivityDetail> CREATOR = new Parcelable.Creator<BumperActivityDetail>() {
        @Override
        public BumperActivityDetail createFromParcel(Parcel in) {
            return new BumperActivityDetail(in);
        }

        @Override
        public BumperActivityDetail[] newArray(int size) {
            return new BumperActivityDetail[size];
        }
    };
}
