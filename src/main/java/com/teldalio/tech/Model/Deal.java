package com.teldalio.tech.Model;

/**
 * One entry of a paged list (restaurant, activity, event or contest). Equal ids mean the same
 * entry, which the paginators use to skip items they already hold.
 */
public class Deal {
    private int mId;
    private String mName;
    private String mImage;
    private String mArea;
    private int mDiscount;

    public Deal(){
        vendorDefaultValues();
    }

    public void vendorDefaultValues(){
        mId = -1;
        mName = "";
        mImage = "";
        mArea = "";
        mDiscount = 0;
    }

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmArea() { return mArea; }
    public void setmArea(String mArea) { this.mArea = mArea; }
    public int getmDiscount() { return mDiscount; }
    public void setmDiscount(int mDiscount) { this.mDiscount = mDiscount; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Deal && ((Deal) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
