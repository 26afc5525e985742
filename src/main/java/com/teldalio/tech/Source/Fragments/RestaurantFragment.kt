/*
 * Shows a restaurant home screen: up to three ad images and three grids of restaurant sections,
 * loaded from a web API and, when allowed, centred on the device's last known location.
 * onCreateView inflates the layout and looks up the views. It then either fetches the last
 * location before loading the home data or loads the data at once. Each network reply arrives
 * through a UiHandler callback, and setHomeScreenViews turns the parsed HomeData into ads, grids,
 * grid taps that open a detail screen and See All links that open a results screen. Lifecycle
 * callbacks collapse the search panel, cancel pending ad posts on pause and clear the search query
 * on resume after refreshUI.
 */
package com.teldalio.tech.Source.Fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.telnerix.par.searchview.AutoCompleteSearchView
import com.teldalio.tech.Constants
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.HomeData
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.RestaurentDetailActivity
import com.teldalio.tech.Source.Activities.ResuartantResultActivity
import com.teldalio.tech.Source.Adapters.RestaurentSearchAdapter
import com.teldalio.tech.Source.Adaptors.HomeMainGrid3Adapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.util.Timer

import org.json.JSONArray
import org.json.JSONObject

class RestaurantFragment : Fragment() {

    lateinit var mScreen : View
    /**
     * Starts as an empty HomeData and is replaced by each parsed home-screen reply; the grid click
     * listeners read from it when a cell is tapped, not when they are created.
     */
    lateinit var mHomeScreenData : HomeData
    lateinit var imageLoader: ImageLoader
    /**
     * Set in onAttach, so it is available before onCreateView; the grid layout managers use it.
     */
    lateinit var mContext : Context

    lateinit var mScrollView: ScrollView

    lateinit var mHeading1 : TextView
    lateinit var mHeading2 : TextView
    lateinit var mHeading3 : TextView

    lateinit var mAddView1 : ImageView
    lateinit var mAddView2 : ImageView
    lateinit var mAddView3 : ImageView

    lateinit var mSeeAll1 : TextView
    lateinit var mSeeAll2 : TextView
    lateinit var mSeeAll3 : TextView

    lateinit var mRv1 : RecyclerView
    lateinit var mRv2 : RecyclerView
    lateinit var mRv3 : RecyclerView

    /**
     * Holds the search panel's list; its parent layout below is collapsed to height 0 in onStart.
     */
    lateinit var mSearchBarRecyclerView : RecyclerView
    lateinit var mSearchBarRecyclerViewLinearLayout : LinearLayout
    lateinit var mSearchBarCompleteParentLinearLayout : LinearLayout
    lateinit var mMainLayout : LinearLayout

    lateinit var mAdapter1 : HomeMainGrid3Adapter
    lateinit var mAdapter2 : HomeMainGrid3Adapter
    lateinit var mAdapter3 : HomeMainGrid3Adapter

    lateinit var productSearchAdapter: RestaurentSearchAdapter
    lateinit var Update: Runnable
    var handler: Handler? = null
    val timer by lazy { Timer() } // its thread starts only once the timer is used

    /**
     * Both coordinates start as empty strings in onCreateView. They become the text "null" when
     * the last-location reply carries no location, and See All 1 treats both "" and "null" as no
     * location.
     */
    lateinit var longitude : String
    lateinit var latitude : String

    var mSearchFilteredAdapterData = ArrayList<String>()
    /**
     * Filled by getAllSearchKeyword from a JSON array reply; a parse error leaves the previous
     * list.
     */
    var mAllSearchKeywords = ArrayList<String>()

    /**
     * Height of the search panel as declared in the layout, recorded once per view before onStart
     * collapses it to 0.
     */
    var searchBarViewInitialHeight: Int = 0
    var searchBarBitInitialViewValueSaved: Boolean = false
    internal var mySearchStop: Boolean = false

    private lateinit var fusedLocationClient : FusedLocationProviderClient

    /**
     * Set by refreshUI and consumed by onResume, so a refresh request waits until the fragment is
     * next resumed.
     */
    private var mClearScreenRequired: Boolean = false

    var mSearchViewBar: AutoCompleteSearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mScreen = inflater.inflate(R.layout.fragment_restaurant, container, false)
        searchBarBitInitialViewValueSaved = false // onStart collapses this new view's search panel

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        mHomeScreenData = HomeData()
        imageLoader = ImageLoader.getInstance();

        findViews()

        // Empty until a location reply arrives; with both empty, getHomeScreenData sends "," as
        // the coordinate pair.
        latitude = ""
        longitude = ""

        // Location is only requested when fine-location permission is held; otherwise the home
        // data is loaded without coordinates.
        if (isLocationPermissionGranted()) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
            obtieneLocalizacion()
        } else {
            getHomeScreenData()
        }

        return mScreen
    }

    @SuppressLint("MissingPermission")
    private fun obtieneLocalizacion() {
        //Obtiene la localización
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (!isAdded) return@addOnSuccessListener // the screen was left before the location came
                // A null location gives the text "null" here, so the request carries "null,null".
                latitude = location?.latitude.toString()
                longitude = location?.longitude.toString()
                getHomeScreenData()
            }
            .addOnFailureListener {
                if (isAdded) getHomeScreenData()
            }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if the host passes a null context; later code assumes mContext is set.
        mContext = context!!
    }


    override fun onStart() {
        super.onStart()
        // The height must be read only on the first start of each view. After that the layout is
        // collapsed to 0, and a later read would record 0 instead of the height from the layout file.
        if (!searchBarBitInitialViewValueSaved) {
            searchBarViewInitialHeight = mSearchBarRecyclerViewLinearLayout.layoutParams.height
            searchBarBitInitialViewValueSaved = true

            val params: ViewGroup.LayoutParams = mSearchBarRecyclerViewLinearLayout.getLayoutParams()
            params.height = 0
            mSearchBarRecyclerViewLinearLayout.setLayoutParams(params)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before screenToInitial runs, so each refreshUI call causes one
        // reset.
        if (mClearScreenRequired) {
            mClearScreenRequired = false
            screenToInitial()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the delayed ad-display post. If the fragment pauses within 3 seconds of the data
        // arriving, the ads stay in their inflated state until setHomeScreenViews runs again.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Checks only ACCESS_FINE_LOCATION, and only at runtime from API 23. Below that, permissions
     * are granted at install, so the method returns true.
     */
    fun isLocationPermissionGranted(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity!!.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun screenToInitial() {

        // Does nothing while mSearchViewBar is null; otherwise it sets the query to empty text
        // with the second argument true.
        if (mSearchViewBar != null) {
            mSearchViewBar!!.setQuery("", true)
        }
    }

    private fun setAnimations() {

    }


    private fun findViews() {

        mScrollView = mScreen.findViewById(R.id.scrollview)
        mAddView1 = mScreen.findViewById(R.id.casts_container)
        mAddView2 = mScreen.findViewById(R.id.casts_container2)
        mAddView3 = mScreen.findViewById(R.id.casts_container3)

        mHeading1 = mScreen.findViewById(R.id.heading1)
        mHeading2 = mScreen.findViewById(R.id.heading2)
        mHeading3 = mScreen.findViewById(R.id.heading3)

        mSeeAll1 = mScreen.findViewById(R.id.see_all1)
        mSeeAll2 = mScreen.findViewById(R.id.see_all2)
        mSeeAll3 = mScreen.findViewById(R.id.see_all3)

        mRv1  = mScreen.findViewById(R.id.rv1)
        mRv2  = mScreen.findViewById(R.id.rv2)
        mRv3  = mScreen.findViewById(R.id.rv3)

        mSearchBarRecyclerViewLinearLayout = mScreen.findViewById(R.id.restaurent_search_recyclerview_parent_ll)
        mSearchBarCompleteParentLinearLayout = mScreen.findViewById(R.id.restaurent_search_parent_ll)
        mMainLayout = mScreen.findViewById(R.id.restaurent_main_parent_rl)
        mSearchBarRecyclerView = mScreen.findViewById(R.id.restaurent_search_recyclerview)
    }

    /**
     * Fetches one restaurant's detail by id, parses the JSON object reply and opens
     * RestaurentDetailActivity with the parsed result under the "restaurantDetail" extra. A parse
     * failure shows the exception message in a toast. A failed call shows the offline toast and
     * opens nothing.
     */
    private fun getRestaurantDetail(id: Int) {

        val mWebApiCall = WebApiCall()
        mWebApiCall.apiGetRestaurantDetail(
            id,
            context!!,
            true,
            object : UiHandler {
                override fun perform(`object`: Any, apiStatus: Boolean) {
                    if (!isAdded) return // the screen was left before the reply
                    if (apiStatus) {
                        val data = `object` as String

                        try {
                            val lJsonObject = JSONObject(data)
                            val mRestaurantDetail = ParcerManager.parseRestaurantDetail(lJsonObject)

                            val intent = Intent(context, RestaurentDetailActivity::class.java)
                            intent.putExtra("restaurantDetail", mRestaurantDetail)
                            startActivity(intent)

                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "Error : " + e.localizedMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    }else{
                        Toast.makeText(
                            context,
                            "The internet connection appears to be offline.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }


    /**
     * Loads every search name as a JSON array into mAllSearchKeywords; its error handling matches
     * getRestaurantDetail.
     */
    private fun getAllSearchKeyword() {

        val mWebApiCall = WebApiCall()
        mWebApiCall.apiGetAllSearchNames(
            context!!,
            true,
            object : UiHandler {
                override fun perform(`object`: Any, apiStatus: Boolean) {
                    if (!isAdded) return // the screen was left before the reply
                    if (apiStatus) {
                        val data = `object` as String

                        try {
                            val lJSonArray = JSONArray(data)
                            mAllSearchKeywords = ParcerManager.parseAllSearchNames(lJSonArray)

                            setAnimations()

                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "Error : " + e.localizedMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    }else{
                        Toast.makeText(
                            context,
                            "The internet connection appears to be offline.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    /**
     * Sends the coordinates as "latitude,longitude", for example "1.5,2.5", or "," when no
     * location was read. A successful parse replaces mHomeScreenData and redraws through
     * setHomeScreenViews; an exception from parsing or from building the views is shown in a
     * toast.
     */
    private fun getHomeScreenData() {

        val mWebApiCall = WebApiCall()
        var lLatLng = latitude + "," + longitude
        mWebApiCall.apiGetHomeScreenData(
            lLatLng,
            context!!,
            true,
            object : UiHandler {
                override fun perform(`object`: Any, apiStatus: Boolean) {
                    if (!isAdded) return // the screen was left before the reply
                    if (apiStatus) {
                        val data = `object` as String

                        try {
                            val lJsonObject = JSONObject(data)
                            mHomeScreenData = ParcerManager.parseHomeScreenData(lJsonObject)
                            setHomeScreenViews()
                            setAnimations()

                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "Error : " + e.localizedMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    }else{
                        Toast.makeText(
                            context,
                            "The internet connection appears to be offline.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    fun setHomeScreenViews() {
        // The scroll view shows when there is at least one ad or at least one section, and hides
        // only when both lists are empty.
        if (mHomeScreenData.getmAdds().size > 0 || mHomeScreenData.getmAllRestaurents().size > 0) {
            mScrollView.visibility = View.VISIBLE
        }else{
            mScrollView.visibility = View.GONE
        }

        if (mHomeScreenData.getmAdds().size > 0) {
            try {
                // A new Handler is created per data load, and onPause clears its pending posts.
                handler = Handler()

                // Shows the loaded ads in the three ad views
                val runnable = object : Runnable {
                    override fun run() {
                        val adds = mHomeScreenData.getmAdds()
                        val addViews = listOf(mAddView1, mAddView2, mAddView3)
                        // Fills the three ad views in order from the ad list. For example, with
                        // two ads, views 1 and 2 show ads 0 and 1 and view 3 is hidden; ads beyond
                        // the third are ignored.
                        for (i in addViews.indices) {
                            if (i < adds.size) {
                                addViews[i].visibility = View.VISIBLE
                                setImage(addViews[i], adds[i].getmImage())
                            } else {
                                addViews[i].visibility = View.GONE
                            }
                        }
                    }
                }

                // The ads appear 3000 ms after the data arrives, not at once.
                handler!!.postDelayed(runnable, 3000)

            } catch (e: Exception) {
            }
        }else{
            mAddView1.visibility = View.GONE
            mAddView2.visibility = View.GONE
            mAddView3.visibility = View.GONE
        }

        // Sections are filled only when at least three arrive. With two or fewer, the headings,
        // grids and See All links keep their inflated state, and a fourth or later section is not
        // shown.
        if (mHomeScreenData.getmAllRestaurents().size >= 3) {
            mHeading1.text = mHomeScreenData.getmAllRestaurents().get(0).getmHeading()
            mHeading2.text = mHomeScreenData.getmAllRestaurents().get(1).getmHeading()
            mHeading3.text = mHomeScreenData.getmAllRestaurents().get(2).getmHeading()

            // Three columns per grid.
            var layoutManager = GridLayoutManager(mContext, 3)
            mRv1.setLayoutManager(layoutManager)
            layoutManager.isSmoothScrollbarEnabled = true
            mRv1.setLayoutManager(layoutManager)

            mAdapter1 = HomeMainGrid3Adapter(
                context, mHomeScreenData.getmAllRestaurents().get(0).getmRestaurants()
                , object : AdapterListner {
                    // pos indexes the same section list that was handed to this adapter, so it
                    // selects the tapped restaurant's id for the detail request.
                    override fun onCellClicked(pos: Int, obj: Any) {
                        getRestaurantDetail(mHomeScreenData.getmAllRestaurents().get(0).getmRestaurants().get(pos).getmId())
                    }
                })

            mRv1.setAdapter(mAdapter1)

            // The grid does not scroll on its own inside the scroll view
            mRv1.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }


            var layoutManager2 = GridLayoutManager(mContext, 3)
            mRv2.setLayoutManager(layoutManager2)
            layoutManager2.isSmoothScrollbarEnabled = true
            mRv2.setLayoutManager(layoutManager2)

            mAdapter2 = HomeMainGrid3Adapter(
                context, mHomeScreenData.getmAllRestaurents().get(1).getmRestaurants()
                , object : AdapterListner {
                    override fun onCellClicked(pos: Int, obj: Any) {
                        getRestaurantDetail(mHomeScreenData.getmAllRestaurents().get(1).getmRestaurants().get(pos).getmId())
                    }
                })

            mRv2.setAdapter(mAdapter2)

            mRv2.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }


            var layoutManager3 = GridLayoutManager(mContext, 3)
            mRv3.setLayoutManager(layoutManager3)
            layoutManager3.isSmoothScrollbarEnabled = true
            mRv3.setLayoutManager(layoutManager3)

            mAdapter3 = HomeMainGrid3Adapter(
                context, mHomeScreenData.getmAllRestaurents().get(2).getmRestaurants()
                , object : AdapterListner {
                    override fun onCellClicked(pos: Int, obj: Any) {
                        getRestaurantDetail(mHomeScreenData.getmAllRestaurents().get(2).getmRestaurants().get(pos).getmId())
                    }
                })

            mRv3.setAdapter(mAdapter3)

            mRv3.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

            mSeeAll1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var mIntent = Intent(context, ResuartantResultActivity::class.java)
                    // With a location, for example latitude "1.5" and longitude "2.5", the results
                    // screen gets latlng "1.5,2.5" and a near-you search string. With no location,
                    // it gets the Top Trending title and search string instead.
                    if (latitude != "" && latitude != "null") {
                        mIntent.putExtra("latlng", latitude + "," + longitude)
                        mIntent.putExtra("searchString", "Restaurants Near You")
                    }else{
                        mIntent.putExtra("title", "Top Trending")
                        mIntent.putExtra("searchString", "Top Trending")
                    }
                    startActivity(mIntent)
                }
            })

            mSeeAll2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var mIntent = Intent(context, ResuartantResultActivity::class.java)
                    // The user id is turned into text by concatenating it with an empty string;
                    // GlobalUser.mUser must already be set when this link is tapped.
                    mIntent.putExtra("userid", "" + GlobalUser.mUser.getmId())
                    mIntent.putExtra("searchString", "Restaurants You Might Like")
                    startActivity(mIntent)
                }
            })

            mSeeAll3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var mIntent = Intent(context, ResuartantResultActivity::class.java)
                    mIntent.putExtra("title", "Newly Added")
                    mIntent.putExtra("searchString", "Newly Added")
                    startActivity(mIntent)
                }
            })
        }

    }


    /**
     * Only marks the screen for a reset; the query is cleared in the next onResume, not here.
     */
    fun refreshUI() {

        mClearScreenRequired = true
    }


    /**
     * A null path loads nothing, so the view keeps whatever it showed before.
     */
    private fun setImage(iv: ImageView, strImage: String?) {

        if (strImage != null) {

            // Images are cached in memory and on disk. The view is cleared before each load, shows
            // gray while loading, and falls back to the restaurant icon for an empty URI or a
            // failed load.
            var options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon)
                .showImageOnLoading(R.color.Gray)
                .build()


            // Drops the first six characters of the stored path
            var mImage = ""
            // Paths of six characters or fewer give an empty suffix, so only the server base is
            // requested. For example, a ten-character path keeps its last four characters.
            if (strImage.length > 6) {
                mImage = strImage.substring(6, strImage.length)
            }

            // The listener's callbacks take no action; the options above supply the loading,
            // failure and empty-URI images.
            imageLoader.displayImage(Constants.IMAGE_URL_SERVER + mImage, iv, options, object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                }
            })
        }
    }

}
