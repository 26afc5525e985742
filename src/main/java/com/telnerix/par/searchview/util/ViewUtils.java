package com.telnerix.par.searchview.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class ViewUtils {
    /**
     * Runs r on the main thread after the given delay.
     */
    public static void delay(Runnable r, long amount, TimeUnit unit) {
        new Handler(Looper.getMainLooper()).postDelayed(r, unit.toMillis(amount));
    }
}
