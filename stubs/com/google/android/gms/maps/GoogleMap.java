// Stand-in for Google Maps' GoogleMap; keeps the markers and the camera target it is given and shows them in its SupportMapFragment's text.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final SupportMapFragment fragment;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate camera;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns nothing here, where the library returns the added Marker.
     */
    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        fragment.showMap();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        fragment.showMap();
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marker: ").append(marker).append('\n');
        }
        if (camera != null) {
            text.append("Camera: ").append(camera).append('\n');
        }
        return text.toString();
    }
}
