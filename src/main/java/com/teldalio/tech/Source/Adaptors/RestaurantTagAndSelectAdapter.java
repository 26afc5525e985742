/*
 * Shows selectable tag chips whose look follows each TagOrDeal's checked flag. Unchecked items,
 * where the flag is -1, get a hue-coded outline and black text; any other flag gives a filled dark
 * red chip with white text. Tapping a chip flips the flag in the shared list, tells the listener,
 * and then rebinds that row so the new look appears.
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

public class RestaurantTagAndSelectAdapter extends  RecyclerView.Adapter<RestaurantTagAndSelectAdapter.SelectableVendorsHolderView>  {
    AdapterListner mAdapterListner;
    Context mContext;
    /**
     * The items here are the caller's objects, so flags flipped on tap are visible to the caller
     * without copying back.
     */
    ArrayList<TagOrDeal> mData;

    public RestaurantTagAndSelectAdapter(Context context, ArrayList<TagOrDeal> objects, AdapterListner adapterListnerr) {
        this.mContext = context;
        this.mData = objects;
        this.mAdapterListner = adapterListnerr;
    }

    @Override
    public SelectableVendorsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_restaurant_tag, parent, false);

        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(SelectableVendorsHolderView holder, int position) {
        holder.mHeading.setText(mData.get(position).getmDescription());

        // Only -1 counts as unchecked. Any other value, for example 0 or 1, is drawn as selected.
        if (mData.get(position).getmIsChecked() == -1) {

            if (position >= 0) {
                float[] hsv = {0, 1, 1};
                // Hue is spread by position over the list size. For example, 3 tags get 0, 120 and
                // 240.
                hsv[0] = 360f * position / mData.size(); // hue: 0 -> 360


                // mutate() so each tag keeps its own stroke colour
                GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.round_bg_dark_red_tags).mutate();
                gradientDrawable.setStroke(3, Color.HSVToColor(hsv));

                holder.mHeading.setBackground(gradientDrawable);
                // Both text colour and background are set on each branch, because a recycled view
                // may still carry the other state's styling.
                holder.mHeading.setTextColor(mContext.getResources().getColor(R.color.app_black_background));
            }
        } else {
            holder.mHeading.setBackgroundResource(R.drawable.round_bg_dark_red);
            holder.mHeading.setTextColor(mContext.getResources().getColor(R.color.White));
        }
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
            mHeading.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // a layout pass is pending
            // The toggle maps -1 to 1 and anything else to -1, so an item stored as 0 becomes
            // unchecked on its first tap.
            if (mData.get(getAdapterPosition()).getmIsChecked() == -1) {
                mData.get(getAdapterPosition()).setmIsChecked(1);
            } else {
                mData.get(getAdapterPosition()).setmIsChecked(-1);
            }
            // The flag is flipped before the listener runs, so the listener sees the new state.
            // notifyItemChanged then rebinds this row to repaint it.
            mAdapterListner.onCellClicked(getAdapterPosition(), "click");
            notifyItemChanged(getAdapterPosition());
        }

    }
}
