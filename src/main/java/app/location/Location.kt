/*
 * Offers a straight-line distance between two coordinates and a one-shot device location request.
 * requestLocation checks that the GPS or network provider is on. It then asks LocationManager for
 * a single fix using fine-accuracy, high-power criteria and passes the latitude and longitude to
 * the callback. If a provider is disabled during the request, the callback gets (-1.0, -1.0)
 * instead. If both providers are off, the callback is never invoked.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import logging.Logger

import logging.AppLogger

/**
 * The result is in meters, taken from the first slot of the array that Location.distanceBetween
 * fills.
 */
fun calculateDistance(
    startLatitude: Double,
    startLongitude: Double,
    endLatitude: Double,
    endLongitude: Double
): Float {
    Logger.logWithTag("Location", "---startLatitude:${startLatitude}, startLongitude:${startLongitude}")
    Logger.logWithTag("Location", "--- endLatitude:${endLatitude}, endLongitude:${endLongitude}")
    val results = FloatArray(1)
    Location.distanceBetween(
        startLatitude,
        startLongitude,
        endLatitude,
        endLongitude,
        results
    )
    val distance = results[0]
    Logger.logWithTag("Location", "---distance: $distance")
    return distance
}

/**
 * The criteria do not require altitude, bearing or speed, so accuracy and power decide which
 * provider is chosen.
 */
private fun createCriteria(): Criteria {
    val criteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_FINE
        isAltitudeRequired = false
        isBearingRequired = false
        isCostAllowed = false
        powerRequirement = Criteria.POWER_HIGH
        isSpeedRequired = false
    }
    return criteria
}

/**
 * Returns true when either provider is enabled, so network-only positioning counts as available.
 */
private fun isLocationEnabled(locationManager: LocationManager): Boolean {
    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    AppLogger.getInstance().logWithTag("gps:",gpsEnabled)
    AppLogger.getInstance().logWithTag("network:",networkEnabled)

    return gpsEnabled || networkEnabled
}

fun requestLocation(
    activity: Activity,
    listener: (Pair<Double, Double>) -> Unit
) {
    val locationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val isLocationServiceOpen = isLocationEnabled(locationManager)
    AppLogger.getInstance().logWithTag("Location", "---isLocationServiceOpen: $isLocationServiceOpen")

    if (isLocationServiceOpen) {

        // A null looper makes callbacks run on the calling thread's looper, so this must be called
        // from a thread that has one. Missing location permission raises SecurityException.
        locationManager.requestSingleUpdate(
            createCriteria(),
            object : LocationListener {

                override fun onLocationChanged(location: Location) {

                    AppLogger.getInstance().logWithTag("Location", "--onLocationChanged: $location ")

                    locationManager.removeUpdates(this)

                    val latitude = location.latitude
                    val longitude = location.longitude

                    AppLogger.getInstance().logWithTag(
                        "Location",
                        "--Latitude: $latitude, Longitude: $longitude"
                    )
                    listener(Pair(latitude, longitude))
                }

                override fun onProviderDisabled(provider: String) {
                    AppLogger.getInstance().logWithTag("Location", "--onProviderDisabled: $provider ")
                    // Removed as after a fix: the request ends with the failure reported here.
                    locationManager.removeUpdates(this)
                    // Callers must treat this exact pair as the failure value.
                    listener(Pair(-1.0, -1.0))
                }

                // Enabling a provider is only logged; it does not trigger or retry a fix.
                override fun onProviderEnabled(provider: String) {
                    AppLogger.getInstance().logWithTag("Location", "--onProviderEnabled: $provider ")
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    AppLogger.getInstance().logWithTag("Location", "--onStatusChanged: $provider ")
                }
            },
            null
        )
    }
}
