/*
 * Shows one restaurant received through the launching intent's "restaurantDetail" extra, with its
 * name, area, discount, a read-only rating, a tag grid and a remotely loaded image, and lets a
 * logged-in user submit selected tags plus a review and rating. onCreate binds the views before it
 * reads the extra and calls setScreen, because setScreen writes into those lateinit views.
 * submitAction fires two independent web calls. Only the review call's success opens a coupon
 * dialog, whose OK button returns to MainActivity. The tag list handed to the grid adapter is the
 * same list later scanned for checked tags.
 */
package com.teldalio.tech.Source.Activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.teldalio.tech.Constants
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.RestaurantDetail
import com.teldalio.tech.Network.ParamsManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.RestaurantTagAndSelectAdapter
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.security.SecureRandom

class AvailActivity : AppCompatActivity() {

    lateinit var mRestaurantImageIV: ImageView
    lateinit var mRestaurantImagePB: ProgressBar
    lateinit var mRestaurantNameTv: TextView
    lateinit var mDescriptionTv: TextView
    lateinit var mDiscountTv: TextView
    lateinit var mTagRV: RecyclerView
    /**
     * Assigned in onCreate only after findViews; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRestaurantDetails: RestaurantDetail
    lateinit var mRatingBar: SimpleRatingBar
    /**
     * Input bar read by apiSubmitDetails2, unlike mRatingBar, which only displays the stored
     * rating.
     */
    lateinit var mRatingBarSubmit: SimpleRatingBar
    lateinit var mReviewEdittext: EditText
    lateinit var imageLoader: ImageLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avail)
        imageLoader = ImageLoader.getInstance()
        GlobalUser.getInstance()
        setActionBar("Discount")
        findViews()
        // Must run before setScreen, which reads every displayed value from this object.
        mRestaurantDetails = intent.getParcelableExtra<RestaurantDetail>("restaurantDetail")
        setScreen()
    }

    private fun findViews() {

        mRestaurantImageIV = findViewById(R.id.restaurant_detail_image)
        mRestaurantImagePB = findViewById(R.id.restaurant_detail_progressbar)
        mRestaurantNameTv = findViewById(R.id.restaurant_detail_name)
        mDescriptionTv = findViewById(R.id.restaurant_detail_text)
        mDiscountTv = findViewById(R.id.reastaurant_detail_discount_tv)
        mTagRV = findViewById(R.id.restaurant_detail_tags_recyclerview)
        mRatingBar = findViewById(R.id.restaurant_detail_ratingBar)
        mRatingBarSubmit = findViewById(R.id.restaurant_detail_ratingBar_edit)
        mReviewEdittext = findViewById(R.id.reviewEdittext)

    }

    private fun setScreen() {

        mRestaurantNameTv!!.text = mRestaurantDetails!!.getmRestaurantName()
        mDescriptionTv!!.text = mRestaurantDetails!!.getmArea()
        // The discount is shown as a percentage, so a stored 15 becomes "15%".
        mDiscountTv!!.text = mRestaurantDetails!!.getmDiscount().toString() + "%"

        mRatingBar!!.setRating(mRestaurantDetails!!.getmRatings())

        // The displayed rating is read-only: swallow all touches
        mRatingBar!!.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true
            }
        })

        // Lays the tags out in four columns.
        val Gmanager = GridLayoutManager(this, 4)
        mTagRV!!.setLayoutManager(Gmanager)
        Gmanager!!.setSmoothScrollbarEnabled(true)
        mTagRV!!.setLayoutManager(Gmanager)
        val list = mRestaurantDetails!!.getmTags()
        // Empty callback, so a cell click does nothing in this activity beyond whatever the
        // adapter itself does.
        val listner = object : AdapterListner {
            override fun onCellClicked(position: Int, obj: Any) {

            }

        }
        val Gadaptor1 = RestaurantTagAndSelectAdapter(this, list, listner)
        mTagRV!!.setAdapter(Gadaptor1)


        imageLoader = ImageLoader.getInstance()
        // Caches in memory and on disk, shows gray while loading, and falls back to the burger
        // drawable when the URL is empty or the load fails.
        val options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_burger_image)
                .showImageOnFail(R.drawable.app_burger_image)
                .showImageOnLoading(R.color.Gray)
                .build()

        // Skip the first 6 characters of the stored image path
        var img = ""
        // A stored path of six or fewer characters leaves img empty, so the URL is just
        // IMAGE_URL_SERVER. "abcdefpic.jpg" keeps "pic.jpg".
        if (mRestaurantDetails!!.getmImage().length > 6) {
            img = "" + mRestaurantDetails!!.getmImage().substring(6, mRestaurantDetails!!.getmImage().length)
        }
        val imgurl = Constants.IMAGE_URL_SERVER + img

        // The progress bar appears on start and is hidden on failure, completion and cancellation,
        // so it never stays visible after a load ends.
        imageLoader.displayImage(imgurl, mRestaurantImageIV, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View) {
                mRestaurantImagePB!!.setVisibility(View.VISIBLE)
            }

            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                mRestaurantImagePB!!.setVisibility(View.GONE)
            }

            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                mRestaurantImagePB!!.setVisibility(View.GONE)

            }

            override fun onLoadingCancelled(s: String, view: View) {
                mRestaurantImagePB!!.setVisibility(View.GONE)
            }
        })
    }

    private fun setActionBar(heading: String) {
        supportActionBar!!.setTitle(heading)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    fun submitAction(view: View) {
        // An id of -1 is treated as not logged in. Both requests are started back to back without
        // waiting for each other, so they can finish in either order. If both fail, two offline
        // toasts appear.
        if (GlobalUser.mUser.getmId() != -1) {

            apiSubmitDetails()
            apiSubmitDetails2()
        } else {
            Toast.makeText(this, "Please login first!!", Toast.LENGTH_LONG).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Going back here does not consume the event, because the superclass handler still
                // runs afterward.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a list with a trailing comma from every tag whose checked flag is not -1. If tags 3
     * and 7 are checked, it sends "3,7,". With none checked, it sends an empty string.
     */
    fun apiSubmitDetails() {
        var comma_seperated_string = ""
        for (i in mRestaurantDetails!!.getmTags()) {
            if (i.getmIsChecked() != -1) {
                comma_seperated_string += i.getmId().toString() + ","
            }
        }
        val call = WebApiCall()
        val map = ParamsManager.SubmitTags(mRestaurantDetails!!.getmId().toString(), comma_seperated_string)

        call.apiSubmitRestaurantDetails1(map, this@AvailActivity, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {

                // On success the response is cast and then ignored, so the user gets feedback only
                // from the review call.
                if (apiStatus) {
                    val response = obj as String
                } else {
                    val error = obj as String
                    Toast.makeText(this@AvailActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    fun apiSubmitDetails2() {

        val review = mReviewEdittext!!.getText().toString()
        // The rating is truncated, not rounded, so 3.5 stars is sent as "3".
        val rating = mRatingBarSubmit!!.getRating().toInt().toString()

        val call = WebApiCall()
        val map = ParamsManager.SubmitReview(mRestaurantDetails!!.getmId().toString(),
                GlobalUser.mUser.getmId().toString(), review, rating)

        call.apiSubmitRestaurantDetails2(map, this@AvailActivity, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {

                if (apiStatus) {
                    val response = obj as String
                    // A failure while building or showing the dialog is caught and reported as a
                    // toast instead of crashing the callback.
                    try {
                        // The message argument is not used by showDialog, so an empty string is
                        // passed.
                        showDialog("")
                        Toast.makeText(this@AvailActivity, "Posted Successfully!", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Toast.makeText(this@AvailActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    val error = obj as String
                    Toast.makeText(this@AvailActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    fun showDialog(msg: String) {

        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back or outside taps cannot close the dialog. Only the OK button
        // dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog)
        val nametv = dialog.findViewById<TextView>(R.id.nametv)
        nametv.setText(mRestaurantDetails!!.getmRestaurantName())
        val discounttv = dialog.findViewById<TextView>(R.id.discounttv)
        discounttv.setText(mRestaurantDetails!!.getmDiscount().toString() + "%")
        val rand = SecureRandom()
        // nextInt(9000000) yields 0 to 8999999, and adding 1000000 gives 1000000 to 9999999, so
        // the coupon is always seven digits. It is generated on the device and is not part of
        // either request shown here.
        val number = rand.nextInt(9000000) + 1000000
        val coupontv = dialog.findViewById<TextView>(R.id.coupntv)
        coupontv.setText("" + number)
        val okbtn = dialog.findViewById<Button>(R.id.button)
        okbtn.setOnClickListener {
            val intent = Intent(this@AvailActivity, MainActivity::class.java)
            // If MainActivity is already in the back stack, CLEAR_TOP finishes every activity
            // above it, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }
}
