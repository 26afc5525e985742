// Stand-in for the Facebook SDK's FacebookSdk: no network; the account signed in on the device is a profile JSON a run sets.
package com.facebook;

import android.content.Context;

import org.json.JSONObject;

public final class FacebookSdk {
    private static JSONObject sDeviceProfile;

    public static void sdkInitialize(Context context) {
    }

    /** The account signed in on the device: id, name, email, picture.data.url; null = nobody. */
    public static void setDeviceProfile(JSONObject profile) {
        sDeviceProfile = profile;
    }

    public static JSONObject getDeviceProfile() {
        return sDeviceProfile;
    }
}
