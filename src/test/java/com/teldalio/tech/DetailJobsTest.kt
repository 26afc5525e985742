/*
 * Drives the restaurant, bumper-activity, event and contest detail screens under Robolectric
 * against the BackendServer that TestSupport starts. Each test first stores signed-up user 9. It
 * then loads one item through the app's own WebApiCall and ParcerManager and starts the screen
 * with that parcel as its extra. Finally it checks the bound views, the Avail screen reached by
 * clicking, the coupon dialog and what the backend reports afterwards when read back over HTTP
 * with api(). Volley answers on its own threads, so every wait idles the main looper through
 * TestSupport.idleUntil or idleFor instead of sleeping.
 */
package com.teldalio.tech

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.User
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.Source.Activities.*
import com.teldalio.tech.Utils.Util
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 9-12's detail screens and their Avail/ticket actions against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {
    // A signed-up user the backend's seed data doesn't know, so its reviews leave the seed user's suggestions alone.
    private fun user() = TestSupport.signedUpUser(id = 9, fb = "100009")

    /** Loads an item with the app's own call and parser and opens its screen, as the list screens do. */
    private fun <T : Activity> open(cls: Class<T>, key: String, load: (WebApiCall, UiHandler) -> Unit, parse: (JSONObject) -> Parcelable): T {
        // Stays null until the handler runs; idleUntil polls it, so a call that never answers
        // fails after the default 10 s timeout.
        var reply: String? = null
        // The handler fails the test on a false apiStatus, with the reply text as the message, and
        // otherwise keeps the reply; a reply that is not a String would throw here.
        load(WebApiCall(), object : UiHandler { override fun perform(`object`: Any, apiStatus: Boolean) { assertTrue(`object`.toString(), apiStatus); reply = `object` as String } })
        TestSupport.idleUntil { reply != null }
        // The screen receives the same Parcelable type the app's parser produces, under the key
        // its list screens use, so the screen's own extra-reading code runs unchanged.
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, parse(JSONObject(reply!!)))
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out before any assertion.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Robolectric's nextStartedActivity removes the intent from the queue, so two calls for the
     * same start would fail on the second; the intent is reused as is so every extra the first
     * screen added reaches the second.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Parses the backend's reply as one JSON object; api() escapes spaces in the query before the
     * request.
     */
    private fun get(path: String) = JSONObject(api(path))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Binds a fresh holder of view type 0 for every adapter position instead of reading attached
     * views, so rows scrolled out of sight are counted too; the text comes from the row view if it
     * is a TextView, else from its first child, which must then be a TextView.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(rv: RecyclerView) = (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
        (0 until a.itemCount).map { p -> a.createViewHolder(rv, 0).also { a.bindViewHolder(it, p) }.itemView.let { v -> (v as? TextView ?: (v as ViewGroup).getChildAt(0) as TextView).text.toString() } }
    }
    /** The coupon/confirmation dialog (the progress dialogs are shown too), once it is up. */
    private fun dialog() = TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button)?.isShown == true }.let { ShadowDialog.getLatestDialog() }
    /**
     * Depth-first search in child order that returns the first Button found, or null; click()
     * applies !! to it, so a window with no Button throws.
     */
    private fun button(v: View): Button? = v as? Button ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
    /**
     * Sends a down and then an up event at fraction f of the view's width, vertically centred,
     * with zero times and no meta state; on a rating bar the fraction decides the rating set.
     */
    private fun touch(v: View, f: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, v.width * f, v.height / 2f, 0)) }
    /**
     * Clicks whichever Button the window's view tree yields first, the screen's main action in
     * these tests.
     */
    private fun click(a: Activity) = button(a.window.decorView)!!.performClick()

    /**
     * Waits until the image view holds a bitmap and its progress bar is gone, then requires
     * ImageLoader's memory cache to hold a bitmap for the backend image URL plus name, proving the
     * image came from the backend.
     */
    private fun assertImage(a: Activity, iv: Int, pb: Int, name: String) {
        TestSupport.idleUntil { a.findViewById<ImageView>(iv).drawable is BitmapDrawable && a.findViewById<View>(pb).visibility == View.GONE }
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(TestSupport.backend.imagesUrl() + name, ImageLoader.getInstance().memoryCache).isNotEmpty())
    }

    /**
     * Screen key and API call for restaurant detail; the id selects which backend restaurant is
     * shown.
     */
    private fun restaurant(id: Int) = open(RestaurentDetailActivity::class.java, "restaurantDetail",
        { c, h -> c.apiGetRestaurantDetail(id, RuntimeEnvironment.getApplication(), false, h) }, ParcerManager::parseRestaurantDetail)

    private fun bumper(id: Int) = open(BumperActivityDetailActivity::class.java, "bumperActivityDetail",
        { c, h -> c.apiGetBumperActivityDetail(id, RuntimeEnvironment.getApplication(), false, h) }, ParcerManager::parseBumperActivityDetail)

    @Test
    fun restaurantDetailShowsTheRestaurantAndAvailOpensAvail() {
        // User 9 is stored before any screen opens, because the screens and the Avail action read
        // the global user.
        user()
        val d = restaurant(4)
        assertEquals(listOf("Restaurant 4", "Market Square", "15%"), listOf(R.id.restaurant_detail_name, R.id.restaurant_detail_text, R.id.reastaurant_detail_discount_tv).map { d.text(it) })
        assertEquals(3.8f, d.mRatingBar.rating, 0.25f) // the stand-in bar steps by half stars
        assertEquals(listOf("Friends", "Rooftop", "Quiet"), rows(d.mTagRV))
        assertEquals(listOf("Free drink", "Free dessert"), rows(d.mDealRV))
        // Restaurant 4 has deals, so their section shows; the last line of this test checks the
        // hidden case with restaurant 5.
        assertEquals(View.VISIBLE, d.mDealsParentView.visibility)
        assertImage(d, R.id.restaurant_detail_image, R.id.restaurant_detail_progressbar, "r4.png")
        click(d)
        // The Avail screen shows the same name, so the detail reached it through the intent extra.
        assertEquals("Restaurant 4", next(d, AvailActivity::class.java).text(R.id.restaurant_detail_name))
        assertEquals(View.GONE, restaurant(5).mDealsParentView.visibility)
    }

    @Test
    fun availingARestaurantPostsTagsAndReviewAndShowsTheCoupon() {
        user()
        // Opens restaurant 12's detail, clicks Avail and takes the AvailActivity that was started.
        val avail = next(restaurant(12).also { click(it) }, AvailActivity::class.java)
        assertImage(avail, R.id.restaurant_detail_image, R.id.restaurant_detail_progressbar, "r12.png")
        val tags = avail.mTagRV
        // Lets the tag list lay out, since findViewHolderForAdapterPosition returns null for rows
        // that are not attached yet.
        TestSupport.idleFor(100)
        // Position 0 is clicked twice, which toggles it on and off again (the last test proves
        // this toggle), so only positions 1 and 2 remain chosen.
        for (p in listOf(0, 0, 1, 2)) tags.findViewHolderForAdapterPosition(p)!!.itemView.performClick()
        // Touches the rating bar at 0.6 of its width; the backend is later expected to report the
        // rating as 3.0.
        touch(avail.mRatingBarSubmit, 0.6f)
        avail.mReviewEdittext.setText("Nice place")
        click(avail)
        // Progress dialogs appear first, so this waits for the dialog whose R.id.button is shown.
        val dialog = dialog()
        assertEquals("Restaurant 12", dialog.findViewById<TextView>(R.id.nametv).text.toString())
        assertEquals("15%", dialog.findViewById<TextView>(R.id.discounttv).text.toString())
        // The coupon is checked only for its shape, seven digits, not for a particular value.
        assertTrue(dialog.findViewById<TextView>(R.id.coupntv).text.matches(Regex("\\d{7}")))
        dialog.findViewById<Button>(R.id.button).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(avail).nextStartedActivity.component!!.className)
        // Review and tags are posted in the background after the dialog, so this polls the backend
        // until the rating reads 3.0 before reading the tags.
        TestSupport.idleUntil { get("GetSingleRestaurants?Id=12").getString("Rating") == "3.0" }
        val ids = get("GetSingleRestaurants?Id=12").getJSONArray("Tags").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("ID") } }
        // The restaurant's tag IDs after the post, in the order the backend returns them.
        assertEquals(listOf(7, 11, 4), ids)
    }

    @Test
    fun bumperDetailShowsTheActivityAndAvailPostsReviewThenTags() {
        user()
        val d = bumper(31)
        // The detail lists five text fields in order: name, type, the people line, the date in
        // dd-MM-yyyy form and the rating label.
        assertEquals(listOf("Activity 31", "Karaoke", "Ali,Omar,Zain", "16-07-2024", "Rating: 3"),
            listOf(R.id.restaurant_detail_name, R.id.restaurant_detail_text, R.id.restaurant_detail_2_text, R.id.restaurant_detail_date_text, R.id.ratingTv).map { d.text(it) })
        assertEquals(3.5f, d.mRatingBar.rating, 0.01f)
        assertEquals(listOf("Cozy", "Kids", "Great value"), rows(d.mTagRV))
        assertImage(d, R.id.restaurant_detail_image, R.id.restaurant_detail_progressbar, "a31.png")
        click(d)
        val avail = next(d, AvailBumperActivity::class.java)
        TestSupport.idleFor(100)
        // A single tag, position 2, is chosen for this activity.
        avail.mTagRV.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Touches near the right edge, 0.99 of the width; the backend later reports this as 5.0.
        touch(avail.mRatingBarSubmit, 0.99f)
        avail.mReviewEdittext.setText("Great fun")
        click(avail)
        val dialog = dialog()
        assertEquals("Activity 31", dialog.findViewById<TextView>(R.id.nametv).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.coupntv).text.matches(Regex("\\d{7}")))
        // Waits for the tag update to be visible and only then reads the rating, which must
        // already be stored; this order is what the test name means by review then tags.
        TestSupport.idleUntil { get("GetSingleActivity?Id=31").getJSONArray("Tags").getJSONObject(0).getInt("ID") == 7 }
        assertEquals("5.0", get("GetSingleActivity?Id=31").getString("Rating"))
        dialog.findViewById<Button>(R.id.button).performClick()
        // Unlike the restaurant Avail screen, which starts MainActivity, the bumper Avail screen
        // finishes itself when the dialog button is pressed.
        assertTrue(avail.isFinishing)
    }

    @Test
    fun eventTicketsAreRequestedAndConfirmed() {
        user()
        val e = open(EventDetailActivity::class.java, "eventDetail",
            { c, h -> c.apiGetEventDetail(9, RuntimeEnvironment.getApplication(), false, h) }, ParcerManager::parseEventDetail)
        // Event 9's six fields in order: name, place, date, time, discount and ticket price with
        // its Rs. prefix.
        assertEquals(listOf("Event 9", "Open Air Theatre", "08-09-2025", "08:30 PM", "5%", "Rs.500"),
            listOf(R.id.event_detail_name, R.id.event_detail_place, R.id.event_detail_date, R.id.event_detail_time, R.id.event_detail_discount, R.id.event_detail_ticket_price).map { e.text(it) })
        assertImage(e, R.id.event_detail_image, R.id.event_detail_progressbar, "e9.png")
        // Calls the time formatter directly: the time part of an ISO-style timestamp comes out in
        // 12-hour form with AM or PM.
        assertEquals("12:30 PM", Util.makeStringTime("2025-09-08T12:30:00"))
        // Picks spinner position 2 before requesting tickets.
        e.mTicketsSpinner.setSelection(2)
        click(e)
        val dialog = dialog()
        // The backend records ticket requests as $-separated strings; this exact entry must be
        // among them.
        assertTrue("9$2$9" in TestSupport.backend.ticketRequests())
        dialog.findViewById<Button>(R.id.button).performClick()
        // The confirmation button only dismisses the dialog; the event screen stays open.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun contestDetailShowsRewardImageAndOneRowPerWinner() {
        user()
        val c = open(ContestDetailActivity::class.java, "contestDetail",
            { w, h -> w.apiGetContestDetail(3, RuntimeEnvironment.getApplication(), false, h) }, ParcerManager::parseContestDetail)
        assertEquals("Spa voucher", c.text(R.id.contest_detail_reward))
        assertImage(c, R.id.contest_detail_image, R.id.contest_detail_progressbar, "c3.png")
        // Rows are built from each winner's rank and name, one row per winner, in the backend's
        // order.
        assertEquals(listOf("1. Maya", "2. Lina", "3. Sara"), rows(c.mWinnerRV))
    }

    @Test
    fun tagsToggleAndAvailingWithoutASignedUpUserIsRefused() {
        user()
        // Captures both items as the backend reports them, so any post made by a refused Avail
        // would show up as a difference at the end.
        val state = { get("GetSingleActivity?Id=30").toString() + get("GetSingleRestaurants?Id=1") }
        val before = state()
        val avail = next(bumper(30).also { click(it) }, AvailBumperActivity::class.java)
        TestSupport.idleFor(100)
        avail.mTagRV.itemAnimator = null // a change rebinds the same row, as a recycled one is
        // Fetches the holder again on every use, because after a change the row may be rebound to
        // another holder.
        val chip = { avail.mTagRV.findViewHolderForAdapterPosition(0)!!.itemView as TextView }
        // The first click sets mIsChecked to 1 with white text, the second sets it to -1 with
        // black text, so a tag is a two-state toggle.
        for ((checked, color) in listOf(1 to R.color.White, -1 to R.color.app_black_background)) {
            chip().performClick()
            TestSupport.idleFor(100)
            assertEquals(checked, avail.mBumperDetails.getmTags()[0].mIsChecked)
            assertEquals(avail.resources.getColor(color), chip().currentTextColor)
        }
        // A second Avail screen, this time for a restaurant, so both Avail screens are checked
        // against the signed-out case.
        val restAvail = next(restaurant(1).also { click(it) }, AvailActivity::class.java)
        // A blank User replaces the signed-up one; both Avail screens must then refuse with the
        // login toast.
        GlobalUser.mUser = User()
        for (a in listOf(avail, restAvail)) {
            click(a)
            assertEquals("Please login first!!", ShadowToast.getTextOfLatestToast())
        }
        // Gives any pending post or dialog time to appear; no dialog may have been shown at all,
        // and the backend state must equal the snapshot.
        TestSupport.idleFor(500)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(before, state())
    }
}
