/*
 * Binds one Prediction to a row by showing its display string in the title view. It reports taps
 * to the click listener along with the row position and the prediction.
 */
package com.telnerix.par.searchview.prediction.adapter;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.telnerix.par.searchview.R;
import com.telnerix.par.searchview.prediction.OnPredictionClickListener;
import com.telnerix.par.searchview.prediction.Prediction;
import com.telnerix.par.searchview.util.ViewUtils;

import java.util.concurrent.TimeUnit;

public class DefaultPredictionHolder extends PredictionHolder {
    private TextView predictionView;

    public DefaultPredictionHolder(View itemView) {
        super(itemView);
        predictionView = itemView.findViewById(R.id.title);
    }

    @Override
    public void apply(int position, final Prediction prediction, final OnPredictionClickListener listener) {
        predictionView.setText(prediction.displayString);
        // From Lollipop on, the click is handed to ViewUtils.delay with 300 milliseconds, while
        // older versions call the listener at once. Each apply replaces the previous click
        // listener, so a recycled row reports only its newest binding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            predictionView.setOnClickListener(view -> ViewUtils.delay(() -> listener.onClick(position, prediction), 300, TimeUnit.MILLISECONDS));
        } else {
            predictionView.setOnClickListener(view -> listener.onClick(position, prediction));
        }
    }
}
