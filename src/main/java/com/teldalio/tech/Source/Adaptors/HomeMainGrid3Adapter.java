/*
 * Shows a RecyclerView list of restaurant cells, each with a name, a discount line and an image
 * fetched through the Universal Image Loader singleton. onCreateViewHolder inflates a cell, and
 * the holder looks up its views and wires the tap. onBindViewHolder fills those views from the
 * shared list and starts the image load, and the loader callbacks show or hide a progress spinner.
 * Taps reach the AdapterListner with the row position, and clear() empties the list that the
 * caller passed in.
 */
package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalio.tech.Constants;
import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Model.HomeRestaurant;
import com.teldalio.tech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeMainGrid3Adapter extends  RecyclerView.Adapter<HomeMainGrid3Adapter.SelectableVendorsHolderView>  {

    AdapterListner mAdapterListner;
    Context mContext;
    /**
     * This is the caller's own list, not a copy, so changes made on either side are seen by both,
     * and getItemCount reads its current size.
     */
    ArrayList<HomeRestaurant> mData;
    private ImageLoader imageLoader ;
    public HomeMainGrid3Adapter(Context context, ArrayList<HomeRestaurant> objects, AdapterListner adapterListnerr) {
        this.mContext = context;
        this.mData = objects;
        this.mAdapterListner = adapterListnerr;
        // This is the shared loader instance, and Universal Image Loader must be initialised with
        // a configuration before displayImage is called, or it throws.
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated against parent with attachToRoot false, so it gets the parent's
        // layout params while RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_main_home_restaurants, parent, false);

        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectableVendorsHolderView holder, final int position) {

        holder.mHeading.setText(mData.get(position).getmRestaurantName());
        // The discount is concatenated with a suffix, so a discount of 15 shows as "15% off".
        holder.mDiscountTv.setText(mData.get(position).getmDiscount() + "% off");

        // Memory and disc caching let rows that scroll back into view load again without a fresh
        // download. resetViewBeforeLoading clears a recycled ImageView so the previous row's
        // picture does not linger. Gray shows while loading, and the restaurant icon shows on
        // failure or an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon)
                .showImageOnLoading(R.color.Gray)
                .build();
        String img = "";
        // Only the text after the first six characters is appended to the server base URL. For
        // example, a 10-character path keeps its last 4 characters, and a path of 6 or fewer
        // characters leaves img empty, so the bare base URL is requested.
        if(mData.get(position).getmImage().length() > 6){
            img = "" + mData.get(position).getmImage().substring(6, mData.get(position).getmImage().length());
        }
        // The spinner appears when loading starts and is hidden in the failed, completed and
        // cancelled callbacks, so it disappears whichever way the load ends.
        imageLoader.displayImage( Constants.INSTANCE.getIMAGE_URL_SERVER()+img, holder.mImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * This empties the caller's list and redraws every row; notifyDataSetChanged is needed because
     * RecyclerView does not observe the list itself.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The holder keeps the looked-up views of one cell so binding does not repeat findViewById,
     * and it forwards taps made on the cell's parent layout.
     */
    class SelectableVendorsHolderView extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mHeading;
        private TextView mDiscountTv;
        private ImageView mImageView;
        private ProgressBar mProgressBar;
        private LinearLayout mParentLayout;

        public SelectableVendorsHolderView(View itemView) {
            super(itemView);
            mHeading = (TextView) itemView.findViewById(R.id.reastaurants_heading);
            mDiscountTv = (TextView) itemView.findViewById(R.id.reastaurants_discount_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.restaurants_image);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.restaurants_progressbar);

            mParentLayout = (LinearLayout) itemView.findViewById(R.id.reastaurants_parent_view);
            // The whole parent layout is the tap target, not just the text or the image.
            mParentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // a layout pass is pending
            // The current adapter position stays correct after inserts or removals, and it is
            // passed along with the fixed action tag "click".
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");
        }

    }
}
