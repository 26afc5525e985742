/*
 * Carries one event's id, name, image, place, date, time, discount and ticket price to the detail
 * screen as a Parcelable. A new EventDetail holds id -1, empty strings and zero numbers.
 * writeToParcel and the Parcel constructor form a pair that must stay in step: one int, five
 * strings, then two ints, in that order. CREATOR rebuilds the object from that stream.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event record passed to the event detail screen as a Parcelable.
 */
public class EventDetail implements Parcelable {
    private int mId;
    private String mEventName;
    private String mImage;
    private String mPlace;
    private String mDate;
    private String mTime;
    private int mDiscount;
    private int mTicketPrice;

    public EventDetail(){
        vendorDefaultValues();
    }

    /**
     * Called by the public constructor; calling it on a used object overwrites every field,
     * resetting it to the same state.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mEventName = "";
        mImage = "";
        mPlace = "";
        mDate = "";
        mTime = "";
        mDiscount = 0;
        mTicketPrice = 0;
    }

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public String getmEventName() { return mEventName; }
    public void setmEventName(String mEventName) { this.mEventName = mEventName; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmPlace() { return mPlace; }
    public void setmPlace(String mPlace) { this.mPlace = mPlace; }
    public String getmDate() { return mDate; }
    public void setmDate(String mDate) { this.mDate = mDate; }
    public String getmTime() { return mTime; }
    public void setmTime(String mTime) { this.mTime = mTime; }
    public int getmDiscount() { return mDiscount; }
    public void setmDiscount(int mDiscount) { this.mDiscount = mDiscount; }
    public int getmTicketPrice() { return mTicketPrice; }
    public void setmTicketPrice(int mTicketPrice) { this.mTicketPrice = mTicketPrice; }

    /**
     * Reads the eight values back in writeToParcel's order. A new field has to be added at the
     * same position in both methods, or every value after it is read from the wrong slot.
     */
    protected EventDetail(Parcel in) {
        mId = in.readInt();
        mEventName = in.readString();
        mImage = in.readString();
        mPlace = in.readString();
        mDate = in.readString();
        mTime = in.readString();
        mDiscount = in.readInt();
        mTicketPrice = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeString(mEventName);
        parcel.writeString(mImage);
        parcel.writeString(mPlace);
        parcel.writeString(mDate);
        parcel.writeString(mTime);
        parcel.writeInt(mDiscount);
        parcel.writeInt(mTicketPrice);
    }

    /**
     * The Android framework finds this static field by name when it unparcels an EventDetail;
     * newArray gives a typed array of the requested length, filled with nulls.
     */
    public static final Parcelable.Creator<EventDetail> CREATOR = new Parcelable.Creator<EventDetail>() {
        @Override
        public EventDetail createFromParcel(Parcel in) {
            return new EventDetail(in);
        }

        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };
}
