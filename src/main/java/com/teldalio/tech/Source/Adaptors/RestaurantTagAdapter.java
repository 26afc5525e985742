/*
 * Shows TagOrDeal descriptions as tag chips, each outlined in its own colour. The hue is spread
 * evenly around the colour wheel by the row's position relative to the list size, so neighbouring
 * tags get distinct colours. Binding copies a shared rounded background drawable, recolours its
 * stroke and sets it behind the text.
 */
package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Model.TagOrDeal;
import com.teldalio.tech.R;

import java.util.ArrayList;

public class RestaurantTagAdapter extends  RecyclerView.Adapter<RestaurantTagAdapter.SelectableVendorsHolderView>  {
    AdapterListner mAdapterListner;
    Context mContext;
    ArrayList<TagOrDeal> mData;
    View v;

    public RestaurantTagAdapter(Context context, ArrayList<TagOrDeal> objects, AdapterListner adapterListnerr) {
        this.mContext = context;
        this.mData = objects;
        this.mAdapterListner = adapterListnerr;
    }

    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_restaurant_tag, parent, false);

        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(SelectableVendorsHolderView holder, int position) {
        if (position >= 0) {

            float[] hsv = {0, 1, 1};
            // For example, with 4 tags the positions get hues 0, 90, 180 and 270. The top value is
            // always below 360, so the first and last tags never share a colour.
            hsv[0] = 360f * position / mData.size(); // hue: 0 -> 360


            // mutate() so each tag keeps its own stroke colour
            GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.round_bg_dark_red_tags).mutate();
            // The stroke width is 3 pixels, and with saturation and value at 1 the colour is fully
            // saturated and at full brightness.
            gradientDrawable.setStroke(3, Color.HSVToColor(hsv));

            holder.mHeading.setBackground(gradientDrawable);
        }
        // The text is set outside the position check, so it is filled for every bound row.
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
            mHeading = (TextView) itemView.findViewById(R.id.cell_restaurant_tag);
        }

        @Override
        public void onClick(View view) {
            // This sends the tapped row's adapter position and the tag "click" to the listener.
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");
        }

    }
}
