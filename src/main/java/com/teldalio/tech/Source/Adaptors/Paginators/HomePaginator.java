/*
 * Loads deals page by page from the restaurants endpoint into a two-column grid inside a
 * PullToLoadView, and also runs keyword searches into the same grid. Each reply is parsed into
 * mSearchResultArray, which is the caller's list, and only the entries past mLastSize are copied
 * into the adapter, so the list and the adapter grow in step. isloading is set before each request
 * and cleared at the end of its callback, which blocks overlapping loads. mRequest tags each
 * request so that refresh can discard a reply it has superseded, and hasLoadedAll, which the pull
 * view reads, ends load-more once a page adds nothing new.
 */
package com.teldalio.tech.Source.Adaptors.Paginators;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Interfaces.PaginatorListner;
import com.teldalio.tech.Interfaces.UiHandler;
import com.teldalio.tech.Model.Deal;
import com.teldalio.tech.Network.WebApiCall;
import com.teldalio.tech.Source.Adaptors.HomeMainAdapter;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*
*  Generic Paginator
*  This Class will intialize and paginate data for home screen types.
*
*/
public class HomePaginator {
    Context         mContext;
    RecyclerView    rv;
    HomeMainAdapter adaptor;
    /**
     * bit is set once the constructor has initialized the paginator and gates item_changed; the
     * pull view reads isloading and hasLoadedAll through the PullCallback below.
     */
    boolean                     bit = false, isloading = false, hasLoadedAll = false;
    /**
     * Page number sent with the next request; it starts at 1 and advances only after a reply adds
     * new items.
     */
    private int                 mLastPage = 1;
    /**
     * Number of entries of mSearchResultArray already copied into the adapter; the gap to the list
     * size is what the latest reply contributed.
     */
    private int                 mLastSize = 0;
    /** Numbers the requests sent, so a reply to one that refresh replaced is dropped. */
    private int mRequest = 0;
    PaginatorListner            mPaginatorListner;
    PullToLoadView              mpullToLoadView;
    private ArrayList<Deal>     mSearchResultArray;  // Array of Search Results
    public HomePaginator(Context c, PullToLoadView pullToLoadView, ArrayList<Deal> mData,  PaginatorListner paginatorListner)
    {
        mContext = c;
        mpullToLoadView = pullToLoadView;
        mPaginatorListner = paginatorListner;
        // Keeps the caller's list itself, not a copy, so parsed deals land in it directly.
        mSearchResultArray = mData;
        rv = mpullToLoadView.getRecyclerView();
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rv.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        rv.setLayoutManager(manager);
        // The adapter starts with its own empty list, and a click is answered with the item at the
        // same index of mSearchResultArray, which matches only while both receive the same items
        // in the same order.
        adaptor = new HomeMainAdapter(c, new ArrayList<>(), new AdapterListner() {
            @Override
            public void onCellClicked(int position, Object O) {
              mPaginatorListner.onCellClicked(position,mSearchResultArray.get(position));
            }
        });
        rv.setAdapter(adaptor);
        mpullToLoadView.setVisibility(View.VISIBLE);
        // A fresh instance always has bit false here, so construction registers the pull callbacks
        // and starts the first load.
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
    public HomePaginator initializePaginator()
    {
        mpullToLoadView.isLoadMoreEnabled(true);
        // The pull view calls back into this object for load-more and pull-to-refresh, and reads
        // the loading and loaded-all flags through the two query methods.
        mpullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData();
            }
            @Override
            public void onRefresh() {
                // Unlike refresh, a pull-to-refresh that arrives during a request is ignored
                // rather than superseding it.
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
            // Set before the request and cleared only at the end of the callback, so any
            // load-more or search that arrives during a request is dropped. refresh drops the
            // reply instead.
            isloading = true;
            final int request = ++mRequest;
            // Requests page mLastPage with 10 items and no search key; the keyword search uses the
            // same call with a key, 1000 items and true.
            new WebApiCall().apiGetRestaurants("", "", "", "", mLastPage, 10, mContext, false, new UiHandler() {
                @Override
                public void perform(Object object, boolean status) {
                    // Returning before isloading is cleared matters, because the flag now belongs
                    // to the newer request.
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (status) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {/*New Data added*/
                                // Copies only the new tail: with 10 items shown and a page adding
                                // 10 more, size is 20 and mLastSize is 10, so indices 10 to 19 are
                                // added and mLastSize becomes 20.
                                if (mSearchResultArray.size() > mLastSize) {
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize++;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                // Advancing only here means a page that added nothing is not
                                // followed by a request for the next page.
                                mLastPage++;
                            } else {/*Finished all data*/
                                // local_parse also returns false when status is not true or the
                                // list is missing or empty, and each of these ends load-more.
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }

                            // Checked after every parsed reply, so an empty first page reports
                            // noResultFound to the listener.
                            if (mSearchResultArray.size() == 0) {/*Check for Any Results*/
                                mPaginatorListner.onAction("noResultFound");
                            }

                        } catch (Exception e) {
                            // A malformed reply leaves mLastPage and hasLoadedAll as they were, so
                            // the next load-more asks for the same page again.
                            Toast.makeText(mContext, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show();
                    }
                    // Reached after success, network failure and parse error alike, so a current
                    // request always releases the loading flag.
                    isloading = false;
                    mpullToLoadView.setComplete();
                }
            });
        }
    }

    private void loadDataWithKeyword(String searchKey,boolean is_searching)
    {
        if (!isloading) {
            isloading = true;
            final int request = ++mRequest;
            // A search sends the key with a page size of 1000, fetching its results in a single
            // request.
            new WebApiCall().apiGetRestaurants(searchKey, "", "", "", mLastPage, 1000, mContext, true, new UiHandler() {
                @Override
                public void perform(Object object, boolean status) {
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (status) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {/*New Data added*/
                                if (mSearchResultArray.size() > mLastSize) {
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize++;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                mLastPage++;
                                // A search never pages further: hasLoadedAll is set whether or not
                                // items were added, so load-more stops after this reply.
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            } else {/*Finished all data*/
                                // Clearing here makes the check below report noResultFound for a
                                // search that added nothing.
                                mSearchResultArray.clear();
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }

                            if (mSearchResultArray.size() == 0) {/*Check for Any Results*/
                                mPaginatorListner.onAction("noResultFound");
                            }

                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show();
                    }
                    isloading = false;
                    mpullToLoadView.setComplete();
                }
            });
        }
    }
  /*
    *Parse the response and add new deals to the results
     */
    private boolean local_parse(JSONObject jsonObject)
    {
        // Returns true only if at least one parsed deal was not already in the list; contains
        // compares with Deal's equals, so a repeated page counts as no new data.
        boolean isNewDataAdded = false;
        try {
            JSONArray jsonArray = null;
            boolean jStatus=false;

            // A missing or null status counts as false, and then nothing is parsed.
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
                            Deal lDeal = new Deal();
                            // Each field is set only when it is present and non-null; absent
                            // fields keep the defaults of a new Deal.
                            if (!jDealObject.isNull("ID")) {lDeal.setmId(jDealObject.getInt("ID")); }
                            if (!jDealObject.isNull("Name")) {lDeal.setmName(jDealObject.getString("Name")); }
                            if (!jDealObject.isNull("Image")) {lDeal.setmImage(jDealObject.getString("Image")); }
                            if (!jDealObject.isNull("Area")) {lDeal.setmArea(jDealObject.getString("Area")); }
                            if (!jDealObject.isNull("Discount")) {lDeal.setmDiscount(jDealObject.getInt("Discount")); }
                            if(!mSearchResultArray.contains(lDeal)) {isNewDataAdded = true; mSearchResultArray.add(lDeal); }
                        }
                    }
                } catch (Exception e) {
                    // Deals added before the failing entry stay in the list, and the return value
                    // still reflects them.
                    Log.e("Parsing_Error", e.getLocalizedMessage());
                }
            }


        } catch (Exception e)
        {
            // Reached when status is present but not a boolean, for example; the method then
            // returns false.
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
        // Resets paging as pull-to-refresh does, but also runs while a request is in flight;
        // loadData then increments mRequest so the earlier reply is dropped.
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
        // bit is true once the constructor has run, so this reloads from page 1.
        if(bit){refresh();}
    }

    /*
   *
   * search for a keyword
   *
    */
    public void searchKeyword(String search)
    {
        // A search issued while a page is loading is dropped, not queued.
        if (!isloading) {
            adaptor.clear();
            mSearchResultArray.clear();
            hasLoadedAll = false;
            mLastPage = 1;
            mLastSize = 0; loadDataWithKeyword(search, true);
        }
    }
}
