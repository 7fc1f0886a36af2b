// Stands in for Google Maps, which needs Google Play services and a map server that cannot be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where the camera points: a target and a zoom. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
