/* Stand-in for Google Maps (play-services-maps): no map is drawn; it keeps what it is given so it can be read back. */
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Unlike Google Maps, there is no isZoomControlsEnabled to read this back.
     */
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
