package com.telnerix.par.searchview.prediction.view;

/**
 * Marks the popups that show predictions.
 */
public interface PredictionPopupWindow {
}
