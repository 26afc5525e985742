/*
 * Wraps the app's preference files, opened once in the constructor, behind typed getters and
 * setters for login state, an update flag and a hot-inventory submission date. Each setter writes
 * with commit, so the value is on disk before the setter returns.
 */
package com.teldalio.tech.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every getter and setter below reads or writes the sp_user file through mSpUser; MODE_PRIVATE keeps it
 * private to the app.
 */
public class SharedPreferenceUtil {

    public SharedPreferences mSpUser;
    public SharedPreferences mSPInventory;
    public SharedPreferences mUpdate;
    public SharedPreferences mSPNotificationHotInventory;
    private Context mContext;


    public SharedPreferenceUtil(Context context) {
        this.mContext = context;
        mSpUser = mContext.getSharedPreferences("sp_update", Context.MODE_PRIVATE);
        mSpUser = mContext.getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        mSPInventory = mContext.getSharedPreferences("sp_inventory", Context.MODE_PRIVATE);
        mSPNotificationHotInventory = mContext.getSharedPreferences("sp_inventory_notification_date", Context.MODE_PRIVATE);
    }


    /**
     * Stored in the same file as the login type under its own key; getUpdate returns 0 until this
     * is first called.
     */
    public void setUpdate(int LoginState) {
        mSpUser.edit().putInt("sp_update->logout", LoginState).commit();
    }

    public int getUpdate() {
        return mSpUser.getInt("sp_update->logout", 0);
    }


    public void setLoginType(int LoginState) {
        mSpUser.edit().putInt("sp_user->Login_status", LoginState).commit();
    }

    public int getLoginType() {
        return mSpUser.getInt("sp_user->Login_status", 0);
    }

    public void setHotProductInventoryDate(String date){
        mSpUser.edit().putString("hotInventoryLastSubmitionDate", date).commit();
    }

    /**
     * Returns a fixed default date string in day-month-year form when no submission date has been
     * saved.
     */
    public String getHotProductInventoryDate(){
        return mSpUser.getString("hotInventoryLastSubmitionDate","01-01-1993");
    }


}
