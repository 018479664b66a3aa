/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Returns void here, unlike Maps, which returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * Only stored here; Maps moves the view.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
