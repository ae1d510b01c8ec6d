package com.tallenix.tradesites.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import androidx.core.content.ContextCompat

import java.util.Calendar

class LocationManager(private val context: Context) : LocationListener {
    private lateinit var lm : android.location.LocationManager
    private var locationReceiver: ((location: Location?) -> Unit)? = null

    /**
     * Returns whether location can be retrieved and permission has been granted
     *
     * @return Boolean Location available or not
     */
    fun locationAvailable(): Boolean {
        // Requires both fine and coarse permission plus at least one enabled provider.
        return ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                this.locationProvidersAvailable()
    }

    /**
     * Retrieves last known location and requests updates if no recent location exists
     *
     * @param locationReceiver Function1<Location?, Unit> Callback for location posts
     */
    fun getLocation(locationReceiver: (location: Location?) -> Unit) {
        if(this.locationAvailable()) {
            // Stored only when location is available, so the callback given on the unavailable
            // path is called once with null and never kept.
            this.locationReceiver = locationReceiver
            // Use the last known location if it is less than two minutes old,
            // otherwise request a fresh location
            // GPS when it is on, else the network provider that made location available
            val provider = if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) android.location.LocationManager.GPS_PROVIDER else android.location.LocationManager.NETWORK_PROVIDER
            val location: Location? = lm.getLastKnownLocation(provider)

            // Keeps the fix only if it is newer than now minus 120000 ms (2 * 60 * 1000); an older
            // or missing fix falls through to a fresh request.
            if (location != null && location.time > Calendar.getInstance().timeInMillis - (2 * 60 * 1000)) {
                locationReceiver.invoke(location)
                return
            }
            // Request user's current location
            lm.requestLocationUpdates(provider, 0L, 0f, this)
        } else {
            locationReceiver.invoke(null)
        }
    }

    /**
     * Stops the fresh-location request that getLocation made for [locationReceiver], for an owner
     * that is going away before a fix came; a request made since for another receiver goes on.
     */
    fun removeUpdates(locationReceiver: (location: Location?) -> Unit) {
        if (this.locationReceiver === locationReceiver) {
            this.locationReceiver = null
            lm.removeUpdates(this)
        }
    }

    override fun onLocationChanged(location: Location) {
        this.locationReceiver?.invoke(location)
        // Cleared before removing updates so a late second fix cannot call the same receiver
        // twice.
        this.locationReceiver = null
        lm.removeUpdates(this)
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * Returns whether Location Providers are available in the app
     *
     * @return Boolean
     */
    private fun locationProvidersAvailable(): Boolean{
        // lm is set up lazily here; getLocation and onLocationChanged rely on locationAvailable
        // having run this first.
        if (!this::lm.isInitialized) {
            lm = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        }
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }
}
