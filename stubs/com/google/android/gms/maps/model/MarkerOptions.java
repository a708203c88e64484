// Stand-in for Google Maps' MarkerOptions, under the obfuscated method names the sources use: a position and a title.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    /** position */
    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return (title == null ? "" : title.trim()) + " at " + position;
    }
}
