package com.telnerix.par.searchview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnerix.par.searchview.prediction.OnPredictionClickListener;
import com.telnerix.par.searchview.prediction.Prediction;
import com.telnerix.par.searchview.prediction.view.DefaultPredictionPopupWindow;

import java.util.List;

/**
 * SearchView that shows predictions in a popup below itself. A small progress indicator in the
 * search plate runs from showProgressBar until applyPredictions. The popup closes when the query
 * becomes empty (also on collapse) or no predictions are given.
 */
public class AutoCompleteSearchView extends SearchView {
    private final ProgressBar progressBar;
    private final DefaultPredictionPopupWindow popup;
    private OnPredictionClickListener listener;

    public AutoCompleteSearchView(Context context) {
        this(context, null);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        ((ViewGroup) findViewById(R.id.search_plate)).addView(progressBar, 1);
        // Taps go to whichever listener is set at the time of the tap.
        popup = new DefaultPredictionPopupWindow(context, (position, prediction) -> {
            if (listener != null) listener.onClick(position, prediction);
        });
        ((TextView) findViewById(R.id.search_src_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    progressBar.setVisibility(GONE);
                    popup.dismiss();
                }
            }
        });
    }

    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void applyPredictions(List<Prediction> predictions) {
        progressBar.setVisibility(GONE);
        popup.setPredictions(predictions);
        if (predictions.isEmpty()) {
            popup.dismiss();
        } else if (!popup.isShowing()) {
            popup.showAsDropDown(this);
        }
    }

    public void setOnPredictionClickListener(OnPredictionClickListener listener) {
        this.listener = listener;
    }
}
