/*
 * Shows a map in a fragment and lets the user pick a point, either by tapping the map or by
 * falling back to the device's last known position. It then opens ResuartantResultActivity with
 * that point as one "lat,lng" string extra. onCreateView inflates the layout, passes creation on
 * to the MapView, and sets up the map only when fine-location permission is already held;
 * otherwise it asks for that permission. Map taps and the location callback both write the shared
 * latitude and longitude strings, and the select button reads them, so an empty latitude means no
 * point has been picked yet. The remaining lifecycle overrides pass events on to the MapView.
 */
package com.teldalio.tech.Source.Fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.teldalio.tech.R
import com.teldalio.tech.Source.Activities.ResuartantResultActivity
import com.teldalio.tech.Utils.Util
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener

import java.io.IOException
import java.util.Locale

class MapFragment : Fragment() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Filled by getAddress with the geocoded address fields joined by newlines; it stays empty
     * until that runs.
     */
    var locAddress = ""
    lateinit var mScreen: View
    /**
     * Request code sent with every permission request here and matched in
     * onRequestPermissionsResult; any value works as long as both sides use the same one.
     */
    val LOCATION_PERMISSION_REQUEST = 900
    lateinit var mMapView: MapView
    lateinit var googleMap: GoogleMap
    lateinit var mSelectLocationBtn: Button

    /**
     * Both hold the picked coordinates as text. onCreateView sets them to empty, and
     * obtieneLocalizacion reads an empty latitude as "no point picked yet". They must be assigned
     * before any read, or lateinit throws.
     */
    lateinit var latitude:String
    lateinit var longitude:String

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        latitude=""
        longitude=""
        mScreen = inflater.inflate(R.layout.fragment_map_orignal, container, false)
        findViews()
        Util.Check(activity)

        mSelectLocationBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

              obtieneLocalizacion()

            }

        })

        // Initialise map
        mMapView.onCreate(savedInstanceState)
        mMapView.onResume() // needed to get the map to display immediately

        // A failure to initialise the Maps SDK is only printed, and the view is still returned.
        try {
            MapsInitializer.initialize(activity!!.getApplicationContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Created here so obtieneLocalizacion can ask it for the last known location when the
        // button is tapped.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        // The map callback is set up only when permission is already granted at the time the
        // view is created.
        if (!isLocationPermissionGranted()) {
            // The user's answer arrives in onRequestPermissionsResult, matched by
            // LOCATION_PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(activity as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
        } else {
            // Initialize map
            mMapView.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(mMap: GoogleMap?) {
                    // getMapAsync hands over the map once it is ready, and googleMap is usable
                    // only after this assignment, so the click listener below is registered here.
                    googleMap = mMap!!

                    // If permission is granted, enable mylocation
                    googleMap.setMyLocationEnabled(true)

                    // Fixed marker in Lahore
                    var lahore = LatLng(31.475812, 74.342523)
                    googleMap.addMarker(MarkerOptions().position(lahore).title("Lahore Marker").snippet("Marker Description"))

                    // For zooming automatically to the location of the marker
                    var cameraPosition = CameraPosition.Builder().target(lahore).zoom(20f).build()
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

                    // If permission is granted, enable mylocation
                    googleMap.setMyLocationEnabled(true)

                    // Click to show marker on the map and keep its coordinates
                    googleMap.setOnMapClickListener(object: GoogleMap.OnMapClickListener {
                        override fun onMapClick(latLng: LatLng) {

                            // Clearing first removes the fixed marker and any earlier tap marker,
                            // so only the latest pick is shown.
                            googleMap.clear()
                            googleMap.addMarker(MarkerOptions().position(latLng))

                            // Storing the tap makes the select button use this point rather than
                            // the device location; for a tap at 31.5, 74.3 the button later sends
                            // "31.5,74.3".
                            latitude = latLng.latitude.toString()+""
                            longitude= latLng.longitude.toString()+""


                        }
                    })
                }
            })
        }



            return mScreen
    }

    @SuppressLint("MissingPermission")
    private fun obtieneLocalizacion() {

        // Permission is checked again on every tap because it can change while the fragment is
        // open; after a grant, the user has to tap again.
        if (!isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(activity as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
        } else {

        if (Util.Check(activity)) {
            // An empty latitude means no map tap has stored a point, so the device's last known
            // location is looked up; otherwise the tapped point is sent as it is.
            if (latitude.equals("")) {
                fusedLocationClient.lastLocation
                        .addOnSuccessListener(object : OnSuccessListener<Location> {
                            override fun onSuccess(p0: Location?) {
                                if (!isAdded) return // the screen was left before the location came
                                // When p0 is null these become the text "null", so they are reset
                                // to empty below; without that reset, the next tap would skip the
                                // lookup and send "null,null".
                                latitude = p0?.latitude.toString()
                                longitude = p0?.longitude.toString()

                                if (p0!=null){
                                    // The extra is one string, latitude then longitude joined by a
                                    // comma with no space, such as "31.47,74.34".
                                    var intent = Intent(getContext(), ResuartantResultActivity::class.java)
                                    intent.putExtra("latlng", latitude + "," + longitude)

                                    startActivity(intent)
                                }else{
                                    latitude = ""
                                    longitude = ""

                                    // This runs in an asynchronous callback; the fragment is still
                                    // attached, as checked above.
                                    AlertDialog.Builder(activity!!)
                                            .setTitle("LOCATION")
                                            .setMessage("UNABLE TO GET YOUR LOCATION PLEASE TURN ON LOCATION")
                                            .setPositiveButton("TURN ON", object : DialogInterface.OnClickListener{
                                                override fun onClick(paramDialogInterface: DialogInterface?, paramInt: Int) {
                                                    // Opens the system screen where location services
                                                    // are switched on.
                                                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                                }
                                            }).setNegativeButton("CANCEL",null).show()

                                }

                            }
                        })
            } else {
                if (latitude!=null){
                    var intent = Intent(getContext(), ResuartantResultActivity::class.java)
                    intent.putExtra("latlng", latitude + "," + longitude)

                    startActivity(intent)
                }else{

                    AlertDialog.Builder(activity!!)
                            .setTitle("LOCATION")
                            .setMessage("UNABLE TO GET YOUR LOCATION PLEASE TURN ON LOCATION")
                            .setPositiveButton("TURN ON", object : DialogInterface.OnClickListener{
                                override fun onClick(paramDialogInterface: DialogInterface?, paramInt: Int) {
                                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                }
                            }).setNegativeButton("CANCEL",null).show()

                }
            }
        }
        }
    }

    /**
     * Must run after mScreen is inflated, since both lookups search that view, and the lateinit
     * fields they fill are used right after in onCreateView.
     */
    private fun findViews() {

        mMapView = mScreen.findViewById(R.id.mapView)
        mSelectLocationBtn = mScreen.findViewById(R.id.select_location_btn)

    }

    /**
     * MapView does not follow the fragment lifecycle by itself, so this override and the ones
     * below each forward the matching event to it.
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()

        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mMapView.onLowMemory()
    }

    /**
     * Reverse-geocodes one point, asking for at most one result and taking the first. It stores
     * the first address line followed by country, country code, admin area, postal code, sub-admin
     * area, locality and sub-thoroughfare, one per line.
     */
    fun getAddress(lat: Double, lng: Double) {
        var geoCoder = Geocoder(getContext(), Locale.getDefault())
        try {
            var obj = geoCoder.getFromLocation(lat, lng, 1)
            var address = obj[0]

            var add: String = address.getAddressLine(0)
            add = add + "\n" + address.countryName
            add = add + "\n" + address.countryCode
            add = add + "\n" + address.adminArea
            add = add + "\n" + address.postalCode
            add = add + "\n" + address.subAdminArea
            add = add + "\n" + address.locality
            add = add + "\n" + address.subThoroughfare
            Log.v("IGA", "Address" + add)
            locAddress = add

        } catch (e: IOException) {
            // Network or service failures from the Geocoder land here and are shown to the user as
            // a short toast.
            e.printStackTrace()
            Toast.makeText(getContext(),e.message,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The activity!! call means this must only run while the fragment is attached to an activity.
     */
    fun isLocationPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return  activity!!.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else {
            return true // below 23 all permissions are granted
        }
    }


    // handle result of requestPermissions
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Other request codes are ignored, so only the location request is handled here.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty grantResults means the request was interrupted, and it falls through to the
            // denial branch.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }else {           // If the permission can no longer be requested, point to App Settings
                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // chose not to be asked again, so only the app's system settings can grant the
                // permission then.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                    Toast.makeText(activity,"LOCATION Permission Denied!\nGo to Settings and Grant the permission to use this feature.",
                            Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "Permission Denied, You need to allow access to use this feature.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

}
