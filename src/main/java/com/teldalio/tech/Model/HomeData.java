/*
 * Bundles three Add lists, named mAdds, sAdds and pAdds, and a list of HomeRestaurantArea groups
 * so they can pass between Android components as a Parcelable. Each list starts empty, and the
 * four lists are written and read back in one fixed order.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeData implements Parcelable {
    private ArrayList<Add> mAdds;
    private ArrayList<Add> sAdds;
    private ArrayList<Add> pAdds;
    private ArrayList<HomeRestaurantArea> mAllRestaurents;

    public HomeData(){
        vendorDefaultValues();
    }

    /**
     * Assigns new empty lists rather than clearing the old ones, so lists passed in through the
     * setters are not emptied by a reset.
     */
    public void vendorDefaultValues(){
        mAdds = new ArrayList<Add>();
        sAdds = new ArrayList<Add>();
        pAdds = new ArrayList<Add>();
        mAllRestaurents = new ArrayList<HomeRestaurantArea>();
    }

    public void setsAdds(ArrayList<Add> sAdds) {
        this.sAdds = sAdds;
    }

    public ArrayList<Add> getsAdds() {
        return sAdds;
    }

    public void setmAdds(ArrayList<Add> mAdds) {
        this.mAdds = mAdds;
    }

    public ArrayList<Add> getmAdds() {
        return mAdds;
    }

    public void setpAdds(ArrayList<Add> pAdds) {
        this.pAdds = pAdds;
    }

    public ArrayList<Add> getpAdds() {
        return pAdds;
    }

    public ArrayList<HomeRestaurantArea> getmAllRestaurents() {
        return mAllRestaurents;
    }

    public void setmAllRestaurents(ArrayList<HomeRestaurantArea> mAllRestaurents) {
        this.mAllRestaurents = mAllRestaurents;
    }

    /**
     * The three Add lists share one element type, so reading them out of order would not fail but
     * would silently swap their contents. Keep this order identical to writeToParcel.
     */
    protected HomeData(Parcel in) {
        mAdds = in.readArrayList(Add.class.getClassLoader());
        sAdds = in.readArrayList(Add.class.getClassLoader());
        pAdds = in.readArrayList(Add.class.getClassLoader());
        mAllRestaurents = in.readArrayList(HomeRestaurantArea.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each list is written element by element through writeValue. A null list is also accepted
        // and comes back as null.
        parcel.writeList(mAdds);
        parcel.writeList(sAdds);
        parcel.writeList(pAdds);
        parcel.writeList(mAllRestaurents);
    }

    public static final Parcelable.Creator<HomeData> CREATOR = new Parcelable.Creator<HomeData>() {
        @Override
        public HomeData createFromParcel(Parcel in) {
            return new HomeData(in);
        }

        @Override
        public HomeData[] newArray(int size) {
            return new HomeData[size];
        }
    };
}
