/*
 * Shows one bumper activity passed in through the launching Intent and lets a logged-in user post
 * a star rating and a written review for it. onCreate binds the views, reads the
 * BumperActivityDetail parcel, then setScreen fills in the name, description, rating, tag grid and
 * image. submitAction checks the global user id before apiSubmitDetails2 posts the review. When
 * that call succeeds, its callback hands the server's reply string to apiSubmitDetails, which
 * posts the ids of the checked tags, and then opens the coupon dialog. The dialog's button closes
 * it and leaves the screen.
 */
package com.teldalio.tech.Source.Activities

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.teldalio.tech.Constants
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.BumperActivityDetail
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

class AvailBumperActivity : AppCompatActivity() {

    lateinit var mReviewEdittext: EditText
    lateinit var mRatingBarSubmit:SimpleRatingBar

    lateinit var  mDiscountView :RelativeLayout

    lateinit var mRestaurantImageIV: ImageView
    lateinit var mRestaurantImagePB: ProgressBar
    lateinit var mRestaurantNameTv: TextView
    lateinit var mDescriptionTv: TextView
    lateinit var mTagRV: RecyclerView
    lateinit var mRatingTv: TextView
    lateinit var imageLoader: ImageLoader
    /**
     * Assigned in onCreate after findViews and before setScreen. Every later method reads it, so
     * that order must hold.
     */
    lateinit var mBumperDetails: BumperActivityDetail


    lateinit var mRatingBar: SimpleRatingBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bumper_avail)
        imageLoader = ImageLoader.getInstance() // Get singleton instance

        GlobalUser.getInstance()

        setActionBar("Discount")

        findViews()
        // Must run before setScreen, which reads every field shown from this parcel.
        mBumperDetails = intent.getParcelableExtra("bumperActivityDetail")
        setScreen()



    }

    private fun findViews() {
        mDiscountView = findViewById(R.id.discount_view);
         // Hidden from the start, and nothing in this class makes it visible again.
         mDiscountView.visibility = View.GONE


        mRatingTv = findViewById(R.id.ratingTv)
        mRestaurantImageIV = findViewById(R.id.restaurant_detail_image)
        mRestaurantImagePB = findViewById(R.id.restaurant_detail_progressbar)
        mRestaurantNameTv = findViewById(R.id.restaurant_detail_name)
        mDescriptionTv = findViewById(R.id.restaurant_detail_text)
        mTagRV = findViewById(R.id.restaurant_detail_tags_recyclerview)
        mRatingBar = findViewById(R.id.restaurant_detail_ratingBar)
        mRatingBarSubmit=findViewById<SimpleRatingBar>(R.id.restaurant_detail_ratingBar_edit)

        ///// Review Edittext
        mReviewEdittext=findViewById(R.id.reviewEdittext);
    }

    private fun setScreen() {

        mRestaurantNameTv.setText(mBumperDetails.getmBumperActivityName())
        mDescriptionTv.setText(mBumperDetails.getmDescription())
        // The text truncates the rating toward zero while the bar below gets the full value. For
        // example, 4.7 shows "Rating: 4" but the bar shows 4.7 stars.
        mRatingTv.setText("Rating: " + mBumperDetails.getmRatings().toInt())
        mRatingBar.setRating(mBumperDetails.getmRatings())

        // Displayed rating is read-only
        mRatingBar.setOnTouchListener { v, event -> true }




        ////  Tag Adaptor
        var Gmanager = GridLayoutManager(this, 3)
        // Lays the tags out three per row. The adapter's listener is empty, so a tap only changes
        // what the adapter itself keeps. apiSubmitDetails later reads mIsChecked on the tags
        // returned by getmTags().
        mTagRV.layoutManager = Gmanager
        Gmanager.setSmoothScrollbarEnabled(true)

        mTagRV.layoutManager = Gmanager
        var Gadaptor1: RestaurantTagAndSelectAdapter =
            RestaurantTagAndSelectAdapter(this, mBumperDetails.getmTags(),  AdapterListner { position, `object` ->

            })

        mTagRV.adapter=Gadaptor1





        imageLoader = ImageLoader.getInstance() // Get singleton instance

        // Caches the image in memory and on disc. An empty URI and a failed load both fall back to
        // the burger drawable, and a gray placeholder shows while loading.
        val options: DisplayImageOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.app_burger_image)
            .showImageOnFail(R.drawable.app_burger_image)
            .showImageOnLoading(R.color.Gray)
            .build()
        var string: String = ""
        // Drops the first six characters of the stored image path and appends the rest to
        // IMAGE_URL_SERVER. A 10-character path keeps its last 4 characters. A path of six
        // characters or fewer yields the bare base URL.
        if (mBumperDetails.getmImage().length > 6) {
            string = "" + mBumperDetails.getmImage().substring(6, mBumperDetails.getmImage().length)
        }
         var url: String = Constants.IMAGE_URL_SERVER + string

        // The progress bar appears when loading starts and is hidden on failure, completion and
        // cancellation alike, so it cannot stay visible after any outcome.
        imageLoader.displayImage(url, mRestaurantImageIV, options, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                mRestaurantImagePB.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                mRestaurantImagePB.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                mRestaurantImagePB.visibility = View.GONE
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mRestaurantImagePB.visibility = View.GONE
            }
        })


    }


    private fun setActionBar(heading: String) {
        // The double-bang throws if the activity's theme provides no action bar.
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * A user id of -1 is treated as not logged in, so no request is sent and only a toast is
     * shown.
     */
    fun submitAction( view: View){



        // Api call
       if( GlobalUser.mUser.mId!=-1)
        apiSubmitDetails2()
       else
        Toast.makeText(this, "Please login first!!", Toast.LENGTH_LONG).show()


    }






    /**
     * The home item is the up arrow enabled in setActionBar. It acts as back, and the superclass
     * handler still runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }







    /**
     * Called only from the success path of apiSubmitDetails2, with that call's reply as
     * lDataString.
     */
    fun apiSubmitDetails(lDataString: String){

        var tagId: String =""
        // Builds a comma-separated id list with a trailing comma. Checked tags with ids 3 and 7
        // give "3,7,", and no checked tags give an empty string. Any value other than -1 counts as
        // checked.
        for( i in mBumperDetails.getmTags())
        {     if( i.mIsChecked!=-1)
             tagId += i.mId.toString() + ","
        }

        //// ApiCall
        var lcall:WebApiCall=WebApiCall()
        var lMap:Map<String, String> = ParamsManager.SubmitTagsBumper(  lDataString,tagId)
        lcall.apiSubmitBumperDetails1(lMap, this@AvailBumperActivity, true, object : UiHandler{
            override fun perform(`object`: Any, apiStatus: Boolean) {
                // Both branches cast the reply to String, so a reply of any other type throws
                // ClassCastException inside the callback.
                if( apiStatus==true)
                {
                    var lDataString_ =`object` as String

                }
                else
                {
                    var lDataString_ =`object` as String
                    // The same offline message is shown for every failure, whatever the reply
                    // says.
                    Toast.makeText(this@AvailBumperActivity , "The internet connection appears to be offline." , Toast.LENGTH_LONG).show()

                }

            }

        })
    }

    fun apiSubmitDetails2(){
         var rev = mReviewEdittext.text.toString();
         // The rating is truncated before sending, so 3.5 stars is sent as "3".
         var rating = mRatingBarSubmit.getRating().toInt().toString()


        //// ApiCall
        var lcall:WebApiCall=WebApiCall()
        // Arguments go in this order: bumper id, user id, review text, rating.
        var lMap:Map<String, String> = ParamsManager.SubmitReviewBumper( mBumperDetails.getmId().toString(),GlobalUser.mUser.mId.toString(), rev, rating)


        lcall.apiSubmitBumperDetails2(lMap, this@AvailBumperActivity, true, object : UiHandler{
            override fun perform(`object`: Any, apiStatus: Boolean) {
                if( apiStatus==true)
                {
                    var lDataString =`object` as String
                    // One try covers the tag request, the success toast and the dialog. An
                    // exception from any of them becomes an error toast, and the dialog is then
                    // not shown.
                    try {

                        apiSubmitDetails(lDataString)
                        Toast.makeText(this@AvailBumperActivity, "Posted Successfully!" , Toast.LENGTH_LONG).show()
                        showDialog("")

                    } catch (e: Exception) {
                        Toast.makeText(this@AvailBumperActivity, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show()
                    }

                }
                else
                {
                    var lDataString_ =`object` as String
                    Toast.makeText(this@AvailBumperActivity , "The internet connection appears to be offline." , Toast.LENGTH_LONG).show()

                }

            }

        })
    }


    fun showDialog(msg : String)
    {
        val dialog:Dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so its button is the only way to close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog)

        var lstr = mBumperDetails.getmBumperActivityName()
        var name = dialog.findViewById<TextView>(R.id.nametv)
        name.setText(lstr)

        var disc = dialog.findViewById<TextView>(R.id.discounttv)
        disc.setText("--")


        val r = SecureRandom()
        // nextInt(9000000) returns 0 to 8999999, and adding 1000000 gives 1000000 to 9999999. The
        // code is therefore always seven digits.
        var number: Int =  r.nextInt(9000000) + 1000000;

        var code = dialog.findViewById<TextView>(R.id.coupntv)
        code.setText(number.toString())

        // This finds the same view that was set to "--" above, so the dialog finally shows "50%".
        var discount = dialog.findViewById<TextView>(R.id.discounttv)
        discount.setText("50%" )

        var okButton = dialog.findViewById<Button>(R.id.button)
        okButton.setOnClickListener {
            dialog.dismiss()
            // After closing the dialog, this also backs out of the activity, returning to the
            // previous screen.
            this@AvailBumperActivity.onBackPressed()



        }
        dialog.show()

    }
}
