/*
 * Fills a RecyclerView with one text cell per TagOrDeal, showing each entry's description and
 * nothing else. The holder looks up the single TextView once, and binding only sets its text.
 */
package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Model.TagOrDeal;
import com.teldalio.tech.R;

import java.util.ArrayList;

public class RestaurantDealAdapter extends  RecyclerView.Adapter<RestaurantDealAdapter.SelectableVendorsHolderView>  {


    AdapterListner mAdapterListner;
    Context mContext;
    /**
     * The list reference is kept as given, so the row count follows whatever the caller later does
     * to that list.
     */
    ArrayList<TagOrDeal> mData;


    public RestaurantDealAdapter(Context context, ArrayList<TagOrDeal> objects, AdapterListner adapterListnerr) {
        this.mContext = context;
        this.mData = objects;
        this.mAdapterListner = adapterListnerr;
    }

    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_restaurant_deal, parent, false);

        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectableVendorsHolderView holder, int position) {
        // Only the description is shown; no other TagOrDeal field is read here.
        holder.mHeading.setText(mData.get(position).getmDescription());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SelectableVendorsHolderView extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mHeading;

        public SelectableVendorsHolderView(View itemView) {
            super(itemView);
            mHeading = (TextView) itemView.findViewById(R.id.cell_restaurant_deal);

        }

        @Override
        public void onClick(View view) {
            // This reports the holder's adapter position with the fixed action tag "click".
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");
        }

    }
}
