/*
 * Hides the soft keyboard of an activity, using the window token of the view that currently has
 * focus.
 */
package com.teldalio.tech.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil
{


    public static void CloseKeyboard(Activity activity)
    {
        View lView = activity.getCurrentFocus();
        // No focused view means no token, so the call is skipped.
        if (lView != null)
        {
            InputMethodManager lIMM = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            lIMM.hideSoftInputFromWindow(lView.getWindowToken(), 0);
        }
    }


}
