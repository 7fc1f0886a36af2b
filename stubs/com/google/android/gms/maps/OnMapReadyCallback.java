// Stands in for Google Maps, which needs Google Play services and a map server that cannot be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
