/*
 * Shows one event received through the launching Intent under the "eventDetail" key. It fills text
 * views with the event's name, place, formatted date and time, discount and price, and loads its
 * image from the server while a progress bar is visible. A spinner offers ticket counts from 0 to
 * 10. Every view field is lateinit, so findViews must run before anything reads them. The clicked
 * method sends the user id, the chosen ticket count and the event id to
 * WebApiCall.apiGetEventTickets. On success a dialog appears whose button leaves the screen; on
 * failure a Toast says the connection is offline.
 */
package com.teldalio.tech.Source.Activities

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.teldalio.tech.Constants
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.EventDetail
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Utils.Util
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class EventDetailActivity : AppCompatActivity() {

    lateinit var mEventDetails : EventDetail
    lateinit var imageLoader: ImageLoader

    lateinit var mEventImageIV : ImageView
    lateinit var mEventImagePB : ProgressBar
    lateinit var mEventNameTv : TextView
    lateinit var mPlaceTv : TextView
    lateinit var mDateTv : TextView
    lateinit var mTimeTV : TextView
    lateinit var mTicketsSpinner : Spinner
    lateinit var mDiscountTv : TextView
    lateinit var mTicketPriceTv : TextView
    internal var ticketsTextArrayList:ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)

        // The non-null cast throws if the extra is missing or is not an EventDetail, so the caller
        // must always put one under this key.
        mEventDetails = intent.getParcelableExtra<Parcelable>("eventDetail") as EventDetail

        findViews()

        setActionBar("Event Detail")

        mEventNameTv.text = mEventDetails.getmEventName()
        mPlaceTv.text = mEventDetails.getmPlace()
        mDateTv.text = Util.makeStringDate(mEventDetails.getmDate())
        mTimeTV.text = Util.makeStringTime(mEventDetails.getmTime())
        mDiscountTv.text = "${mEventDetails.getmDiscount()}%"
        mTicketPriceTv.text = "Rs.${mEventDetails.getmTicketPrice()}"

        // The range 0..10 is inclusive, giving 11 entries from "0" to "10". The selected entry's
        // text is later sent as the ticket count.
        for (i in 0..10){
            ticketsTextArrayList.add("$i")
        }

     // Each entry is drawn into textView1 inside the simple_spinner_cell layout.
     val categoriesAdapter = ArrayAdapter(this,
                R.layout.simple_spinner_cell,
                R.id.textView1,
                ticketsTextArrayList)

        mTicketsSpinner.adapter = categoriesAdapter

        imageLoader = ImageLoader.getInstance()

        // Images are cached in memory and on disk. Gray shows while loading, and app_burger_image
        // shows when the URI is empty or the load fails.
        val options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_burger_image)
                .showImageOnFail(R.drawable.app_burger_image)
                .showImageOnLoading(R.color.Gray)
                .build()

        // Drop the first six characters of the stored image path before appending it to the server URL
        var img = ""
        // For example, a stored path of "abcdefpic.jpg" becomes "pic.jpg". A path of six
        // characters or fewer leaves img empty, so only the base URL is requested.
        if(mEventDetails.getmImage().length > 6) {
            img = "" + mEventDetails.getmImage().substring(6, mEventDetails.getmImage().length)
        }

        // The progress bar appears when loading starts and is hidden by each of the three ending
        // callbacks, so it does not stay on screen after a failure or cancellation.
        imageLoader.displayImage(Constants.IMAGE_URL_SERVER + img, mEventImageIV, options, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                mEventImagePB.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                mEventImagePB.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                mEventImagePB.visibility = View.GONE
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mEventImagePB.visibility = View.GONE
            }
        })
    }

    /**
     * This must run after setContentView. The view type for each findViewById call is inferred
     * from the field being assigned.
     */
    private fun findViews() {
        mEventImageIV = findViewById(R.id.event_detail_image)
        mEventImagePB = findViewById(R.id.event_detail_progressbar)
        mEventNameTv = findViewById(R.id.event_detail_name)
        mPlaceTv = findViewById(R.id.event_detail_place)
        mDateTv = findViewById(R.id.event_detail_date)
        mTimeTV = findViewById(R.id.event_detail_time)
        mDiscountTv = findViewById(R.id.event_detail_discount)
        mTicketPriceTv = findViewById(R.id.event_detail_ticket_price)
        mTicketsSpinner = findViewById(R.id.ticket_spinner)
    }

    /**
     * Both !! calls throw if the activity's theme provides no action bar.
     */
    private fun setActionBar(heading: String) {
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The Up arrow in the action bar acts like Back. The item is still passed to super, which
     * supplies the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button closes the
     * dialog and then leaves the activity.
     */
    fun showDialog(msg: String) {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog2)
        var okBtn = dialog.findViewById(R.id.button) as Button

        okBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                onBackPressed()
            }
        })

        dialog.show()
    }

    fun apiSubmitDetails2(eventid:String) {
        // Request payload: userId$ticketCount$eventId
        val send = "${GlobalUser.mUser.getmId()}\$${mTicketsSpinner.selectedItem}\$$eventid"
        val webApiCall = WebApiCall()
        webApiCall.apiGetEventTickets(send,this,true, object : UiHandler {
            override fun perform(`object`: Any, Status: Boolean) {
                // On success the reply is cast to String, and any exception while showing the
                // dialog is turned into a Toast.
                if (Status) {
                    val result = `object` as String

                    try {
                        showDialog("")
                    } catch (ex: Exception) {
                        Toast.makeText(this@EventDetailActivity, "Error : " + ex.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    val result = `object` as String
                    // Every failed call shows this same offline message, whatever the actual
                    // reason was.
                    Toast.makeText(this@EventDetailActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * The view argument is ignored. The event's id is converted to text and submitted with the
     * current spinner selection.
     */
    fun clicked(v:View){
        apiSubmitDetails2(mEventDetails.getmId().toString())
    }
}
