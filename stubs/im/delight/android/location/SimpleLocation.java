// Stand-in for the SimpleLocation library (im.delight.android.location, served from JitPack only,
// not from a registry reached here): the device's last known position from Android's
// LocationManager, and the great-circle distance between two points in metres.
package im.delight.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SimpleLocation {
    private static final double EARTH_RADIUS_METRES = 6371009;
    private final LocationManager locationManager;

    public SimpleLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location getLastKnownLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no position
        }
        return null;
    }

    public double getLatitude() {
        Location location = getLastKnownLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLastKnownLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public static double calculateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        double dLat = Math.toRadians(endLatitude - startLatitude);
        double dLon = Math.toRadians(endLongitude - startLongitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(startLatitude))
                * Math.cos(Math.toRadians(endLatitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
