/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class StreetViewPanorama {
    private LatLng position;

    /**
     * Only stored here; Maps loads the panorama there.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
