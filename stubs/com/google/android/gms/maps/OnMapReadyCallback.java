// Stand-in for Google Play services' OnMapReadyCallback (not served by a public registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
