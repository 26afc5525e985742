/*
 * Hosts the app's home screen: a navigation drawer, a three-tab strip and one container that shows
 * one fragment at a time, plus a keyword search in the action bar. Drawer items and tab selections
 * both end in setFragmentByPosition, which maps positions 0 to 7 onto fragment instances built
 * once in setFragments; tabs use positions 5 to 7 by adding NO_OF_NAVIGATION_ITEMS. The drawer
 * header shows the user held in GlobalUser. Search keywords arrive once from a web call and are
 * filtered locally on each keystroke into the prediction list of the search view. Location
 * permission is requested on every start until it is granted.
 */
package com.teldalio.tech.Source.Activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.telnerix.par.searchview.AutoCompleteSearchView
import com.telnerix.par.searchview.prediction.OnPredictionClickListener
import com.telnerix.par.searchview.prediction.Prediction
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.User
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adapters.RestaurentSearchAdapter
import com.teldalio.tech.Source.Fragments.BumperActivitiesFragment
import com.teldalio.tech.Source.Fragments.ContactUsFragment
import com.teldalio.tech.Source.Fragments.ContestFragment
import com.teldalio.tech.Source.Fragments.EventsFragment
import com.teldalio.tech.Source.Fragments.MapFragment
import com.teldalio.tech.Source.Fragments.NewsFragment
import com.teldalio.tech.Source.Fragments.RestaurantFragment
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.facebook.login.LoginManager
import com.google.firebase.messaging.FirebaseMessaging
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import org.json.JSONArray

/**
 * Serves as its own drawer item listener and tab listener, so the callbacks below fire straight
 * into this activity.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener , TabLayout.OnTabSelectedListener {

    public lateinit var mTabLayout : TabLayout
    public lateinit var mToolbar : Toolbar
    public lateinit var mDrawer : DrawerLayout
    public lateinit var mNavigationView : NavigationView
    public lateinit var mRestaurantFragment: RestaurantFragment
    lateinit var mFragmentParentLayout: RelativeLayout
    lateinit var mBumperActivitiesFragment: BumperActivitiesFragment
    lateinit var mEventsFragment: EventsFragment
    lateinit var mContestFragment: ContestFragment
    lateinit var mContactUsFragment: ContactUsFragment
    lateinit var mMapFragment: MapFragment
    lateinit var mIvUserImage : ImageView
    lateinit var mTvUserName : TextView
    lateinit var mTvUserContact : TextView
    lateinit var mTvUserEmail : TextView
    lateinit var mIVPbUser : ProgressBar
    lateinit var imageLoader: ImageLoader
    lateinit var mSpUtil : SharedPreferenceUtil
    lateinit var mNewsFragment: NewsFragment
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    val LOCATION_PERMISSION_REQUEST = 900
    lateinit var myActionMenuItem: MenuItem
    public lateinit var searchView: AutoCompleteSearchView
    /**
     * Offset added to a tab index to reach its fragment position: with 5, tab 0 gives 5 (map), tab
     * 1 gives 6 (restaurants) and tab 2 gives 7 (news).
     */
    var NO_OF_NAVIGATION_ITEMS = 0
    /**
     * When false, the next switch to the restaurant fragment skips its refreshUI call;
     * initiateOrClearOtherFragments sets it back to true right afterwards, so only one refresh is
     * skipped.
     */
    var mRestaurantRefreshEnabled = true
    /**
     * Current matches for the typed query, in the same order as the predictions shown, so a click
     * position indexes straight into this list.
     */
    var mSearchFilteredAdapterData = ArrayList<String>()
    lateinit var productSearchAdapter: RestaurentSearchAdapter
    /**
     * Every searchable keyword, replaced as a whole when the web call in getAllSearchKeyword
     * succeeds; until then it is empty and no query matches.
     */
    var mAllSearchKeywords = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mSpUtil = SharedPreferenceUtil(this)


        NO_OF_NAVIGATION_ITEMS = 5
        imageLoader = ImageLoader.getInstance()


        // The order matters: views must exist before the drawer and tabs are wired, and setTabs
        // must attach the tab listener before setFragments selects a tab, because that selection
        // is what loads the first fragment.
        try {
            findViews()
            setNavigationBar()
            setTabs()
            setFragments()
            setViews()
            setListeners()

            getAllSearchKeyword()
            // The adapter starts empty; a tapped cell opens the result screen for the filtered
            // keyword at that position and then clears the search field.
            productSearchAdapter = RestaurentSearchAdapter(this  , ArrayList<String>()  , object  : AdapterListner{
                override fun onCellClicked(position: Int, obj: Any) {
                    val i =Intent (this@MainActivity,ResuartantResultActivity::class.java )
                    i.putExtra("searchString",mSearchFilteredAdapterData[position])
                    startActivity(i)
                    searchView?.clearFocus()
                    searchView?.setQuery("", true);
                }
            } )

        } catch (ex: Exception) {
            // Any failure during setup shows a toast and skips the remaining steps in the block,
            // but the topic subscription below still runs.
            Toast.makeText(this, "Error : " + ex.localizedMessage, Toast.LENGTH_LONG).show()
        }


        val topic = "food"
        FirebaseMessaging.getInstance().subscribeToTopic(topic)

    }


    /**
     * Rewrites the header text each time the screen returns, so edits made in another screen show
     * up; the profile image is only loaded once, in setViews.
     */
    override fun onResume() {
        mTvUserName.text = GlobalUser.mUser.getmFirstName() + " " + GlobalUser.mUser.getmLastName()
        mTvUserContact.text = GlobalUser.mUser.getmPhone()
        mTvUserEmail.text = GlobalUser.mUser.getmEmail()

        super.onResume()
    }

    private fun setViews() {

        mTvUserName.text = GlobalUser.mUser.getmFirstName() + " " + GlobalUser.mUser.getmLastName()
        mTvUserContact.text = GlobalUser.mUser.getmPhone()
        mTvUserEmail.text = GlobalUser.mUser.getmEmail()
        // The image is cached in memory and on disk, the app icon stands in for an empty or failed
        // URI, and a gray color shows while it loads.
        val options: DisplayImageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon)
                .showImageOnLoading(R.color.Gray)
                .build()
        val lImagePath = GlobalUser.mUser.getmProfile()

        // The small progress bar is visible only while loading; it is hidden on completion,
        // failure and cancellation alike.
        imageLoader.displayImage(lImagePath, mIvUserImage, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View) {
                mIVPbUser.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                mIVPbUser.visibility = View.GONE
            }

            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                mIVPbUser.visibility = View.GONE
            }

            override fun onLoadingCancelled(s: String, view: View) {
                mIVPbUser.visibility = View.GONE
            }
        })


    }

    private fun setListeners() {
        // Tapping the profile picture just closes the drawer.
        mIvUserImage.setOnClickListener(View.OnClickListener { mDrawer.closeDrawer(Gravity.START) })
    }

    private fun findViews() {
        mTabLayout = findViewById(R.id.Home_tabs)
        mToolbar = findViewById(R.id.home_toolbar)
        mDrawer = findViewById(R.id.home_drawer_layout)
        mNavigationView = findViewById(R.id.home_drawer_layout_navigation_view)
        mFragmentParentLayout = findViewById(R.id.home_fragment_parent_view)

        // The profile widgets live in the drawer's first header view, not in the activity layout,
        // so they must be looked up there.
        val lHeader = mNavigationView!!.getHeaderView(0)

        mIvUserImage = lHeader.findViewById<View>(R.id.nav_cIV_profile_Universal) as ImageView
        mIVPbUser = lHeader.findViewById<View>(R.id.nav_cIV_profile_Universal_pb) as ProgressBar
        mTvUserName = lHeader.findViewById<View>(R.id.nav_tv_uname) as TextView
        mTvUserContact = lHeader.findViewById<View>(R.id.nav_contact) as TextView
        mTvUserEmail = lHeader.findViewById<View>(R.id.nav_email) as TextView

    }

    private fun setNavigationBar() {

        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // The toggle ties the drawer to the toolbar's menu button; syncState sets the icon to
        // match whether the drawer is currently open.
        val toggle = ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.drawer_open, R.string.drawer_close)

        mDrawer!!.addDrawerListener(toggle)
        toggle.syncState()

        mNavigationView!!.setNavigationItemSelectedListener(this)


    }


    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus it
     * does nothing.
     */
    fun CloseKeyboard(activity: Activity) {

        val lView: View? = activity.currentFocus
        if (lView != null) {
            val lIMM: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            lIMM.hideSoftInputFromWindow(lView.windowToken, 0)
        }

    }

    private fun setFragments() {

        // Each fragment is created once here and reused on every switch, so its fields survive
        // moving between sections.
        mRestaurantFragment = RestaurantFragment()
        mBumperActivitiesFragment = BumperActivitiesFragment()
        mEventsFragment = EventsFragment()
        mContestFragment = ContestFragment()
        mContactUsFragment = ContactUsFragment()
        mMapFragment = MapFragment()
        mNewsFragment = NewsFragment()

        // Open the notifications tab when started with extras, otherwise the restaurants tab
        val lIntent = intent
        // setTabs already marked tab 1 as selected, so selecting it again is delivered to
        // onTabReselected, which loads the restaurant fragment at position 6. Tab 2 is a real
        // change, goes through onTabSelected and loads position 7, the news fragment.
        if (lIntent.extras != null)
            mTabLayout.getTabAt(2)!!.select()
        else
            mTabLayout.getTabAt(1)!!.select()

    }

    /**
     * Closes the keyboard and drawer, then swaps the container's content for the chosen fragment
     * with a fade. Positions 0 and 6 both show the restaurant fragment; 0 comes from the drawer
     * and 6 from tab 1. A position above 7 commits an empty transaction, so the current fragment
     * stays.
     */
    fun setFragmentByPosition(position: Int) {

        CloseKeyboard(this)
        mDrawer!!.closeDrawer(Gravity.LEFT)
        setNavigationTitleBarTittle(position)
        var fragmentTransaction: android.support.v4.app.FragmentTransaction
        fragmentTransaction = supportFragmentManager.beginTransaction()
        if (position == 0) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mRestaurantFragment, "Restaurants")
        } else if (position == 1) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mBumperActivitiesFragment, "BumperActivities")
        } else if (position == 2) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mEventsFragment, "Events")
        } else if (position == 3) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mContestFragment, "Contests")
        } else if (position == 4) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mContactUsFragment, "ContactUs")
        } else if (position == 5) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mMapFragment, "MyMap")
        } else if (position == 6) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mRestaurantFragment, "Restaurants")
        } else if (position == 7) {
            fragmentTransaction.replace(mFragmentParentLayout.id, mNewsFragment, "News")
        }

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragmentTransaction.commit()

        // Set Active/Deactive other fragments refresh status
        initiateOrClearOtherFragments(position)
    }

    private fun setNavigationTitleBarTittle(position: Int) {

    }

    /**
     * Only the restaurant positions do anything here: refreshUI runs unless it was turned off, and
     * the flag is then set back to true.
     */
    private fun initiateOrClearOtherFragments(currentFragmentPosition: Int) {

        if (currentFragmentPosition == 0 || currentFragmentPosition == 6) {
            if (mRestaurantRefreshEnabled) mRestaurantFragment.refreshUI()
            mRestaurantRefreshEnabled = true
        }

    }

    private fun setTabs() {

        // The second argument selects tab 1 as it is added, before the listener is attached, so no
        // fragment loads at this point.
        mTabLayout.addTab(mTabLayout.newTab())
        mTabLayout.addTab(mTabLayout.newTab(), true)
        mTabLayout.addTab(mTabLayout.newTab())
        mTabLayout.getTabAt(0)!!.setIcon(R.drawable.loc)
        mTabLayout.getTabAt(1)!!.setIcon(R.drawable.restaurant)
        mTabLayout.getTabAt(2)!!.setIcon(R.drawable.notification)


        // The TabLayout's first child is its tab strip, a LinearLayout; giving it a 1x1 gray
        // drawable draws thin dividers between the tabs, with 10px padding.
        val childAt = mTabLayout.getChildAt(0) as LinearLayout
        childAt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        val drawable = GradientDrawable()
        drawable.setColor(Color.GRAY)
        drawable.setSize(1, 1)
        childAt.setDividerPadding(10)
        childAt.setDividerDrawable(drawable)


        mTabLayout!!.addOnTabSelectedListener(this)

    }

    /**
     * Requires API 21 because makeMenuItemColored calls Drawable.setTint.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        when (id) {
            R.id.nav_restaurants -> {

                // If tab 1 is already selected, selecting it again would not fire onTabSelected,
                // so the fragment is set directly; otherwise selecting tab 1 loads it through
                // onTabSelected at position 6.
                if (mTabLayout.getTabAt(1)!!.isSelected) setFragmentByPosition(0) else mTabLayout.getTabAt(1)!!.select()
                makeMenuItemColored(item, ContextCompat.getColor(this, R.color.colorPrimary))
            }
            R.id.nav_bumper_activities -> {
                setFragmentByPosition(1)
                makeMenuItemColored(item, ContextCompat.getColor(this, R.color.colorPrimary))
            }
            R.id.nav_events -> {
                setFragmentByPosition(2)
                makeMenuItemColored(item, ContextCompat.getColor(this, R.color.colorPrimary))
            }
            R.id.nav_contests -> {
                setFragmentByPosition(3)
                makeMenuItemColored(item, ContextCompat.getColor(this, R.color.colorPrimary))
            }
            R.id.nav_contact_us -> {
                setFragmentByPosition(4)
                makeMenuItemColored(item, ContextCompat.getColor(this, R.color.colorPrimary))
            }
            // Logging out signs out of Facebook, replaces the global user with an empty User,
            // saves that empty user to preferences, opens the Facebook screen and closes this one.
            R.id.nav_logout -> {
                LoginManager.getInstance().logOut();
                GlobalUser.mUser = User()
                GlobalUser.mUser.safeToSp(mSpUtil.mSpUser)
                val i = Intent(this, FacebookActivity::class.java)
                startActivity(i);
                finish();
            }
            R.id.nav_esrwork-> {
                val i = Intent(this, HowEsrWork::class.java)
                startActivity(i);

            }
        }

        // Returning false leaves the item unchecked by NavigationView; the highlight comes only
        // from makeMenuItemColored.
        return false
    }

    /**
     * Only tab 1 reacts to reselection: if a drawer item has replaced the restaurant fragment
     * while tab 1 stayed selected, tapping the tab brings it back at position 6.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

        val currentFragment = tab!!.position
        if (currentFragment == 1) {
            if (!mRestaurantFragment.isVisible) setFragmentByPosition(NO_OF_NAVIGATION_ITEMS + currentFragment)
        }


    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Every real tab change loads the matching fragment; for example tab 0 gives 5 + 0 = 5, the
     * map fragment.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val currentFragment = tab!!.position
        setFragmentByPosition(NO_OF_NAVIGATION_ITEMS + currentFragment)

    }

    /**
     * Takes a View it never reads, then closes the keyboard and drawer and opens the user update
     * screen.
     */
    fun settings(view: View) {
        CloseKeyboard(this)
        mDrawer!!.closeDrawer(Gravity.LEFT)
        val i = Intent(this, UpdateUserActivity::class.java)
        startActivity(i)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.home, menu)


        val searchItem = menu.findItem(R.id.action_search)
        // While the search is expanded, the tabs and fragment container are made invisible so the
        // prediction list is not drawn over them; INVISIBLE keeps their space in the layout.
        // Returning true lets the expand and collapse go ahead.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                mTabLayout!!.visibility = View.INVISIBLE
                mFragmentParentLayout!!.visibility = View.INVISIBLE
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                mTabLayout!!.visibility = View.VISIBLE
                mFragmentParentLayout!!.visibility = View.VISIBLE
                return true
            }
        })

        myActionMenuItem =  menu.findItem(R.id.action_search);


        // The search item's action view must be an AutoCompleteSearchView, or this cast throws;
        // the styling below looks up the platform search text and close button ids inside it.
        searchView = myActionMenuItem?.getActionView() as AutoCompleteSearchView
        var EditText = searchView.findViewById<EditText>(R.id.search_src_text)
        EditText.setTextColor(Color.WHITE)
        EditText.setTextColor(getResources().getColor(R.color.White))
        EditText.setHintTextColor(getResources().getColor(R.color.White))
        var searchclo = searchView.findViewById<ImageView>(R.id.search_close_btn)
        searchclo.setImageResource(R.drawable.ic_close)

        var col =   searchView.findViewById<ImageView>(R.id.search_close_btn)
        col.setImageResource(R.drawable.ic_close)


        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting is consumed and does nothing; results are opened only by picking a
            // prediction.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Clearing the text does nothing, so the last predictions are left in place.
                if (newText.length > 0) {
                    searchView.showProgressBar()

                    try {
                        mSearchFilteredAdapterData.clear()
                        productSearchAdapter.clear()
                        // Keeps keywords that contain the query, ignoring case; for keywords
                        // ["Pizza Place", "Burger Spot"] and the query "PI", only "Pizza Place" is
                        // kept.
                        for (c in mAllSearchKeywords) {
                            if (c.contains(searchView.getQuery().toString(), true)) {
                                mSearchFilteredAdapterData.add(c)
                            }
                        }
                        var searchviewConvertedData = toSearchViewPredictions(mSearchFilteredAdapterData)
                        searchView?.applyPredictions(searchviewConvertedData)
                        // The click listener is set again on each keystroke; it reads the shared
                        // filtered list, so it always sees the latest matches.
                        searchView?.setOnPredictionClickListener(object : OnPredictionClickListener {
                            override fun onClick(position: Int, prediction: Prediction?) {
                                try {

                                    // Collapsing the search first restores the tabs and container
                                    // through the expand listener before the result screen opens.
                                    myActionMenuItem.collapseActionView()
                                    val i = Intent(this@MainActivity, ResuartantResultActivity::class.java)
                                    i.putExtra("searchString",mSearchFilteredAdapterData.get(position))
                                    startActivity(i)

                                } catch (e: Exception) {
                                }
                                // Runs even if opening the result screen failed, so the query is
                                // always cleared after a click.
                                searchView?.clearFocus()
                                searchView?.setQuery("", true);



                            }

                        })
                    } catch (ex: Exception) {
                        Toast.makeText(this@MainActivity, "Error = " + ex.localizedMessage, Toast.LENGTH_SHORT).show()
                    }

                }

                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }
    fun collapse() {

    }
    /**
     * Runs on every start, so the request is shown again each time until the permission is
     * granted.
     */
    override fun onStart() {
        super.onStart()

        if (!this.isLocationPermissionGranted) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
        }
    }

    // ================================ PERMISSION RELATED =================
    val isLocationPermissionGranted: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // Granting needs no action here; only a denial shows a message.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                //Selected Deny
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {//Selected Never Ask Again
                    Toast.makeText(this, "LOCATION Permission Denied!\nGo to Settings and Grant the permission to use this feature.", Toast.LENGTH_LONG).show()
                } else {//Selected Deny
                    Toast.makeText(this, "Permission Denied, You need to allow access to use this feature.", Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    /**
     * The color span covers the whole string, from 0 to its length.
     */
    fun getColoredSpannableString(s: String, color: Int): SpannableString {
        val span = SpannableString(s)
        span.setSpan(ForegroundColorSpan(color), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun makeMenuItemColored(mi: MenuItem, color: Int) {
        val menu = mNavigationView?.getMenu()
        var menuitem: MenuItem
        for (i in 0..menu!!.size() - 2) {
            menuitem = menu!!.getItem(i)
            if (menuitem.itemId == mi.itemId) {
                menuitem.title = getColoredSpannableString(menuitem.title.toString(), color)
                menuitem.icon.setTint(color)
            } else {
                menuitem.title = getColoredSpannableString(menuitem.title.toString(), Color.BLACK)
                menuitem.icon.setTint(Color.TRANSPARENT)
            }
        }
    }
    /**
     * Wraps each keyword into a Prediction that uses the same string for both arguments, keeping
     * the list order so prediction positions match the filtered list.
     */
    internal fun toSearchViewPredictions(mSearchFilteredAdapterData: ArrayList<String>): List<Prediction> {
        val lSearchViewPredictions = ArrayList<Prediction>()
        for (it in mSearchFilteredAdapterData) {
            val lPrediction = Prediction(it,it)
            lSearchViewPredictions.add(lPrediction)
        }
        return lSearchViewPredictions
    }
    /**
     * Fetches all search names through WebApiCall and, on success, parses the JSON array into
     * mAllSearchKeywords. A parse error or a failed call shows a toast and leaves the current list
     * unchanged.
     */
    private fun getAllSearchKeyword() {


        val lWebApiCall = WebApiCall()
        lWebApiCall.apiGetAllSearchNames(this , true , object : UiHandler{
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (apiStatus){
                    val lDataString = obj as String
                    try {
                        val lJSonArray = JSONArray(lDataString)
                        mAllSearchKeywords = ParcerManager.parseAllSearchNames(lJSonArray)
                    }catch (ex : java.lang.Exception){
                        Toast.makeText(this@MainActivity,"Error : "+ex.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }
                else{
                    Toast.makeText(this@MainActivity ,"The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }


        })



    }

}
