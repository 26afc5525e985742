/*
 * Shows a paginated list of events in a pull-to-load view, and when a row is tapped it fetches
 * that event's detail, parses the JSON reply and opens a detail screen with it. onCreateView
 * inflates the layout, binds the views through findViews, then builds the paginator around
 * mAdapterData, which the click callback reads by position. One flag blocks further taps until the
 * detail reply arrives. A second request parses an advertisement list and shows the first entry's
 * image in an image view through the shared image loader.
 */
package com.teldalio.tech.Source.Fragments

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.teldalio.tech.Constants
import com.teldalio.tech.Interfaces.PaginatorListner
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.Deal
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.EventDetailActivity
import com.teldalio.tech.Source.Adaptors.Paginators.EventsPaginator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.srx.widget.PullToLoadView

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class EventsFragment : Fragment() {
    lateinit var mScreen: View
    lateinit var mPullToLoadView: PullToLoadView
    lateinit var mPaginator: EventsPaginator
    /**
     * The same list instance is handed to the paginator, so a tapped position indexes the row the
     * user sees.
     */
    var mAdapterData: ArrayList<Deal> = ArrayList()
    lateinit var mAddImageView: ImageView
    lateinit var imageLoader: ImageLoader
    /**
     * Cleared on a tap and set again when the detail reply arrives, success or not, so rapid taps
     * start only one detail request at a time.
     */
    private var mClickEnable = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mScreen = inflater.inflate(R.layout.fragment_events, container, false)
        imageLoader = ImageLoader.getInstance()
        // Must run before the paginator is built, because the paginator is given mPullToLoadView,
        // a lateinit field that throws if read before it is assigned.
        findViews()
        /**
         * Paginator initialization
         */
        mPaginator = EventsPaginator(context, mPullToLoadView, mAdapterData
                , object : PaginatorListner {
            override fun onAction(msg: String) {
               }

            override fun onCellClicked(position: Int, obj: Any) {
                if (mClickEnable) {
                    mClickEnable = false
                    // The tapped position is turned into an event id through the shared list.
                    getEventDetail(mAdapterData.get(position).getmId())
                }

            }
        })
        return mScreen
    }

    private fun findViews() {
        mPullToLoadView = mScreen.findViewById(R.id.events_pulltoloadview)
        mAddImageView = mScreen.findViewById(R.id.add_view)
    }

    private fun getEventDetail(eventId: Int) {
        val webApiCall = WebApiCall()
        webApiCall.apiGetEventDetail(eventId, context!!, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                // Restored before the isAdded check, so the flag is reset even when the reply
                // comes after the fragment has left the screen.
                mClickEnable = true
                if (!isAdded) return // the screen was left before the reply
                if (apiStatus) {
                    val serverResponse = obj as String
                    try {
                        val jObject = JSONObject(serverResponse)
                        // A failure in parsing or in starting the activity falls to the catch
                        // below and is shown as a toast with the exception's message.
                        val eventDetail = ParcerManager.parseEventDetail(jObject)
                        val intent = Intent(getContext(), EventDetailActivity::class.java)
                        intent.putExtra("eventDetail", eventDetail)
                        startActivity(intent)
                    } catch (exception: Exception) {
                        Toast.makeText(getContext(), "Error : " + exception.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    // Any false apiStatus is reported as an offline connection, whatever the
                    // cause.
                    Toast.makeText(getContext(), "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
    private fun getAdd(addType: Int) {
        val webApiCall = WebApiCall()
        webApiCall.apiGetAdd(addType, context!!, false, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (!isAdded) return // the screen was left before the reply
                if (apiStatus) {
                    val serverResponse = obj as String
                    try {
                        val jArray = JSONArray(serverResponse)
                        // Only the first parsed entry is used; an empty list throws on get(0),
                        // which the catch below turns into an error toast.
                        val lAddsArrayList = ParcerManager.parseAdds(jArray)
                        // Images are cached in memory and on disk, the view is cleared before each
                        // load, gray shows while loading, and the app icon shows for an empty URI
                        // or a failed load.
                        val options = DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisc(true).resetViewBeforeLoading(true)
                                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                                .showImageOnFail(R.drawable.app_restaurant_icon)
                                .showImageOnLoading(R.color.Gray)
                                .build()
                        var img = ""
                        // Paths longer than six characters lose their first six; for example, a
                        // ten-character path keeps its last four, while a path of six or fewer
                        // leaves img empty, so only Constants.IMAGE_URL_SERVER is requested.
                        if (lAddsArrayList.get(0).getmImage().length > 6) {
                            img = "" + lAddsArrayList.get(0).getmImage().substring(6, lAddsArrayList.get(0).getmImage().length)
                        }
                        // Every loading callback below is empty, so the loader's own placeholders
                        // are the only feedback.
                        imageLoader.displayImage(Constants.IMAGE_URL_SERVER + img, mAddImageView
                                , options
                                , object : ImageLoadingListener {
                            override fun onLoadingStarted(s: String, view: View) {


                            }

                            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {

                            }

                            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {

                            }

                            override fun onLoadingCancelled(s: String, view: View) {

                            }
                        })
                    } catch (exception: Exception) {
                        Toast.makeText(getContext(), "Error : " + exception.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    Toast.makeText(getContext(), "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }


}
