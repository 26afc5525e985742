// Stand-in for the Facebook SDK's AccessToken: a token that never expires, held as the current one until logout.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public boolean isExpired() {
        return false;
    }
}
