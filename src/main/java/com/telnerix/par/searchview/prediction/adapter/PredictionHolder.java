/*
 * Base RecyclerView holder for prediction rows. Each subclass implements apply to fill its views
 * from a Prediction at a position and to wire clicks to the listener.
 */
package com.telnerix.par.searchview.prediction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnerix.par.searchview.prediction.OnPredictionClickListener;
import com.telnerix.par.searchview.prediction.Prediction;

public abstract class PredictionHolder extends RecyclerView.ViewHolder {
    public PredictionHolder(View itemView) {
        super(itemView);
    }

    public abstract void apply(int position, final Prediction prediction, final OnPredictionClickListener listener);
}
