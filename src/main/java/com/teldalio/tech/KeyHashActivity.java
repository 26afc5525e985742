package com.teldalio.tech;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

public class KeyHashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dum);
        // placeholder for the signing certificate SHA-1
        byte[] sha1Byte = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // NO_WRAP prints the encoded value on one line with no trailing newline.
        System.out.println("keyhashGooglePlaySignIn:" + Base64.encodeToString(sha1Byte, Base64.NO_WRAP));
    }
}
