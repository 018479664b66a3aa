/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        // Loads and checks nothing; Google Maps throws here if maps are not yet initialized.
        return new BitmapDescriptor(resourceId);
    }
}
