// Stand-in for the Facebook SDK's GraphRequest: a "me" request answers with the device profile (see FacebookSdk) on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The requested fields are not filtered: the whole profile is answered. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject profile = FacebookSdk.getDeviceProfile();
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(profile, new GraphResponse()));
    }
}
