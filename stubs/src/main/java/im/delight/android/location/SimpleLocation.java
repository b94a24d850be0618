/*
 * Stand-in for the location library im.delight.android.location (no Maven registry serves it):
 * only the members that this app calls, written over android.location.LocationManager.
 */
package im.delight.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Random;

public class SimpleLocation {

    /** Told of every new fix while updates run. */
    public interface Listener {
        void onPositionChanged();
    }

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double METRES_PER_DEGREE = EARTH_RADIUS_METRES * Math.PI / 180;

    private final LocationManager mLocationManager;
    private final String mProvider;
    private final long mInterval;
    private final boolean mRequireNewLocation;
    private final Random mRandom = new Random();
    private Location mPosition;
    private Listener mListener;
    private int mBlurRadius;

    private final LocationListener mLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            mPosition = location;
            if (mListener != null) {
                mListener.onPositionChanged();
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public SimpleLocation(Context context) {
        this(context, false, false, 10 * 60 * 1000, false);
    }

    /**
     * @param requireFine        GPS fixes rather than the network's
     * @param passive            only the fixes that other apps ask for
     * @param interval           the wanted time between fixes, in milliseconds
     * @param requireNewLocation ignore the fix the device had before updates began
     */
    public SimpleLocation(Context context, boolean requireFine, boolean passive, long interval, boolean requireNewLocation) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        mProvider = passive ? LocationManager.PASSIVE_PROVIDER
                : requireFine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        mInterval = interval;
        mRequireNewLocation = requireNewLocation;
        if (!requireNewLocation) {
            mPosition = mLocationManager.getLastKnownLocation(mProvider);
        }
    }

    /** Reported positions are moved at random by up to this many metres; 0 reports them as they are. */
    public void setBlurRadius(int blurRadiusInMeters) {
        mBlurRadius = blurRadiusInMeters;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Starts updates, or restarts them when they already run. */
    public void beginUpdates() {
        mLocationManager.removeUpdates(mLocationListener);
        if (mRequireNewLocation) {
            mPosition = null;
        }
        mLocationManager.requestLocationUpdates(mProvider, mInterval, 0, mLocationListener);
    }

    public void endUpdates() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    /** Latitude of the latest fix, 0 before the first one. */
    public double getLatitude() {
        if (mPosition == null) {
            return 0;
        }
        return mPosition.getLatitude() + blur() / METRES_PER_DEGREE;
    }

    /** Longitude of the latest fix, 0 before the first one. */
    public double getLongitude() {
        if (mPosition == null) {
            return 0;
        }
        return mPosition.getLongitude() + blur() / (METRES_PER_DEGREE * Math.cos(Math.toRadians(mPosition.getLatitude())));
    }

    /** Altitude of the latest fix in metres, 0 before the first one. */
    public double getAltitude() {
        return mPosition == null ? 0 : mPosition.getAltitude();
    }

    private double blur() {
        return mBlurRadius > 0 ? (mRandom.nextDouble() * 2 - 1) * mBlurRadius : 0;
    }

    /** Great-circle distance in metres between two points given in degrees. */
    public static double calculateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        double dLat = Math.toRadians(endLatitude - startLatitude);
        double dLon = Math.toRadians(endLongitude - startLongitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(startLatitude))
                * Math.cos(Math.toRadians(endLatitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
