/*
 * Keeps one process-wide User behind a lazily created, synchronized singleton; clearUser and
 * setUser change that User's contents in place rather than replacing the static reference.
 */
package com.teldalio.tech.GlobalData;

import com.teldalio.tech.Model.User;

public class GlobalUser
{
    private static GlobalUser mInstance= null;

    //user
    public static User mUser;

    protected GlobalUser(){
        mUser = new User();
    }

    public static synchronized GlobalUser getInstance(){
        if(null == mInstance){
            mInstance = new GlobalUser();
        }
        return mInstance;
    }

    public void clearUser(){
        mUser.vendorDefaultValues();
    }

    public void setUser(User u)
    {
        GlobalUser.mUser.setUser(u);
    }
}
