/*
 * Popup base that inflates the given layout as its content at full width and height. It then sets
 * the background, soft-keyboard handling, animation and, where available, elevation.
 */
package com.telnerix.par.searchview.prediction.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telnerix.par.searchview.R;
import com.telnerix.par.searchview.prediction.adapter.PredictionHolder;

public abstract class BasePredictionPopupWindow<T extends PredictionHolder> extends PopupWindow implements PredictionPopupWindow {
    public BasePredictionPopupWindow(Context context, @LayoutRes int layout) {
        // The layout is inflated with no parent. The last argument makes the popup non-focusable,
        // so it does not take focus from the window beneath.
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setBackgroundDrawable(ContextCompat.getDrawable(getContentView().getContext(), R.drawable.prediction_popup_bg));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Keeps the popup working with the soft keyboard even though it is not focusable.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setAnimationStyle(R.style.Animation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(24);
        }
    }

    public Context getContext() {
        return getContentView().getContext();
    }
}
