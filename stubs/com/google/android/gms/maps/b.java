// Stand-in for Google Maps' CameraUpdateFactory, under the obfuscated name the sources use.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b {

    /** newLatLngZoom */
    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
