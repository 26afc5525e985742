/*
 * Lists a fixed array of strings as numbered rows in a RecyclerView and forwards taps to an
 * AdapterListner with the row's position. Holders inflate the winners cell, keep its views and
 * listen for their own clicks.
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

class WinnersAdapter(internal var mContext: Context,
                              internal var mData: Array<String>,
                              internal var mRVclicked:AdapterListner):RecyclerView.Adapter<WinnersAdapter.MyHolderView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinnersAdapter.MyHolderView {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_simple_winners,parent,false)
        return MyHolderView(v)
    }

    /**
     * Binding turns position 2 into "3. " followed by that entry's text.
     */
    override fun onBindViewHolder(holder: WinnersAdapter.MyHolderView, position: Int) {

        val sUserName = mData.get(position)

        // one-based rank before the name
        holder.TV_City.setText("${position + 1}. $sUserName")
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
            // Passes the holder's adapterPosition at tap time and a new Any() as the object
            // argument.
            mRVclicked.onCellClicked(adapterPosition, Any())
        }
    }

    /**
     * mData is a fixed-size Array. To change rows, assign or edit mData, then call this to rebind
     * every row.
     */
    fun Notify(){
        notifyDataSetChanged()
    }
}
