/*
 * Builds a news screen that hands list paging to NewsPaginator and fills a banner image from a web
 * request. onCreateView inflates the layout, binds its views, starts the request and creates the
 * paginator, all before returning the view. The reply comes back through a UiHandler callback,
 * which parses a JSON array, takes its first entry and passes that image path to the shared
 * ImageLoader, with failures shown as toasts.
 */
package com.teldalio.tech.Source.Fragments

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
import com.teldalio.tech.Model.News
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.Paginators.NewsPaginator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.srx.widget.PullToLoadView
import org.json.JSONArray
import java.util.ArrayList

class NewsFragment : Fragment(){

    /**
     * This same list object is handed to NewsPaginator at creation, and the fragment itself never
     * writes to it.
     */
    var mAdapterData = ArrayList<News>()
    lateinit var mPaginator : NewsPaginator
    lateinit var mScreen : View
    lateinit var mPullToLoadView : PullToLoadView
    lateinit var imageLoader : ImageLoader
    lateinit var mAddImageView : ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.mScreen = inflater.inflate(R.layout.fragment_news,container,false)
        imageLoader = ImageLoader.getInstance()
        // Must run before getAdd and the paginator, since both use lateinit views set here;
        // reading them earlier throws UninitializedPropertyAccessException.
        findViews()
        getAdd(1)
        val listner = object : PaginatorListner{
            override fun onAction(msg: String) {
            }
            override fun onCellClicked(position : Int, `object`: Any) {

            }
        }
        // Created after findViews so that mPullToLoadView is already bound.
        mPaginator = NewsPaginator(context,mPullToLoadView,mAdapterData,listner)
        return mScreen
    }
    private fun findViews() {
        mPullToLoadView = this.mScreen.findViewById(R.id.events_pulltoloadview)
        mAddImageView = this.mScreen.findViewById(R.id.add_view)
    }
    /**
     * Requests the entries of type pAddType and shows the first entry's image in mAddImageView
     * once perform is called; context!! throws NullPointerException if the fragment has no context
     * at call time.
     */
    private fun getAdd(pAddType: Int) {
        val call = WebApiCall()
        call.apiGetAdd(pAddType, context!!, false, object : UiHandler {
            override fun perform(`object`: Any, apiStatus: Boolean) {
                if (!isAdded) return // the screen was left before the reply
                if (apiStatus) {
                    val lJSonString: String = `object` as String
                    try {
                        // A parse error, or an empty list when index 0 is read, lands in the catch
                        // below and is shown as a toast.
                        val lJSonArray = JSONArray(lJSonString)
                        val lAddsArrayList = ParcerManager.parseAdds(lJSonArray)
                        // Caches in memory and on disk, clears the view before each load, and
                        // shows the restaurant icon for an empty URI or a failure and gray while
                        // loading.
                        val options = DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .resetViewBeforeLoading(true)
                                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                                .showImageOnFail(R.drawable.app_restaurant_icon)
                                .showImageOnLoading(R.color.Gray)
                                .build()
                        // For example, a 10-character path keeps its last 4 characters, while a
                        // path of 6 or fewer leaves img empty, so the server base is requested
                        // alone.
                        var img = ""
                        // Skip the first six characters of the image path
                        if (lAddsArrayList[0].getmImage().length > 6) {
                            img = lAddsArrayList[0].getmImage().substring(6, lAddsArrayList[0].getmImage().length)
                        }
                        imageLoader.displayImage(Constants.IMAGE_URL_SERVER + img, mAddImageView, options, object : ImageLoadingListener {
                            override fun onLoadingStarted(s: String, view: View) {

                            }

                            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {

                            }

                            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {

                            }

                            override fun onLoadingCancelled(s: String, view: View) {

                            }
                        })
                    } catch (e: Exception) {
                        Toast.makeText(context, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // A false apiStatus is always reported as an offline connection, whatever
                    // caused the failure.
                    Toast.makeText(context, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
