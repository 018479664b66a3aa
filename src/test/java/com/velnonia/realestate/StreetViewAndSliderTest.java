/*
 * Checks the detail screen's image slider and its location button, opening each listing by MLS
 * number through DetailScreenTest.open. The slider shows "n of total" and moves by the arrow
 * buttons and by a timer on the main looper. The location button starts StreetViewActivity with
 * the listing's LatLng in the obj extra, and that activity puts its panorama there; for an address
 * without a position it toasts.
 */
package com.velnonia.realestate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.detail.StreetViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StreetViewAndSliderTest extends AppTestBase {

    private static String page(DetailScreen screen) {
        return ((TextView) screen.findViewById(R.id.currentPage)).getText().toString();
    }

    @Test
    public void sliderMovesByArrowsAndByItself() throws Exception {
        final DetailScreen screen = DetailScreenTest.open("170003");
        assertEquals("1 of 4", page(screen));
        screen.findViewById(R.id.btnArrowRight).performClick();
        assertEquals("2 of 4", page(screen));
        screen.findViewById(R.id.btnArrowLeft).performClick();
        assertEquals("1 of 4", page(screen));
        // The timer is driven by idling the main looper 3 seconds at a time, at most four times
        // (12 seconds), stopping once the page leaves "1 of 4"; it must then have moved exactly
        // one image.
        for (int tick = 0; tick < 4 && page(screen).equals("1 of 4"); tick++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2 of 4", page(screen));
    }

    @Test
    public void locationOpensStreetViewAtTheAddress() throws Exception {
        DetailScreen screen = DetailScreenTest.open("170001");
        screen.findViewById(R.id.btnLocation).performClick();
        Intent street = shadowOf(screen).getNextStartedActivity();
        // For listing 170001 the extra holds latitude 32.7 and longitude -117.17, compared within
        // 1e-9.
        LatLng position = street.getParcelableExtra("obj");
        assertEquals(32.7, position.latitude, 1e-9);
        assertEquals(-117.17, position.longitude, 1e-9);

        StreetViewActivity view = Robolectric.buildActivity(StreetViewActivity.class, street).setup().get();
        SupportStreetViewPanoramaFragment fragment = (SupportStreetViewPanoramaFragment)
                view.getSupportFragmentManager().findFragmentById(R.id.streetView);
        final StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        // The lambda stores the panorama, so panorama[0] is set only if the callback runs before
        // getStreetViewPanoramaAsync returns.
        fragment.getStreetViewPanoramaAsync(p -> panorama[0] = p);
        assertEquals(position.latitude, panorama[0].getPosition().latitude, 1e-9);
    }

    @Test
    public void unknownAddressHasNoStreetView() throws Exception {
        // Listing 170030's address has no position, so the button gives a toast.
        DetailScreen screen = DetailScreenTest.open("170030");
        screen.findViewById(R.id.btnLocation).performClick();
        assertEquals("Street view not available for current property address", ShadowToast.getTextOfLatestToast());
    }
}
