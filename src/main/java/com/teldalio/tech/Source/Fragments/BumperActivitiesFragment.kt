/*
 * Shows a paged list of Deal items with an advertisement image above it, and opens a detail screen
 * when a row is tapped. onCreateView inflates the layout, finds the views and starts the
 * advertisement request. It then hands the mAdapterData list to BumperActivitiesPaginator, which
 * calls back on taps. A tap fetches the detail through WebApiCall, parses it with ParcerManager
 * and starts BumperActivityDetailActivity with the result as an extra. Both request callbacks
 * return early once the fragment is no longer added, and they show a toast on a failed request or
 * a parse error.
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
import com.teldalio.tech.Source.Activities.BumperActivityDetailActivity
import com.teldalio.tech.Source.Adaptors.Paginators.BumperActivitiesPaginator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.srx.widget.PullToLoadView

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class BumperActivitiesFragment: Fragment() {

    /**
     * Root view from onCreateView. findViews reads from it, so it must be assigned first.
     */
    lateinit var mScreen:View
    lateinit var imageLoader: ImageLoader
    lateinit var mAddImageView: ImageView
    lateinit var mPullToLoadView: PullToLoadView
    /**
     * The paginator gets this same list object, and tap positions index straight into it.
     */
    var mAdapterData = ArrayList<Deal>()
    /**
     * True while no detail request is pending. It blocks repeated taps from opening several detail
     * screens.
     */
    private var mClickEnable = true
    lateinit var mPaginator: BumperActivitiesPaginator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mScreen = inflater.inflate(R.layout.fragment_bumper_activities, container, false)

        // imageLoader and the views must be ready before getAdd, because its reply draws into
        // mAddImageView through imageLoader.
        imageLoader = ImageLoader.getInstance()
        findViews()

        getAdd(2)

        mPaginator = BumperActivitiesPaginator(context, mPullToLoadView, mAdapterData, object : PaginatorListner {
            override fun onAction(msg: String) {

            }

            override fun onCellClicked(position: Int, `object`: Any) {
                // ignore further taps until the detail request has answered
                if(mClickEnable) {
                    mClickEnable = false
                    getBumperActivityDetail(mAdapterData.get(position).getmId())
                }
            }

        })
        return mScreen
    }

    private fun findViews() {
        mPullToLoadView = mScreen.findViewById(R.id.bumper_activities_pulltoloadview)
        mAddImageView = mScreen.findViewById(R.id.add_view)
    }

    private fun getBumperActivityDetail(bumperActivityId: Int) {
        val call = WebApiCall()
        // context!! throws if the fragment is detached when the request starts.
        call.apiGetBumperActivityDetail(bumperActivityId, context!!, true, object :UiHandler{
            override fun perform(`object`: Any, apiStatus: Boolean) {

                // Reset before the isAdded check, so taps are released even when the reply is
                // discarded.
                mClickEnable = true
                if (!isAdded) return // the screen was left before the reply

                if (apiStatus) {

                    val data = `object` as String

                    try {
                        val lJsonObject = JSONObject(data)
                        // Parse errors and errors from starting the activity both end in the catch
                        // toast.
                        val bumperActivityDetail = ParcerManager.parseBumperActivityDetail(lJsonObject)
                        val intent = Intent(context, BumperActivityDetailActivity::class.java)
                        // The receiving activity must read the same key.
                        intent.putExtra("bumperActivityDetail", bumperActivityDetail)
                        startActivity(intent)
                    }catch (e: Exception){
                        Toast.makeText(context, "Error : "+e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }else{
                    // Any false apiStatus shows this offline message, whatever the cause.
                    Toast.makeText(context, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun getAdd(addType: Int) {
        val call = WebApiCall()
        call.apiGetAdd(addType, context!!, false, object :UiHandler{
            override fun perform(`object`: Any, apiStatus: Boolean) {
                if (!isAdded) return // the screen was left before the reply

                if (apiStatus) {

                    val data = `object` as String

                    try {
                        // The reply must be a JSON array. Otherwise JSONArray throws and the catch
                        // shows a toast.
                        val lJSonArray = JSONArray(data)
                        val lAddsArrayList = ParcerManager.parseAdds(lJSonArray)

                        // Images are cached in memory and on disk, and the view is cleared before
                        // each load. The app icon shows for an empty URI or a failure, and gray
                        // shows while loading.
                        val options = DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisc(true).resetViewBeforeLoading(true)
                                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                                .showImageOnFail(R.drawable.app_restaurant_icon)
                                .showImageOnLoading(R.color.Gray).build()

                        // drop the first six characters of the image path before joining it to the server URL
                        var compactUrl = ""
                        // For an image path of length 10, substring(6, 10) keeps its last four
                        // characters. A path of length 6 or less leaves compactUrl empty, so only
                        // IMAGE_URL_SERVER is requested. An empty list makes get(0) throw, which
                        // ends in the error toast.
                        if(lAddsArrayList.get(0).getmImage().length > 6){
                            compactUrl = "" + lAddsArrayList.get(0).getmImage().substring(6, lAddsArrayList.get(0).getmImage().length)
                        }

                        // Every listener callback is empty, so the load result shows only through
                        // the placeholder images set in options.
                        imageLoader.displayImage(Constants.IMAGE_URL_SERVER+compactUrl, mAddImageView, options, object : ImageLoadingListener {
                            override fun onLoadingStarted(imageUri: String, view: View) {

                            }

                            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {

                            }

                            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {

                            }

                            override fun onLoadingCancelled(imageUri: String, view: View) {

                            }
                        })


                    }catch (e: Exception){
                        // The toast shows the exception's localized message, including index
                        // errors from an empty ad list.
                        Toast.makeText(context, "Error : "+e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(context, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

}
