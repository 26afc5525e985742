package com.teldalio.tech.Network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue. The constructor (called once by App) registers the instance
 * that getInstance returns.
 */
public class VolleyGateway {
    private static VolleyGateway mInstance;
    private final RequestQueue mRequestQueue;

    public VolleyGateway(Context context) {
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        mInstance = this;
    }

    public static VolleyGateway getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * Cancels every pending request, whatever its tag.
     */
    public void clearAllRequests() {
        mRequestQueue.cancelAll(request -> true);
    }
}
