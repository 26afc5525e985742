/*
 * Lists news cards in a RecyclerView, showing each item's title, description and remote image.
 * Cells are inflated and their views cached in the holder; binding copies the text and starts a
 * Universal Image Loader request whose callbacks toggle a per-cell spinner. Tapping a card reports
 * its position to the AdapterListner. The backing list is shared with the caller and can be
 * emptied with clear() or extended with add().
 */
package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalio.tech.Constants;
import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Model.News;
import com.teldalio.tech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NewsAdapter  extends  RecyclerView.Adapter<NewsAdapter.SelectableVendorsHolderView>  {

    AdapterListner mAdapterListner;
    Context mContext;
    /**
     * This is the same list object the caller supplied, so getItemCount, clear and add all act on
     * the caller's data.
     */
    ArrayList<News> mData;
    private ImageLoader imageLoader;

    public NewsAdapter(Context context, ArrayList<News> objects, AdapterListner adapterListnerr) {
        this.mContext = context;
        this.mData = objects;
        this.mAdapterListner = adapterListnerr;
        // This is the process-wide loader; it must already be initialised with a configuration
        // when displayImage runs, or the library throws.
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; parent is still
        // passed so the cell's layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_news, parent, false);

        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectableVendorsHolderView holder, int position) {


        holder.mHeading.setText(mData.get(position).getmTitle());
        holder.mDescription.setText(mData.get(position).getmDescription());

        // resetViewBeforeLoading blanks a recycled ImageView before the new request, so an old
        // news picture is not shown against new text. Gray fills the view while loading, and the
        // restaurant icon replaces an empty URI or a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon)
                .showImageOnLoading(R.color.Gray)
                .build();

        String img = "";
        // The first six characters of the stored path are dropped before it is joined to the base
        // URL. For example, a 9-character path contributes its last 3 characters; a path of length
        // 6 or less contributes nothing, so only the base URL is requested.
        if(mData.get(position).getmImage().length() > 6){
            img = "" + mData.get(position).getmImage().substring(6, mData.get(position).getmImage().length());
        }
        // Each callback refers to this holder's own spinner. The spinner shows at start and hides
        // on failure, completion or cancellation.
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
     * This empties the shared list and refreshes every visible row, because the adapter is not
     * told of changes to the list any other way.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The item is appended without notifying RecyclerView, so the caller has to call a notify
     * method afterwards for the new card to appear.
     */
    public void add(News item) {
        mData.add(item);
    }

    class SelectableVendorsHolderView extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mHeading;
        private TextView mDescription;
        private ImageView mImageView;
        private ProgressBar mProgressBar;
        /**
         * The card root is the click target for the whole cell.
         */
        private CardView mParentLayout;

        public SelectableVendorsHolderView(View itemView) {
            super(itemView);
            mHeading = (TextView) itemView.findViewById(R.id.reastaurants_heading);
            mDescription = (TextView) itemView.findViewById(R.id.reastaurants_description);
            mImageView = (ImageView) itemView.findViewById(R.id.restaurants_image);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.restaurants_progressbar);

            mParentLayout = (CardView) itemView.findViewById(R.id.event_parent_view);
            mParentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // a layout pass is pending
            // The adapter position is read after the guard, so the listener gets the row's current
            // index together with the action tag "click".
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");
        }

    }
}
