/*
 * Shows a list of Deal items as grid cells with a name, a discount label and a remote image loaded
 * through Universal Image Loader, with a progress bar shown while that image loads. The adapter
 * works on the list reference it is given. clear() empties that list and notifies at once, but
 * add() only appends, so whoever adds must call notifyDataSetChanged after the batch. A tap on a
 * cell's parent layout is passed to the AdapterListner with the cell's adapter position.
 */
package com.teldalio.tech.Source.Adaptors.Paginators;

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
import com.teldalio.tech.Model.Deal;
import com.teldalio.tech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HomeMainGrid3RestaurantsAdapter extends RecyclerView.Adapter<HomeMainGrid3RestaurantsAdapter.SelectableVendorsHolderView> {

    Context mContext;
    /**
     * This is the caller's list itself, not a copy, so clear() and add() change the caller's list
     * too.
     */
    ArrayList<Deal> mData;
    AdapterListner mAdapterListner;
    private ImageLoader imageLoader;

    public HomeMainGrid3RestaurantsAdapter(Context context, ArrayList<Deal> data, AdapterListner adapterListner) {
        this.mContext = context;
        this.mData = data;
        this.mAdapterListner = adapterListner;
        imageLoader = ImageLoader.getInstance();
    }


    /**
     * The cell is inflated with attachToRoot false because RecyclerView attaches the returned view
     * itself.
     */
    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_main_home_restaurants, parent, false);
        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SelectableVendorsHolderView holder, int position) {

        holder.mHeading.setText(mData.get(position).getmName());
        // The integer discount is concatenated into the label, so a discount of 20 shows as "20%
        // off".
        holder.mDiscountTv.setText(mData.get(position).getmDiscount() + "% off");


        // The options are rebuilt on every bind. resetViewBeforeLoading keeps a recycled cell from
        // showing the previous row's picture. An empty URI or a failed load falls back to the
        // restaurant icon, and the gray color is shown while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon)
                .showImageOnLoading(R.color.Gray).build();

        // The first six characters of the stored image path are dropped and the rest is appended
        // to the server base URL. For example, a path "abcdefphotos/x.jpg" loads base +
        // "photos/x.jpg". A path of six characters or fewer leaves img empty, so only the base URL
        // is requested.
        String img = "";
        if (mData.get(position).getmImage().length() > 6)
            img = "" + mData.get(position).getmImage().substring(6, mData.get(position).getmImage().length());

        // The listener only toggles this holder's progress bar: it is shown on start and hidden on
        // failure, completion or cancellation.
        imageLoader.displayImage(Constants.INSTANCE.getIMAGE_URL_SERVER() + img, holder.mImageView, options, new ImageLoadingListener() {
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
     * Looks up the cell's views once per holder. Only the parent layout listens for clicks.
     */
    class SelectableVendorsHolderView extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private TextView mHeading, mDiscountTv;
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
            mParentLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() is -1 (NO_POSITION) while a layout pass is pending, and such a
            // tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position sent is the adapter position, which callers use as an index into their
            // own list, along with the fixed tag "click".
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");

        }
    }

    /**
     * Unlike add(), this notifies immediately so the grid empties before any reload.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * No notification here; the paginator calls notifyDataSetChanged once after appending a whole
     * page.
     */
    public void add(Deal deal) {
        mData.add(deal);
    }

}
