// Stands in for Google Maps, which needs Google Play services and a map server that cannot be had here.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** A map drawn as words: each marker's title and position, then the camera's target and zoom. */
public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    TextView view;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map\n");
        for (MarkerOptions marker : markers) {
            text.append("Marker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        if (camera != null) {
            text.append("Camera: ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
