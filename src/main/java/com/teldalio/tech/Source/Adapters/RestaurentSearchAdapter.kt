/*
 * Shows a list of strings as tappable rows with alternating backgrounds in a RecyclerView and
 * reports taps through AdapterListner. Each holder caches the cell's layout and text view and acts
 * as its own click listener, and binding fills a row from mData by position. mData is the list
 * passed in, not a copy, and clear and add change it in place.
 */
package com.teldalio.tech.Source.Adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalio.tech.Interfaces.AdapterListner
import com.teldalio.tech.R

import java.util.ArrayList

class RestaurentSearchAdapter(internal var mContext: Context,
                              internal var mData: ArrayList<String>,
                              internal var mRVclicked:AdapterListner):RecyclerView.Adapter<RestaurentSearchAdapter.MyHolderView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurentSearchAdapter.MyHolderView {


        val v = LayoutInflater.from(parent.context).inflate(R.layout.contacts_search_cell,parent,false)
        return MyHolderView(v)
    }

    override fun onBindViewHolder(holder: RestaurentSearchAdapter.MyHolderView, position: Int) {

        val sUserName = mData.get(position)

        // Even positions (0, 2, 4) get the greyish background and odd ones the black one. Both
        // branches set a background because holders are reused, so a recycled row never keeps its
        // old stripe.
        if(position%2 == 0){
            // alternate row backgrounds
            holder.linearLayout.setBackgroundResource(R.drawable.transparent_greyish_dull)

        }else{
            holder.linearLayout.setBackgroundResource(R.drawable.transparent_bg_black_dull)
        }

        holder.TV_City.setText(sUserName)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class MyHolderView(itemView: View):RecyclerView.ViewHolder(itemView), View.OnClickListener{

        var linearLayout: LinearLayout
        var TV_City: TextView

        init {
            linearLayout = itemView.findViewById<View>(R.id.cell_search_product_parent_ll) as LinearLayout
            TV_City = itemView.findViewById<View>(R.id.cell_search_product_textview) as TextView
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is -1 when the tap lands while this row is being removed or rebound;
            // such a tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Reports the tapped row's current position, with a new Any() as the object argument.
            mRVclicked.onCellClicked(adapterPosition, Any())
        }
    }

    fun Notify(){
        notifyDataSetChanged()
    }

    /**
     * Empties the shared list and refreshes at once, so no stale rows stay bound.
     */
    fun clear(){
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends without notifying, so the new row appears only after Notify or another notify call.
     */
    fun add(contact: String){
        mData.add(contact)
    }
}
