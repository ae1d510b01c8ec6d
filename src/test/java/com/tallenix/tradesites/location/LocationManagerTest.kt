/*
 * Tests that the app's LocationManager reports a location from the network provider when GPS is
 * disabled. The permissions, provider states and fix are all set through Robolectric shadows of
 * the platform location service.
 */
package com.tallenix.tradesites.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {
    @Test
    fun aNetworkFixArrivesWhenGpsIsOff() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted first, since location requests need them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val platform = app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        // With GPS off and network on, locationAvailable must still be true for the network fix to
        // be requested.
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false)
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true)

        val locationManager = LocationManager(app)
        assertTrue(locationManager.locationAvailable())
        val received = mutableListOf<Location?>()
        locationManager.getLocation { received.add(it) }
        // The simulated fix comes from NETWORK_PROVIDER, the only enabled provider.
        shadowOf(platform).simulateLocation(Location(android.location.LocationManager.NETWORK_PROVIDER).apply {
            latitude = 40.8
            longitude = -96.7
            time = System.currentTimeMillis()
        })
        // Callbacks are posted to the main looper, so nothing reaches received until it is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // The callback must fire exactly once for one fix.
        assertEquals(1, received.size)
        assertEquals(40.8, received[0]!!.latitude, 0.0)
    }
}
