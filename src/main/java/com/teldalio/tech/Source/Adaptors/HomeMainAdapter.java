package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

/**
 * Main deals list. Each cell shows a name, an area, a discount percentage and a server image.
 */
public class HomeMainAdapter extends
        RecyclerView.Adapter<HomeMainAdapter.SelectableVendorsHolderView> {

    ArrayList<Deal> mData;
    AdapterListner mAdapterListner;
    Context mContext;
    private ImageLoader imageLoader;


    /**
     * Constructor is for intializing the variables which will be used in HomeMainAdapter
     *
     * @param context         is a context of Actvity or Fragment using this class
     * @param pData           is a data of the fetched list of deals
     * @param pAdapterListner is an object implemented in an activity for calling the Listener.
     */
    public HomeMainAdapter(Context context, ArrayList<Deal> pData, AdapterListner pAdapterListner) {
        this.mContext = context;
        this.mData = pData;
        this.mAdapterListner = pAdapterListner;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Inflates the cell layout of the cell and holds on view inside itself
     *
     * @param parent   parent view
     * @param viewType type of view
     * @return return the SelectableVendorsHolderView object contains the inflated view
     */
    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_main_deals, parent, false);
        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder (android.support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final SelectableVendorsHolderView holder, final int position) {
        holder.mHeading.setText(mData.get(position).getmName());

        holder.mSubHeading.setText(mData.get(position).getmArea());
        // For example, a discount of 20 shows "20%". String.valueOf keeps setText on the text
        // overload rather than the resource-id one.
        holder.mDiscountTv.setText(String.valueOf(mData.get(position).getmDiscount())+"%");

        // resetViewBeforeLoading clears a recycled holder's image first. The gray placeholder
        // shows while loading, and the restaurant icon covers an empty URI or a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.app_restaurant_icon)
                .showImageOnFail(R.drawable.app_restaurant_icon).showImageOnLoading(R.color.Gray)
                .build();

        // Drop the first 6 characters of the stored image path
        String img = "";
        // getmImage must not be null. A path of 6 characters or fewer leaves img empty, so only
        // the server base URL is requested. For example, "123456a.png" becomes "a.png".
        if(mData.get(position).getmImage().length()>6)
        {
            img = img+mData.get(position).getmImage().substring(6,mData.get(position).getmImage().length());
        }

        // The spinner is visible only between onLoadingStarted and any of the three terminal
        // callbacks.
        imageLoader.displayImage(Constants.INSTANCE.getIMAGE_URL_SERVER()+img, holder.mImageView, options,new ImageLoadingListener() {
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


    /**
     * This method will return number of items in the list
     *
     * @return data size
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }


    class SelectableVendorsHolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mHeading;
        private TextView mSubHeading;
        private TextView mDiscountTv;
        private ImageView mImageView;
        private ProgressBar mProgressBar;
        private RelativeLayout mParentLayout;
        public SelectableVendorsHolderView(View itemView) {
            super(itemView);
            mHeading = (TextView) itemView.findViewById(R.id.reastaurants_heading);
            mSubHeading = (TextView) itemView.findViewById(R.id.reastaurants_sub_heading);
            mDiscountTv = (TextView) itemView.findViewById(R.id.reastaurants_discount_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.restaurants_image);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.restaurants_progressbar);
            mParentLayout = (RelativeLayout)itemView.findViewById(R.id.reastaurants_parent_view);
            // The whole cell layout is the click target. The position is read at click time.
            mParentLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // a layout pass is pending
            mAdapterListner.onCellClicked(this.getAdapterPosition(),"click");
        }
    }

    /**
     * Clears the list shared with the caller, then redraws every row.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds without notifying the view, so the caller must notify the adapter after adding.
     */
    public void add(Deal deal) {
        mData.add(deal);
    }
}
