/*
 * Drives a three-column grid inside a PullToLoadView, fetching restaurants page by page through
 * WebApiCall.apiGetRestaurants and feeding the parsed Deal objects to
 * HomeMainGrid3RestaurantsAdapter. Parsed deals accumulate in mSearchResultArray, and mLastSize
 * counts how many of them have already been copied into the adapter, so each reply appends only
 * the new tail. isloading, hasLoadedAll and mLastPage are the paging state that the pull callback
 * reads. Pull-to-refresh, refresh() and searchKeyword() all reset that state to page 1. mRequest
 * numbers each request so that only the newest reply is applied. Clicks go to the PaginatorListner
 * with the matching Deal.
 */
package com.teldalio.tech.Source.Adaptors.Paginators;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Interfaces.PaginatorListner;
import com.teldalio.tech.Interfaces.UiHandler;
import com.teldalio.tech.Model.Deal;
import com.teldalio.tech.Network.WebApiCall;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeNewPaginator {

    PullToLoadView mpullToLoadView;
    RecyclerView rv;
    Context mContext;
    /**
     * This is the caller's list, filled by local_parse. The adapter holds a separate list that
     * mirrors this one's first mLastSize entries in the same order.
     */
    private ArrayList<Deal> mSearchResultArray;
    HomeMainGrid3RestaurantsAdapter adaptor;
    TextView mNoDataTv;
    /**
     * The constructor sets this to true; item_changed refreshes only when it is set.
     */
    boolean bit = false;
    PaginatorListner mPaginatorListner;
    String mSearchString = "";
    String mlatlong = "";
    String mtitle = "";
    String muserid = "";

    boolean isloading = false;
    boolean hasLoadedAll = false;
    /**
     * The 1-based page to request next. It advances only after a reply that added new deals.
     */
    private int mLastPage = 1;
    /**
     * The count of mSearchResultArray entries already handed to the adaptor. The next reply copies
     * from this index onward.
     */
    private int mLastSize = 0;
    /** Numbers the requests sent, so a reply to one that refresh replaced is dropped. */
    private int mRequest = 0;

    public HomeNewPaginator(Context c, String latlong, String title, String userid,
                            TextView no_search_result,
                            final PullToLoadView pullToLoadView,
                            ArrayList<Deal> searchResultArray, String serachString, PaginatorListner paginatorListner) {

        mContext = c;
        mpullToLoadView = pullToLoadView;
        mtitle = title;
        muserid = userid;
        mNoDataTv = no_search_result;
        mSearchString = serachString;
        mPaginatorListner = paginatorListner;
        mSearchResultArray = searchResultArray;
        mlatlong = latlong;

        rv = mpullToLoadView.getRecyclerView();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        rv.setLayoutManager(manager);
        // The adapter starts with its own empty list. Positions stay aligned with
        // mSearchResultArray because deals are copied over in order, so the click position indexes
        // the same Deal.
        adaptor = new HomeMainGrid3RestaurantsAdapter(c, new ArrayList<Deal>(), new AdapterListner() {
            @Override
            public void onCellClicked(int position, Object object) {
                mPaginatorListner.onCellClicked(position, mSearchResultArray.get(position));
            }
        });
        rv.setAdapter(adaptor);
        mpullToLoadView.setVisibility(View.VISIBLE);
        // bit is still false at this point in construction, so this branch registers the pull
        // callback and starts the first load.
        if (!bit) {
            bit = true;
            initializePaginator();
        } else {
            refresh();
        }
    }

    public HomeNewPaginator initializePaginator() {
        mpullToLoadView.isLoadMoreEnabled(true);
        // The PullToLoadView queries isLoading() and hasLoadedAllItems() from this callback, so
        // both must reflect the paging fields above.
        mpullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                //Load more data here
                loadData();
            }

            @Override
            public void onRefresh() {
                //Refresh data here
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
                //Return if a background data call is already being made
                return isloading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                //Return if all elements in your list has been loaded
                return hasLoadedAll;
            }
        });

        mpullToLoadView.initLoad();
        return null;
    }


    /**
     * Requests 15 items per page. isloading stops load-more from sending a second request while one
     * is in flight, and perform() of the latest request resets it whatever the outcome.
     */
    private void loadData() {
        if (!isloading) {
            isloading = true;
            // The number is captured so perform() can tell whether a later refresh has superseded
            // this request.
            final int request = ++mRequest;
            new WebApiCall().apiGetRestaurants(mSearchString, mtitle, muserid, mlatlong, mLastPage, 15, mContext, false, new UiHandler() {
                @Override
                public void perform(Object object, boolean apiStatus) {
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (apiStatus) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {
                                mNoDataTv.setVisibility(View.GONE);
                                // Only the tail past mLastSize is copied. For example, with 15
                                // deals shown and 30 parsed after page 2, indices 15 to 29 are
                                // added and mLastSize becomes 30.
                                if (mSearchResultArray.size() > mLastSize) {
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize++;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                mLastPage++;
                            } else {
                                if (mLastSize < 1) {
                                    mNoDataTv.setVisibility(View.VISIBLE);
                                } else {
                                    mNoDataTv.setVisibility(View.GONE);
                                }
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }
                            // Fires whenever nothing has accumulated, including after a failed
                            // parse of the first page.
                            if (mSearchResultArray.size() == 0)
                                mPaginatorListner.onAction("noResultFound");

                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show();
                    }
                    // Reached whatever the outcome, so load-more is unblocked after errors and
                    // offline replies too.
                    isloading = false;
                    mpullToLoadView.setComplete();
                }
            });

        }
    }

    /**
     * Sends a single request with the given key and a page size of 1000. Unlike loadData, any
     * successful parse sets hasLoadedAll, so load-more stops after a keyword search.
     */
    private void loadDataWithKeyword(String searchKey, boolean clear) {
        if (!isloading) {
            isloading = true;
            final int request = ++mRequest;
            new WebApiCall().apiGetRestaurants(searchKey, mtitle, muserid, mlatlong, mLastPage, 1000, mContext, true, new UiHandler() {
                @Override
                public void perform(Object object, boolean apiStatus) {
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (apiStatus) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {
                                mNoDataTv.setVisibility(View.GONE);
                                if (mSearchResultArray.size() > mLastSize) {
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize++;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                mLastPage++;
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            } else {
                                // With no new deals, the accumulated list is emptied, so the
                                // noResultFound check below fires.
                                mSearchResultArray.clear();
                                if (mLastSize < 1) {
                                    mNoDataTv.setVisibility(View.VISIBLE);
                                } else {
                                    mNoDataTv.setVisibility(View.GONE);
                                }
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }
                            if (mSearchResultArray.size() == 0)
                                mPaginatorListner.onAction("noResultFound");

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

    /**
     * Appends each parsed deal that mSearchResultArray.contains does not already report, and
     * returns true only if at least one was appended. When a parsing exception occurs, deals added
     * before it stay in the list and the result reflects them.
     */
    private boolean local_parse(JSONObject jsonObject) {
        boolean isNewDataAdded = false;
        try {
            JSONArray jsonArray = null;
            // A missing or null status counts as false, and nothing is parsed.
            boolean jStatus = jsonObject.isNull("status") ? false : jsonObject.getBoolean("status");
            if (jStatus) {
                try {
                    JSONObject jData = jsonObject.getJSONObject("data");
                    // A null or absent list yields no deals and a false result.
                    jsonArray = jData.isNull("list") ? null : jData.getJSONArray("list");
                    if (jsonArray != null) {
                        int len = jsonArray.length();
                        if (len != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jDealObject = jsonArray.getJSONObject(i);
                                Deal lDeal = new Deal();
                                // Each field is optional; an absent or null field leaves the
                                // Deal's default value in place.
                                if (!jDealObject.isNull("ID"))
                                    lDeal.setmId(jDealObject.getInt("ID"));
                                if (!jDealObject.isNull("Name"))
                                    lDeal.setmName(jDealObject.getString("Name"));
                                if (!jDealObject.isNull("Image"))
                                    lDeal.setmImage(jDealObject.getString("Image"));
                                if (!jDealObject.isNull("Area"))
                                    lDeal.setmArea(jDealObject.getString("Area"));
                                if (!jDealObject.isNull("Discount"))
                                    lDeal.setmDiscount(jDealObject.getInt("Discount"));
                                if (!(mSearchResultArray.contains(lDeal))) {
                                    isNewDataAdded = true;
                                    mSearchResultArray.add(lDeal);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("Parsing_Error", e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isNewDataAdded;
        }
        return isNewDataAdded;
    }

    /**
     * Resets paging to page 1 and reloads at once. The reply of a request still in flight is
     * dropped.
     */
    public void refresh() {
        adaptor.clear();
        mSearchResultArray.clear();
        hasLoadedAll = false;
        mLastPage = 1;
        mLastSize = 0;
        // Clearing isloading lets loadData send at once even with a request in flight. The
        // increment of mRequest inside loadData then makes the older reply return early.
        isloading = false;
        loadData();
    }

    /**
     * Reloads from page 1 once construction has set bit.
     */
    public void item_changed() {
        if (bit)
            refresh();
    }

    /**
     * Ignored while a request is in flight. The key is used only for this request, since
     * mSearchString is left unchanged, so later load-more and refresh calls use the original
     * search string.
     */
    public void searchKeyword(String search) {
        if (!isloading) {
            adaptor.clear();
            mSearchResultArray.clear();
            hasLoadedAll = false;
            mLastPage = 1;
            mLastSize = 0;
            loadDataWithKeyword(search, true);
        }
    }
}
