// Stand-in for the Facebook SDK's LoginButton: a click signs in with the device profile (FacebookSdk.setDeviceProfile) and reports onSuccess with a new token, or onCancel when none is set.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    private void logIn() {
        if (mCallback == null) {
            return;
        }
        if (FacebookSdk.getDeviceProfile() == null) {
            mCallback.onCancel();
            return;
        }
        AccessToken token = new AccessToken();
        AccessToken.setCurrentAccessToken(token);
        mCallback.onSuccess(new LoginResult(token));
    }
}
