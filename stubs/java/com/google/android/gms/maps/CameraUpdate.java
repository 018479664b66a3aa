/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * A public field here; the Maps CameraUpdate exposes none.
     */
    public final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
