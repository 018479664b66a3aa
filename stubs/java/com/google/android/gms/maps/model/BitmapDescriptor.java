/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * Google Maps' BitmapDescriptor exposes no resource id.
     */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
