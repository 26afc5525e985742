/*
 * Shows a paginated list of restaurant deals chosen by the launching intent, with an ad banner on
 * top and a search bar that suggests matching keywords. onCreate reads the extras into the
 * keyword, lat/long, title and user id fields, starts the ad and keyword requests, then hands
 * those fields and mAdapterData to HomeNewPaginator. A tapped cell triggers a detail request, and
 * the reply opens RestaurentDetailActivity. The search bar is attached from outside through
 * setSearch. The suggestion panel's layout height is saved once in onStart, then toggled between
 * zero and that saved height as focus and query text change; refreshUI makes the next onResume
 * clear the query.
 */
package com.teldalio.tech.Source.Activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.transition.ChangeBounds
import android.support.transition.ChangeImageTransform
import android.support.transition.TransitionManager
import android.support.transition.TransitionSet
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.teldalio.tech.Constants
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Interfaces.PaginatorListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.Deal
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adapters.RestaurentSearchAdapter
import com.teldalio.tech.Source.Adaptors.Paginators.HomeNewPaginator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.srx.widget.PullToLoadView

import org.json.JSONArray
import org.json.JSONObject

class ResuartantResultActivity : AppCompatActivity() {

    /**
     * Click gate: set in init, cleared when a cell tap starts a detail request, and set again in
     * that request's callback whatever the result, so taps made before the reply arrives are
     * ignored.
     */
    private var mClickEnable: Boolean = false

    /**
     * Keyword handed to the paginator; when a latlng, userid or title extra is present it is
     * emptied after use, serving only as the action bar heading.
     */
    private var mSearchString = ""

    private var mlatlongString = ""

    private var mtitle = ""

    private var muserid = ""
    lateinit var mMainLayout: LinearLayout
    lateinit var mNoDataTextView: TextView
    lateinit var mAddImageView: ImageView

    lateinit var imageLoader: ImageLoader

    lateinit var mPullToLoadView: PullToLoadView//view for loading layout

    lateinit var mPaginator: HomeNewPaginator

    lateinit var mSearchBarRecyclerViewLinearLayout: LinearLayout
    lateinit var mSearchBarCompleteParentLinearLayout: LinearLayout
    lateinit var productSearchAdapter: RestaurentSearchAdapter
    lateinit var mSearchBarRecyclerView: RecyclerView
    /**
     * Null until setSearch runs; screenToInitial checks this before touching it.
     */
    var mSearchViewBar: SearchView? = null
    /**
     * Layout height of the suggestion panel, captured before onStart collapses it to 0, and
     * restored whenever suggestions appear or the search view gains focus.
     */
    var searchBarViewInitialHeight = 0
    /**
     * Ensures the height is captured only on the first onStart; a later capture would read the
     * collapsed 0 and lose the real height.
     */
    var searchBarBitInitialViewValueSaved = false
    /**
     * While true, onQueryTextChange skips all hiding and filtering.
     */
    internal var mySearchStop = false
    var mSearchFilteredAdapterData: ArrayList<String>
    /**
     * Empty until the keyword request succeeds, so typing before that reply yields no suggestions.
     */
    var mAllSearchKeywords: ArrayList<String>
    /**
     * Same list instance given to the paginator; onCellClicked indexes it by the clicked position.
     */
    var mAdapterData: ArrayList<Deal>

    //region Life cycle

    init {
        mClickEnable = true
        mSearchFilteredAdapterData = ArrayList<String>()
        mAllSearchKeywords = ArrayList<String>()
        mAdapterData = ArrayList<Deal>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resuartant_result)

        // The order of these checks sets the heading and keyword, e.g. searchString "pizza" plus
        // latlng gives the heading "pizza" and an empty keyword, while searchString alone sets no
        // heading and keeps "pizza" as the keyword.
        if (intent.extras.containsKey("searchString")) {
            mSearchString = intent.extras.getString("searchString")
        }
        if (intent.extras.containsKey("latlng")) {
            mlatlongString = intent.extras.getString("latlng")
            setActionBar(mSearchString)
            mSearchString =""
        }
        if (intent.extras.containsKey("userid")) {
            muserid = intent.extras.getString("userid","")
            // The heading is read from the extras again, since an earlier branch may have
            // cleared mSearchString already.
            setActionBar(intent.extras.getString("searchString", ""))
            mSearchString =""
        }
        if (intent.extras.containsKey("title")) {
            mtitle = intent.extras.getString("title")
            setActionBar(intent.extras.getString("searchString", ""))
            mSearchString =""
        }
        // The loader and views are set before getAdd, because its callback uses imageLoader and
        // mAddImageView.
        imageLoader = ImageLoader.getInstance()
        findViews()


        getAdd(1)
        getAllSearchKeyword()

        // Built last, since it needs the views from findViews and the final keyword after the
        // extras above may have cleared it.
        mPaginator = HomeNewPaginator(
                this,
                mlatlongString,
                mtitle,
                muserid,
                mNoDataTextView,
                mPullToLoadView,
                mAdapterData,
                mSearchString,
                object : PaginatorListner {
                    override fun onAction(msg: String) {
                    }

                    // Reads the Deal at that position in mAdapterData and asks for its detail;
                    // mClickEnable blocks a second request while one is pending.
                    override fun onCellClicked(position: Int, obj: Any) {
                        if (mClickEnable) {
                            mClickEnable = false
                            getRestaurantDetail(mAdapterData[position].getmId())
                        }
                    }
                }
        )
    }

    private fun setActionBar(heading: String) {
        // Enabling the up arrow here is what lets onOptionsItemSelected handle android.R.id.home.
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After going back, the call still falls through to super and returns its result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        if (!searchBarBitInitialViewValueSaved) {
            searchBarViewInitialHeight = mSearchBarRecyclerViewLinearLayout.layoutParams.height
            searchBarBitInitialViewValueSaved = true
            val lParams = mSearchBarRecyclerViewLinearLayout.layoutParams
            // Collapsed to 0 so the suggestion panel stays hidden until focus or a match expands
            // it.
            lParams.height = 0
            mSearchBarRecyclerViewLinearLayout.layoutParams = lParams
        }
    }

    /**
     * Set by refreshUI and consumed once by the next onResume.
     */
    private var mClearScreenRequired = false

    override fun onResume() {
        super.onResume()
        if (mClearScreenRequired) {
            mClearScreenRequired = false
            screenToInitial()
        }
    }

    //region search killer

    fun screenToInitial() {
        if (mSearchViewBar != null) {
            // Setting an empty query fires onQueryTextChange with length 0, which hides the panel
            // and clears the suggestions.
            mSearchViewBar!!.setQuery("", true)
        }
    }



    //endregion

    private fun setAnimations() {
    }

    private fun findViews() {
        mNoDataTextView = findViewById(R.id.no_record_found_tv)
        mPullToLoadView = findViewById(R.id.restaurents_pulltoloadview)
        mAddImageView = findViewById(R.id.add_view)
        mSearchBarRecyclerViewLinearLayout = findViewById(R.id.restaurent_search_recyclerview_parent_ll)
        mSearchBarCompleteParentLinearLayout = findViewById(R.id.restaurent_search_parent_ll)
        mMainLayout = findViewById(R.id.restaurent_main_parent_rl)
        // Only the search RecyclerView needs an explicit cast; the other lookups take their type
        // from the lateinit field.
        mSearchBarRecyclerView = findViewById(R.id.restaurent_search_recyclerview) as RecyclerView
        // setSearch clears and refills this list as the query changes.
        productSearchAdapter = RestaurentSearchAdapter(this, ArrayList<String>(), AdapterListner { _, _ -> })
    }


    //endregion

    //region API - CALL

    private fun getRestaurantDetail(restaurantId: Int) {
        WebApiCall().apiGetRestaurantDetail(restaurantId, this, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                // Re-enabled first, so a failed or unparsable reply still allows the next tap.
                mClickEnable = true
                if (apiStatus) {
                    val data = obj as String
                    try {
                        val lJsonObject = JSONObject(data)
                        // Any parse exception is caught below and shown as a toast; no screen is
                        // opened then.
                        val lRestaurentDetail = ParcerManager.parseRestaurantDetail(lJsonObject)
                        val intent = Intent(this@ResuartantResultActivity, RestaurentDetailActivity::class.java)
                        intent.putExtra("restaurantDetail", lRestaurentDetail)
                        startActivity(intent)

                    } catch (e: Exception) {
                        Toast.makeText(this@ResuartantResultActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    Toast.makeText(this@ResuartantResultActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun getAdd(addType: Int) {
        // Called with type 1 from onCreate; the reply is expected as a JSON array of ads, and only
        // the first is shown.
        WebApiCall().apiGetAdd(addType, this, false, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (apiStatus) {
                    val data = obj as String
                    try {
                        val lJSonArray = JSONArray(data)
                        val lAddsArrayList = ParcerManager.parseAdds(lJSonArray)

                        //image load options
                        val options = DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .resetViewBeforeLoading(true)
                                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                                .showImageOnFail(R.drawable.app_restaurant_icon)
                                .showImageOnLoading(R.color.Gray)
                                .build()

                        // drop the first 6 characters of the image path
                        var img = ""
                        // For example, an image path "abcdefg.png" (11 chars) becomes "g.png"; a
                        // path of 6 characters or fewer leaves img empty, so the request goes to
                        // IMAGE_URL_SERVER alone. An empty ad list throws here and ends in the
                        // error toast.
                        if (lAddsArrayList[0].getmImage().length > 6)
                            img = "" + lAddsArrayList[0].getmImage().substring(6, lAddsArrayList[0].getmImage().length)
                        else
                            img = ""

                        // The listener callbacks do nothing; the placeholder drawables in options
                        // cover the loading, empty and failed cases.
                        imageLoader.displayImage(Constants.IMAGE_URL_SERVER + img, mAddImageView, options, object : ImageLoadingListener {
                            override fun onLoadingStarted(s: String, view: View) {}

                            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {}

                            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {}

                            override fun onLoadingCancelled(s: String, view: View) {}
                        })
                    } catch (e: Exception) {
                        Toast.makeText(this@ResuartantResultActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    Toast.makeText(this@ResuartantResultActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    private fun getAllSearchKeyword() {
        WebApiCall().apiGetAllSearchNames(this, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (apiStatus) {
                    val data = obj as String
                    try {
                        val lJSonArray = JSONArray(data)
                        // Replaces the whole list, so later filtering in onQueryTextChange sees
                        // only the server's keywords.
                        mAllSearchKeywords = ParcerManager.parseAllSearchNames(lJSonArray)
                        setAnimations()
                    } catch (e: Exception) {
                        Toast.makeText(this@ResuartantResultActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this@ResuartantResultActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    //endregion
    fun refreshUI() {
        mClearScreenRequired = true
    }

    /**
     * Must be called after onCreate, since the listeners use mMainLayout and the panel from
     * findViews plus the height saved in onStart.
     */
    fun setSearch(searchBar: SearchView) {
        mSearchViewBar = searchBar
        mSearchViewBar!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                if (!mySearchStop) {
                    val transitionSet = TransitionSet()
                    val changeBounds = ChangeBounds()
                    val changeImage = ChangeImageTransform()
                    transitionSet.addTransition(changeBounds).addTransition(changeImage)

                    // Animates the panel changes made below inside mMainLayout.
                    TransitionManager.beginDelayedTransition(mMainLayout, transitionSet)

                    val stringLength = s.length
                    // Queries of 0 or 1 characters only hide the panel and clear suggestions;
                    // filtering starts at 2, so "p" shows nothing while "pi" filters.
                    if (stringLength == 0) {
                        mSearchBarRecyclerViewLinearLayout.setVisibility(View.GONE)
                        productSearchAdapter.clear()
                    } else if (stringLength == 1) {
                        mSearchBarRecyclerViewLinearLayout.setVisibility(View.GONE)
                        productSearchAdapter.clear()

                    } else if (stringLength > 1) {
                        try {
                            mSearchFilteredAdapterData.clear()
                            productSearchAdapter.clear()
                            mSearchBarRecyclerViewLinearLayout.setVisibility(View.GONE)
                            for (singleElem in mAllSearchKeywords) {
                                // Filters on the view's current query, ignoring case, e.g.
                                // keywords ["Pizza Hut", "Pasta"] with "PI" keep only "Pizza Hut".
                                if (singleElem.contains(mSearchViewBar!!.query.toString(), true)) {
                                    mSearchFilteredAdapterData.add(singleElem)
                                }
                            }
                            // The height is restored here because losing focus or onStart may have
                            // left it at 0.
                            if (mSearchFilteredAdapterData.size > 0) {
                                mSearchBarRecyclerViewLinearLayout.setVisibility(View.VISIBLE)
                                val completeTransitionSet = TransitionSet()
                                val completeChangeBounds = ChangeBounds()
                                val completeChangeImage = ChangeImageTransform()
                                completeTransitionSet.addTransition(completeChangeBounds).addTransition(completeChangeImage)


                                TransitionManager.beginDelayedTransition(mMainLayout, completeTransitionSet)

                                val lParams = mSearchBarRecyclerViewLinearLayout.layoutParams
                                lParams.height = searchBarViewInitialHeight
                                mSearchBarRecyclerViewLinearLayout.layoutParams = lParams
                            } else {
                                mSearchBarRecyclerViewLinearLayout.setVisibility(View.GONE)
                            }

                            // Suggestions are copied into the adapter, which was cleared above,
                            // before it is notified once.
                            for (i in 0..mSearchFilteredAdapterData.size - 1) {
                                productSearchAdapter.add(mSearchFilteredAdapterData[i])
                            }
                            productSearchAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Toast.makeText(this@ResuartantResultActivity, "Error = " + e.localizedMessage, Toast.LENGTH_SHORT).show()
                        }

                    }
                }
                // Returning false leaves the SearchView's own handling in place.
                return false
            }
        })

        // Gaining focus expands the panel to the saved height; losing it collapses the panel to 0
        // and hides the soft keyboard for the search view's window.
        mSearchViewBar!!.setOnFocusChangeListener { view, b ->

            val lTransitionSet = TransitionSet()
            val lChangeBounds = ChangeBounds()
            val lChangeImage = ChangeImageTransform()
            lTransitionSet.addTransition(lChangeBounds).addTransition(lChangeImage)

            TransitionManager.beginDelayedTransition(mMainLayout, lTransitionSet)

            val lParams = mSearchBarRecyclerViewLinearLayout.layoutParams
            if (b) {
                lParams.height = searchBarViewInitialHeight
            } else {
                lParams.height = 0
                val lIMM = this@ResuartantResultActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                lIMM!!.hideSoftInputFromWindow(mSearchViewBar!!.windowToken, 0)
            }
            mSearchBarRecyclerViewLinearLayout.layoutParams = lParams
        }
    }

    fun serachRestaurantByLocation(locationAddress: String) {
        // Relies on mPaginator being built in onCreate; calling earlier throws, since the property
        // is lateinit.
        mPaginator.searchKeyword(locationAddress)
    }
}
