/*
 * Shows a paged contest list with an advertisement image above it. onCreateView inflates the
 * layout, finds the views, requests an ad of type 3 and builds a ContestsPaginator over
 * mAdapterData, the list that the tap listener indexes by position. A tapped cell fetches that
 * contest's detail and opens ContestDetailActivity with the parsed result, and mClickEnable blocks
 * further taps until the reply arrives. Both network callbacks return early once the fragment is
 * no longer added, and report parse or connection failures in a long toast.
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
import com.teldalio.tech.Model.Add
import com.teldalio.tech.Model.ContestDetail
import com.teldalio.tech.Model.Deal
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.ContestDetailActivity
import com.teldalio.tech.Source.Adaptors.Paginators.ContestsPaginator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.srx.widget.PullToLoadView

import org.json.JSONArray
import org.json.JSONObject

class ContestFragment : Fragment(){

    /**
     * Root view from onCreateView; findViews reads from it, so it must be inflated before
     * findViews runs.
     */
    lateinit var mScreen: View

    lateinit var imageLoader: ImageLoader
    lateinit var mPaginator: ContestsPaginator

    lateinit var mPullToLoadView: PullToLoadView
    /**
     * The same list is handed to the paginator and read in onCellClicked, so the positions the
     * paginator reports index into it.
     */
    var mAdapterData = ArrayList<Deal>()
    lateinit var mAddImageView : ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mScreen = inflater.inflate(R.layout.fragment_contest, container, false)

        imageLoader = ImageLoader.getInstance()

        findViews()

        // The ad request starts here but answers later, and its reply writes into mAddImageView,
        // which findViews has already assigned.
        this.getAdd(3)

        val listner:PaginatorListner = object : PaginatorListner{
            override fun onCellClicked(position: Int, obj: Any) {

                // Ignore further taps until the pending detail request has answered
                if(mClickEnable ==true){
                    mClickEnable = false
                    getContestDetail(mAdapterData.get(position).getmId())
                }
            }

            override fun onAction(msg: String) {

            }

        }
        mPaginator = ContestsPaginator(context, mPullToLoadView, mAdapterData,listner)

        return mScreen
    }

    private fun findViews() {
        mPullToLoadView = mScreen.findViewById(R.id.contest_pulltoloadview)
        mAddImageView = mScreen.findViewById(R.id.add_view)
    }
    /**
     * Cleared on a tap and set back at the start of the detail callback, so taps start at most one
     * detail request at a time.
     */
    private var mClickEnable:Boolean = true
    private fun getContestDetail(contestId: Int) {
        val lWebApicall:WebApiCall = WebApiCall()
        // getContext()!! needs the fragment to be attached when a tap arrives.
        lWebApicall.apiGetContestDetail(contestId, getContext()!!, true, object : UiHandler{
            override fun perform(obj: Any, apiStatus: Boolean) {
                // Re-enabled before the isAdded check, so taps work again even when the reply is
                // thrown away.
                mClickEnable = true
                if (!isAdded) return // the screen was left before the reply
                if (apiStatus) {
                    var aResponse = obj as String
                    try {
                        val lJsonObject:JSONObject =  JSONObject(aResponse)
                        val lContestDetail:ContestDetail = ParcerManager.parseContestDetail(lJsonObject)
                        val intent: Intent = Intent(getContext(), ContestDetailActivity::class.java)
                        // The extra key "contestDetail" must match the key that the detail
                        // activity reads.
                        intent.putExtra("contestDetail", lContestDetail)
                        startActivity(intent)

                    } catch (ex: Exception) {
                        Toast.makeText(getContext(), "Error : " + ex.localizedMessage,
                                Toast.LENGTH_LONG).show()
                    }

                } else {

                    Toast.makeText(getContext(), "The internet connection appears to be offline.",
                            Toast.LENGTH_LONG).show()
                }
            }
        })
    }
    /**
     * aAddType is passed to apiGetAdd unchanged, and onCreateView passes 3.
     */
    private fun getAdd(aAddType: Int) {
        val lWebApicall:WebApiCall = WebApiCall()
        lWebApicall.apiGetAdd(aAddType, getContext()!!, false, object : UiHandler{
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (!isAdded) return // the screen was left before the reply
                if (apiStatus ==true) {
                    var aResponse = obj as String
                    try {
                        val lJSonArray:JSONArray =  JSONArray(aResponse)
                        // Only the first parsed ad is used. An empty array makes get(0) throw,
                        // which the catch below turns into an error toast.
                        val lAddsArrayList:ArrayList<Add> = ParcerManager.parseAdds(lJSonArray)

                        // Caches the image in memory and on disk, clears the view before loading,
                        // shows gray while loading and the restaurant icon for an empty URI or a
                        // failed load.
                        val options = DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .resetViewBeforeLoading(true)
                                .showImageForEmptyUri(R.drawable.app_restaurant_icon)

                                .showImageOnFail(R.drawable.app_restaurant_icon)
                                .showImageOnLoading(R.color.Gray)
                                .build()

                        // Drop the first six characters of the image path returned by the server
                        var img:String = ""
                        // For example, a 10-character path keeps only its last 4 characters. A
                        // path of 6 characters or fewer leaves img empty, so only IMAGE_URL_SERVER
                        // is requested.
                        if(lAddsArrayList.get(0).getmImage().length  > 6){
                            img = "" + lAddsArrayList.get(0).getmImage().substring(6, lAddsArrayList.get(0).getmImage().length)
                        }

                        imageLoader.displayImage(Constants.IMAGE_URL_SERVER + img,
                                mAddImageView, options, object : ImageLoadingListener {

                            // The listener callbacks are empty because the placeholder and failure
                            // images come from the options above.
                            override fun onLoadingStarted(imageUri: String, view: View) {

                            }

                            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                            }

                            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                            }

                            override fun onLoadingCancelled(imageUri: String, view: View) {
                            }
                        })

                    } catch (ex: Exception) {
                        Toast.makeText(getContext(), "Error : " + ex.localizedMessage,
                                Toast.LENGTH_LONG).show()
                    }

                } else {

                    // Every unsuccessful call shows this same offline message, whatever its cause.
                    Toast.makeText(getContext(), "The internet connection appears to be offline.",
                            Toast.LENGTH_LONG).show()
                }
            }
        })
    }

}
