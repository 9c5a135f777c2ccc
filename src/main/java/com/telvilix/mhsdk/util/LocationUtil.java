/*
 * Keeps the most recent device location in one static field shared by the listener and the
 * readers. startLocation seeds it from each enabled provider's last known fix, registers the
 * listener on the main looper and schedules stopTask to unregister after the timeout. getLocation
 * and getDetailLocation then read whatever fix is current. requestLocation only asks for the
 * permission, which must be granted before startLocation can register.
 */
package com.telvilix.mhsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's location: asks for the permission, listens to the enabled providers for a while and
 * keeps the latest fix, and turns it into province / city / district with the Geocoder.
 */
public class LocationUtil {

    public static class LatLonPoint {
        public double latitude;
        public double longitude;
    }

    /**
     * Copied from the Geocoder's Address; any field can be null when the address lacks that part.
     */
    public static class DetailLocation {
        public String province;
        public String city;
        public String district;
        public String address;
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Written by the listener and by startLocation; null until a first update or last known fix is
     * found.
     */
    private static Location location;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // Each update replaces the fix, whatever its accuracy.
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private static final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            getLocationManager().removeUpdates(listener);
        }
    };

    private static LocationManager getLocationManager() {
        return (LocationManager) SundryUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for the location permission when it is not granted yet.
     */
    public static void requestLocation(Activity activity, int requestCode) {
        // Only the fine permission is checked, but both are requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
        }
    }

    /**
     * Listens to every enabled provider every intervalMillis, for timeoutMillis.
     */
    public static void startLocation(long intervalMillis, long timeoutMillis) {
        LocationManager manager = getLocationManager();
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newest last-known fix across providers: with fixes timed 100 and 250
                // the one at 250 wins, and it must also be newer than a fix already held.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
                // Minimum distance 0, so updates are limited only by the interval; callbacks run
                // on the main thread.
                manager.requestLocationUpdates(provider, intervalMillis, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            MxLog.warnObjects("no location permission", e);
            // Returns before the stop task is scheduled.
            return;
        }
        // Removing the pending stop first restarts the timeout: a call at 0 s and another at 5 s,
        // both with a 10 s timeout, stop listening at 15 s.
        ThreadUtil.removeMainCallbacks(stopTask);
        ThreadUtil.postMainDelayed(timeoutMillis, stopTask);
    }

    /**
     * The latest fix, null before any.
     */
    public static Location getLocation() {
        return location;
    }

    /**
     * The latest fix as an address, null without a fix or when the Geocoder finds none.
     */
    public static DetailLocation getDetailLocation() {
        // Read once into a local, so the null check and the lookup use the same fix even if the
        // listener replaces it meanwhile.
        Location current = location;
        if (current == null) {
            return null;
        }
        try {
            // getFromLocation is synchronous and may need the network, so this blocks the caller;
            // at most one result is asked for.
            List<Address> addresses = new Geocoder(SundryUtil.getContext(), Locale.getDefault())
                    .getFromLocation(current.getLatitude(), current.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            DetailLocation detail = new DetailLocation();
            detail.province = address.getAdminArea();
            detail.city = address.getLocality();
            detail.district = address.getSubLocality();
            detail.address = address.getAddressLine(0);
            return detail;
        } catch (IOException e) {
            // A failed lookup is logged and reported as null, the same as no address.
            MxLog.warnObjects("geocoding failed", e);
            return null;
        }
    }
}
