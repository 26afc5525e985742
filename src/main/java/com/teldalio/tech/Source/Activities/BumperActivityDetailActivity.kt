/*
 * Shows the details of one bumper activity passed in through the launching Intent. onCreate reads
 * the parcelable first, binds the views, fills a three-column tag grid, copies the name,
 * description, date, winner and rating into views, then loads the image asynchronously while a
 * progress bar is shown. The parcelable is shared state that every later step reads, and Avail
 * forwards it unchanged to AvailBumperActivity.
 */
package com.teldalio.tech.Source.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.teldalio.tech.Constants
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Model.BumperActivityDetail
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.RestaurantTagAdapter
import com.teldalio.tech.Utils.Util
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class BumperActivityDetailActivity : AppCompatActivity() 
{

    lateinit var mRestaurantImageIV: ImageView
    lateinit var mRestaurantImagePB: ProgressBar
    lateinit var mRestaurantNameTv: TextView
    lateinit var mRatingTv: TextView
    lateinit var mRatingBar: SimpleRatingBar
    lateinit var mDescriptionTv: TextView
    lateinit var mWinnerTv: TextView
    lateinit var mDateTv: TextView
    lateinit var mTagRV: RecyclerView
    lateinit var mBumperDetails: BumperActivityDetail
    lateinit var imageLoader:ImageLoader



    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bumper_detail_new)

        // Read first because the tag adapter, the text fields and Avail all depend on
        // mBumperDetails.
        mBumperDetails=intent.getParcelableExtra("bumperActivityDetail")

        // Must run after setContentView and before any view property is touched, or the lateinit
        // properties throw.
        findViews()

        // Three tags per row.
        var Gmanager = GridLayoutManager(this, 3)
        mTagRV!!.layoutManager = Gmanager
        Gmanager.isSmoothScrollbarEnabled = true
        mTagRV!!.layoutManager = Gmanager

        // The click callback is empty, so tapping a tag has no effect.
        var Gadaptor = RestaurantTagAdapter(this, mBumperDetails.getmTags(), object : AdapterListner
        {
            override fun onCellClicked(position: Int, `object`: Any) {

            }


        })
        mTagRV!!.adapter = Gadaptor

        setActionBar("Bumper Activity Detail")

        mRestaurantNameTv.text=mBumperDetails.getmBumperActivityName()
        mDescriptionTv.text=mBumperDetails.getmDescription()
        mDateTv.text= Util.makeStringDate(mBumperDetails.getmDate())
        mWinnerTv.text=mBumperDetails.getmWinner()
        // toInt truncates, so a rating of 4.7 reads "Rating: 4" while the bar below shows 4.7.
        mRatingTv.text="Rating: "+""+mBumperDetails.getmRatings().toInt()
        mRatingBar.rating =mBumperDetails.getmRatings()
        // Consume all touches so the rating bar stays read-only
        mRatingBar.setOnTouchListener { _, _ ->  true  }



        imageLoader = ImageLoader.getInstance()
        // The image is cached in memory and on disc. Gray shows while loading, and the burger
        // drawable shows for an empty URI or a failed load.
        val options = DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.app_burger_image)
                .showImageOnFail(R.drawable.app_burger_image).showImageOnLoading(R.color.Gray).build()
        // If the stored path has six characters or fewer, img stays empty and only the server base
        // URL is requested. An 11-character path keeps its last five characters.
        var img = ""
        // Drop the first six characters of the stored image path
        if (mBumperDetails.getmImage().length>6) {
             img = mBumperDetails.getmImage().substring(6, mBumperDetails.getmImage().length).toString() + ""
        }
        var image=Constants.IMAGE_URL_SERVER + img
        // The progress bar is shown when loading starts and hidden on every end state: failure,
        // completion or cancellation.
        imageLoader.displayImage(image, mRestaurantImageIV, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View) {
                mRestaurantImagePB.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                mRestaurantImagePB.visibility = View.GONE
            }

            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                mRestaurantImagePB.visibility = View.GONE
            }

            override fun onLoadingCancelled(s: String, view: View) {
                mRestaurantImagePB.visibility = View.GONE
            }
        })
    }


    private fun findViews()
    {
        mRestaurantImageIV=findViewById(R.id.restaurant_detail_image)
        mRestaurantImagePB=findViewById(R.id.restaurant_detail_progressbar)
        mRatingTv=findViewById(R.id.ratingTv)
        mRestaurantNameTv=findViewById(R.id.restaurant_detail_name)
        mDescriptionTv=findViewById(R.id.restaurant_detail_text)
        mWinnerTv=findViewById(R.id.restaurant_detail_2_text)
        mDateTv=findViewById(R.id.restaurant_detail_date_text)
        mTagRV=findViewById(R.id.restaurant_detail_tags_recyclerview)
        mRatingBar=findViewById(R.id.restaurant_detail_ratingBar)
    }


    /**
     * Sets the title and the up arrow. The arrow's press arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    private fun setActionBar(heading: String)
    {
        supportActionBar!!.setTitle(heading)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The single View parameter fits the android:onClick handler form. The same parcelable is sent
     * on under the same key.
     */
    fun Avail(view:View)
    {
        var intent=Intent(this@BumperActivityDetailActivity,AvailBumperActivity::class.java)
        intent.putExtra("bumperActivityDetail",mBumperDetails)
        startActivity(intent)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // The up arrow acts like the back button, finishing this screen. The call still falls
            // through to the superclass.
            android.R.id.home -> {

                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
