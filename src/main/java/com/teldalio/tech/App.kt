/*
 * Sets up process-wide services at application start: a network gateway built from the application
 * context, the Universal Image Loader singleton with default display options and caches, and the
 * Facebook SDK with app-event logging. attachBaseContext runs before onCreate in the Android
 * lifecycle, so MultiDex is in place before any of this setup runs.
 */
package com.teldalio.tech

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.teldalio.tech.Network.VolleyGateway
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The constructed object is not stored, so only what its constructor does with the
        // application context lasts.
        VolleyGateway(applicationContext)
        // Images are cached on disc and fade in over 300 ms when shown.
        val defaultOptions =
            DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(
                ImageScaleType.EXACTLY
            ).displayer(FadeInBitmapDisplayer(300)).build()
        // 100 * 1024 * 1024 gives 104,857,600 bytes of disc cache, while the weak memory cache
        // lets the garbage collector drop bitmaps under pressure.
        val config =
            ImageLoaderConfiguration.Builder(applicationContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024)
                .build()

        // The singleton must be initialised before any display call, which doing it in onCreate
        // ensures.
        ImageLoader.getInstance().init(config)
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before classes from secondary dex files are loaded.
        MultiDex.install(this)
    }
}
