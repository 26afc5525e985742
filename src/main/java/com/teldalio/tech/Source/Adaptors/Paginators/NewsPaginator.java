/*
 * Loads news items page by page into a vertical list inside a PullToLoadView, parsing each reply
 * into mSearchResultArray, the caller's list, and copying only the entries past mLastSize into the
 * adapter. isloading blocks overlapping requests and is read by the pull view. hasLoadedAll ends
 * load-more once a page adds nothing new, and mRequest lets refresh discard a reply it superseded.
 */
package com.teldalio.tech.Source.Adaptors.Paginators;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Interfaces.PaginatorListner;
import com.teldalio.tech.Interfaces.UiHandler;
import com.teldalio.tech.Model.News;
import com.teldalio.tech.Network.WebApiCall;
import com.teldalio.tech.Source.Adaptors.NewsAdapter;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*
*  Generic Paginator
*  This Class will intialize and paginate data for the news list.
*
*/
public class NewsPaginator {
    Context         mContext;
    RecyclerView    rv;
    NewsAdapter     adaptor;
    boolean                         bit = false, isloading = false, hasLoadedAll = false;
    /**
     * Page number for the next request; it advances only when a reply adds new items.
     */
    private int                     mLastPage = 1;
    /**
     * Count of list entries already copied into the adapter; the gap to the list size is what a
     * reply contributed.
     */
    private int                     mLastSize = 0;
    /** Numbers the requests sent, so a reply to one that refresh replaced is dropped. */
    private int mRequest = 0;
    PaginatorListner                mPaginatorListner;
    PullToLoadView                  mpullToLoadView;
    private ArrayList<News>         mSearchResultArray;  // Array of Search Results
    public NewsPaginator(Context c, PullToLoadView pullToLoadView, ArrayList<News> mData,  PaginatorListner paginatorListner)
    {
        mContext = c;
        mpullToLoadView = pullToLoadView;
        mPaginatorListner = paginatorListner;
        // Keeps the caller's list itself, so parsed news appear in it directly.
        mSearchResultArray = mData;
        rv = mpullToLoadView.getRecyclerView();
        LinearLayoutManager  Lmanager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(Lmanager);
        Lmanager.setSmoothScrollbarEnabled(true);
        // A click returns the news at the same index of mSearchResultArray, so the adapter and the
        // list must receive the same items in the same order.
        adaptor = new NewsAdapter(c, new ArrayList<>(), new AdapterListner() {
            @Override
            public void onCellClicked(int position, Object O) {
                mPaginatorListner.onCellClicked(position,mSearchResultArray.get(position));
            }
        });
        rv.setAdapter(adaptor);
        mpullToLoadView.setVisibility(View.VISIBLE);
        // A new instance always has bit false here, so this registers the callbacks and starts the
        // first load.
        if (!bit) {
            bit = true;
            initializePaginator();/*Initializing once*/
        } else {
            refresh();
        }
    }

    /*
    * initialize Paginator
     */
    public NewsPaginator initializePaginator()
    {
        mpullToLoadView.isLoadMoreEnabled(true);
        mpullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData();
            }
            @Override
            public void onRefresh() {
                // A pull-to-refresh during a request is ignored, whereas refresh supersedes the
                // request.
                if (!isloading) {
                    adaptor.clear();
                    mSearchResultArray.clear();
                    hasLoadedAll = false;
                    mLastPage = 1;
                    mLastSize = 0;
                    loadData();
                }
            }
            @Override
            public boolean isLoading() {
                return isloading;
            }
            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadedAll;
            }
        });
        mpullToLoadView.initLoad();
        return null;
    }

    private void loadData()
    {
        if (!isloading) {
            // Cleared only at the end of the callback, so overlapping load-more triggers are
            // dropped. refresh drops the reply instead.
            isloading = true;
            final int request = ++mRequest;
            // Only the page number is passed here; no page size is set by this class.
            new WebApiCall().apiGetNewsNotifications(mLastPage, mContext, false, new UiHandler() {
                @Override
                public void perform(Object object, boolean status) {
                    // Returning before isloading is cleared leaves the flag to the newer request.
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (status) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {/*New Data added*/
                                // Copies only the new tail: if mLastSize is 5 and parsing grew the
                                // list to 12, indices 5 to 11 are added and mLastSize becomes 12.
                                if (mSearchResultArray.size() > mLastSize) {
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize++;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                mLastPage++;
                            } else {/*Finished all data*/
                                // A false result also covers a status that is not true or an empty
                                // list, and any of these stops further load-more.
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }

                            if (mSearchResultArray.size() == 0) {/*Check for Any Results*/
                                mPaginatorListner.onAction("noResultFound");
                            }

                        } catch (Exception e) {
                            // Paging state is untouched by a malformed reply, so the next
                            // load-more asks for the same page again.
                            Toast.makeText(mContext, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show();
                    }
                    // Runs after success, network failure or parse error, so the loading flag is
                    // always released for a current request.
                    isloading = false;
                    mpullToLoadView.setComplete();
                }
            });
        }
    }


  /*
    *Parse the response and add new news items to the results
     */
    private boolean local_parse(JSONObject jsonObject)
    {
        // True only when some parsed item was not already present by News's equals, so a repeated
        // page counts as no new data.
        boolean isNewDataAdded = false;
        try {
            JSONArray jsonArray = null;
            boolean jStatus=false;

            // Without a true status the reply adds nothing and the method returns false.
            if (!jsonObject.isNull("status")) {
                jStatus = jsonObject.getBoolean("status");
            }
            if (jStatus) {
                try {
                    JSONObject jData = jsonObject.getJSONObject("data");
                    if (!jData.isNull("list")) {
                        jsonArray = jData.getJSONArray("list");
                    }
                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jDealObject = jsonArray.getJSONObject(i);
                            News lNews = new News();
                            // Fields that are absent or null in the JSON keep the defaults of a
                            // new News.
                            if (!jDealObject.isNull("Title")) {lNews.setmTitle(jDealObject.getString("Title")); }
                            if (!jDealObject.isNull("Image")) {lNews.setmImage(jDealObject.getString("Image")); }
                            if (!jDealObject.isNull("Description")) {lNews.setmDescription(jDealObject.getString("Description")); }
                            if(!mSearchResultArray.contains(lNews)) {isNewDataAdded = true; mSearchResultArray.add(lNews); }
                        }
                    }
                } catch (Exception e) {
                    // Items parsed before the failing entry remain in the list and are counted in
                    // the return value.
                    Log.e("Parsing_Error", e.getLocalizedMessage());
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return isNewDataAdded;
    }

    /*
    *
    * Refresh this Paginator
    *
     */
    public void refresh() {
        // Same reset as pull-to-refresh, but it also runs during a request; the increment of
        // mRequest in loadData makes the earlier reply be ignored.
        adaptor.clear();
        mSearchResultArray.clear();
        hasLoadedAll = false;
        mLastPage = 1;
        mLastSize = 0;
        isloading = false; // a reply still in flight is dropped, so page 1 is requested now
        loadData();
    }

     /*
    *
    * Reload the data once the paginator is initialized
    *
     */

    public void item_changed()
    {
        // After construction bit is true, so any call reloads from page 1.
        if(bit){refresh();}
    }
}
