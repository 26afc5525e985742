// Stand-in for the Facebook SDK's LoginManager: logOut() clears the current token (the device profile stays).
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
