package com.telnerix.par.searchview.prediction;

/**
 * Told which prediction was tapped; position is its index in the list given to applyPredictions.
 */
public interface OnPredictionClickListener {
    void onClick(int position, Prediction prediction);
}
