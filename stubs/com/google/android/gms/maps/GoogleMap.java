// Stand-in for the Google Maps GoogleMap: keeps its markers, camera and click listener; a run taps it with click(LatLng).
// Like the real map, turning on the my-location layer without a location permission throws SecurityException.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Records markers, camera and listener instead of drawing; click, getMarkers and getCameraPosition
 * let a run drive and inspect it.
 */
public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition;
    private OnMapClickListener mOnMapClickListener;

    private final Context mContext;

    GoogleMap(Context context) {
        mContext = context;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    /**
     * Unlike the real map, addMarker returns no Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    /**
     * The camera jumps at once; the real map animates.
     */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void clear() {
        mMarkers.clear();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** A tap on the map at point. */
    public void click(LatLng point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
