// Stand-in for the Facebook SDK's CallbackManager: the stand-in LoginButton reports at once, so no activity result carries a login.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {
    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
