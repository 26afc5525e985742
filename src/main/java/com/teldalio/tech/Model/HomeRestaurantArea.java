/*
 * Groups HomeRestaurant entries under a heading and carries the group through a Parcel, nesting
 * each restaurant's own parcel form inside the list.
 */
package com.teldalio.tech.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeRestaurantArea implements Parcelable {
    private String mHeading;
    private ArrayList<HomeRestaurant> mRestaurants;

    public HomeRestaurantArea(){
        vendorDefaultValues();
    }

    /**
     * Sets an empty heading and a fresh empty list, so a reset never clears a list passed in
     * through setmRestaurants.
     */
    public void vendorDefaultValues(){
        mHeading = "";
        mRestaurants = new ArrayList<HomeRestaurant>();
    }

    public String getmHeading() {
        return mHeading;
    }

    public void setmHeading(String mHeading) {
        this.mHeading = mHeading;
    }

    public ArrayList<HomeRestaurant> getmRestaurants() {
        return mRestaurants;
    }

    public void setmRestaurants(ArrayList<HomeRestaurant> mRestaurants) {
        this.mRestaurants = mRestaurants;
    }

    protected HomeRestaurantArea(Parcel in) {
        mHeading = in.readString();
        // HomeRestaurant's class loader is needed to find its CREATOR when each element is read
        // back. The heading must be read first because it was written first.
        mRestaurants = in.readArrayList(HomeRestaurant.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mHeading);
        // A null list round-trips as null rather than as an empty list.
        parcel.writeList(mRestaurants);
    }

    public static final Parcelable.Creator<HomeRestaurantArea> CREATOR = new Parcelable.Creator<HomeRestaurantArea>() {
        @Override
        public HomeRestaurantArea createFromParcel(Parcel in) {
            return new HomeRestaurantArea(in);
        }

        @Override
        public HomeRestaurantArea[] newArray(int size) {
            return new HomeRestaurantArea[size];
        }
    };
}
