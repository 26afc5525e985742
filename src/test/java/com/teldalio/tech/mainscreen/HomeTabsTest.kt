/*
 * Covers MainActivity's tabs and the helpers other tests share. startMain stores a signed-up user,
 * grants the location permission unless told not to and sets a last known GPS fix at HERE. It then
 * starts Splash and opens Main with the intent Splash started. served, watchRequests, awaitImage
 * and refreshWhileLoadingMore compare the screens with the backend's replies, record the URLs sent
 * to Volley and drive the paginators through reflection. The tests check the home sections and ads
 * and the map tab's chosen point. They also cover permission denial, leaving a screen before its
 * detail reply arrives, news paging and the messaging topic.
 */
package com.teldalio.tech.mainscreen

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.RequestQueue
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.FirebaseMessaging
import com.nostra13.universalimageloader.core.ImageLoader
import com.teldalio.tech.Model.RestaurantDetail
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.VolleyGateway
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.MainActivity
import com.teldalio.tech.Source.Activities.RestaurentDetailActivity
import com.teldalio.tech.Source.Activities.ResuartantResultActivity
import com.teldalio.tech.Source.Activities.SplashActivity
import com.teldalio.tech.Source.Fragments.RestaurantFragment
import com.teldalio.tech.TestSupport
import com.teldalio.tech.api
import com.teldalio.tech.nextStarted
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The "lat,lng" form the app passes as the latlng extra; startMain also parses it into the fake
 * location.
 */
const val HERE = "12.9118,77.648"

/** Signs up a user as Facebook + SignUp leave one, grants (unless told not to) and sets the location, and opens Main from Splash. */
fun startMain(granted: Boolean = true): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    TestSupport.signedUpUser()
    if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    // Splitting on the comma gives latitude first, then longitude.
    val (lat, lng) = HERE.split(",").map { it.toDouble() }
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    TestSupport.idleFor(1500)
    // Main is built from the intent Splash started, so it gets whatever extras Splash adds.
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
}

/**
 * Reads data.list from the backend reply and returns one field of each item as a string, in the
 * served order.
 */
fun served(call: String, key: String): List<String> =
    JSONObject(api(call)).getJSONObject("data").getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString(key) } }

/** URLs the app's Volley queue is given from now on. */
fun watchRequests(): List<String> {
    // Synchronized because Volley can report request events from its own threads.
    val urls = Collections.synchronizedList(ArrayList<String>())
    // Reflection reaches the private request queue of the VolleyGateway singleton; only
    // REQUEST_QUEUED events are recorded, with the URL cut after /WebApis/, so the list matches
    // api() paths.
    val f = VolleyGateway::class.java.getDeclaredField("mRequestQueue").apply { isAccessible = true }
    (f.get(VolleyGateway.getInstance()) as RequestQueue).addRequestEventListener { r, e ->
        if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(r.url.substringAfter("/WebApis/"))
    }
    return urls
}

/** Waits until the view shows the bitmap loaded from the backend's image [name]. */
fun awaitImage(iv: ImageView, name: String) = TestSupport.idleUntil {
    val cache = ImageLoader.getInstance().memoryCache
    val bmp = (iv.drawable as? BitmapDrawable)?.bitmap
    // ImageLoader's memory cache keys start with the image URI followed by an underscore; the
    // cached entry must be the very bitmap the view shows.
    bmp != null && cache.keys().any { it.startsWith(TestSupport.backend.imagesUrl() + name + "_") && cache.get(it) === bmp }
}

/**
 * The row must be attached, or the !! throws.
 */
fun tapRow(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()

/** Scrolls [rv] to its end, so the next page is requested, and refreshes the list while that request is in flight. */
fun refreshWhileLoadingMore(rv: RecyclerView, paginator: Any) {
    val loading = paginator.javaClass.getDeclaredField("isloading").apply { isAccessible = true }
    // After the jump to the end, a small scroll back and forth fires another scroll callback, so
    // the paginator sees the end and starts the next page.
    rv.scrollBy(0, 100000); rv.scrollBy(0, -10); rv.scrollBy(0, 10)
    // The next-page request must be in flight before the refresh, or the overlap this helper
    // exists to test would not happen.
    assertTrue(loading.getBoolean(paginator))
    paginator.javaClass.getMethod("refresh").invoke(paginator)
    // Waits until both requests have finished, as the paginator's loading flag reports it.
    TestSupport.idleUntil { !loading.getBoolean(paginator) }
}


@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    @Test
    fun homeTabShowsTheServersSectionsAndAdsAndOpensSeeAllAndDetail() {
        val main = startMain()
        // The home tab's fragment is registered under the tag Restaurants.
        val home = main.supportFragmentManager.findFragmentByTag("Restaurants") as RestaurantFragment
        assertTrue(home.isVisible)
        // Waits on the third heading before comparing all three sections with the backend.
        TestSupport.idleUntil { home.mHeading3.text.isNotEmpty() }
        // Same query the screen makes: user 1, which signedUpUser stores by default, and the HERE
        // location.
        val groups = JSONObject(api("GetHomeScreen?user=1&loc=$HERE")).getJSONObject("data").getJSONArray("allrestaurants")
        val rvs = listOf(home.mRv1, home.mRv2, home.mRv3)
        for ((i, heading) in listOf(home.mHeading1, home.mHeading2, home.mHeading3).withIndex()) {
            val g = groups.getJSONObject(i)
            assertEquals(g.getString("heading"), heading.text)
            // Reads only attached rows, so each section must show all of its restaurants without
            // scrolling.
            val shown = (0 until rvs[i].childCount).map { rvs[i].getChildAt(it).findViewById<TextView>(R.id.reastaurants_heading).text.toString() }
            assertEquals(names(g.getJSONArray("restaurants")), shown)
        }
        // Advances the clock 3 s before waiting for the three ad images.
        TestSupport.idleFor(3000)
        listOf(home.mAddView1, home.mAddView2, home.mAddView3).zip(listOf("ad3.png", "ad4.png", "ad5.png")).forEach { (v, n) -> awaitImage(v, n) }

        // Each See all click starts the results screen, and each section passes different extras:
        // location, user id or title.
        val seeAll = listOf(home.mSeeAll1, home.mSeeAll2, home.mSeeAll3).map { it.performClick(); shadowOf(main).nextStartedActivity }
        seeAll.forEach { assertEquals(ResuartantResultActivity::class.java.name, it.component!!.className) }
        assertEquals(listOf(HERE, "Restaurants Near You"), listOf(seeAll[0].getStringExtra("latlng"), seeAll[0].getStringExtra("searchString")))
        assertEquals(listOf("1", "Restaurants You Might Like"), listOf(seeAll[1].getStringExtra("userid"), seeAll[1].getStringExtra("searchString")))
        assertEquals("Newly Added", seeAll[2].getStringExtra("title"))

        tapRow(home.mRv2, 1)
        val detail = nextStarted(main)
        assertEquals(RestaurentDetailActivity::class.java.name, detail.component!!.className)
        val tapped = groups.getJSONObject(1).getJSONArray("restaurants").getJSONObject(1)
        val extra = detail.getParcelableExtra<RestaurantDetail>("restaurantDetail")!!
        // Row 1 of the second section must open a detail carrying that restaurant's ID and name.
        assertEquals(listOf(tapped.getInt("ID"), tapped.getString("Name")), listOf(extra.getmId(), extra.getmRestaurantName()))
    }

    @Test
    fun homeRestaurantsAreParsedWhenATierHasNoAdsList() {
        // The first tier's adds is JSON null and the other two tiers are empty objects, yet the
        // restaurants must still be parsed.
        val tiers = JSONArray().put(JSONObject().put("adds", JSONObject.NULL)).put(JSONObject()).put(JSONObject())
        val group = JSONObject().put("heading", "Near").put("restaurants", JSONArray().put(JSONObject().put("ID", 4).put("Name", "Restaurant 4")))
        val home = ParcerManager.parseHomeScreenData(JSONObject().put("status", true)
            .put("data", JSONObject().put("alladds", tiers).put("allrestaurants", JSONArray().put(group))))
        assertEquals("Restaurant 4", home.getmAllRestaurents()[0].getmRestaurants()[0].getmRestaurantName())
    }

    private fun names(a: JSONArray) = (0 until a.length()).map { a.getJSONObject(it).getString("Name") }

    @Test
    fun mapTabOpensResultsNearestFirstForTheLastLocationOrTheClickedPoint() {
        val main = startMain()
        main.mTabLayout.getTabAt(0)!!.select()
        TestSupport.idleFor(100)
        val map = main.mMapFragment
        map.mSelectLocationBtn.performClick()
        // With no point clicked on the map, the selection uses the last known location.
        assertEquals(HERE, nextStarted(main).getStringExtra("latlng"))

        map.googleMap.click(LatLng(13.0371, 77.6059))
        map.mSelectLocationBtn.performClick()
        val intent = nextStarted(main)
        assertEquals("13.0371,77.6059", intent.getStringExtra("latlng"))
        val results = Robolectric.buildActivity(ResuartantResultActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { results.mAdapterData.isNotEmpty() }
        val names = results.mAdapterData.map { it.getmName() }
        // The results come from the backend's first page of 15 for the clicked point, in served
        // order, starting with Restaurant 3.
        assertEquals(served("GetRestaurants?page=1&per_page=15&loc=13.0371,77.6059", "Name"), names)
        assertEquals("Restaurant 3", names[0])

        main.onRequestPermissionsResult(main.LOCATION_PERMISSION_REQUEST, arrayOf(), IntArray(0)) // an interrupted request is a denial
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Permission Denied"))
    }

    @Test
    fun withoutTheLocationPermissionMapSelectWorksOnceGrantedAndContactUsShowsItsMap() {
        val main = startMain(granted = false)
        main.mTabLayout.getTabAt(0)!!.select()
        TestSupport.idleFor(100)
        while (shadowOf(main).nextStartedActivity != null) {} // the permission prompts
        // Granted only after the prompts, so the select button's click is what finds the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // at the prompt
        main.mMapFragment.mSelectLocationBtn.performClick()
        assertEquals(HERE, nextStarted(main).getStringExtra("latlng"))

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.mNavigationView.menu.performIdentifierAction(R.id.nav_contact_us, 0)
        TestSupport.idleFor(100)
        // With the permission denied again, the Contact Us map still shows its single marker.
        assertEquals(1, main.mContactUsFragment.googleMap.markers.size)
    }

    @Test
    fun leavingAScreenBeforeItsDetailReplyOpensNothing() {
        val main = startMain()
        // Removing the fragment while the detail request's progress dialog is up must lead to no
        // screen being started once the dialog closes.
        fun leaveBeforeTheReply(f: Fragment) {
            main.supportFragmentManager.beginTransaction().remove(f).commitNow()
            TestSupport.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
            assertNull(shadowOf(main).nextStartedActivity)
        }
        val home = main.mRestaurantFragment
        TestSupport.idleUntil { home.mHeading3.text.isNotEmpty() }
        tapRow(home.mRv2, 1)
        leaveBeforeTheReply(home)

        main.mNavigationView.menu.performIdentifierAction(R.id.nav_contests, 0)
        TestSupport.idleFor(100)
        val contests = main.mContestFragment
        TestSupport.idleUntil { contests.mAdapterData.isNotEmpty() }
        // Lets the list lay out, so row 0 has an attached holder to tap.
        TestSupport.idleFor(100)
        tapRow(contests.mPullToLoadView.recyclerView, 0)
        leaveBeforeTheReply(contests)
    }

    @Test
    fun newsTabPagesTheNewsWithTheAd() {
        val main = startMain()
        // Recording starts before the tab is selected, so the first page request is captured.
        val requests = watchRequests()
        main.mTabLayout.getTabAt(2)!!.select()
        TestSupport.idleFor(100)
        val news = main.mNewsFragment
        val rv = news.mPullToLoadView.recyclerView
        TestSupport.idleUntil { news.mAdapterData.isNotEmpty() }
        assertEquals(served("GetNewsNotifications?page=1&per_page=10", "Title"), news.mAdapterData.map { it.getmTitle() })
        // Page size 10, so the first page fills the adapter with exactly ten rows.
        assertEquals(10, rv.adapter!!.itemCount)
        awaitImage(news.mAddImageView, "ad1.png")
        refreshWhileLoadingMore(rv, news.mPaginator)
        assertEquals(served("GetNewsNotifications?page=1&per_page=10", "Title"), news.mAdapterData.map { it.getmTitle() })

        rv.scrollBy(0, 100000)
        // The second page adds two items, 12 in all, which ends the list.
        TestSupport.idleUntil { rv.adapter!!.itemCount == 12 }
        assertEquals(served("GetNewsNotifications?page=2&per_page=10", "Title"), news.mAdapterData.drop(10).map { it.getmTitle() })
        rv.scrollBy(0, 100000)
        TestSupport.idleFor(500)
        rv.scrollBy(0, -10); rv.scrollBy(0, 10)
        TestSupport.idleFor(500)
        // Expected order: page 1, page 2 interrupted by the refresh, page 1 again, page 2, then
        // one page 3; the final scrolls must not request page 3 a second time.
        assertEquals(listOf(1, 2, 1, 2, 3).map { "GetNewsNotifications?page=$it&per_page=10" }, requests.filter { it.startsWith("GetNews") })
    }

    @Test
    fun mainSubscribesToTheFoodTopic() {
        // Cleared first so that only topics subscribed during this startMain are counted.
        FirebaseMessaging.getInstance().topics.clear()
        startMain()
        assertEquals(setOf("food"), FirebaseMessaging.getInstance().topics)
    }
}
