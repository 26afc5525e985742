package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalio.tech.Interfaces.AdapterListner;
import com.teldalio.tech.Model.TagOrDeal;
import com.teldalio.tech.R;

import java.util.ArrayList;

/**
 * Lists tags with a toggle icon. The checked state lives in the TagOrDeal items, not in the views.
 */
public class AvailSelectorAdapter extends
        RecyclerView.Adapter<AvailSelectorAdapter.SelectableVendorsHolderView> {

    ArrayList<TagOrDeal> mData;
    AdapterListner mAdapterListner;
    Context mContext;


    /**
     * Constructor is for intializing the variables which will be used in AvailSelectorAdapter
     *
     * @param context         is a context of Actvity or Fragment using this class
     * @param pData           is a data of the fetched list of tags
     * @param pAdapterListner is an object implemented in an activity for calling the Listener.
     */
    public AvailSelectorAdapter(Context context, ArrayList<TagOrDeal> pData, AdapterListner pAdapterListner) {
        this.mContext = context;
        this.mData = pData;
        this.mAdapterListner = pAdapterListner;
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

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_tag_selectorl, parent, false);
        SelectableVendorsHolderView holder = new SelectableVendorsHolderView(v);
        return holder;
    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder (android.support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(SelectableVendorsHolderView holder, final int position) {
        holder.mHeading.setText(mData.get(position).getmDescription());
        //set isChecked based on the datastructure (-1 is unchecked)
        if (mData.get(position).getmIsChecked() == -1) {
            holder.mSelectImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.app_unselect_icon));
        } else {
            holder.mSelectImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.app_select_icon));
        }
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
        private ImageView mSelectImage;
        private TextView mHeading;


        public SelectableVendorsHolderView(View itemView) {
            super(itemView);
            mHeading = (TextView) itemView.findViewById(R.id.cell_Select_heading);
            mSelectImage = (ImageView) itemView.findViewById(R.id.avail_select_img);
            // Only the icon toggles the item. Tapping elsewhere in the cell does nothing.
            mSelectImage.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // a layout pass is pending
            // Flips the state: -1 becomes 1, and any other value becomes -1.
            if (mData.get(getAdapterPosition()).getmIsChecked() == -1) {
                mData.get(getAdapterPosition()).setmIsChecked(1);
            } else {
                mData.get(getAdapterPosition()).setmIsChecked(-1);
            }
            // The listener runs after the item is updated, so it sees the new state.
            mAdapterListner.onCellClicked(this.getAdapterPosition(),"click");
            // Rebinds this row so the icon matches the flipped value.
            notifyItemChanged(getAdapterPosition());
        }
    }
}
