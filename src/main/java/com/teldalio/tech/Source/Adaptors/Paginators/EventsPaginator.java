/*
 * Pages event items from WebApiCall.apiGetEvents into a RecyclerView owned by a PullToLoadView.
 * Load-more and pull-to-refresh each end in loadData. local_parse appends each reply's items to
 * the shared mSearchResultArray, and only the items past mLastSize are then pushed to the adapter.
 * isloading, hasLoadedAll, mLastPage and mLastSize hold the paging state the callbacks consult.
 * mRequest lets refresh drop a reply it overtook, and a page that adds nothing ends paging.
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
import com.teldalio.tech.Model.Deal;
import com.teldalio.tech.Network.WebApiCall;
import com.teldalio.tech.Source.Adaptors.EventsAdapter;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsPaginator {

    PullToLoadView mpullToLoadView;
    PaginatorListner mPaginatorListner;
    Context mContext;
    boolean bit = false;
    EventsAdapter adaptor;
    RecyclerView rv;
    boolean isloading = false;
    boolean hasLoadedAll = false;
    /**
     * Refers to the caller's list, not a copy, and refresh clears it.
     */
    private ArrayList<Deal> mSearchResultArray;
    /**
     * Page to request next. It increases only after a reply adds items and resets to 1 on refresh.
     */
    private int mLastPage = 1;
    /**
     * Items of mSearchResultArray already given to the adapter, so each reply copies only the
     * indices from here on.
     */
    private int mLastSize = 0;
    /** Numbers the requests sent, so a reply to one that refresh replaced is dropped. */
    private int mRequest = 0;

    public EventsPaginator(Context context, PullToLoadView pullToLoadView, ArrayList<Deal> mData, PaginatorListner paginatorListner){
        mContext = context;
        mpullToLoadView = pullToLoadView;
        mPaginatorListner = paginatorListner;
        mSearchResultArray = mData;
        rv = mpullToLoadView.getRecyclerView();
        LinearLayoutManager Lmanager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(Lmanager);
        Lmanager.setSmoothScrollbarEnabled(true);
        adaptor = new EventsAdapter(context,new ArrayList<Deal>(),new AdapterListner(){
            @Override
            public void onCellClicked(int position,Object object) {
                // Items reach the adapter in mSearchResultArray order, so the clicked position
                // picks the matching Deal here.
                mPaginatorListner.onCellClicked(position,mSearchResultArray.get(position));
            }
        });
        rv.setAdapter(adaptor);
        mpullToLoadView.setVisibility(View.VISIBLE);
        if (!bit) {
            bit = true;
            initializePaginator();
        } else {
            refresh();
        }
    }

    public EventsPaginator initializePaginator(){
        mpullToLoadView.isLoadMoreEnabled(true);
        // The view reads isLoading and hasLoadedAllItems here. hasLoadedAll remains true after an
        // empty page until a refresh resets it.
        mpullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
                // Does nothing while a request is out, so a pull during loading neither clears the
                // list nor resets isloading.
                if(!isloading) {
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


    /**
     * Requests page mLastPage. The isloading guard keeps load-more from sending a second request,
     * and the callback of the latest request resets it.
     */
    private void loadData() {
        if (!isloading) {
            isloading = true;
            final int request = ++mRequest;
            new WebApiCall().apiGetEvents(mLastPage, mContext, false, new UiHandler() {
                @Override
                public void perform(Object object, boolean apiStatus) {
                    if (request != mRequest) return; // refresh has sent a newer request
                    if (apiStatus) {
                        String data = (String) object;
                        try {
                            JSONObject lJsonObject = new JSONObject(data);
                            if (local_parse(lJsonObject)) {
                                if (mSearchResultArray.size() > mLastSize) {
                                    // Example: 20 shown and page 2 brings 8 new, giving size 28.
                                    // The loop copies indices 20 to 27 and mLastSize becomes 28.
                                    while (mLastSize < mSearchResultArray.size()) {
                                        adaptor.add(mSearchResultArray.get(mLastSize));
                                        mLastSize = mLastSize + 1;
                                    }
                                    adaptor.notifyDataSetChanged();
                                    mpullToLoadView.setComplete();
                                }
                                // The page moves on only when new items came, so a page of only
                                // duplicates ends paging.
                                mLastPage = mLastPage + 1;
                            } else {
                                // Hit on a false status, a missing or empty list, or only
                                // duplicates. Load-more stays off until a refresh.
                                hasLoadedAll = true;
                                mpullToLoadView.setComplete();
                            }
                            // The listener gets noResultFound when the list is still empty after
                            // this reply.
                            if(mSearchResultArray.size() == 0){
                                mPaginatorListner.onAction("noResultFound");
                            }
                        }
                        catch(Exception e) {
                            // Catches a reply that is not a String or not valid JSON. Paging state
                            // is left alone, so the same page is requested again.
                            Toast.makeText(mContext,"Error : "+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext,"The internet connection appears to be offline.",Toast.LENGTH_LONG).show();
                    }
                    // Runs on every path of the current request, errors included, so loading can
                    // resume. A stale reply has already returned.
                    isloading = false;
                    mpullToLoadView.setComplete();
                }
            });
        }
    }


    /**
     * Appends new Deals from data.list and reports whether any were added. Errors are only logged,
     * so a bad element ends the loop, but earlier appends stay and count.
     */
    private boolean local_parse(JSONObject jsonObject) {
        boolean isNewDataAdded = false;
        try {
            JSONObject jData;
            JSONArray jsonArray = null;
            boolean jStatus = false;
            // A missing or null status is read as false, so the page counts as the last.
            if (!jsonObject.isNull("status")) {
                jStatus = jsonObject.getBoolean("status");
            }
            if(jStatus){
                try {
                    jData = jsonObject.getJSONObject("data");
                    if(!jData.isNull("list")){
                        jsonArray = jData.getJSONArray("list");
                    }
                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jDealObject = jsonArray.getJSONObject(i);
                            Deal lDeal = new Deal();
                            // Each field is copied only when present and non-null. Place fills the
                            // area field and TicketPrice the discount field.
                            if (!jDealObject.isNull("ID")) {
                                lDeal.setmId(jDealObject.getInt("ID"));
                            }
                            if (!jDealObject.isNull("Name")) {
                                lDeal.setmName(jDealObject.getString("Name"));
                            }
                            if (!jDealObject.isNull("Image")) {
                                lDeal.setmImage(jDealObject.getString("Image"));
                            }
                            if (!jDealObject.isNull("Place")) {
                                lDeal.setmArea(jDealObject.getString("Place"));
                            }
                            if (!jDealObject.isNull("TicketPrice")) {
                                lDeal.setmDiscount(jDealObject.getInt("TicketPrice"));
                            }
                            // ArrayList.contains relies on Deal.equals, so an equal Deal already
                            // present is skipped.
                            if(!mSearchResultArray.contains(lDeal)) {
                                isNewDataAdded = true;
                                mSearchResultArray.add(lDeal);
                            }
                        }
                    }
                } catch (Exception e){
                    Log.e("Parsing_Error",e.getLocalizedMessage());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isNewDataAdded;
    }


    /**
     * Resets paging to page 1 and reloads at once. The reply of a request still in flight is
     * dropped.
     */
    public void refresh(){
        adaptor.clear();
        mSearchResultArray.clear();
        hasLoadedAll = false;
        mLastPage = 1;
        mLastSize = 0;
        // Cleared so loadData sends even with an older request out. That reply then fails the
        // mRequest check and returns.
        isloading = false;
        loadData();
    }

    /**
     * Reloads from page 1 once the constructor has set bit.
     */
    public void item_changed(){
        if(bit){
            refresh();
        }
    }
}
