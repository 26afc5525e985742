/*
 * Holds the signed-in user's profile and moves it to and from SharedPreferences. getFromSp and
 * safeToSp use the same ten "user->" keys, so a user saved by one is read back whole by the other.
 * setUser copies one User into another field by field. Missing keys fall back to the values
 * vendorDefaultValues sets, so reading empty preferences yields a user with id -1 and empty
 * strings.
 */
package com.teldalio.tech.Model;

import android.content.SharedPreferences;

/**
 * Signed-in user; stored in SharedPreferences under its own keys. mId is public because Kotlin
 * code reads it as a field.
 */
public class User {
    public int mId;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhone;
    private String mCity;
    private String mArea;
    private String mAddress;
    private String mProfile;
    private String mFB;

    public User(){
        vendorDefaultValues();
    }

    /**
     * Defaults are id -1 (not signed up) and empty strings.
     */
    public void vendorDefaultValues(){
        mId = -1;
        mFirstName = "";
        mLastName = "";
        mEmail = "";
        mPhone = "";
        mCity = "";
        mArea = "";
        mAddress = "";
        mProfile = "";
        mFB = "";
    }

    /**
     * Copies every field of u into this object.
     */
    public void setUser(User u){
        // Assigns the other object's String references; Strings are immutable, so later setter
        // calls on u do not change this object.
        mId = u.mId;
        mFirstName = u.mFirstName;
        mLastName = u.mLastName;
        mEmail = u.mEmail;
        mPhone = u.mPhone;
        mCity = u.mCity;
        mArea = u.mArea;
        mAddress = u.mAddress;
        mProfile = u.mProfile;
        mFB = u.mFB;
    }

    /**
     * Each key's default matches vendorDefaultValues, so a key that was never written leaves that
     * field as a fresh User would have it; for example, no "user->id" gives mId -1.
     */
    public void getFromSp(SharedPreferences sp){
        mId = sp.getInt("user->id", -1);
        mFirstName = sp.getString("user->first_name", "");
        mLastName = sp.getString("user->last_name", "");
        mEmail = sp.getString("user->email", "");
        mPhone = sp.getString("user->phone", "");
        mCity = sp.getString("user->city", "");
        mArea = sp.getString("user->area", "");
        mAddress = sp.getString("user->address", "");
        mProfile = sp.getString("user->profile", "");
        mFB = sp.getString("user->fb", "");
    }

    /**
     * commit applies the edit synchronously, unlike apply. A key spelled differently here than in
     * getFromSp would be read back as its default instead of the saved value.
     */
    public void safeToSp(SharedPreferences sp){
        sp.edit().putInt("user->id", mId)
                .putString("user->first_name", mFirstName)
                .putString("user->last_name", mLastName)
                .putString("user->email", mEmail)
                .putString("user->phone", mPhone)
                .putString("user->city", mCity)
                .putString("user->area", mArea)
                .putString("user->address", mAddress)
                .putString("user->profile", mProfile)
                .putString("user->fb", mFB)
                .commit();
    }

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public String getmFirstName() { return mFirstName; }
    public void setmFirstName(String mFirstName) { this.mFirstName = mFirstName; }
    public String getmLastName() { return mLastName; }
    public void setmLastName(String mLastName) { this.mLastName = mLastName; }
    public String getmEmail() { return mEmail; }
    public void setmEmail(String mEmail) { this.mEmail = mEmail; }
    public String getmPhone() { return mPhone; }
    public void setmPhone(String mPhone) { this.mPhone = mPhone; }
    public String getmCity() { return mCity; }
    public void setmCity(String mCity) { this.mCity = mCity; }
    public String getmArea() { return mArea; }
    public void setmArea(String mArea) { this.mArea = mArea; }
    public String getmAddress() { return mAddress; }
    public void setmAddress(String mAddress) { this.mAddress = mAddress; }
    public String getmProfile() { return mProfile; }
    public void setmProfile(String mProfile) { this.mProfile = mProfile; }
    public String getmFB() { return mFB; }
    public void setmFB(String mFB) { this.mFB = mFB; }
}
