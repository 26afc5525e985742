/*
 * Shows one restaurant passed in through the launching intent: its name, area, discount, rating,
 * an image fetched over the network, and two four-column grids of tags and deals. onCreate reads
 * the RestaurantDetail extra, binds every view through findViews, then fills the grids, the text,
 * the rating and the image in that order. The image request shows and hides a progress bar through
 * its listener callbacks. The same RestaurantDetail is kept in a field and handed on to
 * AvailActivity by Avail, and the up arrow leads to back navigation.
 */
package com.teldalio.tech.Source.Activities

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.teldalio.tech.Constants
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Model.RestaurantDetail
import com.teldalio.tech.Model.TagOrDeal
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.RestaurantDealAdapter
import com.teldalio.tech.Source.Adaptors.RestaurantTagAdapter
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class RestaurentDetailActivity: AppCompatActivity() {

    lateinit var mRestaurantNameTv: TextView
    lateinit var mDescriptionTv: TextView
    lateinit var mDiscountTv: TextView
    lateinit var mRatingBar: SimpleRatingBar

    lateinit var mTagRV: RecyclerView
    lateinit var mDealRV: RecyclerView
    lateinit var mDealsParentView: LinearLayout
    lateinit var mRestaurantImageIV: ImageView
    lateinit var mRestaurantImagePB: ProgressBar
    /**
     * Set once in onCreate from the intent extra, then read for every view and passed on unchanged
     * by Avail.
     */
    lateinit var mRestaurantDetails: RestaurantDetail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurent_detail)

        // The launching intent must carry a RestaurantDetail under "restaurantDetail"; if the
        // extra is missing, the null result makes this non-null cast throw and the screen never
        // opens.
        mRestaurantDetails = intent.getParcelableExtra<Parcelable>("restaurantDetail") as RestaurantDetail
        // Must run before any view field is touched, because each is lateinit and reading it
        // unassigned throws UninitializedPropertyAccessException.
        findViews()
        // Tags are laid out four per row, so eight tags fill two rows.
        val Gmanager = GridLayoutManager(this@RestaurentDetailActivity, 4)
        mTagRV.layoutManager = Gmanager
        Gmanager.isSmoothScrollbarEnabled = true
        mTagRV.layoutManager = Gmanager
        val mList: ArrayList<TagOrDeal> = mRestaurantDetails.getmTags()
        val mAdapterListner: AdapterListner = object : AdapterListner {
            override fun onCellClicked(position: Int, o: Any) {

            }
        }
        val Gadaptor1 = RestaurantTagAdapter(this@RestaurentDetailActivity, mList, mAdapterListner)
        mTagRV.adapter = Gadaptor1

        // Deals use their own four-column manager, because a layout manager cannot be shared
        // between two RecyclerViews.
        val Gmanager2 = GridLayoutManager(this@RestaurentDetailActivity, 4)
        mDealRV.layoutManager = Gmanager2
        Gmanager2.isSmoothScrollbarEnabled = true
        val mList1: ArrayList<TagOrDeal> = mRestaurantDetails.getmDeals()
        val mAdapterListner1: AdapterListner = object : AdapterListner {
            override fun onCellClicked(position: Int, o: Any) {

            }
        }
        val adaptor1 = RestaurantDealAdapter(this@RestaurentDetailActivity, mList1, mAdapterListner1)
        mDealRV.adapter = adaptor1

        // Hides the whole deals section, heading included, when the list is empty; the empty
        // adapter stays attached.
        if (mRestaurantDetails.getmDeals().size == 0)
            mDealsParentView.visibility = View.GONE

        setActionBar("Restaurant Detail")

        mRestaurantNameTv.text = mRestaurantDetails.getmRestaurantName()
        mDescriptionTv.text = mRestaurantDetails.getmArea()
        // A discount of 15 shows as "15%".
        mDiscountTv.text = mRestaurantDetails.getmDiscount().toString() + "%"
        mRatingBar.rating = mRestaurantDetails.getmRatings()
        // The rating bar is display-only
        mRatingBar.setOnTouchListener { v, event -> true }

        // Assigned here rather than where the field is declared, so imageLoader is usable only
        // after this line.
        imageLoader = ImageLoader.getInstance()
        // Cached in memory and on disk, the view is cleared before each load, the burger drawable
        // covers an empty URI or a failed load, and gray shows while loading.
        val options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_burger_image)
                .showImageOnFail(R.drawable.app_burger_image)
                .showImageOnLoading(R.color.Gray).build()
        // If the stored path has six characters or fewer, img stays empty and the request goes to
        // IMAGE_URL_SERVER alone; a path such as "abcdefgh" yields "gh".
        var img = ""
        // Drop the first six characters of the stored image path
        if (mRestaurantDetails.getmImage().length > 6) {
            img = "" + mRestaurantDetails.getmImage().substring(6, mRestaurantDetails.getmImage().length)
        }
        imageLoader.displayImage(
            Constants.IMAGE_URL_SERVER + img,
            mRestaurantImageIV,
            options,
            object : ImageLoadingListener {
                // Showing the spinner here pairs with hiding it in the failed, complete and
                // cancelled callbacks below, so each way a load can end clears it.
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mRestaurantImagePB.visibility = View.VISIBLE
                }

                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason
                ) {
                    mRestaurantImagePB.visibility = View.GONE
                }

                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    mRestaurantImagePB.visibility = View.GONE
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mRestaurantImagePB.visibility = View.GONE
                }
            })
    }

    lateinit var imageLoader: ImageLoader

    /**
     * Maps each field to its id in activity_restaurent_detail, so it only works after
     * setContentView with that layout.
     */
    private fun findViews() {
        mRestaurantImageIV = findViewById(R.id.restaurant_detail_image)
        mRestaurantImagePB = findViewById(R.id.restaurant_detail_progressbar)
        mRestaurantNameTv = findViewById(R.id.restaurant_detail_name)
        mDescriptionTv = findViewById(R.id.restaurant_detail_text)
        mDiscountTv = findViewById(R.id.reastaurant_detail_discount_tv)

        mTagRV = findViewById(R.id.restaurant_detail_tags_recyclerview)
        mDealsParentView = findViewById(R.id.dealsParentView)
        mDealRV = findViewById(R.id.restaurant_detail_deals_recyclerview)
        mRatingBar = findViewById(R.id.restaurant_detail_ratingBar)

    }

    /**
     * Throws if the theme provides no support action bar, because of the non-null assertions.
     */
    private fun setActionBar(heading: String) {
        supportActionBar!!.setTitle(heading)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Forwards the same RestaurantDetail under the same key it arrived with, so AvailActivity can
     * read it the same way onCreate does here.
     */
    fun Avail(view: View) {
        val intent = Intent(this@RestaurentDetailActivity, AvailActivity::class.java)
        intent.putExtra("restaurantDetail", mRestaurantDetails)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is what the up arrow enabled in setActionBar sends, so it acts like the back
        // button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes this screen directly through finish(), without going through onBackPressed.
     */
    fun finishActivity() {
        finish()
    }


}
