/*
 * Holds one contest's id, name, image, winner, reward, event date and entry count, and passes it
 * between Android components as a Parcelable. The public constructor starts from placeholder
 * values. The Parcel constructor reads back the seven fields in the same order writeToParcel
 * writes them, and CREATOR rebuilds instances and arrays for the framework.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContestDetail implements Parcelable {
    private int mId;
    private String mContestName;
    private String mImage;
    private String mWinner;
    private String mReward;
    private String mEventDate;
    private int mEntriesCount;

    public ContestDetail(){
        vendorDefaultValues();
    }

    /**
     * -1 for both id and entry count marks a value that is not set, so it stays distinct from a
     * real count of zero entries. Strings start empty instead of null.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mContestName = "";
        mImage = "";
        mWinner = "";
        mReward = "";
        mEventDate = "";
        mEntriesCount = -1;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmContestName() {
        return mContestName;
    }

    public void setmContestName(String mContestName) {
        this.mContestName = mContestName;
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

    public String getmReward() {
        return mReward;
    }

    public void setmReward(String mReward) {
        this.mReward = mReward;
    }

    public String getmEventDate() {
        return mEventDate;
    }

    public void setmEventDate(String mEventDate) {
        this.mEventDate = mEventDate;
    }

    public int getmEntriesCount() {
        return mEntriesCount;
    }

    public void setmEntriesCount(int mEntriesCount) {
        this.mEntriesCount = mEntriesCount;
    }

    /**
     * Must mirror writeToParcel field by field, with the two ints first and last. Adding a field
     * means inserting the matching read and write at the same position.
     */
    protected ContestDetail(Parcel in) {
        mId = in.readInt();
        mContestName = in.readString();
        mImage = in.readString();
        mWinner = in.readString();
        mReward = in.readString();
        mEventDate = in.readString();
        mEntriesCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because only plain ints and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mContestName);
        parcel.writeString(mImage);
        parcel.writeString(mWinner);
        parcel.writeString(mReward);
        parcel.writeString(mEventDate);
        parcel.writeInt(mEntriesCount);
    }

    public static final Parcelable.Creator<ContestDetail> CREATOR = new Parcelable.Creator<ContestDetail>() {
        @Override
        public ContestDetail createFromParcel(Parcel in) {
            return new ContestDetail(in);
        }

        @Override
        public ContestDetail[] newArray(int size) {
            return new ContestDetail[size];
        }
    };
}
