/*
 * Drives the main screen's search box and the results screen under Robolectric, and checks what
 * they show against the names and pages the local API returns. The first test types a query, reads
 * the suggestion list out of its popup, taps one suggestion and replays the started intent into a
 * results screen. The second test opens results by user id and then by title, and checks the
 * heading, the ad image and which row a tap opens. The third test follows the page requests made
 * while scrolling and refreshing, and checks the empty state.
 */
package com.teldalio.tech.mainscreen

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.teldalio.tech.Model.RestaurantDetail
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.RestaurentDetailActivity
import com.teldalio.tech.Source.Activities.ResuartantResultActivity
import com.teldalio.tech.TestSupport
import com.teldalio.tech.api
import com.teldalio.tech.nextStarted
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsAndSearchTest {

    /**
     * Each pair becomes a string extra on the intent, and setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private fun results(vararg extras: Pair<String, String>): ResuartantResultActivity {
        val i = Intent(RuntimeEnvironment.getApplication(), ResuartantResultActivity::class.java)
        extras.forEach { (k, v) -> i.putExtra(k, v) }
        return Robolectric.buildActivity(ResuartantResultActivity::class.java, i).setup().get()
    }

    @Test
    fun searchShowsPredictionsFromAllNamesAndATapOpensTheResultsForThatName() {
        val main = startMain()
        // If the query were typed before the names arrive, it would have nothing to match.
        TestSupport.idleUntil { main.mAllSearchKeywords.isNotEmpty() }
        main.myActionMenuItem.expandActionView()
        main.searchView.setQuery("1", false)
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        // RecyclerView adds its child rows only in a layout pass, so the list is measured and laid
        // out here by hand at 1000 by 2000 pixels; the row count checked below covers only rows
        // that fit in that height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        val all = JSONArray(api("GetAllNames")).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("Name") } }
        val shown = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        // The two lists must match in order and count: every server name that contains "1", in the
        // server's order.
        assertEquals(all.filter { "1" in it }, shown)

        // Tapping index 2 needs at least three matching names.
        rows.getChildAt(2).findViewById<TextView>(R.id.title).performClick()
        TestSupport.idleFor(300)
        val intent = nextStarted(main)
        assertEquals(shown[2], intent.getStringExtra("searchString"))
        val results = Robolectric.buildActivity(ResuartantResultActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { results.mAdapterData.isNotEmpty() }
        // A search by the full name gives a single row only if no other restaurant name contains
        // that name.
        assertEquals(listOf(shown[2]), results.mAdapterData.map { it.getmName() })
    }

    @Test
    fun resultsShowTheServersRestaurantsForUserAndTitleWithTheAdAndOpenTheDetail() {
        startMain()
        // Each case pairs an extra with the query it must become, so "userid" set to "1" must
        // fetch with user=1; "Heading" is the action bar title expected in both cases.
        for ((key, value, query) in listOf(Triple("userid", "1", "user=1"), Triple("title", "Newly Added", "title=Newly Added"))) {
            val r = results(key to value, "searchString" to "Heading")
            TestSupport.idleUntil { r.mAdapterData.isNotEmpty() }
            assertEquals(served("GetRestaurants?page=1&per_page=15&$query", "Name"), r.mAdapterData.map { it.getmName() })
            assertEquals("Heading", r.supportActionBar!!.title)
            awaitImage(r.mAddImageView, "ad1.png")
            // The holder of row 0 is kept and the data change is posted, so the tap lands before
            // the next layout; the detail check below expects the id of row 1.
            val held = r.mPullToLoadView.recyclerView.findViewHolderForAdapterPosition(0)!!
            r.mPullToLoadView.recyclerView.adapter!!.notifyDataSetChanged()
            held.itemView.performClick() // a tap while the layout pass is pending is ignored
            // This lets the pending layout pass run, so the next tap counts.
            TestSupport.idleFor(100)
            tapRow(r.mPullToLoadView.recyclerView, 1)
            val detail = nextStarted(r)
            assertEquals(RestaurentDetailActivity::class.java.name, detail.component!!.className)
            assertEquals(r.mAdapterData[1].getmId(), detail.getParcelableExtra<RestaurantDetail>("restaurantDetail")!!.getmId())
        }
    }

    @Test
    fun resultsPageBy15OnScrollOnceAtATimeAndStopAtTheEndOrShowNoRecord() {
        startMain()
        val requests = watchRequests()
        val r = results("searchString" to "Restaurant")
        val rv = r.mPullToLoadView.recyclerView
        TestSupport.idleUntil { rv.adapter!!.itemCount == 15 }
        // For this step, the request list below expects page 2 and then page 1 again, and the
        // check that follows shows the adapter then holds page 1 alone.
        refreshWhileLoadingMore(rv, r.mPaginator)
        assertEquals(served("GetRestaurants?page=1&per_page=15&search=Restaurant", "Name"), r.mAdapterData.map { it.getmName() })
        rv.scrollBy(0, 100000)
        // The small nudge up and back gives one more scroll event while the list sits at its end.
        rv.scrollBy(0, -10); rv.scrollBy(0, 10)
        // 18 is 15 rows plus the 3 rows of page 2, so page 2 is short.
        TestSupport.idleUntil { rv.adapter!!.itemCount == 18 }
        rv.scrollBy(0, 100000)
        TestSupport.idleFor(500)
        rv.scrollBy(0, -10); rv.scrollBy(0, 10)
        TestSupport.idleFor(500)
        val pages = requests.filter { it.startsWith("GetRestaurants") }
        // The trace is 1 on open, then 2 and 1 from the refresh step, 2 from the first scroll to
        // the end and 3 from the second; the last nudge adds no request, so page 3 appears once.
        assertEquals(listOf(1, 2, 1, 2, 3).map { "GetRestaurants?page=$it&per_page=15&search=Restaurant" }, pages)
        assertEquals(served("GetRestaurants?page=2&per_page=15&search=Restaurant", "Name"), r.mAdapterData.drop(15).map { it.getmName() })
        assertEquals(View.GONE, r.mNoDataTextView.visibility)

        val none = results("searchString" to "Fish & Chips")
        TestSupport.idleUntil { none.mNoDataTextView.visibility == View.VISIBLE }
        assertEquals(0, none.mPullToLoadView.recyclerView.adapter!!.itemCount)
        // A space is encoded as + and & as %26, so the ampersand reaches the server inside the
        // search value instead of splitting the query.
        assertEquals("GetRestaurants?page=1&per_page=15&search=Fish+%26+Chips", requests.last { it.startsWith("GetRestaurants") })
    }
}
