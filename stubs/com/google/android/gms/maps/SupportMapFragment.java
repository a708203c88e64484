// Stand-in for Google Maps' SupportMapFragment; an android.app.Fragment whose view is a plain TextView listing the markers and the camera target given to its map (no map is drawn).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Extends android.app.Fragment here; the library's extends the support-library Fragment.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(map.describe());
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }

    void showMap() {
        if (getView() != null) {
            ((TextView) getView()).setText(map.describe());
        }
    }
}
