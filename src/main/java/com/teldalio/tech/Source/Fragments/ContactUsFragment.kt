/*
 * Shows a contact screen: it inflates a layout that holds an embedded map and four social rows,
 * makes three of the rows open web pages through ACTION_VIEW intents, and centres the map on a
 * fixed marker once the map is ready. findViews must run right after inflation, because it assigns
 * every lateinit view field that the listeners below use. The fragment creates and resumes the
 * MapView itself, and its own lifecycle callbacks pass resume, pause, destroy and low-memory
 * events on to the MapView. googleMap is assigned only inside the getMapAsync callback, so nothing
 * should read it before that callback runs.
 */
package com.teldalio.tech.Source.Fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.teldalio.tech.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ContactUsFragment : Fragment()
{

    lateinit var mScreen: View
    lateinit var mMapView : MapView
    lateinit var googleMap : GoogleMap
    lateinit var mWhatsappView: LinearLayout
    lateinit var mFacebookView: LinearLayout
    lateinit var mInstaView: LinearLayout
    lateinit var mTweeterView: LinearLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mScreen = inflater.inflate(R.layout.fragment_map, container, false)
        findViews()

        // The MapView must get onCreate with the saved state before getMapAsync is called.
        mMapView!!.onCreate(savedInstanceState)
        mMapView!!.onResume()

        try {
            // A failure here is only logged, so the screen still opens; activity!! throws if the
            // fragment is not attached.
            MapsInitializer.initialize(activity!!.applicationContext)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }




        // The WhatsApp entry currently does nothing when tapped
        mWhatsappView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View)
            {
            }


        })

        mFacebookView.setOnClickListener {

            val uri: Uri = Uri.parse("https://www.facebook.com/SampleCompanyPage/")
            // With an https URI, ACTION_VIEW lets the system choose a browser or a matching app;
            // startActivity throws if nothing can handle it.
            val intent: Intent = Intent(Intent.ACTION_VIEW,uri)
            startActivity(intent)
        }

        mInstaView.setOnClickListener {

            val uri: Uri = Uri.parse("https://instagram.com/sample_company_account?utm_source=ig_profile_share")
            val intent: Intent = Intent(Intent.ACTION_VIEW,uri)
            startActivity(intent)
        }

        mTweeterView.setOnClickListener {

            val uri:  Uri = Uri.parse("https://twitter.com/SampleCompanyAccount?s=01")
            val intent: Intent = Intent(Intent.ACTION_VIEW,uri)
            startActivity(intent)
        }



        mMapView.getMapAsync { mMap ->
            googleMap = mMap
            // The my-location layer needs the location permission, which may not be granted yet.
            if (ContextCompat.checkSelfPermission(mMapView!!.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                googleMap!!.setMyLocationEnabled(true)

            // The marker and the camera both use this fixed point.
            val ESR_LOCATION = LatLng(31.475812, 74.342523)


            // For dropping a marker at a point on the Map
            googleMap!!.addMarker(MarkerOptions().position(ESR_LOCATION).title("Lahore Marker").snippet("Marker Description"))

            // For zooming automatically to the location of the marker
            val cameraPosition = CameraPosition.Builder().target(ESR_LOCATION).zoom(20f).build()
            googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            val uiSettings: UiSettings = googleMap!!.getUiSettings()
            // Turning off zoom and scroll gestures keeps the view fixed on the marker.
            uiSettings.setZoomGesturesEnabled(false)
            uiSettings.setScrollGesturesEnabled(false)
            googleMap!!.setMyLocationEnabled(false)


        }

        return mScreen
    }

    private fun findViews()
    {
        // Each findViewById call takes its type parameter from the declared type of the field it
        // is assigned to.
        mMapView = mScreen.findViewById(R.id.mapView)
        mWhatsappView = mScreen.findViewById(R.id.whatspapp_view)
        mFacebookView = mScreen.findViewById(R.id.facebook_view)
        mInstaView = mScreen.findViewById(R.id.instagram_view)
        mTweeterView = mScreen.findViewById(R.id.tweeter_view)
    }


    override fun onResume() {
        super.onResume()
        // This passes the fragment's lifecycle on to the MapView, as the map needs in order to
        // start and stop rendering.
        mMapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView!!.onLowMemory()
    }

}
