/*
 * Shows one contest passed in through the launching intent: its reward text, a vertical list of
 * winners, and an image fetched from the server. onCreate reads the ContestDetail extra first,
 * binds the views, then feeds the parsed winners to a WinnersAdapter and starts the image load. A
 * progress bar is visible only while the image loads.
 */
package com.teldalio.tech.Source.Activities

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.teldalio.tech.Constants
import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.Model.ContestDetail
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adapters.WinnersAdapter
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class ContestDetailActivity : AppCompatActivity() {
    lateinit var mContestImageIV: ImageView
    lateinit var mContestImagePB: ProgressBar
    lateinit var mContestDetails: ContestDetail
    lateinit var mWinnerRV: RecyclerView
    lateinit var mRewardTv: TextView
    lateinit var mAdapter: WinnersAdapter
    lateinit var imageLoader: ImageLoader
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contest_detail)
        // The launching intent must carry a ContestDetail under "contestDetail"; a missing extra
        // makes this cast throw.
        mContestDetails = intent.getParcelableExtra<Parcelable>("contestDetail") as ContestDetail
        // Must run before any view field is used, since those lateinit fields are only assigned
        // there.
        findViews()
        setActionBar("Contest Detail")
        mRewardTv.text = mContestDetails.getmReward()
        var lLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lLinearLayoutManager.isSmoothScrollbarEnabled = true
        // Winners are stored comma-separated; "a,b,c," splits to four entries and dropLastWhile
        // removes the trailing empty one, giving three rows, while an empty string yields no rows.
        var separated = mContestDetails.getmWinner().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        // Row clicks are accepted but ignored.
        mAdapter = WinnersAdapter(this, separated, object : AdapterListner {
            override fun onCellClicked(position: Int, obj: Any) {

            }
        })
        mWinnerRV.layoutManager = lLinearLayoutManager
        mWinnerRV.adapter = mAdapter
        imageLoader = ImageLoader.getInstance()
        // Images are cached in memory and on disk, gray while loading, and replaced by the app
        // icon when the URI is empty or the load fails.
        val options = DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.app_restaurant_icon).showImageOnFail(R.drawable.app_restaurant_icon).showImageOnLoading(R.color.Gray).build()
        // Stays empty when the stored path has six characters or fewer, so the request then goes
        // to the bare server URL.
        var img = ""
        // Drop the six-character prefix of the stored image path
        if (mContestDetails.getmImage().length > 6) {
            img = "" + mContestDetails.getmImage().substring(6, mContestDetails.getmImage().length)
        }
        var imgPath = Constants.IMAGE_URL_SERVER + img
        // Each outcome (complete, cancelled, failed) hides the bar that onLoadingStarted showed.
        imageLoader.displayImage(imgPath, mContestImageIV, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View) {
                mContestImagePB.visibility = View.VISIBLE
            }

            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                mContestImagePB.visibility = View.GONE
            }

            override fun onLoadingCancelled(s: String, view: View) {
                mContestImagePB.visibility = View.GONE
            }

            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                mContestImagePB.visibility = View.GONE
            }
        })
    }

    private fun findViews() {
        mContestImageIV = findViewById(R.id.contest_detail_image)
        mContestImagePB = findViewById(R.id.contest_detail_progressbar)
        mWinnerRV = findViewById(R.id.contest_detail_winner_recyclerView)
        mRewardTv = findViewById(R.id.contest_detail_reward)

    }

    private fun setActionBar(heading: String) {
        // The theme must supply an action bar, or these !! calls throw.
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {

            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun Avail(view: View) {
    }
}
