/*
 * Checks the launch path and starts every declared screen once. The first test resolves the
 * launcher intent to SplashActivity, waits for the splash to start FacebookActivity, then checks
 * the guide pager's page count and the login button. The second test reads the manifest's activity
 * list and starts each screen that needs no parcel extra, with a signed-up user stored first. The
 * third test captures System.out while the two key-hash helpers run and compares the lines they
 * print.
 */
package com.teldalio.tech

import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.view.ViewPager
import android.view.View
import com.facebook.login.widget.LoginButton
import com.teldalio.tech.Source.Activities.FacebookActivity
import com.teldalio.tech.Source.Activities.SplashActivity
import com.teldalio.tech.Source.Activities.KeyHashPrinter
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchOpensTheFacebookScreenWithItsSliderAndLoginButton() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // The application object must be the app's own App class, so its initialisation has run
        // before any screen starts.
        assertEquals(App::class.java, app.javaClass)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Advances the looper clock by 1.5 s, enough for the splash to start its next screen.
        TestSupport.idleFor(1500)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FacebookActivity::class.java.name, next.component!!.className)

        val fb = Robolectric.buildActivity(FacebookActivity::class.java, next).setup().get()
        val pager = fb.findViewById<ViewPager>(R.id.Guide_Activity_nav_img_viewpager)
        assertEquals(4, pager.adapter!!.count)
        // Jumps to the last of the four pages without smooth scrolling, so the pager's page count
        // changes at once.
        pager.setCurrentItem(3, false)
        assertEquals(2, pager.childCount) // the pages beside the shown one; the first two were removed
        assertEquals(View.VISIBLE, fb.findViewById<LoginButton>(R.id.login_button).visibility)
    }

    @Test
    fun everyDeclaredActivityWithoutExtrasStarts() {
        // Some screens read the stored user when created, so one is stored before the loop.
        TestSupport.signedUpUser()
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // These screens read a parcelled item from their intent and cannot start from a bare one;
        // DetailJobsTest covers them.
        val needExtras = setOf("RestaurentDetailActivity", "AvailActivity", "BumperActivityDetailActivity",
            "AvailBumperActivity", "ContestDetailActivity", "EventDetailActivity")
        for (info in activities) {
            if (info.name.substringAfterLast('.') in needExtras) continue
            // The searchString extra is given to every screen; it is there for the screens that
            // read one, and the others do not use it.
            val intent = Intent().setClassName(app, info.name).putExtra("searchString", "Restaurant")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<android.app.Activity>
            // A decor view after setup() means the screen got through create, start and resume
            // without throwing.
            assertNotNull(info.name, Robolectric.buildActivity(cls, intent).setup().get().window.decorView)
        }
    }

    @Test
    fun keyHashHelpersPrintTheHash() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // Output goes to a buffer for the duration of the two calls; finally restores the real
        // stream even if a helper throws.
        System.setOut(PrintStream(out, true))
        try {
            KeyHashPrinter.main(arrayOf())
            Robolectric.buildActivity(KeyHashActivity::class.java).setup()
        } finally {
            System.setOut(old)
        }
        // Both helpers must print the same labelled hash line, so exactly two equal lines are
        // expected.
        val hash = "keyhashGooglePlaySignIn:" + "A".repeat(27) + "="
        assertEquals(listOf(hash, hash), out.toString().lines().filter { it.startsWith("keyhash") })
    }
}
