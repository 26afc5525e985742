/*
 * Shows a scrollable list of predictions in a popup. The constructor takes the content view set up
 * through the base class and gives its RecyclerView a vertical LinearLayoutManager. It then
 * attaches an adapter that reads the private predictions list. setPredictions replaces that list
 * and tells the adapter to redraw.
 */
package com.telnerix.par.searchview.prediction.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnerix.par.searchview.R;
import com.telnerix.par.searchview.prediction.OnPredictionClickListener;
import com.telnerix.par.searchview.prediction.Prediction;
import com.telnerix.par.searchview.prediction.adapter.DefaultPredictionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup whose content view is a RecyclerView with one DefaultPredictionHolder row per prediction.
 */
public class DefaultPredictionPopupWindow extends BasePredictionPopupWindow<DefaultPredictionHolder> {
    /**
     * Owned by this popup. The adapter binds rows from it by position, so it changes only inside
     * setPredictions, right before the notify.
     */
    private final List<Prediction> predictions = new ArrayList<>();
    private final RecyclerView.Adapter<DefaultPredictionHolder> adapter;

    public DefaultPredictionPopupWindow(Context context, final OnPredictionClickListener listener) {
        super(context, R.layout.search_prediction_popup);
        // The cast requires the content view set by the base constructor to be a RecyclerView; any
        // other view throws ClassCastException here.
        RecyclerView list = (RecyclerView) getContentView();
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<DefaultPredictionHolder>() {
            @Override
            public DefaultPredictionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DefaultPredictionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_prediction_row, parent, false));
            }

            @Override
            public void onBindViewHolder(DefaultPredictionHolder holder, int position) {
                holder.apply(position, predictions.get(position), listener);
            }

            @Override
            public int getItemCount() {
                return predictions.size();
            }
        };
        list.setAdapter(adapter);
    }

    public void setPredictions(List<Prediction> items) {
        // Copies the given items instead of keeping the caller's list, so later edits to that list
        // can't reach the adapter unnoticed; an empty list gives zero rows.
        predictions.clear();
        predictions.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
