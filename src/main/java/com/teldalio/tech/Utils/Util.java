/*
 * Formats date and time strings for display and checks whether a location provider is on. Each
 * formatter parses the leading part of its input with one pattern and reformats it with another,
 * using the device's default locale and time zone. On a parse failure it returns a fallback
 * instead of throwing. Check sends the user toward location settings when both providers are off.
 */
package com.teldalio.tech.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * Turns a string beginning with yyyy-MM-dd into dd-MM-yyyy and ignores anything after the
     * date. A failed parse leaves the first nine characters, and input under nine characters gives
     * an empty string.
     */
    public static String makeStringDate(String date) {
        String outPut = "";
        try {
            outPut = date.substring(0, 9);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedDate = formatter.parse(date);
            System.out.println("Date from yyyyMMdd String in Java : " + convertedDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
            outPut = fmtOut.format(convertedDate);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return outPut;
    }

    public static String makeStringTime(String date) {
        String outPut = "";
        try {
            outPut = date.substring(0, 9);
            // Input must hold the date and the time to the seconds, joined by a literal T.
            // Otherwise parsing fails and the nine-character fallback is returned.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date convertedDate = formatter.parse(date);
            System.out.println("Date from yyyyMMdd String in Java : " + convertedDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm aa");
            outPut = fmtOut.format(convertedDate);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return outPut;
    }

    public static String makeStringDate2(String date) {
        // Unlike the two formatters above, this substring runs outside the try, so a null or short
        // input throws to the caller.
        String outPut = date.substring(0, 9);
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedDate = formatter.parse(date);
            System.out.println("Date from yyyyMMdd String in Java : " + convertedDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM");
            outPut = fmtOut.format(convertedDate);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return outPut;
    }

    public static boolean Check(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        boolean ret=false;

        try {
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Returns false at once because the dialog does not block, so a caller sees false even if
        // the user then turns location on.
        if (!gps_enabled && !network_enabled) {
            new AlertDialog.Builder(context)
                    .setTitle("LOCATION")
                    .setMessage("UNABLE TO GET YOUR LOCATION PLEASE TURN ON LOCATION")
                    .setPositiveButton("TURN ON", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("CANCEL", null)
                    .show();
        }
        else {
            ret =true;
        }
        return ret;
    }
}
