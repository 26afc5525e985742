/*
 * Checks the navigation drawer of MainActivity, which startMain reaches through Splash. The first
 * test walks the bumper, events and contests lists. For each list it compares the first page with
 * the backend, waits for its ad, pages to the end, taps a row and checks the detail intent. It
 * then refreshes while the next page is loading and requires the list to hold page one again. The
 * other tests open Contact Us and its map and social links, and the How-it-works pager with its
 * dots and close view.
 */
package com.teldalio.tech.mainscreen

import android.content.Intent
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.srx.widget.PullToLoadView
import com.teldalio.tech.Model.Deal
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.BumperActivityDetailActivity
import com.teldalio.tech.Source.Activities.ContestDetailActivity
import com.teldalio.tech.Source.Activities.EventDetailActivity
import com.teldalio.tech.Source.Activities.HowEsrWork
import com.teldalio.tech.TestSupport
import com.teldalio.tech.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * One drawer case: the menu item, the backend list call, the ad image name or null when that
     * list has no ad, the detail screen and its intent key.
     */
    private data class Drawn(val item: Int, val call: String, val ad: String?, val detail: Class<*>, val key: String)

    @Test
    fun drawerListsPageWithTheirAdAndOpenTheTappedItemsDetail() {
        val main = startMain()
        val menu = main.mNavigationView.menu
        /**
         * Destructuring follows Drawn's constructor order, so the fields must stay in that order.
         */
        for ((item, call, ad, detail, key) in listOf(
            Drawn(R.id.nav_bumper_activities, "GetBumperActivities", "ad3.png", BumperActivityDetailActivity::class.java, "bumperActivityDetail"),
            Drawn(R.id.nav_events, "GetEvents", null, EventDetailActivity::class.java, "eventDetail"),
            Drawn(R.id.nav_contests, "GetContests", "ad6.png", ContestDetailActivity::class.java, "contestDetail"))) {
            menu.performIdentifierAction(item, 0)
            TestSupport.idleFor(100)
            // Every list screen is shown in the same container, so the fragment is looked up by
            // that container rather than by class.
            val f = main.supportFragmentManager.findFragmentById(R.id.home_fragment_parent_view)!!
            // Reflection calls the Kotlin property getters by name, which lets one loop serve
            // three fragment classes that share these properties but no type.
            val rv = (f.javaClass.getMethod("getMPullToLoadView").invoke(f) as PullToLoadView).recyclerView
            // This is the fragment's live list, so later loads and refreshes show up in it without
            // another lookup.
            @Suppress("UNCHECKED_CAST") val data = f.javaClass.getMethod("getMAdapterData").invoke(f) as List<Deal>
            TestSupport.idleUntil { data.isNotEmpty() }
            // Compares IDs as strings with the first page of 30 the backend serves for the same
            // call.
            assertEquals(served("$call?page=1&per_page=30", "ID"), data.map { "" + it.getmId() })
            if (ad != null) awaitImage(f.view!!.findViewById(R.id.add_view), ad)
            rv.scrollBy(0, 100000)
            // Scrolling to the end loads the next page; 32 items means the backend serves two rows
            // after the first 30.
            TestSupport.idleUntil { rv.adapter!!.itemCount == 32 }
            // After the scroll the first attached child is a row further down, so a row past the
            // first few is tapped.
            val pos = rv.getChildAdapterPosition(rv.getChildAt(0))
            tapRow(rv, pos)
            val intent = nextStarted(main)
            assertEquals(detail.name, intent.component!!.className)
            val extra = intent.getParcelableExtra<Parcelable>(key)!!
            // The parcelled extra must carry the tapped row's id, read through its getmId getter
            // by reflection.
            assertEquals(data[pos].getmId(), extra.javaClass.getMethod("getmId").invoke(extra))
            refreshWhileLoadingMore(rv, f.javaClass.getMethod("getMPaginator").invoke(f))
            // After a refresh that interrupts loading more, the list must be exactly page one
            // again, with no rows of page two left over.
            assertEquals(served("$call?page=1&per_page=30", "ID"), data.map { "" + it.getmId() })
        }
        menu.performIdentifierAction(R.id.nav_restaurants, 0)
        TestSupport.idleFor(100)
        assertTrue(main.mRestaurantFragment.isVisible)
        /**
         * Restaurants is the main screen's second tab, so the drawer item shows the restaurant
         * fragment and selects tab 1.
         */
        assertEquals(1, main.mTabLayout.selectedTabPosition)
    }

    @Test
    fun contactUsShowsTheMapAndOpensEachSocialPage() {
        val main = startMain()
        main.mNavigationView.menu.performIdentifierAction(R.id.nav_contact_us, 0)
        TestSupport.idleFor(100)
        val contact = main.mContactUsFragment
        assertTrue(contact.isVisible)
        // The map must have exactly one marker, and the camera must be centred on that marker's
        // latitude.
        assertEquals(31.475812, contact.googleMap.markers.single().position.latitude, 0.0)
        assertEquals(31.475812, contact.googleMap.cameraPosition.target.latitude, 0.0)
        // Each social view opens an ACTION_VIEW intent; only the host of its URI is compared.
        val opened = listOf(contact.mFacebookView, contact.mInstaView, contact.mTweeterView).map {
            it.performClick()
            shadowOf(main).nextStartedActivity.also { i -> assertEquals(Intent.ACTION_VIEW, i.action) }.data!!.host
        }
        assertEquals(listOf("www.facebook.com", "instagram.com", "twitter.com"), opened)
    }

    @Test
    fun howItWorksOpensFromTheDrawerSlidesWithItsDotsAndCloses() {
        val main = startMain()
        main.mNavigationView.menu.performIdentifierAction(R.id.nav_esrwork, 0)
        val how = Robolectric.buildActivity(HowEsrWork::class.java, nextStarted(main)).setup().get()
        val pager = how.findViewById<ViewPager>(R.id.Guide_Activity_nav_img_viewpager)
        val dots = how.findViewById<LinearLayout>(R.id.Guide_Activity_nav_img_layoutDots)
        val active = how.resources.getColor(R.color.colorPrimary)
        // Indices of the dots drawn in colorPrimary; exactly one, the current page's, is expected.
        fun lit() = (0 until dots.childCount).filter { (dots.getChildAt(it) as TextView).currentTextColor == active }
        assertEquals(4, pager.adapter!!.count)
        assertEquals(listOf(0), lit())
        pager.currentItem = 2
        assertEquals(listOf(2), lit())
        assertEquals(4, dots.childCount)
        // The close view is found by position: the third child of the layout root inside the
        // content view.
        val close = (how.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(2)
        close.performClick()
        assertTrue(how.isFinishing)
    }
}
